/*
 * Drives the /proofreadNodeOperation endpoints node by node on fixture projects. Request bodies
 * are relaxed JSON with single quotes and unquoted keys, filled by String.format and parsed by
 * fastjson before sending. Each test starts with project() or checked(), forces some states with
 * direct SQL, then asserts the outcome through state, messaged and task. Refusals must carry code
 * "10001026" and an exact message. JUnit creates a new instance per test, so fx, b and books start
 * fresh each time, and books must be set before project().
 */
package com.garraro.operation.server.proofread;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ApiTest;
import com.garraro.operation.server.support.ProjectFixture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** 校对流程节点操作: 项目审核、任务分配、编前维护/审核、图书信息、退回、指派人列表。 */
class ProofreadApiTest extends ApiTest {

    /**
     * STALE is the refusal returned when the caller is not a receiver of the given task; WC is the
     * receiver-status suffix used in state strings.
     */
    private static final String STALE = "当前任务已失效,请刷新界面", WC = ":WAITING_CLAIM";

    /**
     * Null until project() runs.
     */
    private ProjectFixture.Codes fx;

    private String b;

    private int books = 1;

    /**
     * Literal percent signs in a body must be doubled because of String.format, as in checkInfo
     * below. The assertion message names the method and the full response.
     */
    private JSONObject res(String code, String m, String user, String json, Object... a) throws Exception {
        JSONObject r = call("/proofreadNodeOperation/" + m, user, JSON.parseObject(String.format(json, a)));
        assertEquals(code, r.getString("code"), m + r);
        return r;
    }

    private JSONObject ok(String m, String user, String json, Object... a) throws Exception {
        return res("200", m, user, json, a);
    }

    /**
     * Requires both the failure code and the exact msg text, so two refusals with different causes
     * cannot be mistaken for each other.
     */
    private void refused(String msg, String m, String user, String json, Object... a) throws Exception {
        assertEquals(msg, res("10001026", m, user, json, a).getString("msg"));
    }

    private String one(String sql, Object... a) {
        return jdbc.queryForObject(sql, String.class, a);
    }

    private List<String> list(String sql, Object... a) {
        return jdbc.queryForList(sql, String.class, a);
    }

    /** 任务状态及接收人, 如 "WAITING_CLAIM u:WAITING_CLAIM"。 */
    private String state(String table, String code) {
        // The first letter of the table prefix picks the key: "book" gives bpnu_code and "project"
        // gives ppnu_code.
        String c = table.charAt(0) + "pnu_code";
        // Produces "TASK_STATUS user:status,user:status", for example "FINISHED u1:WAITING_CLAIM".
        // The LEFT JOIN and IFNULL leave a task with no receivers as its status plus a space, and
        // callers use split(" ")[0] when they need only the task status.
        return one("SELECT CONCAT(f.status, ' ', IFNULL(GROUP_CONCAT(t.to_user_code, ':', t.status ORDER BY t.id), '')) FROM " + table
                + "_process_node_from_user_ref f LEFT JOIN " + table + "_process_node_to_user_ref t ON t." + c + " = f." + c
                + " WHERE f." + c + " = ? GROUP BY f.id", code);
    }

    private List<String> messaged(String code) {
        // Queried with both project and book task codes in these tests, so message.ppnu_code holds
        // either kind.
        return list("SELECT u.user_code FROM message m JOIN message_user_ref u ON u.msg_code = m.msg_code WHERE ppnu_code = ? ORDER BY u.id", code);
    }

    /** 该书在该节点的最新任务。 */
    private String task(String node) {
        // The latest task of book b at that node; one() fails if the book has none there.
        return one("SELECT bpnu_code FROM book_process_node_from_user_ref WHERE book_code = ? AND node_code = ? ORDER BY id DESC LIMIT 1", b, node);
    }

    private String project() throws Exception {
        // Uses the current value of books, 1 unless the test changed it first.
        fx = ProjectFixture.project(jdbc, this::call, books);
        b = fx.bookCodes.get(0);
        return fx.projectCode;
    }

    /** 审核通过的项目, 首节点书任务待认领。 */
    private String checked() throws Exception {
        String p = project();
        // The check endpoint is called by the checker with the fixture's check task, which
        // activates the first book task for claiming.
        ok("projectCheck", fx.checker, "{projectCode:'%s',checkStatus:'FINISH',ppnuCode:'%s'}", p, fx.checkPpnuCode);
        return p;
    }

