/*
 * Drives the staff-admin endpoints through MockMvc and checks both the answers and the stored
 * rows. Departs, roles and task rows are seeded straight into the database, so each test controls
 * what the server sees. Names, phones and accounts come from unique() or phone() and are reused
 * where a duplicate is expected. The import test builds the spreadsheet in memory with Apache POI
 * and posts it as a multipart file.
 */
package com.garraro.operation.server.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/** 员工管理: 添加、列表、详情、编辑、状态、Excel 批量导入 */
class UserAdminTest extends UserTestBase {

    /**
     * Map.of rejects null values, so departCodeList is put separately, letting a test send null;
     * the HashMap also lets callers add and replace keys.
     */
    private static Map<String, Object> req(String name, String phone, String account, List<String> departs) {
        Map<String, Object> m = new HashMap<>(Map.of("userName", name, "phone", phone, "userAccount", account, "sex", "女"));
        m.put("departCodeList", departs);
        return m;
    }

    @Test
    void addListDetailAndEditUsers() throws Exception {
        String depart = unique("DT");
        String role = unique("RT");
        jdbc.update("INSERT INTO depart (depart_code, depart_name) VALUES (?, '美编')", depart);
        jdbc.update("INSERT INTO role (role_code, role_name) VALUES (?, '编辑')", role);
        String name = unique("甲");
        String phone = phone();
        String account = unique("E");
        Map<String, Object> add = req(name, phone, account, List.of(depart));
        add.put("roleCodeList", List.of(role));
        // The first user gets one depart and one role, later read back from the list and detail
        // answers.
        assertEquals("200", code("/user/addUser", add));
        String other = unique("乙");
        String otherPhone = phone();
        String otherAccount = unique("E");
        // Each refused request reuses exactly one field of the first user with fresh values
        // elsewhere, so only that check can fail.
        assertEquals("用户姓名已存在", msg("/user/addUser", req(name, otherPhone, otherAccount, List.of(depart))));
        assertEquals("手机号已存在", msg("/user/addUser", req(other, phone, otherAccount, List.of(depart))));
        assertEquals("工号已存在", msg("/user/addUser", req(other, otherPhone, account, List.of(depart))));
        // The null depart list leaves nothing stored, so the same name, phone and account succeed
        // on the next line.
        assertEquals("所属部门不能为空", msg("/user/addUser", req(other, otherPhone, otherAccount, null)));
        assertEquals("200", code("/user/addUser", req(other, otherPhone, otherAccount, List.of(depart))));
        // A name carrying the literal text %2B is stored once, and the same name is then found as
        // existing.
        String plus = unique("加") + "%2B";
        assertEquals("200", code("/user/addUser", req(plus, phone(), unique("E"), List.of(depart))));
        assertEquals("用户姓名已存在", msg("/user/addUser", req(plus, phone(), unique("E"), List.of(depart))));
        assertEquals("10001026", code("/user/userDetail", Map.of("userCode", unique("U"))));

        // The name is unique, so the filter matches only the first user.
        JSONObject page = call("/user/userList", null, Map.of("userName", name, "pageSize", 10)).getJSONObject("data");
        assertEquals(1, page.getIntValue("total"));
        JSONObject listed = page.getJSONArray("list").getJSONObject(0);
        // The listed user's depart and role names, 美编 and 编辑, come back joined.
        assertEquals("美编编辑", listed.getString("departName") + listed.getString("roleName"));
        String userCode = listed.getString("userCode");
        JSONObject detail = call("/user/userDetail", null, Map.of("userCode", userCode)).getJSONObject("data");
        assertEquals(phone, detail.getString("phone"));
        assertEquals(depart, detail.getJSONArray("userDepartList").getJSONObject(0).getString("departCode"));
        assertEquals(role, detail.getJSONArray("userRoleList").getJSONObject(0).getString("roleCode"));

        // Starting from an empty depart list and no roleCodeList, each refused edit gives one
        // field another user's value.
        Map<String, Object> edit = req(other, phone, account, List.of());
        edit.put("userCode", userCode);
        assertEquals("姓名不可重复", msg("/user/editUser", edit));
        // putAll replaces the earlier keys, so the name is restored while the phone becomes the
        // second user's.
        edit.putAll(Map.of("userName", name, "phone", otherPhone));
        assertEquals("手机号不可重复", msg("/user/editUser", edit));
        edit.putAll(Map.of("phone", phone, "userAccount", otherAccount));
        assertEquals("工号不可重复", msg("/user/editUser", edit));
        String renamed = unique("丙");
        // An empty sex is sent, yet the detail still shows 女, so a blank sex keeps the stored one;
        // the depart and role lists come back empty.
        edit.putAll(Map.of("userName", renamed, "userAccount", account, "sex", ""));
        assertEquals("200", code("/user/editUser", edit));
        detail = call("/user/userDetail", null, Map.of("userCode", userCode)).getJSONObject("data");
        assertEquals(renamed + "女", detail.getString("userName") + detail.getString("sex"));
        assertTrue(detail.getJSONArray("userDepartList").isEmpty() && detail.getJSONArray("userRoleList").isEmpty());
    }

