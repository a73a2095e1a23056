/*
 * Drives the department endpoints through ApiTest.call over rows inserted straight into the
 * database. All departments carry a sys code unique to the instance, so the sys-scoped tree query
 * returns only this test's departments. The depart and user helpers insert rows and return their
 * generated codes. departsOf reads a user's memberships back, and child walks childrenList. The
 * tests cover people counts over subtrees, adding, sorting and moving departments, and listing,
 * searching and moving members, including a disabled member.
 */
package com.garraro.operation.server.org;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DepartApiTest extends ApiTest {

    /**
     * Passed to the tree endpoint and stored on every inserted department, which isolates this
     * test's tree from others in the shared database.
     */
    private final String sys = unique("SD");

    /**
     * A null parent makes a top-level department; sort is stored as given and drives child order.
     */
    private String depart(String parent, int sort) {
        String code = unique("D");
        jdbc.update("INSERT INTO depart (depart_code, depart_parent_code, depart_name, sys_code, sort_num) VALUES (?,?,?,?,?)",
                code, parent, unique("部门"), sys, sort);
        return code;
    }

    private String user(String name, String... departs) {
        String code = unique("U");
        jdbc.update("INSERT INTO `user` (user_code, user_name) VALUES (?,?)", code, name);
        for (String d : departs) {
            jdbc.update("INSERT INTO user_depart_ref (user_code, depart_code) VALUES (?,?)", code, d);
        }
        return code;
    }

    private Set<String> departsOf(String user) {
        // Set.copyOf ignores row order, so assertions compare memberships only.
        return Set.copyOf(jdbc.queryForList("SELECT depart_code FROM user_depart_ref WHERE user_code = ?", String.class, user));
    }

    private JSONObject child(JSONObject node, int i) {
        return node.getJSONArray("childrenList").getJSONObject(i);
    }

    @Test
    void treeCountsDistinctPeopleOverSubtree() throws Exception {
        // The tree is top → a, b, empty (sorts 1, 2, 3), with a1 under a.
        String top = depart(null, 1), a = depart(top, 1), b = depart(top, 2), empty = depart(top, 3), a1 = depart(a, 1);
        user("甲", top, a1);
        user("乙", a, a1);
        // 甲 is in top and a1, 乙 in a and a1, and 丙 in b and a1: six memberships across three
        // people.
        user("丙", b, a1);
        JSONArray tree = call("/depart/sysDepartTreeNode", "U1", sys, "{}").getJSONArray("data");
        assertEquals(1, tree.size());
        JSONObject root = tree.getJSONObject(0);
        // The root counts each person once over its whole subtree: 3, not the 6 memberships.
        assertEquals(3, root.getIntValue("peopleNum"));
        assertEquals(List.of(a, b, empty), root.getJSONArray("childrenList").stream().map(n -> ((JSONObject) n).getString("departCode")).toList());
        // For a: 甲 and 丙 come in via a1 and 乙 directly, so 3. a1 also holds all three, b holds
        // only 丙, and empty holds 0.
        assertEquals(3, child(root, 0).getIntValue("peopleNum"));
        assertEquals(3, child(child(root, 0), 0).getIntValue("peopleNum"));
        assertEquals(1, child(root, 1).getIntValue("peopleNum"));
        assertEquals(0, child(root, 2).getIntValue("peopleNum"));
    }

    @Test
    void addSortAndMoveDepartments() throws Exception {
        String top = depart(null, 1), a = depart(top, 1), b = depart(top, 2), b1 = depart(b, 4);
        String name = unique("新部门");
        Map<String, String> add = Map.of("departParentCode", top, "departChildrenName", name);
        assertEquals("200", call("/depart/addChildrenDepart", "U1", sys, add).getString("code"));
        // Adding the same name under the same parent a second time is refused with 10001026.
        assertEquals("10001026", call("/depart/addChildrenDepart", "U1", sys, add).getString("code"));
        // The new child gets sort_num 3, after a (1) and b (2).
        String added = jdbc.queryForObject("SELECT depart_code FROM depart WHERE depart_name = ? AND sort_num = 3 AND sys_code = ?", String.class, name, sys);

        // The list order becomes the new sort order.
        call("/depart/adjustDepartSort", "U1", Map.of("departCodeList", List.of(added, b, a)));
        assertEquals(List.of(added, b, a), jdbc.queryForList("SELECT depart_code FROM depart WHERE depart_parent_code = ? ORDER BY sort_num", String.class, top));

        String aName = jdbc.queryForObject("SELECT depart_name FROM depart WHERE depart_code = ?", String.class, a);
        // Moves a under b. a's row is gone afterwards, and a row with a's name appears under b
        // with sort_num 5, right after b1's 4.
        JSONObject moved = call("/depart/adjustmentDepartment", "U1", sys, Map.of("sourceDepartCodeList", List.of(Map.of("departCode", a, "departName", aName)),
                "targetDepartCodeList", List.of(Map.of("departCode", b))));
        assertEquals("200", moved.getString("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM depart WHERE depart_code = ?", Integer.class, a));
        List<Map<String, Object>> under = jdbc.queryForList("SELECT depart_code, depart_name, sort_num FROM depart WHERE depart_parent_code = ? ORDER BY sort_num", b);
        assertEquals(b1, under.get(0).get("depart_code"));
        assertEquals(List.of(aName, 5), List.of(under.get(1).get("depart_name"), under.get(1).get("sort_num")));
    }

    @Test
    void departMembers() throws Exception {
        String d1 = depart(null, 1), d2 = depart(null, 2), d3 = depart(null, 3);
        String name = unique("成员");
        // u1 is in d1; u2 is in d1 and d2.
        String u1 = user(name + "甲", d1), u2 = user(name + "乙", d1, d2);
        String bpnu = unique("BP");
        // One WAITING_CLAIM task addressed to u2, which later shows up as u2's taskCount.
        jdbc.update("INSERT INTO book_process_node_from_user_ref (bpnu_code, status) VALUES (?, 'WAITING_CLAIM')", bpnu);
        jdbc.update("INSERT INTO book_process_node_to_user_ref (bpnu_code, to_user_code, status) VALUES (?, ?, 'WAITING_CLAIM')", bpnu, u2);

        // With a page size of 1, total still reports both members while the list holds one.
        JSONObject page = call("/depart/userListByDepartCode", "U1", Map.of("departCode", d1, "pageOrNot", "TRUE", "pageSize", 1)).getJSONObject("data");
        assertEquals(2, page.getIntValue("total"));
        assertEquals(1, page.getJSONArray("list").size());
        JSONArray all = call("/depart/userListByDepartCode", "U1", Map.of("departCode", d1)).getJSONArray("data");
        // The second entry (u2) lists every department the user belongs to, not just d1.
        assertEquals(Set.of(d1, d2), Set.copyOf(all.getJSONObject(1).getJSONArray("departCodeList").toJavaList(String.class)));

        JSONObject byName = call("/depart/departUserByUserName", "U1", Map.of("departCodeList", List.of(d1, d2), "keyWord", name + "乙")).getJSONObject("data");
        // Results are grouped by department code, so u2 appears under both d1 and d2.
        assertEquals(u2, byName.getJSONArray(d2).getJSONObject(0).getString("userCode"));
        assertEquals(1, byName.getJSONArray(d1).size());
        assertEquals(1, byName.getJSONArray(d1).getJSONObject(0).getIntValue("taskCount"));
        // An empty department list is refused.
        assertEquals("10001026", call("/depart/departUserByUserName", "U1", Map.of("departCodeList", List.of())).getString("code"));

        // u1 leaves d1 for d2
        call("/depart/addUserByDepart", "U1", Map.of("departCode", d2, "departUserList", List.of(Map.of("userCode", u1, "departCode", d1))));
        // The departCode inside each departUserList entry is the department the user leaves.
        assertEquals(Set.of(d2), departsOf(u1));

        // Both users' memberships become exactly d1 and d3, so u2 loses d2.
        call("/depart/adjustDepartUser", "U1", Map.of("departCode", d2, "userCodeList", List.of(u1, u2), "departCodeList", List.of(d1, d3)));
        assertEquals(Set.of(d1, d3), departsOf(u1));
        assertEquals(Set.of(d1, d3), departsOf(u2));

        // a deleted member leaves the lists and the count
        assertEquals("200", call("/user/editUserStatus", "U1", Map.of("userCode", u1, "disabled", "TRUE")).getString("code"));
        JSONArray left = call("/depart/userListByDepartCode", "U1", Map.of("departCode", d1)).getJSONArray("data");
        assertEquals(List.of(u2), left.stream().map(o -> ((JSONObject) o).getString("userCode")).toList());
        assertEquals(1, call("/depart/departUserByUserName", "U1", Map.of("departCodeList", List.of(d1), "keyWord", name)).getJSONObject("data").getJSONArray(d1).size());
        // The first top-level node is d1, whose count drops to 1 once u1 is disabled.
        assertEquals(1, call("/depart/sysDepartTreeNode", "U1", sys, "{}").getJSONArray("data").getJSONObject(0).getIntValue("peopleNum"));
    }
}