    @Test
    void projectCheck() throws Exception {
        String p = project();
        String body = "{projectCode:'%s',checkStatus:'%s',checkInfo:'%%E5%%A5%%BD',ppnuCode:'%s'}";
        // "none" is not a real project code.
        refused("参数值错误", "projectCheck", fx.checker, body, "none", "FINISH", fx.checkPpnuCode);
        jdbc.update("UPDATE project SET status = 'SUSPEND' WHERE project_code = ?", p);
        refused("项目已暂停,流程节点暂不能操作", "projectCheck", fx.checker, body, p, "FINISH", fx.checkPpnuCode);
        // Resets status so the remaining calls are not refused as suspended.
        jdbc.update("UPDATE project SET status = NULL WHERE project_code = ?", p);

        // A DRAFT check keeps the project WAITING and leaves the book task unactivated.
        ok("projectCheck", fx.checker, body, p, "DRAFT", fx.checkPpnuCode);
        assertEquals("WAITING", one("SELECT check_status FROM project WHERE project_code = ?", p));
        assertEquals("WAITING_ACTIVATE " + fx.proofreader + ":WAITING_ACTIVATE", state("book", fx.bpnuCode));

        ok("projectCheck", fx.checker, body, p, "FINISH", fx.checkPpnuCode);
        assertEquals(List.of("FINISH:好:" + fx.checker), list("SELECT CONCAT(check_status, ':', check_info, ':', check_user)"
                + " FROM project_check_info_ref WHERE project_code = ?", p));
        assertEquals("CHECKED", one("SELECT check_status FROM project WHERE project_code = ?", p));
        // The check task finishes while its receiver row stays WAITING_CLAIM.
        assertEquals("FINISHED " + fx.checker + WC, state("project", fx.checkPpnuCode));
        assertEquals("WAITING_CLAIM " + fx.designer + WC, state("project", fx.ppnuCode));
        assertEquals("WAITING_CLAIM " + fx.proofreader + WC, state("book", fx.bpnuCode));
        // Only the designer gets a message on the design task.
        assertEquals(List.of(fx.designer), messaged(fx.ppnuCode));
        assertEquals("1", one("SELECT COUNT(*) FROM process_history_from_user WHERE project_code = ? AND from_user = ?"
                + " AND operation_type = 'FINISH'", p, fx.checker));
    }

