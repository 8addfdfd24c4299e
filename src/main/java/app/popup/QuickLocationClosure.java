/*
 * An around-closure that unpacks the state built by OrgTopPopWindow.quickLocation (window, boxed
 * position, join point) and runs buildQuickLocationParams with it. It ignores the args passed to
 * run.
 */
package app.popup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class QuickLocationClosure extends AroundClosure {
  public QuickLocationClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    OrgTopPopWindow window = (OrgTopPopWindow) state[0];
    int position = Conversions.intValue(state[1]);
    JoinPoint joinPoint = (JoinPoint) state[2];
    return OrgTopPopWindow.buildQuickLocationParams(window, position, joinPoint);
  }
}
