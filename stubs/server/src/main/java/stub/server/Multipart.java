package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The text fields and file names of a multipart/form-data body (a file part gives its file name). */
final class Multipart {
    /** A file part: its field name, file name and bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The file parts of a multipart/form-data body, in order. */
    static java.util.List<Part> files(String contentType, byte[] body) {
        java.util.List<Part> out = new java.util.ArrayList<>();
        for (Part p : parts(contentType, body)) {
            if (p.fileName != null) out.add(p);
        }
        return out;
    }

    static Map<String, String> fields(String contentType, byte[] body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Part p : parts(contentType, body)) {
            String v = p.fileName != null ? p.fileName : new String(p.bytes, StandardCharsets.UTF_8);
            out.put(out.containsKey(p.name) ? p.name + "#" + out.size() : p.name, v);
        }
        return out;
    }

    /** Every named part (a text field has no file name). */
    private static java.util.List<Part> parts(String contentType, byte[] body) {
        java.util.List<Part> out = new java.util.ArrayList<>();
        int b = String.valueOf(contentType).indexOf("boundary=");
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
            out.add(new Part(n.group(1), f.find() ? f.group(1) : null, value.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return out;
    }
}