    @Test
    void taskAllocation() throws Exception {
        // Three books, so one allocation can cover a book with several users, a book with one
        // user, and a book with none.
        books = 3;
        String p = checked();
        // Makes bookNode the upper step of bookNode2, the node the allocation moves to.
        jdbc.update("UPDATE node SET upper_step_node_code = ? WHERE node_code = ?", fx.bookNode, fx.bookNode2);
        String listBody = "{projectCode:'%s',bpnuCode:'%s',currentNodeCode:'%s'}";
        // The checker is not a receiver of the first book task.
        refused(STALE, "taskAllocationBookList", fx.checker, listBody, p, fx.bpnuCode, fx.bookNode);
        JSONObject book = ok("taskAllocationBookList", fx.proofreader, listBody, p, fx.bpnuCode, fx.bookNode).getJSONArray("data").getJSONObject(0);
        assertEquals(b + one("SELECT book_name FROM base_book WHERE book_code = ?", b), book.getString("bookCode") + book.getString("bookName"));

        String alloc = "{bpnuCode:'%s',operationType:'%s',nextNodeCode:'%s',allocationBookList:[{bookCode:'%s',finishWay:'%s',userCodeList:%s}]}";
        // A DRAFT allocation already creates a WAITING_ACTIVATE task for the chosen user.
        ok("taskAllocation", fx.proofreader, alloc, fx.bpnuCode, "DRAFT", fx.bookNode2, b, "ONE", "['" + fx.creator + "']");
        String draft = task(fx.bookNode2);
        assertEquals("WAITING_ACTIVATE " + fx.creator + ":WAITING_ACTIVATE", state("book", draft));
        // The book list now reports the draft task and its finishWay and user.
        book = ok("taskAllocationBookList", fx.proofreader, listBody, p, fx.bpnuCode, fx.bookNode).getJSONArray("data").getJSONObject(0);
        assertEquals(draft + "ONE" + fx.creator, book.getString("bpnuCode") + book.getString("finishWay")
                + book.getJSONArray("userList").getJSONObject(0).getString("userCode"));

        // FINISH with no users for a listed book is refused.
        refused("请选择流程指派人", "taskAllocation", fx.proofreader, alloc, fx.bpnuCode, "FINISH", fx.bookNode2, b, "ALL", "[]");
        String b2 = fx.bookCodes.get(1), b3 = fx.bookCodes.get(2);
        // The replace appends b2 with one user and b3 with an empty list to the single-book
        // template.
        ok("taskAllocation", fx.proofreader, alloc.replace("}]}", "},{bookCode:'%s',userCodeList:['%s']},{bookCode:'%s',userCodeList:[]}]}"),
                fx.bpnuCode, "FINISH", fx.bookNode2, b, "ALL", "['" + fx.checker + "','" + fx.designer + "']", b2, fx.creator, b3);
        // 未选指派人的图书不生成任务
        assertEquals(List.of(), list("SELECT bpnu_code FROM book_process_node_from_user_ref WHERE book_code = ? AND node_code = ?", b3, fx.bookNode2));
        // The originating task finishes.
        assertEquals("FINISHED", state("book", fx.bpnuCode).split(" ")[0]);
        assertEquals("WAITING_CLAIM " + fx.creator + WC, state("book", one("SELECT bpnu_code FROM book_process_node_from_user_ref"
                + " WHERE is_task_allocation = 'TRUE' AND book_code = ?", b2)));
        String t = task(fx.bookNode2);
        // Book b still has only one allocation task, the latest at bookNode2, so the draft task is
        // reused rather than duplicated.
        assertEquals(List.of(t), list("SELECT bpnu_code FROM book_process_node_from_user_ref WHERE is_task_allocation = 'TRUE' AND book_code = ?", b));
        // Two receivers, in the order given in userCodeList.
        assertEquals("WAITING_CLAIM " + fx.checker + WC + "," + fx.designer + WC, state("book", t));
        assertEquals(List.of(fx.checker, fx.designer), messaged(t));
    }

