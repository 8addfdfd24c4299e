/*
 * Lets around advice proceed into RecordService.stopRecordBody, passing the stored service and
 * join point and returning that method's result.
 */
package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopRecordClosure extends AroundClosure
{
  public StopRecordClosure(Object[] args) { super(args); }
  
  @Override
  public Object run(Object[] args) { return RecordService.stopRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]); }
}
