/*
 * Parses a UTF-8 vCard stream and reports each property line inside BEGIN:VCARD and END:VCARD to
 * the listener. parse first unfolds continuation lines, then splits each line at its first colon
 * into head and value, the head into a name and ;-separated parameters, and the value into
 * ;-separated segments. Listener calls run onStart, then onEntry per property and onEnd per END
 * line, then onFinish; on a line without a usable colon, or a stream with no BEGIN:VCARD, it calls
 * onError and throws.
 */
package com.meldenix.amoffice.vcard;

import com.meldenix.amoffice.vcard.exception.VCardException;
import com.meldenix.amoffice.vcard.exception.VCardInvalidLineException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * vCard 2.1/3.0 解析：展开续行，逐行解析“属性名;参数:取值”，每个属性行回调 onEntry
 */
public class VCardParserImpl extends VCardParser {

    /**
     * May be null; every callback is null-checked, so parsing also works without a listener.
     */
    private VCardListener listener;

    @Override
    public void setListener(VCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void parse(InputStream inputStream) throws IOException, VCardException {
        // The whole stream is read into memory before any callback; the stream is not closed here.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> lines = unfold(reader);
        boolean inCard = false;
        boolean sawCard = false;
        if (listener != null) {
            listener.onStart();
        }
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Only the first colon splits, so "NOTE:a:b" keeps "a:b" as the value.
            int colon = line.indexOf(':');
            // A missing or leading colon aborts the whole parse; entries already reported stay
            // reported.
            if (colon <= 0) {
                if (listener != null) {
                    listener.onError();
                }
                throw new VCardInvalidLineException(line);
            }
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String[] headParts = head.split(";");
            String name = headParts[0].trim();
            // Drops a group prefix: "item1.TEL" becomes "TEL"; with no dot indexOf gives -1, so
            // the name is kept whole.
            name = name.substring(name.indexOf('.') + 1);
            // Name and value are matched ignoring case, and the value is trimmed, so "begin:vcard
            // " opens a card.
            if ("BEGIN".equalsIgnoreCase(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                inCard = true;
                sawCard = true;
                continue;
            }
            // onEnd is called for every END:VCARD line, whether or not a card was open.
            if ("END".equalsIgnoreCase(name) && "VCARD".equalsIgnoreCase(value.trim())) {
                inCard = false;
                if (listener != null) {
                    listener.onEnd();
                }
                continue;
            }
            // Property lines outside a card are skipped without error.
            if (!inCard) {
                continue;
            }
            VCardEntry2 property = new VCardEntry2(name);
            // "TYPE=CELL,VOICE" adds two TYPE values; a bare "CELL", or a parameter whose = is at
            // index 0, is added whole as a TYPE value.
            for (int i = 1; i < headParts.length; i++) {
                String param = headParts[i];
                int eq = param.indexOf('=');
                if (eq > 0) {
                    String key = param.substring(0, eq);
                    for (String v : param.substring(eq + 1).split(",")) {
                        property.addParam(key, v);
                    }
                } else {
                    // vCard 2.1 的简写参数，如 TEL;CELL
                    property.addParam("TYPE", param);
                }
            }
            for (String part : splitStructured(value)) {
                property.addValue(part);
            }
            if (listener != null) {
                listener.onEntry(property);
            }
        }
        // Checked after the loop, so a stream of valid lines without BEGIN:VCARD still fails.
        if (!sawCard) {
            if (listener != null) {
                listener.onError();
            }
            throw new VCardException("not a vCard");
        }
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * 以空格或制表符开头的行是上一行的续行
     */
    private static List<String> unfold(BufferedReader reader) throws IOException {
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            // Only the first whitespace character is removed; a continuation line before any other
            // line is kept as a line of its own.
            if (!lines.isEmpty() && (line.startsWith(" ") || line.startsWith("\t"))) {
                int last = lines.size() - 1;
                lines.set(last, lines.get(last) + line.substring(1));
            } else {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * 按未转义的 ; 分段，并还原 \; \, \n \\ 转义
     */
    private static List<String> splitStructured(String value) {
        List<String> parts = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // "a\;b;c" gives ["a;b", "c"], \n or \N gives a newline, any other escaped character
            // is kept as is, and a trailing lone backslash stays literal.
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                current.append(next == 'n' || next == 'N' ? '\n' : next);
            } else if (c == ';') {
                parts.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        // The last segment is always added, so "" gives [""] and "a;" gives ["a", ""].
        parts.add(current.toString());
        return parts;
    }
}
