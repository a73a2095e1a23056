/*
 * Takes raw message content as a String and reports a boolean result from dispatch.
 */
package com.garraro.mq;

public interface MsgHandlerDispatcher {
    boolean dispatch(String msgContent);
}
