/*
 * Shared base for the binding API tests. A test first builds a fixture project with project(),
 * then calls /bindingNodeOperation endpoints through post, ok and refused, acting as the fixture
 * designer. It then reads back the stored task, to-user and message rows with plain SQL to check
 * what each call left behind.
 */
package com.garraro.operation.server.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;
import com.garraro.operation.server.support.ProjectFixture;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** 装帧接口测试: 项目(一本书)、调用与查库。 */
abstract class BindingBase extends ApiTest {

    /**
     * Holds the codes of the latest fixture project; it is null until project() runs, so every
     * helper that uses fx needs project() first.
     */
    ProjectFixture.Codes fx;

    ProjectFixture.Codes project() throws Exception {
        return fx = ProjectFixture.project(jdbc, this::call, 1);
    }

    /** 单引号 JSON 模板。 */
    static JSONObject j(String format, Object... args) {
        // Formats first and then parses with fastjson, which accepts single quotes and unquoted
        // keys; a literal percent sign inside the template must be written %%.
        return JSON.parseObject(String.format(format, args));
    }

    JSONObject post(String method, String user, Object body) throws Exception {
        return call("/bindingNodeOperation/" + method, user, body);
    }

    /** 设计人调用, 应成功。 */
    Object ok(String method, Object body) throws Exception {
        // Fails with the raw response in the message unless the code is "200".
        JSONObject r = post(method, fx.designer, body);
        assertEquals("200", r.getString("code"), method + ": " + r);
        return r.get("data");
    }

    JSONObject data(String method, Object body) throws Exception {
        // Meant for endpoints whose data is a JSON object; null data comes back as null.
        return (JSONObject) ok(method, body);
    }

    /** 各字段值以 | 相连。 */
    static String f(JSONObject o, String... keys) {
        // A missing key contributes "null", so keys a and b with only a=1 give "1|null".
        return Stream.of(keys).map(o::getString).collect(Collectors.joining("|"));
    }

    void refused(String method, Object body, String msg) throws Exception {
        // Expects code "10001026" and the exact message text.
        JSONObject r = post(method, fx.designer, body);
        assertEquals("10001026", r.getString("code"), method + ": " + r);
        assertEquals(msg, r.getString("msg"));
    }

    String one(String sql, Object... args) {
        // Fails unless the query returns exactly one row.
        return jdbc.queryForObject(sql, String.class, args);
    }

    List<String> list(String sql, Object... args) {
        return jdbc.queryForList(sql, String.class, args);
    }

    String status(String table, String code) {
        // The key column is the table's first letter plus pnu_code, so "book" reads bpnu_code and
        // "project" reads ppnu_code.
        return one("SELECT status FROM " + table + "_process_node_from_user_ref WHERE " + table.charAt(0) + "pnu_code = ?", code);
    }

    /** 该节点最新的装帧任务。 */
    String bindingTask(String node) {
        // Picks the newest task by id, limited to the fixture project through project_process_ref.
        return one("SELECT f.ppnu_code FROM project_process_node_from_user_ref f JOIN project_process_ref r ON r.pp_code = f.pp_code"
                + " WHERE r.project_code = ? AND f.node_code = ? ORDER BY f.id DESC LIMIT 1", fx.projectCode, node);
    }

    List<String> toUsers(String table, String code) {
        // Entries read "userCode:status" in insertion order, so a task assigned to one claimer
        // gives ["u1:WAITING_CLAIM"].
        return list("SELECT CONCAT(to_user_code, ':', status) FROM " + table + "_process_node_to_user_ref WHERE "
                + table.charAt(0) + "pnu_code = ? ORDER BY id", code);
    }

    List<String> messaged(String logicCode) {
        // Returns the users who received a message tied to the given task code, in insertion
        // order.
        return list("SELECT u.user_code FROM message m JOIN message_user_ref u ON u.msg_code = m.msg_code WHERE m.ppnu_code = ?"
                + " ORDER BY u.id", logicCode);
    }
}
