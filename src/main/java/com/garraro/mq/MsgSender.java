/*
 * Sends a BaseMsg and returns nothing, so the caller gets no delivery outcome.
 */
package com.garraro.mq;

public interface MsgSender {
    void send(BaseMsg msg);
}
