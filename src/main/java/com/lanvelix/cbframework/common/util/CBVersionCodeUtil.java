package com.lanvelix.cbframework.common.util;

/**
 * Version strings are dot-separated numbers ("2.0.8", or a single number such as a time in
 * milliseconds); a binary version code is a big-endian number.
 */
public class CBVersionCodeUtil {

    /** Below zero when v1 is older than v2, zero when equal, above zero when newer. */
    public static int compareVersionCode(String v1, String v2) {
        // Null and "" both compare as "0".
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        // Missing parts count as 0, so "2.0" equals "2.0.0". Parts compare as numbers, so "2.0.8"
        // is older than "2.0.10".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x.length() == 0 ? "0" : x), Long.parseLong(y.length() == 0 ? "0" : y));
            } catch (NumberFormatException e) {
                // Non-numeric parts compare as text, for example "1.a" before "1.b".
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static int compareVersionCode(byte[] v1, String v2) {
        return compareVersionCode(getVersionString(v1), v2);
    }

    public static String getVersionString(long version) {
        // Decimal, so a long version compares as a single-part version.
        return String.valueOf(version);
    }

    public static String getVersionString(byte[] version) {
        long v = 0;
        if (version != null) {
            for (byte b : version) {
                // Bytes are unsigned and big-endian: {0x01,0x02} gives 258. Beyond 8 bytes the
                // leading ones are shifted out.
                v = (v << 8) | (b & 0xFF);
            }
        }
        return getVersionString(v);
    }
}