    @Test
    void editBeforeDefendAndCheck() throws Exception {
        checked();
        // Allocates book b to the checker at bookNode2 for the defence step.
        ok("taskAllocation", fx.proofreader, "{bpnuCode:'%s',operationType:'FINISH',nextNodeCode:'%s',allocationBookList:[{bookCode:'%s',"
                + "userCodeList:['%s']}]}", fx.bpnuCode, fx.bookNode2, b, fx.checker);
        String t1 = task(fx.bookNode2);
        String inner = one("SELECT base_book_code FROM book WHERE book_code = ? AND book_type = 'INNER'", b);
        String cover = one("SELECT base_book_code FROM book WHERE book_code = ? AND book_type = 'COVER'", b);
        String defend = "{bpnuCode:'%s',operationType:'%s',bookCode:'%s',nextNodeCode:'%s',userCodeList:['%s'],editBeforeDefendCheckInfo:'ok',"
                + "editBeforeBookList:[{bookType:'INNER',baseBookCode:'%s',pageNum:%d,stampNum:1.5,degreeOfDifficulty:'HARD'},"
                + "{bookType:'COVER',baseBookCode:'%s',pageNum:4,stampNum:0.25}]}";
        // DRAFT with an INNER file of 30 pages and a COVER of 4: base_book holds 30+4=34 pages and
        // 1.5+0.25=1.75 stamps.
        ok("editBeforeDefend", fx.checker, defend, t1, "DRAFT", b, fx.bookNode, fx.designer, inner, 30, cover);
        assertEquals("34:1.75", one("SELECT CONCAT(page_num, ':', stamp_num) FROM base_book WHERE book_code = ?", b));
        // A draft creates no new task at bookNode, so the latest there is still the fixture's.
        assertEquals(fx.bpnuCode, task(fx.bookNode));
        ok("editBeforeDefend", fx.checker, defend, t1, "FINISH", b, fx.bookNode, fx.designer, inner, 32, cover);
        // After FINISH with 32 pages the total becomes 32+4=36, with stamps unchanged.
        assertEquals("36:1.75", one("SELECT CONCAT(page_num, ':', stamp_num) FROM base_book WHERE book_code = ?", b));
        assertEquals("32:HARD", one("SELECT CONCAT(page_num, ':', degree_of_difficulty) FROM book WHERE base_book_code = ?", inner));
        assertEquals(List.of("EDIT_BEFORE_DEFEND:FINISH"), list("SELECT CONCAT(check_type, ':', check_status) FROM book_check_info_ref WHERE book_code = ?", b));
        assertEquals("FINISHED", state("book", t1).split(" ")[0]);
        String t2 = task(fx.bookNode);
        assertEquals("WAITING_CLAIM " + fx.designer + WC, state("book", t2));

        // Two comments on the COVER file only.
        jdbc.update("INSERT INTO book_comment(book_code, book_type, node_code) VALUES (?, 'COVER', ?), (?, 'COVER', ?)", b, fx.bookNode, b, fx.bookNode);
        String detail = "{bookCode:'%s',bpnuCode:'%s',currentNodeCode:'%s'}";
        refused(STALE, "editBeforeDetail", fx.checker, detail, b, t2, fx.bookNode);
        JSONObject d = ok("editBeforeDetail", fx.designer, detail, b, t2, fx.bookNode).getJSONObject("data");
        assertEquals("36", d.getString("pageNum"));
        JSONObject f0 = d.getJSONArray("fileDetailList").getJSONObject(0);
        // The INNER file has no comments, so commentNum comes back as null rather than 0.
        assertEquals("INNER:32:null:" + fx.bookNode, f0.get("bookType") + ":" + f0.get("pageNum") + ":" + f0.get("commentNum") + ":" + f0.get("nodeCode"));
        assertEquals("2", d.getJSONArray("fileDetailList").getJSONObject(1).getString("commentNum"));
        assertEquals(fx.checker + fx.designer + "ok", d.getJSONArray("editBeforeDefendUserList").getJSONObject(0).getString("userCode")
                + d.getJSONArray("editBeforeCheckUserList").getJSONObject(0).getString("userCode") + d.getJSONObject("defendAssess").getString("checkInfo"));
        assertEquals(2, ok("gainCommentNum", fx.designer, "{bookCode:'%s',bookType:'COVER'}", b).getJSONObject("data").getIntValue("commentNum"));
        JSONArray files = ok("editBeforeCheckBookFileList", fx.designer, "{bpnuCode:'%s'}", t2).getJSONArray("data");
        assertEquals(cover + ":4", files.getJSONObject(1).get("baseBookCode") + ":" + files.getJSONObject(1).get("pageNum"));

        String check = "{bpnuCode:'%s',operationType:'FINISH',bookCode:'%s',nextNodeCode:'%s',editBeforeCheckInfo:'fine',editBeforeBookDetailList:%s}";
        // An empty per-file list is refused.
        refused("参数错误", "editBeforeCheck", fx.designer, check, t2, b, fx.bookNode2, "[]");
        ok("editBeforeCheck", fx.designer, check, t2, b, fx.bookNode2, String.format("[{bookType:'INNER',baseBookCode:'%s',pageNum:'32',"
                + "userCodeList:['%s']},{bookType:'COVER',baseBookCode:'%s',pageNum:'4',userCodeList:['%s']}]", inner, fx.creator, cover, fx.checker));
        assertEquals("FINISHED", state("book", t2).split(" ")[0]);
        // The check splits the book into one EDIT_BEFORE task per file, with ranges from 1 to each
        // file's page count (1~32, 1~4). Earlier tasks have a null book_type and are filtered out.
        assertEquals(List.of("INNER 1~32 EDIT_BEFORE", "COVER 1~4 EDIT_BEFORE"), list("SELECT CONCAT_WS(' ', book_type, page_num, process_node_type)"
                + " FROM book_process_node_from_user_ref WHERE book_code = ? AND book_type IS NOT NULL ORDER BY id", b));
        assertEquals("WAITING_CLAIM " + fx.checker + WC, state("book", task(fx.bookNode2)));
        assertEquals("TRUE", one("SELECT is_split FROM base_book WHERE book_code = ?", b));
        assertEquals("FINISH:fine", one("SELECT CONCAT(check_status, ':', check_info) FROM book_check_info_ref WHERE book_code = ? AND check_type = 'EDIT_BEFORE'", b));
    }

