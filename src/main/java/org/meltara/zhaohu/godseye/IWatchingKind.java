/*
 * Adds a chainable care step to IWatching before a receiver is assigned.
 */
package org.meltara.zhaohu.godseye;

public interface IWatchingKind extends IWatching {

    IWatchingKind care(Object interestedShadow, Object messenger);

}
