/*
 * Tests the /project endpoints against a real database. Each test builds a fresh two-book project
 * through ProjectFixture.project, then drives endpoints through the inherited call helper. It
 * checks the stored rows with JdbcTemplate queries wrapped by the one, list and tasks helpers. One
 * test registers a mocked WebSocket session with MyHandler to capture the message pushed to the
 * next user, and always closes that session again.
 */
package com.garraro.operation.server.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.client.MyHandler;
import com.garraro.operation.server.support.ApiTest;
import com.garraro.operation.server.support.ProjectFixture;
import com.garraro.operation.server.support.ProjectFixture.Codes;

import java.net.URI;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * 项目与图书: 新建(草稿/完成)、详情、列表、编辑、复制、暂停/删除、调序、图书新增与删除, 以及消息推送。
 */
class ProjectApiTest extends ApiTest {

    /**
     * Injected so a test can hand the handler a mocked session directly, without opening a real
     * socket.
     */
    @Autowired
    private MyHandler handler;

    /**
     * Each call creates a new project with two books, passing jdbc and this::call so the fixture
     * can both seed rows and submit requests. The returned Codes carries the user, node, process
     * and task codes the assertions compare against.
     */
    private Codes project() throws Exception {
        return ProjectFixture.project(jdbc, this::call, 2);
    }

    /**
     * Fails with the path and the whole response unless code is "200", so callers can read data
     * without checking again. Refusal tests call call directly because they expect "10001026"
     * instead.
     */
    private JSONObject ok(String path, String user, Object body) throws Exception {
        JSONObject answer = call("/project/" + path, user, body);
        assertEquals("200", answer.getString("code"), path + " " + answer);
        return answer;
    }

    /**
     * queryForObject throws unless exactly one row comes back, so each use also asserts that the
     * row is unique. Counts arrive as strings such as "0".
     */
    private String one(String sql, Object... args) {
        return jdbc.queryForObject(sql, String.class, args);
    }

    /**
     * Returns an empty list when nothing matches, which lets tests assert List.of() for "no
     * tasks".
     */
    private List<String> list(String sql, Object... args) {
        return jdbc.queryForList(sql, String.class, args);
    }

    /** 某项目某类流程的任务 "节点:任务状态:接收人:接收状态"。 */
    private List<String> tasks(String projectCode, String type) {
        // PROOFREAD tasks live in the book_* tables keyed by bpnu_code, and every other type lives
        // in project_* keyed by ppnu_code. For example, "GRAPHIC_DESIGN" selects
        // project_process_node_from_user_ref joined on ppnu_code.
        String t = "PROOFREAD".equals(type) ? "book" : "project", c = "PROOFREAD".equals(type) ? "bpnu_code" : "ppnu_code";
        // Both task tables reach the project only through pp_code and project_process_ref.type.
        // The ordering by f.id then t.id yields one entry per receiver in creation order, so a
        // task with two receivers gives two strings.
        return list("SELECT CONCAT(f.node_code, ':', f.status, ':', t.to_user_code, ':', t.status) FROM " + t + "_process_node_from_user_ref f"
                + " JOIN " + t + "_process_node_to_user_ref t ON t." + c + " = f." + c + " JOIN project_process_ref r ON r.pp_code = f.pp_code"
                + " WHERE r.project_code = ? AND r.type = ? ORDER BY f.id, t.id", projectCode, type);
    }

