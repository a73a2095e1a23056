/*
 * Exercises the workspace endpoints against tasks seeded by TaskRows: per-user counts, to-do and
 * my-task lists, claiming, the operation history views and the overdue reminders. Each test makes
 * fresh project and user codes, so tests do not see each other's rows. Tasks are written directly,
 * an endpoint is called as one user, and then the response or the rows it changed are checked. The
 * claim test also builds a project through ProjectFixture to obtain a check task with a real
 * checker.
 */
package com.garraro.operation.server.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.support.ProjectFixture;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** 工作空间: 任务统计、待办、我的任务、认领、操作动态、超时提醒。 */
class WorkSpaceApiTest extends TaskRows {

    private static final String CLAIM = "/workSpace/taskClaim";

    /**
     * Posts an empty JSON body as the user, fails on any code but 200 (printing the whole
     * response) and returns data.list.
     */
    private JSONArray list(String path, String user) throws Exception {
        JSONObject r = call(path, user, "{}");
        assertEquals("200", r.getString("code"), r.toJSONString());
        return r.getJSONObject("data").getJSONArray("list");
    }

    /**
     * Claim request body; logicCode is the task's bpnu or ppnu code.
     */
    private static Map<String, Object> claim(String p, String type, String code) {
        return Map.of("projectCode", p, "type", type, "logicCode", code);
    }

    @Test
    void taskCensusCountsTheUsersLiveTasksOnly() throws Exception {
        String p = project(null), u = unique("wsU"), o = unique("wsU");
        task("project", p, "PROJECT_CHECK", "WAITING_CLAIM", 0, null, u + ":WAITING_CLAIM", o + ":WAITING_CLAIM");
        task("project", p, "GRAPHIC_DESIGN", "TO_FINISH", 0, null, u + ":CLAIMED");
        task("project", p, "GRAPHIC_DESIGN", "TO_FINISH", 0, null, u + ":NOT_AVAILABLE", o + ":CLAIMED");
        task("book", p, "PROOFREAD", "FINISHED", 0, null, u + ":CLAIMED");
        task("book", p, "PROOFREAD", "RETURNED", 0, null, u + ":CLAIMED");
        task("book", p, "PROOFREAD", "WAITING_ACTIVATE", 0, null, u + ":WAITING_ACTIVATE");
        // Created 70 days ago, so it counts in the totals but not in the month counts.
        task("book", p, "PROOFREAD", "TO_FINISH", 70 * 24 * 60, null, u + ":CLAIMED");
        JSONObject d = call("/workSpace/taskCensus", u, "{}").getJSONObject("data");
        // u has seven rows; the NOT_AVAILABLE and WAITING_ACTIVATE ones are left out, giving 5:
        // waiting 3 (the check, the claimed design and the old book), finished 1, returned 1.
        assertEquals(5, d.getIntValue("allTaskNum"));
        assertEquals(3, d.getIntValue("waitTaskNum"));
        assertEquals(1, d.getIntValue("finishTaskNum"));
        assertEquals(1, d.getIntValue("returnTaskNum"));
        assertEquals(1, d.getIntValue("monthFinishTaskNum"));
        // 2 are the waiting check and the claimed design; the 70-day task is excluded.
        assertEquals(2, d.getIntValue("monthNotFinishedTaskNum"));
        // A user with no tasks gets 0 rather than an error.
        assertEquals(0, call("/workSpace/taskCensus", unique("wsU"), "{}").getJSONObject("data").getIntValue("allTaskNum"));
    }

