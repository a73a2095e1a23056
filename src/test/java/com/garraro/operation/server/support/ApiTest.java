package com.garraro.operation.server.support;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Base of the HTTP tests: the application with MockMvc against the MariaDB and Redis of scripts/services.sh.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTest {

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected JdbcTemplate jdbc;

    /** POSTs a JSON body as the given user and returns the {code, msg, data} answer. */
    protected JSONObject call(String path, String userCode, Object body) throws Exception {
        return call(path, userCode, "S2021041617230001", body);
    }

    /** The same with a sysCode header of the test's own. */
    protected JSONObject call(String path, String userCode, String sysCode, Object body) throws Exception {
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        String answer = mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json)
                        .header("userCode", userCode == null ? "" : userCode).header("sysCode", sysCode))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(answer);
    }

    /** A code that no other test run uses. */
    protected static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000000000L;
    }
}