    @Test
    void addProjectFinishStoresProjectBooksTasksHistoryAndMessagesAndPushesToTheConnectedNextUser() throws Exception {
        // The fixture submits with operationType FINISH, which leaves the project WAITING for
        // check.
        Codes c = project();
        assertEquals("WAITING", one("SELECT check_status FROM project WHERE project_code = ?", c.projectCode));
        assertEquals(2, c.bookCodes.size());
        // Each of the two books counts 2 files, matching the INNER and COVER rows asserted next.
        assertEquals(List.of("2", "2"), list("SELECT book_file_num FROM base_book b JOIN project_book_ref r ON r.book_code = b.book_code"
                + " WHERE r.project_code = ? ORDER BY r.id", c.projectCode));
        assertEquals("INNER,COVER", one("SELECT GROUP_CONCAT(book_type ORDER BY id) FROM book WHERE book_code = ?", c.bookCodes.get(0)));
        // Only the check task is claimable at once, while design and proofreading stay
        // WAITING_ACTIVATE until the project passes its check.
        assertEquals(List.of(c.checkNode + ":WAITING_CLAIM:" + c.checker + ":WAITING_CLAIM"), tasks(c.projectCode, "PROJECT_CHECK"));
        assertEquals(List.of(c.bindingNode + ":WAITING_ACTIVATE:" + c.designer + ":WAITING_ACTIVATE"), tasks(c.projectCode, "GRAPHIC_DESIGN"));
        String bookTask = c.bookNode + ":WAITING_ACTIVATE:" + c.proofreader + ":WAITING_ACTIVATE";
        // One proofreading task per book, so two identical strings appear.
        assertEquals(List.of(bookTask, bookTask), tasks(c.projectCode, "PROOFREAD"));
        // one() also proves there is exactly one history row with one receiver for the creation.
        assertEquals("E_PROJECT_CREATE:FINISH:" + c.checker, one("SELECT CONCAT(h.enum_code, ':', h.operation_type, ':', t.to_user)"
                + " FROM process_history_from_user h JOIN process_history_to_user t ON t.ph_code = h.ph_code WHERE h.project_code = ?", c.projectCode));
        assertEquals(c.checker, one("SELECT u.user_code FROM message m JOIN message_user_ref u ON u.msg_code = m.msg_code WHERE m.ppnu_code = ?",
                c.checkPpnuCode));

        // 已连接 WebSocket 的下一节点人收到消息内容
        String next = unique("pjW");
        jdbc.update("INSERT INTO `user`(user_code, user_name) VALUES (?, '审核人')", next);
        WebSocketSession session = mock(WebSocketSession.class);
        // The user code travels in the URI query, and the next addProject names this same user in
        // nextUserCodeList.
        when(session.getUri()).thenReturn(URI.create("ws://x/websocket?userCode=" + next));
        when(session.isOpen()).thenReturn(true);
        handler.afterConnectionEstablished(session);
        try {
            ok("addProject", c.creator, Map.of("projectName", "推送" + next, "operationType", "FINISH", "createProjectNodeCode", c.createNode,
                    "nextNodeCode", c.checkNode, "nextUserCodeList", List.of(next), "bookDtoList", List.of(Map.of("bookName", "书")),
                    "bookInformationList", List.of(Map.of("name", "对接人", "phone", "13900000001"))));
            ArgumentCaptor<TextMessage> sent = ArgumentCaptor.forClass(TextMessage.class);
            // Mockito's verify without a count means exactly one sendMessage call to this session.
            verify(session).sendMessage(sent.capture());
            JSONObject msg = JSON.parseObject(sent.getValue().getPayload());
            assertEquals("推送" + next, msg.getString("name"));
            assertEquals("节点" + c.checkNode, msg.getString("currentNodeName"));
            assertEquals(c.creator, msg.getString("preOperationUserName"));
            assertEquals(next, one("SELECT r.user_code FROM message m JOIN message_user_ref r ON r.msg_code = m.msg_code"
                    + " WHERE m.msg_code = ?", msg.getString("msgCode")));
            // logicCode in the push equals the stored message's ppnu_code, tying the pushed text
            // to the check task.
            assertEquals(msg.getString("logicCode"), one("SELECT ppnu_code FROM message WHERE msg_code = ?", msg.getString("msgCode")));
            assertEquals("对接人13900000001", one("SELECT CONCAT(i.name, i.phone) FROM project_book_information i JOIN project p"
                    + " ON p.project_code = i.project_code WHERE p.project_name = ?", "推送" + next));
        } finally {
            // Runs even when an assertion fails, so the mock does not stay registered with the
            // shared handler.
            handler.afterConnectionClosed(session, CloseStatus.NORMAL);
        }
    }