    @Test
    void scheduleAndMyTasksListTheUsersTasksWithAgeAndLimitFlags() throws Exception {
        String p = project(null), u = unique("wsU"), o = unique("wsU");
        // 3 days 5 minutes old with its limit 45 minutes past, still unclaimed and shared with o.
        String book = task("book", p, "PROOFREAD", "WAITING_CLAIM", 3 * 24 * 60 + 5, 45, u + ":WAITING_CLAIM", o + ":WAITING_CLAIM");
        String mine = task("book", p, "PROOFREAD", "TO_FINISH", 30, 10, u + ":CLAIMED");
        String done = task("book", p, "PROOFREAD", "FINISHED", 40, 10, u + ":CLAIMED");
        // u lost this one to o (NOT_AVAILABLE), so it must appear in none of u's lists.
        task("book", p, "PROOFREAD", "TO_FINISH", 30, null, u + ":NOT_AVAILABLE", o + ":CLAIMED");
        String check = task("project", p, "PROJECT_CHECK", "TO_FINISH", 125, null, u + ":CLAIMED");
        task("project", p, "GRAPHIC_DESIGN", "FINISHED", 5, null, u + ":CLAIMED");
        task("project", p, "GRAPHIC_DESIGN", "WAITING_CLAIM", 5, 90, o + ":WAITING_CLAIM");

        // To-do holds only waiting or to-finish tasks u can still act on: mine at index 0 because
        // it is newer, then the 3-day-old book.
        JSONArray books = list("/workSpace/scheduleBook", u);
        assertEquals(2, books.size());
        JSONObject b = books.getJSONObject(1);
        // Once the age reaches days only the day count is shown, so 3 days 5 minutes gives 3天前;
        // flag 2 marks the waiting task past its limit.
        assertEquals(List.of(book, "项目" + p, "PROOFREAD", "书" + p, "节点" + p, "3天前", 2), List.of(b.getString("bpnuCode"),
                b.getString("projectName"), b.getString("type"), b.getString("bookName"), b.getString("nodeName"),
                b.getString("taskCreationDeadline"), b.getIntValue("taskTimeLimitButtonFlag")));
        b = books.getJSONObject(0);
        // The claimed task past its limit gets flag 1.
        assertEquals(List.of(mine, "30分钟前", 1), List.of(b.getString("bpnuCode"), b.getString("taskCreationDeadline"), b.getIntValue("taskTimeLimitButtonFlag")));

        JSONArray projects = list("/workSpace/scheduleProject", u);
        b = projects.getJSONObject(0);
        // Only the check task is listed: the finished design is not to-do and the waiting design
        // is addressed to o alone; 125 minutes shows as 2小时5分钟前, and no limit gives flag 0.
        assertEquals(List.of(1, check, "PROJECT_CHECK", "2小时5分钟前", 0), List.of(projects.size(), b.getString("ppnuCode"), b.getString("type"),
                b.getString("taskCreationDeadline"), b.getIntValue("taskTimeLimitButtonFlag")));

        JSONArray myBooks = list("/workSpace/myTaskBook", u);
        // My tasks are those u claimed, finished ones included, newest first; the finished one
        // gets flag 0 even though it is past its limit.
        assertEquals(List.of(mine, done), List.of(myBooks.getJSONObject(0).getString("bpnuCode"), myBooks.getJSONObject(1).getString("bpnuCode")));
        assertEquals(0, myBooks.getJSONObject(1).getIntValue("taskTimeLimitButtonFlag"));
        // The claimed check task and the finished design.
        assertEquals(2, list("/workSpace/myTaskProject", u).size());
    }

