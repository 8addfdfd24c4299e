/*
 * Empty class: it declares no fields and no methods.
 */
package com.jm.toolkit.manager.localcontacts.entity;

public class LocalContact {
}
