// Stand-in for org.jmav.RendererCommon (org.jmav media engine): renderer scaling kinds.
package org.jmav;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
