/*
 * AspectJ around-advice closure: run calls PersonDetailActivity.clickMenuAudioChat_aroundBody24
 * with the captured activity and join point, then boxes its boolean result.
 */
package com.meldenix.amoffice.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PersonDetailClickMenuAudioChatClosure extends AroundClosure {
    public PersonDetailClickMenuAudioChatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the activity being at index 0 and the join point at index 1.
        return Conversions.booleanObject(PersonDetailActivity.clickMenuAudioChat_aroundBody24((PersonDetailActivity) state[0], (JoinPoint) state[1]));
    }
}
