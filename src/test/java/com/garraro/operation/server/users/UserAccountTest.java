/*
 * Exercises the account endpoints end to end through MockMvc, then reads Redis and the user table
 * to confirm what each call stored. Verification codes are taken from the lines the SMS sender
 * writes to /tmp/sms-stub.log. Each code is compared with the copy kept in Redis under a
 * per-purpose prefix plus the phone number, so every flow goes on with the code actually sent.
 */
package com.garraro.operation.server.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** 登录、短信验证码、忘记密码、更换手机号、修改密码与头像 */
class UserAccountTest extends UserTestBase {

    /**
     * The phone number is appended to this prefix to form the key holding a forget-password code.
     */
    private static final String FORGET = "SUNRISE:OPERATION:USER:FORGET:PASSWORD:CODE:";

    @Autowired
    private StringRedisTemplate redis;

    private String login(String account, String password) throws Exception {
        return code("/user/login", Map.of("account", account, "password", password));
    }

    /** Sends a code; returns it as the SMS stand-in recorded it, after checking Redis holds it for 5 minutes. */
    private String send(String phone, String type, String key) throws Exception {
        assertEquals("200", code("/sendMessage/sendMessage", Map.of("phone", phone, "sendType", type)));
        // Several codes may have gone to one phone, so reduce keeps the last matching line;
        // orElseThrow fails the test if none was written.
        String line = Files.readAllLines(Path.of("/tmp/sms-stub.log")).stream()
                .filter(l -> l.startsWith(phone + "\t")).reduce((a, b) -> b).orElseThrow();
        // The third tab-separated field is a JSON object whose code member is the sent code.
        String code = JSONObject.parseObject(line.split("\t")[2]).getString("code");
        assertEquals(code, redis.opsForValue().get(key + phone));
        // getExpire is in seconds; the range allows up to ten seconds to pass after a 300-second
        // expiry was set.
        long ttl = redis.getExpire(key + phone);
        assertTrue(ttl > 290 && ttl <= 300, "ttl " + ttl);
        return code;
    }

    @Test
    void loginWithRememberFlagStoresTheToken() throws Exception {
        String account = unique("acc");
        String userCode = user(unique("用户"), phone(), account);
        // A null userCode is sent as an empty header by ApiTest.call.
        JSONObject data = call("/user/login", null, Map.of("account", account, "password", "Pw1",
                "rememberFlag", "TRUE", "systemName", "运营工具")).getJSONObject("data");
        assertEquals(userCode, data.getString("userCode"));
        assertEquals("S2021041617230001", data.getString("sysCode"));
        assertEquals(data.getString("token"), redis.opsForValue().get("SUNRISE:OPERATION:USER:LOGIN:TOKEN:" + userCode));
    }

    @Test
    void wrongPasswordsAreCountedAndTheEleventhTryIsRefused() throws Exception {
        String account = unique("acc");
        user(unique("用户"), phone(), account);
        // Unlike the other keys, the account follows ADDRESS with no colon.
        String key = "SUNRISE:OPERATION:USER:PASSWORD:ERROR:ADDRESS" + account;
        // pw1 differs from Pw1 only in case and still counts as a wrong try, so the counter starts
        // at 1.
        assertEquals("10001002", login(account, "pw1"));
        assertEquals("1", redis.opsForValue().get(key));
        for (int i = 0; i < 9; i++) {
            assertEquals("10001002", login(account, "bad"));
        }
        assertEquals("10", redis.opsForValue().get(key));
        // The counter key lives for more than 17900 seconds, about five hours.
        assertTrue(redis.getExpire(key) > 17900);
        // With 10 failures recorded, even the right password is refused.
        assertTrue(msg("/user/login", Map.of("account", account, "password", "Pw1")).contains("超过10次"));
        // An unknown account gets 10001001, not the wrong-password code.
        assertEquals("10001001", login(unique("nobody"), "Pw1"));
    }