    @Test
    void taskClaimMarksClaimerAndOthersWritesHistoryAndRefusesBadClaims() throws Exception {
        String p = project(null), a = unique("wsU"), b = unique("wsU");
        String book = task("book", p, "PROOFREAD", "WAITING_CLAIM", 5, null, a + ":WAITING_CLAIM", b + ":WAITING_CLAIM");
        assertEquals("200", call(CLAIM, a, claim(p, "PROOFREAD", book)).getString("code"));
        assertEquals("TO_FINISH", status("book", book));
        assertEquals(List.of(a + ":CLAIMED", b + ":NOT_AVAILABLE"), toUsers("book", book));
        // A book claim writes one history row with type 3, operation CLAIM, the node's enum code
        // and the task's project and book.
        assertEquals(List.of(Map.of("type", "3", "operation_type", "CLAIM", "enum_code", p + "E", "project_code", p, "book_code", p + "B")),
                jdbc.queryForList("SELECT type, operation_type, enum_code, project_code, book_code FROM process_history_from_user WHERE bpnu_code = ?", book));
        // 他人再认领: 拒绝, 已认领的不变
        assertEquals("10001026", call(CLAIM, b, claim(p, "PROOFREAD", book)).getString("code"));
        // The refused claim leaves a first and still CLAIMED.
        assertEquals(a + ":CLAIMED", toUsers("book", book).get(0));

        // addProject 建成项目的审核任务: 审核人待办可见, 奖励须带系数
        ProjectFixture.Codes f = ProjectFixture.project(jdbc, this::call, 1);
        // f is built through the real addProject flow; k is the checker of its check task.
        String check = f.checkPpnuCode, k = f.checker;
        // a is added as a second waiting recipient, so a successful claim must mark a
        // NOT_AVAILABLE.
        jdbc.update("INSERT INTO project_process_node_to_user_ref(ppnu_code, to_user_code, status) VALUES (?, ?, 'WAITING_CLAIM')", check, a);
        assertEquals(check, list("/workSpace/scheduleProject", k).getJSONObject(0).getString("ppnuCode"));
        Map<String, Object> reward = new HashMap<>(claim(f.projectCode, "PROJECT_CHECK", check));
        reward.put("rewardFlag", "REWARD");
        // REWARD without rewardCoefficient is refused with 10001026 and leaves the task waiting.
        assertEquals("10001026", call(CLAIM, k, reward).getString("code"));
        assertEquals("WAITING_CLAIM", status("project", check));
        reward.put("rewardCoefficient", 1.5);
        assertEquals("200", call(CLAIM, k, reward).getString("code"));
        assertEquals(List.of(k + ":CLAIMED", a + ":NOT_AVAILABLE"), toUsers("project", check));
        // History rows for project tasks are also found by bpnu_code; a check claim gets type 1,
        // the fixed enum E_PROJECT_CHECK and the coefficient stored as 1.50.
        assertEquals(Map.of("type", "1", "operation_type", "REWARD", "enum_code", "E_PROJECT_CHECK", "reward_coefficient", new BigDecimal("1.50")),
                jdbc.queryForMap("SELECT type, operation_type, enum_code, reward_coefficient FROM process_history_from_user WHERE bpnu_code = ?", check));

        // 已被他人认领(本人仍待认领): 拒绝并置为失效
        String design = task("project", p, "GRAPHIC_DESIGN", "TO_FINISH", 5, null, a + ":CLAIMED", b + ":WAITING_CLAIM");
        // The task is already claimed by a while b is still waiting: the claim is refused and b is
        // set NOT_AVAILABLE.
        assertEquals("认领失败，该任务已被认领", call(CLAIM, b, claim(p, "GRAPHIC_DESIGN", design)).getString("msg"));
        assertEquals(List.of(a + ":CLAIMED", b + ":NOT_AVAILABLE"), toUsers("project", design));
        String design2 = task("project", p, "GRAPHIC_DESIGN", "WAITING_CLAIM", 5, null, b + ":WAITING_CLAIM");
        assertEquals("200", call(CLAIM, b, claim(p, "GRAPHIC_DESIGN", design2)).getString("code"));
        // A design claim records type 2.
        assertEquals("2", jdbc.queryForObject("SELECT type FROM process_history_from_user WHERE bpnu_code = ?", String.class, design2));
        // 非接收人、暂停项目
        assertEquals("任务不存在，请刷新页面重试", call(CLAIM, unique("wsU"), claim(p, "GRAPHIC_DESIGN", design2)).getString("msg"));
        // A suspended project refuses the claim and leaves its recipients unchanged.
        String s = project("SUSPEND");
        String suspended = task("project", s, "PROJECT_CHECK", "WAITING_CLAIM", 5, null, a + ":WAITING_CLAIM");
        assertEquals("项目已暂停,流程节点暂不能操作", call(CLAIM, a, claim(s, "PROJECT_CHECK", suspended)).getString("msg"));
        assertEquals(List.of(a + ":WAITING_CLAIM"), toUsers("project", suspended));
    }

