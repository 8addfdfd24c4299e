/*
 * Constants floder, image, application, audio, video, doc and other classify file kinds.
 */
package com.meltara.zh.yst.common.util;

public enum FileType {
	floder, image, application, audio, video, doc, other
}
