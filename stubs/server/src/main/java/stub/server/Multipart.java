/*
 * The parts method splits the body on the content type's boundary and reads each part's name, file
 * name and type from its header; fields keys them by name, adding "#" and the map's size to a
 * repeated name.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The text fields and file names of a multipart/form-data body (a file part gives its file name). */
final class Multipart {
    /** One part of the body: its field name, its file name (null for a text field), its type and its bytes. */
    static final class Part {
        final String name;
        final String filename;
        final String type;
        final byte[] bytes;

        Part(String name, String filename, String type, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static Map<String, String> fields(String contentType, byte[] body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Part p : parts(contentType, body)) {
            String v = p.filename != null ? p.filename : new String(p.bytes, StandardCharsets.UTF_8);
            out.put(out.containsKey(p.name) ? p.name + "#" + out.size() : p.name, v);
        }
        return out;
    }

    static List<Part> parts(String contentType, byte[] body) {
        List<Part> out = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher t = java.util.regex.Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
            out.add(new Part(n.group(1), f.find() ? f.group(1) : null, t.find() ? t.group(1).trim() : null,
                    value.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return out;
    }
}
