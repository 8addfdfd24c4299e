// Stand-in for com.lidroid.xutils.http.RequestParams (xUtils 2): headers and body of a request. Plain
// string parameters make a form body; any file or stream parameter makes it multipart; a body entity is
// sent as it is.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    static final class Part {
        final String name;
        final String value;
        final File file;
        final InputStream stream;
        final long length;
        final String fileName;
        final String mimeType;

        Part(String name, String value, File file, InputStream stream, long length, String fileName, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
            this.mimeType = mimeType;
        }
    }

    final List<String[]> headers = new ArrayList<>();
    final List<Part> parts = new ArrayList<>();
    InputStreamUploadEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, null, -1, null, null));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        parts.add(new Part(name, null, file, null, file.length(), file.getName(), mimeType));
    }

    public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
        parts.add(new Part(name, null, null, stream, length, fileName, mimeType));
    }

    public void setBodyEntity(InputStreamUploadEntity entity) {
        this.bodyEntity = entity;
    }

    boolean isMultipart() {
        for (Part p : parts) if (p.value == null) return true;
        return false;
    }
}