    @Test
    void draftProjectIsStoredAsDraftWithoutHistoryAndOnlyInTheCreatorsList() throws Exception {
        Codes c = project();
        String name = unique("草稿");
        // A DRAFT with a single INNER file and no next node or users.
        ok("addProject", c.creator, Map.of("projectName", name, "operationType", "DRAFT", "createProjectNodeCode", c.createNode,
                "bookDtoList", List.of(Map.of("bookName", "书", "bookList", List.of(Map.of("bookType", "INNER"))))));
        String code = one("SELECT project_code FROM project WHERE project_name = ?", name);
        assertEquals("DRAFT", one("SELECT check_status FROM project WHERE project_code = ?", code));
        // Drafts write no process history.
        assertEquals("0", one("SELECT COUNT(*) FROM process_history_from_user WHERE project_code = ?", code));
        List<Object> mine = ok("myProjectList", c.creator, "{}").getJSONObject("data").getJSONArray("list");
        // The creator now sees the fixture project plus the draft, and the draft comes first.
        assertEquals(2, mine.size());
        assertEquals(code, ((JSONObject) mine.get(0)).getString("projectCode"));
        // The all-projects list leaves the draft out and keeps only the submitted project.
        assertEquals(List.of(c.projectCode), projectCodes(ok("allProjectList", c.creator, Map.of("creator", c.creator))));
    }

    /**
     * Returns the raw JSON values, which equal List.of(String) element by element because they are
     * Strings.
     */
    private List<Object> projectCodes(JSONObject answer) {
        return answer.getJSONObject("data").getJSONArray("list").stream().map(p -> ((JSONObject) p).get("projectCode"))
                .collect(Collectors.toList());
    }

    @Test
    void detailsAndListsShowBooksStatesProcessesAndUsers() throws Exception {
        Codes c = project();
        JSONObject d = ok("projectDetail", c.creator, Map.of("projectCode", c.projectCode)).getJSONObject("data");
        assertEquals(c.createNode, d.getString("createProjectNodeCode"));
        assertEquals(c.bindingProcess + c.bindingNode + c.designer, d.getString("bindingProcessCode") + d.getString("bindingNodeCode")
                + d.getString("bindingUserCode"));
        assertEquals(c.bookProcess + c.bookNode, d.getString("bookProcessCode") + d.getString("bookNodeCode"));
        JSONObject book = d.getJSONArray("bookDtoList").getJSONObject(0);
        assertEquals(c.proofreader, book.getString("bookProcessUserCode"));
        // The fixture's first INNER file has 24 pages.
        assertEquals("24", book.getJSONArray("bookList").getJSONObject(0).getString("pageNum"));
        assertEquals(c.creator, d.getString("createUserName"));

        // 第一本书的两个文件都在末节点完成; 第二本已拆分, 只显示各页段的最新任务
        for (String type : new String[] {"INNER", "COVER"}) {
            // Adds a FINISHED task at the last node for both files of book one, so that book reads
            // FINISHED overall.
            jdbc.update("INSERT INTO book_process_node_from_user_ref(bpnu_code, book_code, book_type, node_code, status) VALUES (?, ?, ?, ?, 'FINISHED')",
                    unique("pjT"), c.bookCodes.get(0), type, c.bookNode2);
        }
        String b2 = c.bookCodes.get(1), old = unique("pjT"), last = unique("pjT");
        // Book two is marked split, and two tasks cover the same range 1~12: an older FINISHED one
        // and a newer WAITING_CLAIM one. Only the newer one may be listed, which the size-1 check
        // below proves.
        jdbc.update("UPDATE base_book SET is_split = 'TRUE' WHERE book_code = ?", b2);
        jdbc.update("INSERT INTO book_process_node_from_user_ref(bpnu_code, book_code, book_type, page_num, node_code, status) VALUES"
                + " (?, ?, 'INNER', '1~12', ?, 'FINISHED'), (?, ?, 'INNER', '1~12', ?, 'WAITING_CLAIM')", old, b2, c.bookNode, last, b2, c.bookNode2);
        // Gives the newer task a receiver, so userNameStr has a value to compare.
        jdbc.update("INSERT INTO book_process_node_to_user_ref(bpnu_code, to_user_code, status) VALUES (?, ?, 'WAITING_CLAIM')", last, c.proofreader);
        JSONObject m = ok("myProjectDetail", c.creator, Map.of("projectCode", c.projectCode)).getJSONObject("data");
        assertEquals(c.checker, m.getString("projectCheckUserCode"));
        assertEquals(c.bindingProcess + c.bookProcess, m.getString("bindingProcessCode") + m.getString("proofreadProcessCode"));
        List<JSONObject> books = m.getJSONArray("projectBookProcessList").toJavaList(JSONObject.class);
        assertEquals("FINISHED", books.get(0).getString("status"));
        // A waiting task remains on book two, so it reads DOING rather than FINISHED.
        assertEquals("DOING", books.get(1).getString("status"));
        JSONObject p0 = books.get(0).getJSONArray("bookProcessList").getJSONObject(0);
        // An unsplit book reports "全部" as its page range instead of a range string.
        assertEquals("全部", p0.getString("pageNum"));
        JSONObject p1 = books.get(1).getJSONArray("bookProcessList").getJSONObject(0);
        assertEquals(1, books.get(1).getJSONArray("bookProcessList").size());
        assertEquals(last + ":WAITING_CLAIM:" + c.proofreader, p1.getString("bpnuCode") + ":" + p1.getString("currentState") + ":"
                + p1.getString("userNameStr"));

        // 我的项目: 创建人与接收任务的人, 他人不见
        assertEquals(List.of(c.projectCode), projectCodes(ok("myProjectList", c.checker, "{}")));
        // A new user code that neither created the project nor holds a task gets an empty list.
        assertEquals(List.of(), projectCodes(ok("myProjectList", unique("pjU"), "{}")));
        JSONObject all = ok("allProjectList", c.creator, Map.of("creator", c.creator)).getJSONObject("data");
        assertEquals("2", all.getJSONArray("list").getJSONObject(0).getString("bookNum"));
        assertTrue(ok("createProjectUserList", c.creator, "{}").getJSONArray("data").stream()
                .anyMatch(u -> c.creator.equals(((JSONObject) u).getString("userCode"))));
    }

