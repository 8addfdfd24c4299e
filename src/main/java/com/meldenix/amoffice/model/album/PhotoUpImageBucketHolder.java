/*
 * Keeps one PhotoUpImageBucket in a static field shared process-wide, null until setBucket is
 * called.
 */
package com.meldenix.amoffice.model.album;

public class PhotoUpImageBucketHolder {

    private static PhotoUpImageBucket bucket = null;

    public static PhotoUpImageBucket getBucket() {
        return bucket;
    }

    public static void setBucket(PhotoUpImageBucket bucket) {
        PhotoUpImageBucketHolder.bucket = bucket;
    }

}
