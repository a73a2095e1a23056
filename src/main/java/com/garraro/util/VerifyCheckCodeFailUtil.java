package com.garraro.util;

import com.garraro.operation.server.client.Redis;

public class VerifyCheckCodeFailUtil {

    /**
     * True only when a fallback code is stored for the phone and equals the given code.
     */
    public static boolean checkCodeIsError(Redis redis, String phone, String code) {
        String fallback = redis.get("SUNRISE:OPERATION:USER:FALLBACK:CODE:" + phone);
        return fallback != null && !fallback.isEmpty() && fallback.equals(code);
    }
}