    @Test
    void statusChangesWaitForUnfinishedTasks() throws Exception {
        String account = unique("E");
        String name = unique("丁");
        String userCode = user(name, phone(), account);
        String bpnu = unique("BPN");
        String ppnu = unique("PPN");
        // The user holds a claimed book task whose from row is TO_FINISH and a project task still
        // waiting for activation; OFF is refused until the book from row is FINISHED and the
        // project to row is NOT_AVAILABLE.
        jdbc.update("INSERT INTO book_process_node_from_user_ref (bpnu_code, status) VALUES (?, 'TO_FINISH')", bpnu);
        jdbc.update("INSERT INTO book_process_node_to_user_ref (bpnu_code, to_user_code, status) VALUES (?, ?, 'CLAIMED')", bpnu, userCode);
        jdbc.update("INSERT INTO project_process_node_from_user_ref (ppnu_code, status) VALUES (?, 'WAITING_ACTIVATE')", ppnu);
        jdbc.update("INSERT INTO project_process_node_to_user_ref (ppnu_code, to_user_code, status) VALUES (?, ?, 'WAITING_ACTIVATE')", ppnu, userCode);
        String path = "/user/editUserStatus";
        Map<String, Object> off = Map.of("userCode", userCode, "status", "OFF");
        assertEquals("参数错误", msg(path, Map.of("userCode", userCode)));
        assertEquals("10001026", code(path, off));
        // Finishing the book task is not enough while the project task still waits for this user.
        jdbc.update("UPDATE book_process_node_from_user_ref SET status = 'FINISHED' WHERE bpnu_code = ?", bpnu);
        assertEquals("10001026", code(path, off));
        jdbc.update("UPDATE project_process_node_to_user_ref SET status = 'NOT_AVAILABLE' WHERE ppnu_code = ?", ppnu);
        assertEquals("200", code(path, off));
        Map<String, String> login = Map.of("account", account, "password", "Pw1");
        // An OFF user's login gets 10001001, the same code as an unknown account.
        assertEquals("10001001", code("/user/login", login));
        // The answers of these two calls are not asserted; the login that follows each one shows
        // its effect.
        code(path, Map.of("userCode", userCode, "status", "ON", "disabled", ""));
        assertEquals("200", code("/user/login", login));
        // disabled TRUE alone blocks login and also removes the user from the list.
        code(path, Map.of("userCode", userCode, "disabled", "TRUE"));
        assertEquals("10001001", code("/user/login", login));
        assertEquals(0, call("/user/userList", null, Map.of("userName", name)).getJSONObject("data").getIntValue("total"));
    }

    /**
     * Each cell is a string cell for a String and a numeric cell otherwise, so any other value
     * must be a Number; the first row is the header.
     */
    private JSONObject upload(Object[][] rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet();
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] instanceof String) {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    } else {
                        row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                    }
                }
            }
            // The workbook is written to the buffer before try-with-resources closes it.
            wb.write(out);
        }
        // Only sysCode is sent, with no userCode header, and the uploaded part is named file.
        return JSON.parseObject(mockMvc.perform(multipart("/user/batchAddUser").file(new MockMultipartFile("file", "u.xlsx", null,
                out.toByteArray())).header("sysCode", "S2021041617230001")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void batchImportPutsGoodRowsInTheTopDepartAndReportsBadOnes() throws Exception {
        String takenName = unique("戊");
        String takenAccount = unique("E");
        user(takenName, phone(), takenAccount);
        String good1 = phone();
        String good2 = phone();
        // Row 1 has the phone as a numeric cell and row 2 as text, and both are accepted. Rows 3
        // to 6 fail on a taken name, a malformed number and a taken account. The last row, with a
        // text serial, fails on the phone already used by row 2 in the same file.
        JSONObject data = upload(new Object[][] {{"序号", "姓名", "手机号", "工号"},
                {1, unique("己"), Double.parseDouble(good1), unique("E")},
                {2, unique("庚"), good2, unique("E")},
                {3, takenName, phone(), unique("E")},
                {4, unique("辛"), 12345, unique("E")},
                {5, unique("壬"), phone(), takenAccount},
                {"6", unique("癸"), good2, unique("E")}}).getJSONObject("data");
        // Only rows 1 and 2 are imported.
        assertEquals(2, data.getIntValue("rightCount"));
        JSONArray bad = data.getJSONArray("dataList");
        // Bad rows come back in sheet order as serial number followed by reason.
        String[] reasons = {"3姓名重复", "4手机号格式错误", "5工号重复", "6手机号重复"};
        for (int i = 0; i < 4; i++) {
            assertEquals(reasons[i], bad.getJSONObject(i).getString("serialNumber") + bad.getJSONObject(i).getString("errorParam"));
        }
        for (String phone : List.of(good1, good2)) {
            // Each imported user is linked to a depart of the default sysCode with no parent;
            // IFNULL turns a null parent into '' for the comparison.
            assertEquals(Map.of("sys_code", "S2021041617230001", "parent", ""), jdbc.queryForMap("SELECT d.sys_code,"
                    + " IFNULL(d.depart_parent_code, '') AS parent FROM `user` u JOIN user_depart_ref r ON r.user_code = u.user_code"
                    + " JOIN depart d ON d.depart_code = r.depart_code WHERE u.phone = ?", phone));
        }
        // A header with 名字 instead of 姓名 refuses the whole file.
        assertEquals("10001026", upload(new Object[][] {{"序号", "名字", "手机号", "工号"}, {1, "x", good1, "y"}}).getString("code"));
    }
}
