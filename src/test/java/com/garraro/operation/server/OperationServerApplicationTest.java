/*
 * Smoke test that the application starts and a controller answers: a login with a blank account
 * must be refused with code 10001026 and the empty-account message.
 */
package com.garraro.operation.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;

import org.junit.jupiter.api.Test;

class OperationServerApplicationTest extends ApiTest {

    @Test
    void startsAndAnswersThroughAController() throws Exception {
        // With a null user, the call is made without acting as any fixture user.
        JSONObject answer = call("/user/login", null, "{\"account\":\"\",\"password\":\"x\"}");
        assertEquals("10001026", answer.getString("code"));
        assertEquals("参数错误账号不能为空", answer.getString("msg"));
    }
}