    @Test
    void editReplacesBooksContactsAndProcessesAndCopyTakesBooksSetsAndSamplesWithoutTasks() throws Exception {
        Codes c = project();
        String p = c.projectCode;
        // Seeds format sets, samples, a cover sample and a contact, all of which the copy must
        // carry over.
        jdbc.update("INSERT INTO format_set(format_set_code, project_code, format_set_name) VALUES (?, ?, '版式')", unique("pjF"), p);
        jdbc.update("INSERT INTO parent_format_set(parent_format_set_code, project_code, parent_format_set_name) VALUES (?, ?, '部')", unique("pjP"), p);
        jdbc.update("INSERT INTO project_sample(sample_code, project_code, sample_name, sample_file) VALUES (?, ?, '样', 's.png')", unique("pjS"), p);
        jdbc.update("INSERT INTO project_cover_sample(project_code, cover_sample_file, remark) VALUES (?, 'c.png', '封')", p);
        jdbc.update("INSERT INTO project_book_information(pbi_code, project_code, name) VALUES (?, ?, '对接人')", unique("pjI"), p);
        // copyProject returns the new project code in data.
        String copy = ok("copyProject", c.creator, Map.of("projectCode", p)).getString("data");
        assertEquals("DRAFT:YES", one("SELECT CONCAT(check_status, ':', is_copy) FROM project WHERE project_code = ?", copy));
        assertEquals("2", one("SELECT COUNT(*) FROM project_book_ref WHERE project_code = ?", copy));
        assertEquals("版式:部:样s.png:c.png封", one("SELECT CONCAT((SELECT format_set_name FROM format_set WHERE project_code = ?), ':',"
                + " (SELECT parent_format_set_name FROM parent_format_set WHERE project_code = ?), ':',"
                + " (SELECT CONCAT(sample_name, sample_file) FROM project_sample WHERE project_code = ?), ':',"
                + " (SELECT CONCAT(cover_sample_file, remark) FROM project_cover_sample WHERE project_code = ?))", copy, copy, copy, copy));
        // The copy brings no tasks, although its detail (checked below) still names the binding
        // and book nodes.
        assertEquals(List.of(), tasks(copy, "GRAPHIC_DESIGN"));
        assertEquals(List.of(), tasks(copy, "PROOFREAD"));
        assertEquals("对接人", one("SELECT name FROM project_book_information WHERE project_code = ?", copy));
        JSONObject cd = ok("projectDetail", c.creator, Map.of("projectCode", copy)).getJSONObject("data");
        assertEquals(c.bindingNode + c.bookNode, cd.getString("bindingNodeCode") + cd.getString("bookNodeCode"));

        // 编辑复制项目并提交: 书、对接人、流程替换, 审核任务与消息、历史重建
        List<String> oldBooks = list("SELECT book_code FROM project_book_ref WHERE project_code = ?", copy);
        // Map.of takes at most ten pairs and this map already holds ten, so it is a HashMap and
        // bookDtoList goes in through put.
        Map<String, Object> edit = new HashMap<>(Map.of("projectCode", copy, "operationType", "FINISH", "whetherCopyType", "YES",
                "projectName", "改名", "createProjectNodeCode", c.createNode, "nextNodeCode", c.checkNode, "nextUserCodeList", List.of(c.designer),
                "bookInformationList", List.of(Map.of("name", "编辑", "type", "EDITOR")), "bookProcessCode", c.bookProcess, "bookNodeCode", c.bookNode));
        edit.put("bookDtoList", List.of(Map.of("bookName", "新书", "bookProcessUserCode", c.checker, "bookList", List.of(Map.of("bookType", "INNER")))));
        ok("editProject", c.creator, edit);
        assertEquals("改名:WAITING", one("SELECT CONCAT(project_name, ':', check_status) FROM project WHERE project_code = ?", copy));
        assertEquals(List.of("新书"), list("SELECT b.book_name FROM project_book_ref r JOIN base_book b ON b.book_code = r.book_code"
                + " WHERE r.project_code = ?", copy));
        // The copy's old books are deleted from base_book, not merely unlinked.
        assertEquals("0", one("SELECT COUNT(*) FROM base_book WHERE book_code IN (?, ?)", oldBooks.get(0), oldBooks.get(1)));
        assertEquals(List.of("编辑"), list("SELECT name FROM project_book_information WHERE project_code = ?", copy));
        // The edit names no binding process, so the GRAPHIC_DESIGN ref disappears and only check
        // and proofreading remain.
        assertEquals("PROJECT_CHECK,PROOFREAD", one("SELECT GROUP_CONCAT(type ORDER BY type) FROM project_process_ref WHERE project_code = ?", copy));
        // The receivers differ from the fixture's (designer as checker, checker as proofreader),
        // which shows the tasks are rebuilt from the request.
        assertEquals(List.of(c.checkNode + ":WAITING_CLAIM:" + c.designer + ":WAITING_CLAIM"), tasks(copy, "PROJECT_CHECK"));
        assertEquals(List.of(c.bookNode + ":WAITING_ACTIVATE:" + c.checker + ":WAITING_ACTIVATE"), tasks(copy, "PROOFREAD"));
        assertEquals("1", one("SELECT COUNT(*) FROM process_history_from_user WHERE project_code = ?", copy));
        // Clears the copy flag to NO once editing is done.
        ok("updateProjectIsCopy", c.creator, Map.of("projectCode", copy));
        assertEquals("NO", one("SELECT is_copy FROM project WHERE project_code = ?", copy));
    }

