/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.jm.toolkit.manager.utils.entity;

public class UrlInfo {
}