    @Test
    void bookInformation() throws Exception {
        checked();
        String t = fx.bpnuCode;
        // Turns the fixture task into an INNER file task covering 1~24.
        jdbc.update("UPDATE book_process_node_from_user_ref SET book_type = 'INNER', page_num = '1~24', base_book_code ="
                + " (SELECT base_book_code FROM book WHERE book_code = ? AND book_type = 'INNER') WHERE bpnu_code = ?", b, t);
        String detail = "{bookCode:'%s',bpnuCode:'%s',currentNodeCode:'%s',bookTypeCode:'INNER'}";
        refused(STALE, "bookInformationDetail", fx.checker, detail, b, t, fx.bookNode);

        String bpjf = unique("prJ");
        // A parent format set ref points at a placeholder task code, so the test can see whether
        // it moves.
        jdbc.update("INSERT INTO book_parent_format_set_ref(bpjf_code, base_book_code, bpnu_code) SELECT ?, base_book_code, 'old' FROM"
                + " book_process_node_from_user_ref WHERE bpnu_code = ?", bpjf, t);
        String set = "{bpnuCode:'%s',operationType:'%s',bookCode:'%s',nextNodeCode:'%s',userCodeList:['%s'],checkInfo:'%s'}";
        ok("bookInformationSetting", fx.proofreader, set, t, "DRAFT", b, fx.bookNode2, fx.checker, "draft");
        // A DRAFT setting leaves the task with the proofreader, unfinished.
        assertEquals("WAITING_CLAIM " + fx.proofreader + WC, state("book", t));
        // A draft does not move the ref.
        assertEquals("old", one("SELECT bpnu_code FROM book_parent_format_set_ref WHERE bpjf_code = ?", bpjf));
        JSONObject d = ok("bookInformationDetail", fx.proofreader, detail, b, t, fx.bookNode).getJSONObject("data");
        JSONObject remark = d.getJSONArray("remarkAssess").getJSONObject(0);
        assertEquals(t + ":INNER:DRAFT:draft", remark.getString("bpnuCode") + ":" + remark.getString("bookType") + ":"
                + remark.getString("checkStatus") + ":" + remark.getString("checkInfo"));
        JSONObject process = d.getJSONArray("bookProcessList").getJSONObject(0);
        assertEquals(t + ":1~24:" + fx.proofreader, process.getString("bpnuCode") + ":" + process.getString("pageNum") + ":" + process.getString("userNameStr"));
        assertEquals(1, d.getJSONArray("fileDetailList").size());

        ok("bookInformationSetting", fx.proofreader, set, t, "FINISH", b, fx.bookNode2, fx.checker, "done");
        assertEquals("FINISHED", state("book", t).split(" ")[0]);
        // The check row stores the task code in check_type, which is why it is queried by t.
        assertEquals(List.of("FINISH:done"), list("SELECT CONCAT(check_status, ':', check_info) FROM book_check_info_ref WHERE check_type = ?", t));
        String next = task(fx.bookNode2);
        // FINISH moves the ref to the new task.
        assertEquals(next, one("SELECT bpnu_code FROM book_parent_format_set_ref WHERE bpjf_code = ?", bpjf));
        // The new task keeps the file type and page range of the old one.
        assertEquals("INNER:1~24:WAITING_CLAIM", one("SELECT CONCAT(book_type, ':', page_num, ':', status) FROM book_process_node_from_user_ref"
                + " WHERE bpnu_code = ?", next));
        assertEquals(List.of(fx.checker), messaged(next));
    }

