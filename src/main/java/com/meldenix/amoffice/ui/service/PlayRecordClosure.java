package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayRecordClosure extends AroundClosure 
{
  public PlayRecordClosure(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object run(Object[] paramArrayOfObject) 
  {
    // Uses the same state layout as the other record closures and always returns null.
    RecordService.playRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]);
    return null;
  }
}
