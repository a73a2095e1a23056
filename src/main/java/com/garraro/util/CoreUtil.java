/*
 * Builds a code from the prefix followed by n random decimal digits, so "P" with 3 gives something
 * like "P407"; an n of zero or less yields the bare prefix.
 */
package com.garraro.util;

import java.util.concurrent.ThreadLocalRandom;

public class CoreUtil {

    public static String createCommonsCore(String prefix, int n) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < n; i++) {
            sb.append(ThreadLocalRandom.current().nextInt(10));
        }
        return sb.toString();
    }
}
