// Stand-in for com.lidroid.xutils.http.client.entity.InputStreamUploadEntity (xUtils 2): a raw request
// body read from a stream of the given length.
package com.lidroid.xutils.http.client.entity;

import java.io.InputStream;

public class InputStreamUploadEntity {
    private final InputStream content;
    private final long length;

    public InputStreamUploadEntity(InputStream content, long length) {
        this.content = content;
        this.length = length;
    }

    public InputStream getContent() {
        return content;
    }

    public long getContentLength() {
        return length;
    }
}
