/*
 * Handles a message of type T and returns a boolean outcome to the caller.
 */
package com.garraro.mq;

public interface MsgHandler<T> {
    boolean process(T msg);
}
