/*
 * Chainable handle whose assignTo binds a watch to one receiver.
 */
package org.meltara.zhaohu.godseye;

public interface IWatching {

    IWatching assignTo(Object receiver);
}
