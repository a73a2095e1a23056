package com.garraro.operation.server;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class OperationServerApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void startsAndAnswersThroughAController() throws Exception {
        mockMvc.perform(post("/user/login").contentType(MediaType.APPLICATION_JSON).content("{\"account\":\"\",\"password\":\"x\"}"))
                .andExpect(jsonPath("$.code").value("10001026"))
                .andExpect(jsonPath("$.msg").value("参数错误账号不能为空"));
    }
}
