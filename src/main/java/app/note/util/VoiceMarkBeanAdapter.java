/*
 * Gson adapter that writes a voice mark's three fields in a fixed order and reads them back in any
 * order. On reading, a JSON null becomes a null mark. Absent or null fields keep the defaults of
 * 0, 0 and an empty string, and unknown names are skipped. The bean is built from startTime first,
 * and length and content are then set on it.
 */
package app.note.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;

import java.io.IOException;

/**
 * Gson form of a voice mark: {"startTime":…,"length":…,"content":"…"}. The partial (not yet final)
 * recognition text is not stored.
 */
public class VoiceMarkBeanAdapter extends TypeAdapter<VoiceMarkBean> {

    @Override
    public void write(JsonWriter out, VoiceMarkBean mark) throws IOException {
        if (mark == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("startTime").value(mark.getStartTime());
        out.name("length").value(mark.getLength());
        // Gson's value(String) writes a null content as JSON null, and read turns that back into
        // an empty string.
        out.name("content").value(mark.getContent());
        out.endObject();
    }

    @Override
    public VoiceMarkBean read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        long startTime = 0;
        long length = 0;
        String content = "";
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            // Example: {"startTime":1500,"content":null} reads as startTime 1500, length 0 and
            // content "".
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            if ("startTime".equals(name)) {
                startTime = in.nextLong();
            } else if ("length".equals(name)) {
                length = in.nextLong();
            } else if ("content".equals(name)) {
                content = in.nextString();
            } else {
                // skipValue consumes a whole nested value, which keeps the reader on the next
                // name.
                in.skipValue();
            }
        }
        in.endObject();
        VoiceMarkBean mark = new VoiceMarkBean(startTime);
        mark.setLength(length);
        mark.setContent(content);
        return mark;
    }
}
