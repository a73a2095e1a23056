/*
 * A Redis-backed lock keyed by string, with the expiry given in seconds; callers take it with lock
 * before their work and release it with unlock afterwards.
 */
package com.garraro.operation.server.mq;

import com.garraro.operation.server.client.Redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConcurrencyControlUtil {

    @Autowired
    private Redis redis;

    // The stored value is the lock's expiry time; an expired lock is taken over via GETSET.
    public boolean lock(String key, long expire) {
        long now = System.currentTimeMillis();
        // The stored value is in milliseconds while expire is in seconds: now=1000000 with
        // expire=30 stores "1030000".
        String value = String.valueOf(now + expire * 1000);
        if (redis.setNX(key, value) && redis.expire(key, expire)) return true;
        String oldValue = redis.get(key);
        // A takeover succeeds only when the stored expiry has passed and GETSET returns that same
        // old value, so when two callers both see one stale value, only the first GETSET wins.
        return oldValue != null && Long.parseLong(oldValue) < now && oldValue.equals(redis.getSet(key, value)) && redis.expire(key,
                expire);
    }

    public boolean unlock(String key) {
        // Deletes the key whoever set it, and returns true only if the key existed.
        return redis.del(key) > 0;
    }

}
