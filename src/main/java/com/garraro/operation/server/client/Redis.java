/*
 * Thin wrapper over StringRedisTemplate for string get, set with expiry in seconds, set-if-absent,
 * expire, get-and-set and delete.
 */
package com.garraro.operation.server.client;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class Redis {

    @Autowired
    private StringRedisTemplate template;

    public String get(String key) {
        return template.opsForValue().get(key);
    }

    public void setEx(String key, long seconds, String value) {
        template.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    public boolean setNX(String key, String value) {
        // setIfAbsent can return null inside a pipeline or transaction, and Boolean.TRUE.equals
        // turns that null into false.
        return Boolean.TRUE.equals(template.opsForValue().setIfAbsent(key, value));
    }

    public boolean expire(String key, long seconds) {
        return Boolean.TRUE.equals(template.expire(key, seconds, TimeUnit.SECONDS));
    }

    public String getSet(String key, String value) {
        return template.opsForValue().getAndSet(key, value);
    }

    public long del(String key) {
        // Returns 1 when the key was removed and 0 otherwise, matching the count Redis DEL gives
        // for a single key.
        return Boolean.TRUE.equals(template.delete(key)) ? 1 : 0;
    }
}
