/*
 * URL-decodes text as UTF-8, so "a%20b" becomes "a b"; null passes through unchanged.
 */
package com.garraro.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UrlUtil {

    public static String urlDecode(String text) {
        return text == null ? null : URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
