package com.garraro.operation.server.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;
import com.garraro.operation.server.support.ProjectFixture;

import java.util.List;

/** 装帧接口测试的公共方法: 项目(ProjectFixture, 一本书), 调用与查库。 */
abstract class BindingBase extends ApiTest {

    ProjectFixture.Codes fx;

    ProjectFixture.Codes project() throws Exception {
        return fx = ProjectFixture.project(jdbc, this::call, 1);
    }

    /** 单引号 JSON 模板。 */
    static JSONObject j(String format, Object... args) {
        return JSON.parseObject(String.format(format, args));
    }

    JSONObject post(String method, String user, Object body) throws Exception {
        return call("/bindingNodeOperation/" + method, user, body);
    }

    /** 由设计人调用, 应成功, 返回 data。 */
    Object ok(String method, Object body) throws Exception {
        JSONObject r = post(method, fx.designer, body);
        assertEquals("200", r.getString("code"), method + ": " + r);
        return r.get("data");
    }

    void refused(String method, Object body, String msg) throws Exception {
        JSONObject r = post(method, fx.designer, body);
        assertEquals("10001026", r.getString("code"), method + ": " + r);
        assertEquals(msg, r.getString("msg"));
    }

    String one(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    List<String> list(String sql, Object... args) {
        return jdbc.queryForList(sql, String.class, args);
    }

    String status(String table, String code) {
        return one("SELECT status FROM " + table + "_process_node_from_user_ref WHERE " + table.charAt(0) + "pnu_code = ?", code);
    }

    /** 项目装帧流程中该节点的任务编码(最新)。 */
    String bindingTask(String node) {
        return one("SELECT f.ppnu_code FROM project_process_node_from_user_ref f JOIN project_process_ref r ON r.pp_code = f.pp_code"
                + " WHERE r.project_code = ? AND f.node_code = ? ORDER BY f.id DESC LIMIT 1", fx.projectCode, node);
    }

    /** 任务接收人及状态, 如 "u:WAITING_CLAIM"。 */
    List<String> toUsers(String table, String code) {
        return list("SELECT CONCAT(to_user_code, ':', status) FROM " + table + "_process_node_to_user_ref WHERE "
                + table.charAt(0) + "pnu_code = ? ORDER BY id", code);
    }

    List<String> messaged(String logicCode) {
        return list("SELECT u.user_code FROM message m JOIN message_user_ref u ON u.msg_code = m.msg_code WHERE m.ppnu_code = ?"
                + " ORDER BY u.id", logicCode);
    }
}