    @Test
    void statusSortAndDeleteRulesAndTheirRefusals() throws Exception {
        Codes c = project();
        String p = c.projectCode;
        // An empty status with an empty disabled is refused with the generic failure code.
        assertEquals("10001026", call("/project/editStatusProject", c.creator, Map.of("projectCode", p, "status", "", "disabled", ""))
                .getString("code"));
        ok("editStatusProject", c.creator, Map.of("projectCode", p, "status", "SUSPEND", "disabled", ""));
        // An empty disabled is stored as FALSE.
        assertEquals("SUSPEND:FALSE", one("SELECT CONCAT(status, ':', disabled) FROM project WHERE project_code = ?", p));
        JSONObject d = ok("myProjectDetail", c.creator, Map.of("projectCode", p)).getJSONObject("data");
        // myProjectDetail shows the suspension on each book as well.
        assertEquals("SUSPEND", d.getJSONArray("projectBookList").getJSONObject(0).getString("status"));
        ok("editStatusProject", c.creator, Map.of("projectCode", p, "status", "ON"));
        assertEquals("ON", one("SELECT status FROM project WHERE project_code = ?", p));

        // An empty sort list is refused.
        assertEquals("10001026", call("/project/editProjectSort", c.creator, Map.of("editProjectSortList", List.of())).getString("code"));
        ok("editProjectSort", c.creator, Map.of("editProjectSortList", List.of(Map.of("projectCode", p, "sortNum", 7))));
        assertEquals("7", one("SELECT sort_num FROM project WHERE project_code = ?", p));

        // 删除: 清空书、流程、任务、消息, 列表不再显示
        ok("editStatusProject", c.creator, Map.of("projectCode", p, "disabled", "TRUE"));
        // Adds five counts so a single "0" proves the book refs, process refs, message, book task
        // and project task receivers are all gone.
        assertEquals("0", one("SELECT (SELECT COUNT(*) FROM project_book_ref WHERE project_code = ?) + (SELECT COUNT(*) FROM project_process_ref"
                + " WHERE project_code = ?) + (SELECT COUNT(*) FROM message WHERE ppnu_code = ?) + (SELECT COUNT(*) FROM"
                + " book_process_node_from_user_ref WHERE bpnu_code = ?) + (SELECT COUNT(*) FROM project_process_node_to_user_ref WHERE ppnu_code = ?)",
                p, p, c.checkPpnuCode, c.bpnuCode, c.ppnuCode));
        assertEquals(List.of(), projectCodes(ok("myProjectList", c.creator, "{}")));
        assertEquals(List.of(), projectCodes(ok("allProjectList", c.creator, Map.of("creator", c.creator))));
    }

