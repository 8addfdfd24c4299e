/*
 * Empty class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.emoticon.entity;

public class CollectParam {
}