    @Test
    void returnProjectProcessNode() throws Exception {
        String p = checked();
        String body = "{currentNode:'%s',operationType:'%s',logicCode:'%s',returnNodeCode:'%s',projectCode:'%s',userCodeList:%s}";
        // Forbids returns from bindingNode2, so the designer's return is refused.
        jdbc.update("UPDATE node SET is_return = 'NO' WHERE node_code = ?", fx.bindingNode2);
        refused("操作失败,该流程节点不允许退回", "returnProjectProcessNode", fx.designer, body, fx.bindingNode2, "GRAPHIC_DESIGN", fx.ppnuCode,
                fx.bindingNode, p, "['" + fx.designer + "']");
        refused("指派人不能为空", "returnProjectProcessNode", fx.checker, body, fx.checkNode, "PROJECT", fx.checkPpnuCode, fx.createNode, p, "[]");
        // A refused return leaves the checker's message in place.
        assertEquals(List.of(fx.checker), messaged(fx.checkPpnuCode));

        ok("returnProjectProcessNode", fx.checker, body, fx.checkNode, "PROJECT", fx.checkPpnuCode, fx.createNode, p, "['" + fx.creator + "']");
        // Returning marks both the task and its receiver RETURNED.
        assertEquals("RETURNED " + fx.checker + ":RETURNED", state("project", fx.checkPpnuCode));
        // The returned task's message is removed.
        assertEquals(List.of(), messaged(fx.checkPpnuCode));
        // The project's own status stays null and its check status becomes RETURNED.
        assertEquals("null:RETURNED", one("SELECT CONCAT(IFNULL(status, 'null'), ':', check_status) FROM project WHERE project_code = ?", p));
        String ppnu = one("SELECT ppnu_code FROM project_process_node_from_user_ref WHERE node_code = ? AND status = 'WAITING_CLAIM'", fx.createNode);
        assertEquals("WAITING_CLAIM " + fx.creator + WC, state("project", ppnu));
        assertEquals(List.of(fx.creator), messaged(ppnu));
        // 当前节点查不到: 仍可退回
        ok("returnProjectProcessNode", fx.creator, body, unique("N"), "PROJECT", ppnu, fx.checkNode, p, "['" + fx.checker + "']");
        assertEquals("RETURNED " + fx.creator + ":RETURNED", state("project", ppnu));

        // operationType BOOK applies the return to the book task tables.
        ok("returnProjectProcessNode", fx.proofreader, body, fx.bookNode2, "BOOK", fx.bpnuCode, fx.bookNode, p, "['" + fx.checker + "']");
        assertEquals("RETURNED " + fx.proofreader + ":RETURNED", state("book", fx.bpnuCode));
        String bpnu = task(fx.bookNode);
        assertEquals("WAITING_CLAIM " + fx.checker + WC, state("book", bpnu));
        assertEquals(List.of(fx.checker), messaged(bpnu));
        assertEquals("1", one("SELECT COUNT(*) FROM process_history_from_user WHERE bpnu_code = ? AND operation_type = 'RETURN'", fx.bpnuCode));
    }

    @Test
    void processAssignorList() throws Exception {
        checked();
        String dep = unique("prD");
        String other = unique("prU");
        String menu = unique("prM");
        jdbc.update("INSERT INTO `user`(user_code, user_name) VALUES (?, ?)", other, other);
        // Three users share one department, and the designer then loses all roles.
        jdbc.update("INSERT INTO user_depart_ref(user_code, depart_code) VALUES (?, ?), (?, ?), (?, ?)", fx.proofreader, dep, other, dep, fx.designer, dep);
        jdbc.update("DELETE FROM user_role_ref WHERE user_code = ?", fx.designer);
        String body = "{nodeCode:'%s',departCodeList:%s}";
        // An empty department list is refused.
        refused("参数错误", "processAssignorList", fx.checker, body, fx.bookNode, "[]");
        jdbc.update("INSERT INTO process_node_menu_ref(node_code, menu_code) VALUES (?, ?)", fx.bookNode, menu);
        // The department code also serves as a role code that grants the menu bound to bookNode,
        // and only the other user gets that role.
        jdbc.update("INSERT INTO role_menu_ref(role_code, menu_code) VALUES (?, ?)", dep, menu);
        jdbc.update("INSERT INTO user_role_ref(user_code, role_code) VALUES (?, ?)", other, dep);
        // The answer is grouped by department code.
        JSONArray users = ok("processAssignorList", fx.checker, body, fx.bookNode, "['" + dep + "']").getJSONObject("data").getJSONArray(dep);
        Map<String, String> m = new HashMap<>();
        users.forEach(o -> m.put(((JSONObject) o).getString("userCode"), ((JSONObject) o).getString("whetherOperation") + ((JSONObject) o).get("taskCount")));
        // Each value is whetherOperation plus taskCount. The designer lost its roles and reads
        // FALSE, and the new user reads TRUE through the added role. The designer and proofreader
        // each hold one task from checked(), while the new user holds none.
        assertEquals(Map.of(fx.designer, "FALSE1", fx.proofreader, "TRUE1", other, "TRUE0"), m);
    }
}
