/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.jm.toolkit.manager.privacy.entity;

public class WebUrlResult {
}
