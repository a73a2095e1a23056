/*
 * Drives the role endpoints through ApiTest.call over menu, user and department rows inserted
 * directly. Menus form two small trees, and role menus come back as nested nodes that codes
 * flattens into a string such as "p(c1 c2) q1" for one-line comparison. roleJobs saves and edits a
 * role, attaches members, merges a user's menus across two roles, then deletes the role.
 * roleRefusals checks that empty menus, taken names and unknown roles are refused without changing
 * stored menus.
 */
package com.garraro.operation.server.org;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RoleApiTest extends ApiTest {

    /**
     * Menu codes: parent p with children c1 and c2, and parent q with child q1; q1's suffix
     * matches c1's, but the prefixes differ.
     */
    private final String p = unique("MP"), c1 = p + "a", c2 = p + "b", q = unique("MQ"), q1 = q + "a";

    private void menus() {
        // One multi-row insert; the parents have a NULL parent code.
        jdbc.update("INSERT INTO menu (menu_code, menu_name, menu_parent_code, sort_num) VALUES (?,'父',NULL,1),(?,'子一',?,1),(?,'子二',?,2),(?,'父二',NULL,2),(?,'子三',?,3)",
                p, c1, p, c2, p, q, q1, q);
    }

    private String saveRole(String name, List<String> menus) throws Exception {
        assertEquals("200", call("/role/saveRole", "U1", Map.of("roleName", name, "codeStr", menus)).getString("code"));
        // The role's code is looked up by its unique name.
        return jdbc.queryForObject("SELECT role_code FROM role WHERE role_name = ?", String.class, name);
    }

    /**
     * Recurses into childrenList, wrapping children in parentheses and separating siblings with a
     * space. An empty array gives "".
     */
    private String codes(JSONArray nodes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject n = nodes.getJSONObject(i);
            sb.append(n.getString("menuCode")).append(n.getJSONArray("childrenList") != null ? "(" + codes(n.getJSONArray("childrenList")) + ")" : "").append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void roleJobs() throws Exception {
        menus();
        String name = unique("角色"), role = saveRole(name, List.of(p, c1));
        String user = unique("U"), depart = unique("D");
        jdbc.update("INSERT INTO `user` (user_code, user_name) VALUES (?, '角色成员')", user);
        jdbc.update("INSERT INTO depart (depart_code, depart_name) VALUES (?, ?)", depart, unique("部门"));
        jdbc.update("INSERT INTO user_depart_ref (user_code, depart_code) VALUES (?,?)", user, depart);

        String gone = unique("U");
        jdbc.update("INSERT INTO `user` (user_code, user_name, disabled) VALUES (?, '已删除', 'TRUE')", gone);
        // A disabled user is sent along with the active one; the one-entry empList below shows
        // only the active user is listed.
        assertEquals("200", call("/role/editRoleUser", "U1", Map.of("roleCode", role, "editType", "ADD", "userCodeList", List.of(user, gone))).getString("code"));
        JSONArray list = call("/role/roleList", "U1", Map.of("pageSize", 100)).getJSONObject("data").getJSONArray("list");
        JSONObject mine = list.stream().map(o -> (JSONObject) o).filter(o -> role.equals(o.getString("roleCode"))).findFirst().orElseThrow();
        assertEquals(name, mine.getString("roleName"));
        assertEquals(1, mine.getJSONArray("empList").size());
        JSONObject emp = mine.getJSONArray("empList").getJSONObject(0);
        // The member's entry also carries their departments.
        assertEquals(List.of(user, depart), List.of(emp.getString("userCode"), emp.getJSONArray("deptList").getJSONObject(0).getString("departCode")));

        assertEquals(p + "(" + c1 + ")", codes(call("/role/roleDetail", "U1", Map.of("roleCode", role)).getJSONObject("data").getJSONArray("userRoleMenuList")));
        // Editing replaces the role's menus rather than adding to them: c1 gives way to c2.
        assertEquals("200", call("/role/editRole", "U1", Map.of("roleCode", role, "roleName", name + "改", "codeStr", List.of(p, c2))).getString("code"));
        assertEquals(p + "(" + c2 + ")", codes(call("/role/roleDetail", "U1", Map.of("roleCode", role)).getJSONObject("data").getJSONArray("userRoleMenuList")));
        assertEquals(name + "改", jdbc.queryForObject("SELECT role_name FROM role WHERE role_code = ?", String.class, role));

        // a second role: shared menus once, a child without its parent at the top
        String role2 = saveRole(unique("角色"), List.of(p, c1, c2, q1));
        jdbc.update("INSERT INTO user_role_ref (user_code, role_code) VALUES (?,?)", user, role2);
        // The user's menus are the union over both roles. p appears once with c1 and c2 merged,
        // and q1 sits at the top because q was never granted.
        assertEquals(p + "(" + c1 + " " + c2 + ") " + q1, codes(call("/role/getRoleMenuList", user, "{}").getJSONObject("data").getJSONArray("userRoleMenuList")));

        // Deleting is refused while the role still has members, and allowed after they are
        // removed.
        assertEquals("10001026", call("/role/deleteRole", "U1", Map.of("roleCode", role)).getString("code"));
        assertEquals("200", call("/role/editRoleUser", "U1", Map.of("roleCode", role, "editType", "DELETE", "userCodeList", List.of(user))).getString("code"));
        assertEquals("200", call("/role/deleteRole", "U1", Map.of("roleCode", role)).getString("code"));
        // Deleting also removes the role's menu links, so its detail then renders as "".
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM role_menu_ref WHERE role_code = ?", Integer.class, role));
        assertEquals("", codes(call("/role/roleDetail", "U1", Map.of("roleCode", role)).getJSONObject("data").getJSONArray("userRoleMenuList")));
    }

    @Test
    void roleRefusals() throws Exception {
        menus();
        String name = unique("角色");
        assertEquals("10001026", call("/role/saveRole", "U1", Map.of("roleName", name, "codeStr", List.of())).getString("code"));
        String role = saveRole(name, List.of(p));
        assertEquals("10001026", call("/role/saveRole", "U1", Map.of("roleName", name, "codeStr", List.of(p))).getString("code"));
        String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8);
        // The URL-encoded form of an existing name is refused as well.
        assertEquals("10001026", call("/role/saveRole", "U1", Map.of("roleName", encoded, "codeStr", List.of(p))).getString("code"));
        String other = saveRole(unique("角色"), List.of(p));
        // Renaming another role to a taken name, saving with no menus, and editing an unknown role
        // are all refused.
        assertEquals("10001026", call("/role/editRole", "U1", Map.of("roleCode", other, "roleName", name, "codeStr", List.of(p))).getString("code"));
        assertEquals("10001026", call("/role/editRole", "U1", Map.of("roleCode", role, "roleName", name, "codeStr", List.of())).getString("code"));
        assertEquals("10001026", call("/role/editRole", "U1", Map.of("roleCode", unique("R"), "roleName", name, "codeStr", List.of(p))).getString("code"));
        // The refused edits left the role's single menu link in place.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM role_menu_ref WHERE role_code = ?", Integer.class, role));
    }
}
