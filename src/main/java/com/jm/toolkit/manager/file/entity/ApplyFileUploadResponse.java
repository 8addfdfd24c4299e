/*
 * Empty class: it has only the default constructor and no members.
 */
package com.jm.toolkit.manager.file.entity;

public class ApplyFileUploadResponse {
}
