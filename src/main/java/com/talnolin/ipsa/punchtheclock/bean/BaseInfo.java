/*
 * Serializable base type shared by the data beans decoded from responses.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable {
}
