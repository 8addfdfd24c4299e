/*
 * Holds the start position and size of each shared view as a Parcelable ViewAttrs, so the values
 * can travel to the next screen inside an Intent and be rebuilt there through CREATOR.
 */
package com.meldenix.amofficebase.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 页面切换动画的参数：上一页面中各共享视图的 id、屏幕位置与尺寸
 */
public class EasyTransitionOptions {

    /**
     * 一个共享视图在上一页面中的位置（屏幕坐标）和尺寸，随 intent 传给下一页面
     */
    public static class ViewAttrs implements Parcelable {
        public int id;
        public float startX;
        public float startY;
        public float width;
        public float height;

        public ViewAttrs(int id, float startX, float startY, float width, float height) {
            this.id = id;
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them (id, startX, startY,
         * width, height); changing one order without the other shifts every value into the wrong
         * field.
         */
        protected ViewAttrs(Parcel in) {
            id = in.readInt();
            startX = in.readFloat();
            startY = in.readFloat();
            width = in.readFloat();
            height = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeFloat(startX);
            dest.writeFloat(startY);
            dest.writeFloat(width);
            dest.writeFloat(height);
        }

        @Override
        public int describeContents() {
            // Zero because no file descriptors are written into the parcel.
            return 0;
        }

        /**
         * Parcel unmarshalling looks up this static field to rebuild single ViewAttrs objects and
         * arrays of them.
         */
        public static final Creator<ViewAttrs> CREATOR = new Creator<ViewAttrs>() {
            @Override
            public ViewAttrs createFromParcel(Parcel in) {
                return new ViewAttrs(in);
            }

            @Override
            public ViewAttrs[] newArray(int size) {
                return new ViewAttrs[size];
            }
        };
    }
}
