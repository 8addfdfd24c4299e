/*
 * Resumes slidePreview on a SnapshotPreviewActivity for AspectJ around advice, with all arguments
 * taken from state.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SnapshotPreviewSlidePreviewClosure extends AroundClosure {
    public SnapshotPreviewSlidePreviewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The int argument is kept boxed in state[1], and Conversions.intValue unboxes it before
        // the call; the join point comes last, in state[2].
        return SnapshotPreviewActivity.slidePreview_aroundBody0((SnapshotPreviewActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
