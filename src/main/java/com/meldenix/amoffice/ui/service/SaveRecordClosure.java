/*
 * Lets around advice proceed into RecordService.saveRecordBody; the constructor's array must hold
 * the service first, then the join point.
 */
package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveRecordClosure extends AroundClosure 
{
  public SaveRecordClosure(Object[] args) { super(args); }
  
  @Override
  public Object run(Object[] args) 
  {
    RecordService.saveRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
