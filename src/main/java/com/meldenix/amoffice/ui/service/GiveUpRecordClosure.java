/*
 * Lets around advice proceed into RecordService.giveUpRecordBody, using the service and join point
 * stored in its state array; returns null.
 */
package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GiveUpRecordClosure extends AroundClosure 
{
  public GiveUpRecordClosure(Object[] args) { super(args); }
  
  @Override
  public Object run(Object[] args) 
  {
    RecordService.giveUpRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
