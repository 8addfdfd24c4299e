/*
 * Empty class: it has only the default constructor and no members.
 */
package com.jm.toolkit.manager.calllist.entity;

public class ConfDetailRecord {
}