    @Test
    void forgetPasswordNeedsTheTextedCode() throws Exception {
        String phone = phone();
        String account = unique("acc");
        user(unique("用户"), phone, account);
        // A phone with no user gets no code.
        assertEquals("10001001", code("/sendMessage/sendMessage", Map.of("phone", phone(), "sendType", "FORGET-PASSWORD")));
        String code = send(phone, "FORGET-PASSWORD", FORGET);
        assertEquals("验证码错误", msg("/user/forgetPassWord", Map.of("phone", phone, "checkCode", "x", "passWord", "New1")));
        assertEquals("200", code("/user/forgetPassWord", Map.of("phone", phone, "checkCode", code, "passWord", "New1")));
        // Login accepts either the account or the phone number.
        assertEquals("200", login(account, "New1"));
        assertEquals("200", login(phone, "New1"));
        // Removing the key acts as expiry: the once-valid code now gets the expired message rather
        // than the wrong-code one.
        redis.delete(FORGET + phone);
        assertEquals("验证码已失效,请重新发送", msg("/user/forgetPassWord", Map.of("phone", phone, "checkCode", code, "passWord", "N")));
    }

    @Test
    void replacePhoneChecksTheOldThenTheNewCode() throws Exception {
        // Old-phone and new-phone codes share this prefix, each under its own number.
        String key = "SUNRISE:OPERATION:USER:REPLACE:PHONE:CODE:";
        String oldPhone = phone();
        String taken = phone();
        String userCode = user(unique("用户"), oldPhone, unique("acc"));
        user(unique("用户"), taken, unique("acc"));
        String oldCode = send(oldPhone, "REPLACE-PHONE", key);
        assertEquals("验证码错误", msg("/user/replacePhone", Map.of("oldPhone", oldPhone, "oldCheckCode", "x")));
        // The first step sends only the old phone and its code.
        assertEquals("200", code("/user/replacePhone", Map.of("oldPhone", oldPhone, "oldCheckCode", oldCode)));
        String newPhone = phone();
        String newCode = send(newPhone, "REPLACE-PHONE", key);
        // A new number already held by another user is refused.
        assertEquals("10001001", code("/user/replacePhone", Map.of("oldPhone", oldPhone, "newPhone", taken, "newCheckCode", newCode)));
        // 原手机号未经验证: 拒绝
        assertEquals("10002003", code("/user/replacePhone", Map.of("oldPhone", taken, "newPhone", newPhone, "newCheckCode", newCode)));
        assertEquals("10001026", code("/user/replacePhone", Map.of()));
        // With the old phone verified earlier and the new code valid, the number in the user row
        // is replaced.
        assertEquals("200", code("/user/replacePhone", Map.of("oldPhone", oldPhone, "newPhone", newPhone, "newCheckCode", newCode)));
        assertEquals(newPhone, jdbc.queryForObject("SELECT phone FROM `user` WHERE user_code = ?", String.class, userCode));
    }

    @Test
    void modifyPasswordAndHeadImage() throws Exception {
        String phone = phone();
        String userCode = user(unique("用户"), phone, unique("acc"));
        String path = "/user/modifyPassWord";
        // The old password is compared case-sensitively: PW1 does not match Pw1.
        assertEquals("原密码输入错误", msg(path, Map.of("phone", phone, "oldPassWord", "PW1", "newPassWord", "a", "confirmPassWord", "a")));
        // Differing new and confirm passwords get 10001002.
        assertEquals("10001002", code(path, Map.of("phone", phone, "oldPassWord", "Pw1", "newPassWord", "a", "confirmPassWord", "b")));
        assertEquals("200", code(path, Map.of("phone", phone, "oldPassWord", "Pw1", "newPassWord", "Pw2", "confirmPassWord", "Pw2")));
        assertEquals("200", code("/user/modifyHeadImg", Map.of("phone", phone, "headImgUrl", "http://img/a.png")));
        assertEquals(Map.of("password", "Pw2", "head_img_url", "http://img/a.png"),
                jdbc.queryForMap("SELECT password, head_img_url FROM `user` WHERE user_code = ?", userCode));
    }
}
