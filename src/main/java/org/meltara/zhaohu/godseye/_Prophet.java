/*
 * Supplies the array of actors it holds.
 */
package org.meltara.zhaohu.godseye;

public interface _Prophet {
    _Actor[] getActors();
}
