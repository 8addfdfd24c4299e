package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GiveUpRecordClosure extends AroundClosure 
{
  public GiveUpRecordClosure(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object run(Object[] paramArrayOfObject) 
  {
    // Runs giveUpRecordBody with the captured service and join point, then returns null.
    RecordService.giveUpRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
