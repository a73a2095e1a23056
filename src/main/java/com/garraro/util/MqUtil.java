/*
 * Uses a message type's fully qualified class name as its handler key.
 */
package com.garraro.util;

public class MqUtil {
    public static String handlerKeyByMsgType(Class<?> msgType) {
        return msgType.getName();
    }
}
