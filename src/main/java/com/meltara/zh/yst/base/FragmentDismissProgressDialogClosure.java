/*
 * Fragment-side version of the progress-dialog dismiss closure. run casts state[0] to BaseFragment
 * and state[1] to JoinPoint, then returns null because the body is void.
 */
package com.meltara.zh.yst.base;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FragmentDismissProgressDialogClosure extends AroundClosure {

  public FragmentDismissProgressDialogClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseFragment.dismissProgressDialog_aroundBody16((BaseFragment) state[0], (JoinPoint) state[1]);
    return null;
  }

}
