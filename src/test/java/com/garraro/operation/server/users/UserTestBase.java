/*
 * Shared helpers for employee API tests: phone numbers that differ between calls, employees
 * inserted straight into the user table, and shortcuts that return the code or msg of an API call
 * made with a null user.
 */
package com.garraro.operation.server.users;

import com.garraro.operation.server.support.ApiTest;

/** 员工测试的共用数据: 唯一手机号、直接入库的员工 */
abstract class UserTestBase extends ApiTest {

    /**
     * Gives 139 plus 8 digits of the clock in 100 ns steps, e.g. nanoTime 1234567890123 →
     * 12345678901 → 45678901 → 13945678901; the digits repeat every 10 seconds.
     */
    static String phone() {
        return "139" + String.format("%08d", System.nanoTime() / 100 % 100000000);
    }

    /** A user with password Pw1; returns its code. */
    String user(String name, String phone, String account) {
        String code = unique("UT");
        jdbc.update("INSERT INTO `user` (user_code, user_name, phone, user_account, password) VALUES (?, ?, ?, ?, 'Pw1')",
                code, name, phone, account);
        return code;
    }

    String code(String path, Object body) throws Exception {
        return call(path, null, body).getString("code");
    }

    String msg(String path, Object body) throws Exception {
        return call(path, null, body).getString("msg");
    }
}
