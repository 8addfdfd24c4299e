/*
 * Lets around advice proceed into RecordService.startRecordBody, passing the stored service and
 * join point and returning that method's result.
 */
package com.meldenix.amoffice.ui.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//录音服务调用逻辑
public class StartRecordClosure extends AroundClosure 
{
  public StartRecordClosure(Object[] args) { super(args); }
  
  @Override
  public Object run(Object[] args) { return RecordService.startRecordBody((RecordService)this.state[0], (JoinPoint)this.state[1]); }
}
