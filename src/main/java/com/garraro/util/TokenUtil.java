/*
 * Issues a token as the SHA-256 hex digest of the account joined to a random UUID, so every call
 * yields a new 64-character value.
 */
package com.garraro.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.UUID;

public class TokenUtil {

    public static String token(String account, String password) {
        return DigestUtils.sha256Hex(account + ":" + UUID.randomUUID());
    }
}
