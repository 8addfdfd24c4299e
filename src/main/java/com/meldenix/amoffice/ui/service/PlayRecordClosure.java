/*
 * Lets around advice proceed into RecordService.playRecordBody with the service and join point
 * held in state; the result is always null.
 */
package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayRecordClosure extends AroundClosure 
{
  public PlayRecordClosure(Object[] args) { super(args); }
  
  @Override
  public Object run(Object[] args) 
  {
    RecordService.playRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
