/*
 * Builds sequential codes from a type prefix, the current minute as yyyyMMddHHmm and a four-digit
 * counter. The counter is a Redis key per prefix and minute, so concurrent callers get distinct
 * numbers.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.entity.enums.SubstanceType;
import com.garraro.operation.server.service.AccountAndCodeService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 编号生成: 前缀 + yyyyMMddHHmm + 4位序号
 */
@Service
public class AccountAndCodeServiceImpl implements AccountAndCodeService {

    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public String getSubCode(SubstanceType type) {
        String prefix = type.getPrefix() + LocalDateTime.now().format(FORMATTER);
        String key = "SUNRISE:OPERATION:CODE:" + prefix;
        // INCR creates a missing key at 1, so the first code in a minute ends 0001. The expiry is
        // refreshed on each call. %04d only pads, so a 10000th call gives five digits.
        Long seq = stringRedisTemplate.opsForValue().increment(key);
        stringRedisTemplate.expire(key, 2, TimeUnit.MINUTES);
        return prefix + String.format("%04d", seq);
    }
}
