/*
 * Observable marker event with no fields, so only its type carries meaning.
 */
package com.meltara.zh.sdk.im.logic.black.service.system.event;

import org.meltara.zhaohu.godseye.annotation.Observable;

@Observable
public class HibernateEvent {
}