    @Test
    void addBookAndFormatThenDeleteBookRefusedWhileItHasATask() throws Exception {
        Codes c = project();
        // The name is sent percent-encoded and stored decoded, as the next assertion shows;
        // is_temp marks a book not yet attached to a project.
        JSONObject b = ok("addBook", c.creator, Map.of("bookName", "%E6%96%B0%E4%B9%A6", "bookType", "INNER")).getJSONObject("data");
        String book = b.getString("bookCode");
        assertEquals("新书:YES", one("SELECT CONCAT(book_name, ':', is_temp) FROM base_book WHERE book_code = ?", book));
        assertEquals(b.getString("baseBookCode"), one("SELECT base_book_code FROM book WHERE book_code = ? AND book_type = 'INNER'", book));
        ok("addFormat", c.creator, Map.of("projectCode", c.projectCode, "formatSetName", "版式", "isOneSideBrush", "YES",
                "bookCode", book, "baseBookCode", b.getString("baseBookCode"), "bookType", "INNER"));
        assertEquals("版式:YES:INNER", one("SELECT CONCAT(f.format_set_name, ':', f.is_one_side_brush, ':', r.book_type) FROM book_format_set_ref r"
                + " JOIN format_set f ON f.format_set_code = r.format_set_code WHERE r.book_code = ?", book));

        // The fixture's book still has a proofreading task, so deletion is refused and its project
        // link stays.
        JSONObject refused = call("/project/deleteProjectBook", c.creator, Map.of("bookCode", c.bookCodes.get(0)));
        assertEquals("10001026", refused.getString("code"));
        assertEquals("1", one("SELECT COUNT(*) FROM project_book_ref WHERE book_code = ?", c.bookCodes.get(0)));
        // The new book has no task, so both its book and base_book rows are removed.
        ok("deleteProjectBook", c.creator, Map.of("bookCode", book));
        assertEquals("0", one("SELECT (SELECT COUNT(*) FROM book WHERE book_code = ?) + (SELECT COUNT(*) FROM base_book WHERE book_code = ?)",
                book, book));
    }
}
