// Stand-in for org.jmav.VideoRenderer (org.jmav media engine): the frame sink interface and the I420
// frame that the native engine hands to it.
package org.jmav;

import java.nio.ByteBuffer;

public class VideoRenderer {
    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public ByteBuffer[] yuvPlanes;
        public int rotationDegree;

        public I420Frame(int width, int height, int rotationDegree, int[] yuvStrides, ByteBuffer[] yuvPlanes) {
            this.width = width;
            this.height = height;
            this.rotationDegree = rotationDegree;
            this.yuvStrides = yuvStrides;
            this.yuvPlanes = yuvPlanes;
        }
    }

    /** Gives the frame back to its producer; the planes are not used after this. */
    public static void renderFrameDone(I420Frame frame) {
        if (frame != null) frame.yuvPlanes = null;
    }
}
