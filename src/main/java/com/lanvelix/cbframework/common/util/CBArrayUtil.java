package com.lanvelix.cbframework.common.util;

public class CBArrayUtil {

    /**
     * Compares two byte arrays; with prefixOnly the shorter one need only match the start of the
     * longer one, otherwise the lengths must be equal too.
     */
    public static boolean isEqual(byte[] a, byte[] b, boolean prefixOnly) {
        if (a == null || b == null) {
            // Two nulls are equal; a single null is not.
            return a == b;
        }
        if (!prefixOnly && a.length != b.length) {
            return false;
        }
        // With prefixOnly, {1,2} equals {1,2,3}, and an empty array matches any array.
        for (int i = 0, n = Math.min(a.length, b.length); i < n; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }
}
