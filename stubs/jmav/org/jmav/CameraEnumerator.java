// Stand-in for org.jmav.CameraEnumerator (org.jmav media engine): lists cameras and makes capturers.
package org.jmav;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