    @Test
    void operationTrendsGroupTheHistoryByStepAndOperator() throws Exception {
        String p = project(null), u = unique("wsU"), v = unique("wsU"), e2 = unique("wsE");
        jdbc.update("INSERT INTO `user`(user_code, user_name) VALUES (?, '甲'), (?, '乙')", u, v);
        jdbc.update("INSERT INTO es_enum(enum_code, enum_name) VALUES (?, '设计')", e2);
        String h = "INSERT INTO process_history_from_user(project_code, type, enum_code, from_user, operation_type, book_code)"
                + " VALUES (?, ?, ?, ?, 'FINISH', ?)";
        // Rows: one check (type 1) by u, three designs (type 2) by u, v, u on e2, and one
        // proofread (type 3) by v on the book.
        jdbc.update(h, p, "1", p + "E", u, null);
        jdbc.update(h, p, "2", e2, u, null);
        jdbc.update(h, p, "2", e2, v, null);
        jdbc.update(h, p, "2", e2, u, null);
        jdbc.update(h, p, "3", p + "E", v, p + "B");

        // Project detail groups by step and leaves out the type 3 row: two groups, and under 设计 甲
        // with 2 operations before 乙 with 1.
        JSONArray detail = call("/workSpace/operationTrendProjectDetail", u, Map.of("projectCode", p)).getJSONArray("data");
        JSONArray design = detail.getJSONObject(1).getJSONArray("operationTrendDetailList");
        assertEquals(List.of(2, "环节" + p, "设计", "甲", 2, "乙", 1), List.of(detail.size(), detail.getJSONObject(0).getString("enumName"),
                detail.getJSONObject(1).getString("enumName"), design.getJSONObject(0).getString("operationUserName"),
                design.getJSONObject(0).getJSONArray("operationDetailList").size(),
                design.getJSONObject(1).getString("operationUserName"), design.getJSONObject(1).getJSONArray("operationDetailList").size()));
        // Book detail holds only the proofread row, made by 乙.
        JSONArray book = call("/workSpace/operationTrendBookDetail", u, Map.of("projectCode", p, "bookCode", p + "B")).getJSONArray("data");
        assertEquals("乙", book.getJSONObject(0).getJSONArray("operationTrendDetailList").getJSONObject(0).getString("operationUserName"));

        // u's two design rows in the same project yield a single entry.
        assertEquals("[项目" + p + "]", list("/workSpace/operationGraphicDesign", u).stream().map(o -> ((Map<?, ?>) o).get("projectName")).toList().toString());
        assertEquals("书" + p, list("/workSpace/operationProofread", v).getJSONObject(0).getString("bookName"));
        // A user without history gets data null, not an empty list.
        assertEquals(null, call("/workSpace/operationGraphicDesign", unique("wsU"), "{}").get("data"));
    }

    @Test
    void overTimeListsUnreadOverdueTasksUntilMarkedRead() throws Exception {
        String p = project(null), u = unique("wsU");
        // Deadline 30 minutes past and unread because a limit was given: the only overdue book
        // task.
        String book = task("book", p, "PROOFREAD", "WAITING_CLAIM", 90, 30, u + ":WAITING_CLAIM");
        // A limit of -30 puts the deadline 30 minutes ahead, so this task is not yet overdue.
        task("book", p, "PROOFREAD", "WAITING_CLAIM", 90, -30, u + ":WAITING_CLAIM");
        // Finished tasks are left out even when past their limit.
        task("book", p, "PROOFREAD", "FINISHED", 90, 30, u + ":CLAIMED");
        String design = task("project", p, "GRAPHIC_DESIGN", "TO_FINISH", 90, 30, u + ":CLAIMED");
        JSONArray books = call("/workSpace/overTimeTaskBookList", u, "{}").getJSONArray("data");
        JSONObject o = books.getJSONObject(0);
        assertEquals(List.of(1, book, "书" + p, "1-8"), List.of(books.size(), o.getString("bpnuCode"), o.getString("bookName"), o.getString("pageNum")));
        assertEquals(design, call("/workSpace/overTimeTaskProjectList", u, "{}").getJSONArray("data").getJSONObject(0).getString("ppnuCode"));

        String path = "/workSpace/updateOverTimeTaskStatus";
        // An empty code list and an operationType other than BOOK or PROJECT are both refused with
        // 10001026.
        assertEquals("10001026", call(path, u, Map.of("operationType", "BOOK", "logicCodeList", List.of())).getString("code"));
        assertEquals("10001026", call(path, u, Map.of("operationType", "OTHER", "logicCodeList", List.of(book))).getString("code"));
        assertEquals("200", call(path, u, Map.of("operationType", "BOOK", "logicCodeList", List.of(book))).getString("code"));
        // Marking the book task read removes it from the book list but leaves the project list as
        // it was.
        assertTrue(call("/workSpace/overTimeTaskBookList", u, "{}").getJSONArray("data").isEmpty());
        assertEquals(1, call("/workSpace/overTimeTaskProjectList", u, "{}").getJSONArray("data").size());
        assertEquals("200", call(path, u, Map.of("operationType", "PROJECT", "logicCodeList", List.of(design))).getString("code"));
        assertTrue(call("/workSpace/overTimeTaskProjectList", u, "{}").getJSONArray("data").isEmpty());
    }
}
