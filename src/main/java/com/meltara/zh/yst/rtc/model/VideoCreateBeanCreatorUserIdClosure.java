/*
 * AspectJ around-closure whose run ignores its argument array, casts state[0] to VideoCreateBean
 * and state[1] to JoinPoint, then returns what getCreatorUserId_aroundBody0 gives back.
 */
package com.meltara.zh.yst.rtc.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoCreateBeanCreatorUserIdClosure extends AroundClosure {
   public VideoCreateBeanCreatorUserIdClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      VideoCreateBean target = (VideoCreateBean)state[0];
      return VideoCreateBean.getCreatorUserId_aroundBody0(target, (JoinPoint)state[1]);
   }
}
