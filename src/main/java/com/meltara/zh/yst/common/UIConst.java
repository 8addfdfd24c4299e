/*
 * Feedback content types, each with a numeric code: RICH is 3 and IMAGETEXT is 4.
 */
package com.meltara.zh.yst.common;

public class UIConst {
    public enum FeedBackType {
        RICH(3),
        IMAGETEXT(4);

        private int value;

        FeedBackType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a code back to a type; any code other than 3 or 4, such as 7, yields IMAGETEXT.
         */
        public FeedBackType typeOfValue(int value) {
            FeedBackType out = FeedBackType.IMAGETEXT;
            switch (value) {
                case 4:
                    out = IMAGETEXT;
                    break;
                case 3:
                    out = RICH;
                    break;
            }
            return out;
        }
    }
}
