/*
 * Drives the process endpoints through ApiTest.call, building processes from node maps and
 * checking the process, node and link tables directly. process saves a uniquely named process and
 * returns its code, and nodes reads its nodes in sort order. The tests cover draft and finished
 * saves, the one-finished-CREATE_PROJECT rule, how list states follow status and project links,
 * and editing, enabling and disabling. They also check first and last node flags with the
 * upper-step chain, and finish details for book and project node tasks.
 */
package com.garraro.operation.server.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProcessApiTest extends ApiTest {

    private static final String ERR = "10001026";

    /**
     * Every node allows return and forbids jump; roles are optional, and each listed role becomes
     * one role link.
     */
    private Map<String, Object> node(String name, String enumCode, String menuCode, String... roles) {
        return Map.of("nodeName", name, "enumCode", enumCode, "isReturn", "YES", "isJump", "NO",
                "menuCode", menuCode, "roleCodeList", List.of(roles));
    }

    private JSONObject api(String method, Object body) throws Exception {
        return call("/process/" + method, "U1", body);
    }

    private String code(String method, Object body) throws Exception {
        return api(method, body).getString("code");
    }

    private String add(String name, String type, String op, List<?> nodes) throws Exception {
        return code("addProcess", Map.of("processName", name, "processType", type, "operationType", op, "nodeList", nodes));
    }

    /**
     * Asserts the save succeeds, then finds the code by the unique name.
     */
    private String process(String type, String op, List<?> nodes) throws Exception {
        String name = unique("流程");
        assertEquals("200", add(name, type, op, nodes));
        return jdbc.queryForObject("SELECT pro_code FROM process WHERE pro_name = ?", String.class, name);
    }

    /**
     * Joins through process_node_ref so only this process's nodes come back, ordered by sort_num.
     */
    private List<Map<String, Object>> nodes(String proCode) {
        return jdbc.queryForList("SELECT n.* FROM process_node_ref r JOIN node n ON n.node_code = r.node_code"
                + " WHERE r.pro_code = ? ORDER BY n.sort_num", proCode);
    }

    /**
     * Takes any existing menu, since nodes need a real menu code for menu names to resolve.
     */
    private String menu() {
        return jdbc.queryForObject("SELECT menu_code FROM menu ORDER BY id LIMIT 1", String.class);
    }

    /**
     * Searches only the first 100 entries; returns null when the process isn't listed, for example
     * once disabled.
     */
    private JSONObject listed(String proCode) throws Exception {
        return api("processList", Map.of("pageSize", 100)).getJSONObject("data").getJSONArray("list").stream()
                .map(o -> (JSONObject) o).filter(o -> proCode.equals(o.getString("processCode"))).findFirst().orElse(null);
    }

    @Test
    void addProcessDraftAndFinish() throws Exception {
        // A draft may be saved without nodes.
        process("PROOFREAD", "DRAFT", List.of());
        String m = menu();
        // Two roles on the first node and one on the second give 3 role links.
        String code = process("PROOFREAD", "FINISH", List.of(node("初校", "PROOFREAD", m, "R1", "R2"), node("排版", "GRAPHIC_DESIGN", m, "R3")));
        assertEquals(Map.of("status", "ON", "pro_status", "FINISH"),
                jdbc.queryForMap("SELECT status, pro_status FROM process WHERE pro_code = ?", code));
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM process_node_ref r JOIN process_node_role_ref x"
                + " ON x.node_code = r.node_code WHERE r.pro_code = ?", Integer.class, code));

        // 创建项目类流程只能有一个; 完成的流程不能没有节点
        String sql = "SELECT COUNT(*) FROM process WHERE pro_type = 'CREATE_PROJECT' AND pro_status = 'FINISH' AND disabled = 'FALSE'";
        // The database is shared, so a finished CREATE_PROJECT process is created only if none
        // exists yet.
        if (jdbc.queryForObject(sql, Integer.class) == 0) {
            process("CREATE_PROJECT", "FINISH", List.of(node("创建", "PROJECT_CREATE", m), node("审核", "PROJECT_CHECK", m)));
        }
        String name = unique("第二创建");
        // A second finished CREATE_PROJECT process is refused, as is finishing a process with no
        // nodes.
        assertEquals(ERR, add(name, "CREATE_PROJECT", "FINISH", List.of(node("创建", "PROJECT_CREATE", m))));
        assertEquals(ERR, add(name, "PROOFREAD", "FINISH", List.of()));
        // Neither refusal left a row behind, and exactly one finished CREATE_PROJECT process
        // remains.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM process WHERE pro_name = ?", Integer.class, name));
        assertEquals(1, jdbc.queryForObject(sql, Integer.class));
    }

    @Test
    void listStatesRelationAndDetail() throws Exception {
        String m = menu();
        String role = unique("RL");
        // The role row exists so the detail can show the role's name.
        jdbc.update("INSERT INTO role (role_code, role_name) VALUES (?, ?)", role, role + "名");
        String draft = process("PROOFREAD", "DRAFT", List.of());
        String stop = process("GRAPHIC_DESIGN", "FINISH", List.of(node("设计", "GRAPHIC_DESIGN", m)));
        api("editProcessStatus", Map.of("processCode", stop, "status", "OFF"));
        String wait = process("PROOFREAD", "FINISH", List.of(node("初校", "PROOFREAD", m)));
        String used = process("PROOFREAD", "FINISH", List.of(node("一校", "PROOFREAD", m, role), node("二校", "PROOFREAD", m)));
        // 项目经流程code或其节点code关联流程
        String p1 = unique("PJ"), p2 = unique("PJ");
        jdbc.update("INSERT INTO project (project_code, project_name) VALUES (?, '项目甲'), (?, '项目乙')", p1, p2);
        // p1 links by process code; p2 links by the code of the first node, with type
        // PROJECT_CHECK.
        jdbc.update("INSERT INTO project_process_ref (project_code, pro_code, type) VALUES (?, ?, 'PROOFREAD'), (?, ?, 'PROJECT_CHECK')",
                p1, used, p2, nodes(used).get(0).get("node_code"));
        // A draft lists as DRAFT; a finished one switched OFF as STOP; a finished one with no
        // projects as WAIT; one with linked projects as USED.
        assertEquals("DRAFT", listed(draft).getString("processStatus"));
        assertEquals("STOP", listed(stop).getString("processStatus"));
        assertEquals("WAIT", listed(wait).getString("processStatus"));
        assertEquals("USED", listed(used).getString("processStatus"));
        // Both the link by process code and the link by node code count toward projectNum.
        assertEquals(2, listed(used).getIntValue("projectNum"));

        JSONArray rel = api("relationProjectList", Map.of("processCode", used)).getJSONObject("data").getJSONArray("list");
        // The related projects come back with p2 first, then p1.
        assertEquals(List.of(p2, p1), rel.stream().map(o -> ((JSONObject) o).getString("projectCode")).toList());
        assertEquals("项目乙", rel.getJSONObject(0).getString("projectName"));

        JSONObject d = api("processDetail", Map.of("processCode", used)).getJSONObject("data");
        JSONArray ns = d.getJSONArray("nodeList");
        assertEquals("一校", ns.getJSONObject(0).getString("nodeName"));
        assertEquals("二校", ns.getJSONObject(1).getString("nodeName"));
        assertEquals(role + "名", ns.getJSONObject(0).getJSONArray("roleList").getJSONObject(0).getString("roleName"));
        // A node with no roles has no roleList at all, rather than an empty one.
        assertNull(ns.getJSONObject(1).get("roleList"));
        assertEquals(jdbc.queryForObject("SELECT menu_name FROM menu WHERE menu_code = ?", String.class, m),
                ns.getJSONObject(1).getString("menuName"));
    }

    @Test
    void editProcessAndStatus() throws Exception {
        String m = menu();
        String code = process("PROOFREAD", "DRAFT", List.of(node("旧一", "PROOFREAD", m, "R1"), node("旧二", "PROOFREAD", m)));
        // The old node codes are kept to check below that editing removes them.
        List<Object> old = nodes(code).stream().map(n -> n.get("node_code")).toList();
        String name = unique("新名");
        // Editing a draft with FINISH finishes it, turns it ON and replaces all its nodes.
        assertEquals("200", code("editProcess", Map.of("processCode", code, "processName", name,
                "processType", "PROOFREAD", "operationType", "FINISH", "nodeList", List.of(node("新一", "PROOFREAD", m, "R9")))));
        assertEquals(Map.of("pro_name", name, "pro_status", "FINISH", "status", "ON"),
                jdbc.queryForMap("SELECT pro_name, pro_status, status FROM process WHERE pro_code = ?", code));
        List<Map<String, Object>> now = nodes(code);
        assertEquals(List.of("新一"), now.stream().map(n -> n.get("node_name")).toList());
        assertEquals("R9", jdbc.queryForObject("SELECT role_code FROM process_node_role_ref WHERE node_code = ?", String.class, now.get(0).get("node_code")));
        // The old nodes are gone from the node, role-link and menu-link tables; the three queries
        // are unioned so a single count covers them.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM (SELECT node_code FROM node UNION ALL SELECT node_code FROM process_node_role_ref"
                + " UNION ALL SELECT node_code FROM process_node_menu_ref) x WHERE node_code IN (?, ?)", Integer.class, old.get(0), old.get(1)));
        // 完成时: 不能无节点
        assertEquals(ERR, code("editProcess", Map.of("processCode", code, "processName", "x",
                "processType", "PROOFREAD", "operationType", "FINISH", "nodeList", List.of())));
        // 完成时: 流程不存在
        assertEquals(ERR, code("editProcess", Map.of("processCode", unique("P"), "processName", "x",
                "processType", "PROOFREAD", "operationType", "FINISH", "nodeList", List.of(node("新一", "PROOFREAD", m)))));

        // Concatenation gives one string per state, for example "OFFFALSE".
        String st = "SELECT CONCAT(status, disabled) FROM process WHERE pro_code = ?";
        assertEquals("200", code("editProcessStatus", Map.of("processCode", code, "status", "OFF")));
        assertEquals("OFFFALSE", jdbc.queryForObject(st, String.class, code));
        // An empty disabled value leaves disabled FALSE while status switches back ON.
        api("editProcessStatus", Map.of("processCode", code, "status", "ON", "disabled", ""));
        assertEquals("ONFALSE", jdbc.queryForObject(st, String.class, code));
        // A request with both status and disabled empty is refused.
        assertEquals(ERR, code("editProcessStatus", Map.of("processCode", code, "status", "", "disabled", "")));
        // Setting disabled alone keeps status ON, and the disabled process drops out of the list.
        assertEquals("200", code("editProcessStatus", Map.of("processCode", code, "disabled", "TRUE")));
        assertEquals("ONTRUE", jdbc.queryForObject(st, String.class, code));
        assertNull(listed(code));
        // Once disabled, a status change is refused.
        assertEquals(ERR, code("editProcessStatus", Map.of("processCode", code, "status", "OFF")));
    }

    @Test
    void firstNodeAndNodeChain() throws Exception {
        String m = menu();
        String book = process("PROOFREAD", "FINISH", List.of(node("一", "PROOFREAD", m), node("二", "PROOFREAD", m), node("三", "GRAPHIC_DESIGN", m)));
        String one = process("GRAPHIC_DESIGN", "FINISH", List.of(node("唯一", "GRAPHIC_DESIGN", m)));
        List<Map<String, Object>> ns = nodes(book);
        // Each node renders as is_first_node + sort_num + upper_step_node_code + is_last_node. The
        // first node has no upper step, each later node points to the one before, and only the
        // third is last.
        assertEquals(List.of("TRUE1nullFALSE", "FALSE2" + ns.get(0).get("node_code") + "FALSE", "FALSE3" + ns.get(1).get("node_code") + "TRUE"),
                ns.stream().map(n -> "" + n.get("is_first_node") + n.get("sort_num") + n.get("upper_step_node_code") + n.get("is_last_node")).toList());
        Map<String, Object> single = nodes(one).get(0);
        // A process's only node is both first and last.
        assertEquals("TRUETRUE", "" + single.get("is_first_node") + single.get("is_last_node"));

        // Returns the first nodes of two processes in a single call.
        JSONObject d = api("processFirstNode", Map.of("bindingProcessCode", one, "bookProcessCode", book)).getJSONObject("data");
        assertEquals(single.get("node_code"), d.getString("bindingFirstNodeCode"));
        assertEquals("唯一", d.getString("bindingFirstNodeName"));
        assertEquals(ns.get(0).get("node_code"), d.getString("bookFirstNodeCode"));
        // A blank binding code and an unknown book code both give null fields rather than an
        // error.
        d = api("processFirstNode", Map.of("bindingProcessCode", "", "bookProcessCode", unique("P"))).getJSONObject("data");
        assertNull(d.get("bindingFirstNodeCode"));
        assertNull(d.get("bookFirstNodeCode"));
    }

    @Test
    void nodeFinishDetail() throws Exception {
        String code = process("PROOFREAD", "FINISH", List.of(node("终校", "PROOFREAD", menu())));
        Object nodeCode = nodes(code).get(0).get("node_code");
        String u1 = unique("U"), u2 = unique("U"), bp = unique("BP"), pp = unique("PP");
        jdbc.update("INSERT INTO user (user_code, user_name) VALUES (?, '甲'), (?, '乙')", u1, u2);
        jdbc.update("INSERT INTO book_process_node_from_user_ref (bpnu_code, node_code, status, remark, create_time)"
                + " VALUES (?, ?, 'FINISHED', '好', NOW() - INTERVAL 90 MINUTE)", bp, nodeCode);
        jdbc.update("INSERT INTO book_process_node_to_user_ref (bpnu_code, to_user_code, status) VALUES (?, ?, 'NOT_AVAILABLE'), (?, ?, 'CLAIMED')", bp, u1, bp, u2);
        JSONObject d = api("processNodeFinishDetail", Map.of("type", "BOOK", "logicCode", bp)).getJSONObject("data");
        // The finisher reported is u2, whose row is CLAIMED, not u1, whose row is NOT_AVAILABLE;
        // the expected string is node name + finisher + useTime + remark.
        assertEquals("终校乙90好", d.getString("nodeName") + d.getString("finishUserName") + d.getInteger("useTime") + d.getString("remark"));

        jdbc.update("INSERT INTO project_process_node_from_user_ref (ppnu_code, node_code, status) VALUES (?, ?, 'WAITING_CLAIM')", pp, nodeCode);
        jdbc.update("INSERT INTO project_process_node_to_user_ref (ppnu_code, to_user_code, status) VALUES (?, ?, 'WAITING_CLAIM')", pp, u1);
        // A project task still WAITING_CLAIM returns the node name, with no finisher and no finish
        // time.
        d = api("processNodeFinishDetail", Map.of("type", "PROJECT", "logicCode", pp)).getJSONObject("data");
        assertEquals("终校", d.getString("nodeName"));
        assertNull(d.get("finishUserName"));
        assertNull(d.get("finishTime"));
        // With no type and an unknown code, data is null.
        assertNull(api("processNodeFinishDetail", Map.of("logicCode", unique("PP"))).get("data"));
    }
}
