/*
 * Runs the book-side binding endpoints end to end. Each test builds a fixture project and drives
 * calls through the BindingBase helpers. It then checks both the responses and the rows left in
 * the task, to-user, history, message and content tables. bookTask narrows the fixture's book task
 * to the INNER file with pages 1~24, which gives return, skip, split and merge a page range to
 * carry. newest, task and history read back the rows that each step produces.
 */
package com.garraro.operation.server.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** 装帧: 样张、封面样张、封面、三审意见单、图书模块信息、退回/跳过、改派、拆分与合并。 */
class BindingBookApiTest extends BindingBase {

    /**
     * The placeholders are ppnuCode, projectCode, operationType, nextNodeCode, one user code and a
     * trailing fragment of extra fields; passing "" for the user yields userCodeList:[''].
     */
    static final String STEP = "{ppnuCode:'%s',projectCode:'%s',operationType:'%s',nextNodeCode:'%s',userCodeList:['%s'],%s}";

    /**
     * book is the fixture's first book code and inner is its INNER base book code; bookTask sets
     * both.
     */
    String book, inner;

    /** 项目及其首本书; 图书任务改为内文 1~24 页。 */
    void bookTask() throws Exception {
        project();
        book = fx.bookCodes.get(0);
        inner = one("SELECT base_book_code FROM book WHERE book_code = ? AND book_type = 'INNER'", book);
        // Rewrites the fixture's book task in place, so later steps copy its book type, base book
        // and page range.
        jdbc.update("UPDATE book_process_node_from_user_ref SET book_type = 'INNER', base_book_code = ?, page_num = '1~24' WHERE bpnu_code = ?",
                inner, fx.bpnuCode);
    }

    String newest() {
        // Returns the book's newest task by id, which is the one the last step created.
        return one("SELECT bpnu_code FROM book_process_node_from_user_ref WHERE book_code = ? ORDER BY id DESC LIMIT 1", book);
    }

    String task(String code) {
        // CONCAT_WS skips null columns, so a task without a page range reads one field shorter.
        return one("SELECT CONCAT_WS('|', book_type, page_num, node_code, status) FROM book_process_node_from_user_ref WHERE bpnu_code = ?", code);
    }

    String history(String bpnuCodes) {
        // Looks up by bpnu_code; a split's history is keyed by the new task codes joined with
        // commas.
        return one("SELECT CONCAT_WS('|', operation_type, book_code, project_code, page_num) FROM process_history_from_user WHERE bpnu_code = ?", bpnuCodes);
    }

    @Test
    void samplesAndCoverSamples() throws Exception {
        project();
        String p = fx.projectCode, t = fx.ppnuCode, s1 = unique("sp"), s2 = s1 + "x";
        // Two samples are seeded, and the second is deleted through the API, so the detail must
        // list only the first.
        jdbc.update("INSERT INTO project_sample(project_code, sample_code, sample_name, sample_file) VALUES (?, ?, '内页', 'f1'), (?, ?, '封面', 'f2')", p, s1, p, s2);
        ok("deleteSampleSetting", j("{sampleCode:'%s'}", s2));
        // Draft saves leave the task in WAITING_ACTIVATE, as checked further down.
        ok("sampleSetting", j(STEP, t, p, "DRAFT", "", "", "x:1"));
        // The extra fields are passed as an argument rather than as the format, so their percent
        // signs need no escaping; checkInfo is expected back decoded as 淡.
        ok("sampleSettingCheck", j(STEP, t, p, "DRAFT", "", "", "checkInfo:'%E6%B7%A1',checkFile:'cf'"));
        JSONObject d = data("sampleSettingDetail", j("{projectCode:'%s'}", p));
        JSONArray samples = d.getJSONArray("sampleSettingDetailList");
        // The sample fields, the check fields and the list size are joined into one string so a
        // single assertion covers them.
        assertEquals(s1 + "|内页|f1|淡|cf|1", f(samples.getJSONObject(0), "sampleCode", "sampleName", "sampleFile") + "|"
                + f(d, "checkInfo", "checkFile") + "|" + samples.size());
        assertEquals("WAITING_ACTIVATE", status("project", t));
        // Finishing the check hands the next binding node to the checker and leaves one SAMPLE
        // check row that holds the final verdict.
        ok("sampleSettingCheck", j(STEP, t, p, "FINISH", fx.bindingNode2, fx.checker, "checkInfo:'ok'"));
        String t2 = bindingTask(fx.bindingNode2);
        assertEquals(List.of(fx.checker + ":WAITING_CLAIM"), toUsers("project", t2));
        assertEquals(List.of("FINISH:ok"), list("SELECT CONCAT(check_status, ':', check_info) FROM project_check_info_ref WHERE project_code = ? AND check_type = 'SAMPLE'", p));

        // No cover sample exists yet, so the detail returns null data.
        assertNull(ok("coverSampleSettingDetail", j("{projectCode:'%s'}", p)));
        ok("coverSampleSetting", j(STEP, t2, p, "DRAFT", "", "", "coverSampleFile:'c1',remark:'r1'"));
        // 再次保存: 文件为空时保留原文件
        ok("coverSampleSetting", j(STEP, t2, p, "DRAFT", "", "", "coverSampleFile:'',remark:'r2'"));
        // The finishing check keeps the file from the first save and the remark from the second,
        // and there is still exactly one cover sample row.
        ok("coverSampleSettingCheck", j(STEP, t2, p, "FINISH", fx.bindingNode, fx.proofreader, "checkInfo:'good',checkFile:'gf'"));
        d = data("coverSampleSettingDetail", j("{projectCode:'%s'}", p));
        assertEquals("c1|r2|" + fx.designer + "|good|gf", f(d, "coverSampleFile", "remark", "operationUser", "checkInfo", "checkFile"));
        assertEquals("1", one("SELECT COUNT(*) FROM project_cover_sample WHERE project_code = ?", p));
        assertEquals(List.of(fx.proofreader + ":WAITING_CLAIM"), toUsers("project", bindingTask(fx.bindingNode)));
    }

    @Test
    void coverUploadAndThirdCheck() throws Exception {
        bookTask();
        // covers is a format string whose %s is the cover address of the INNER file.
        String p = fx.projectCode, t = fx.ppnuCode, covers = "bookCoverList:[{bookCode:'" + book + "',bookType:'INNER',baseBookCode:'" + inner + "',coverAddr:'%s'}]";
        // A task still waiting to be claimed is treated as missing, and nothing reaches
        // book_cover.
        jdbc.update("UPDATE project_process_node_from_user_ref SET status = 'WAITING_CLAIM' WHERE ppnu_code = ?", t);
        refused("coverUpload", j(STEP, t, p, "DRAFT", "", "", String.format(covers, "c1")), "任务不存在，请刷新页面");
        assertEquals("0", one("SELECT COUNT(*) FROM book_cover WHERE book_code = ?", book));
        // TO_FINISH is the state that lets the upload through.
        jdbc.update("UPDATE project_process_node_from_user_ref SET status = 'TO_FINISH' WHERE ppnu_code = ?", t);
        ok("coverUpload", j(STEP, t, p, "DRAFT", "", "", String.format(covers, "c1")));
        // The finishing upload replaces the draft's cover instead of adding another, so only c2
        // remains.
        ok("coverUpload", j(STEP, t, p, "FINISH", fx.bindingNode2, fx.checker, String.format(covers, "c2")));
        assertEquals(List.of("c2"), list("SELECT file_url FROM book_cover WHERE book_code = ?", book));
        // The detail lists the INNER file with its cover and book name, followed by a COVER entry
        // with no address.
        JSONArray l = data("coverUploadDetail", j("{projectCode:'%s'}", p)).getJSONArray("bookCoverList");
        assertEquals("INNER|c2|" + one("SELECT book_name FROM base_book WHERE book_code = ?", book) + "|COVER|null",
                f(l.getJSONObject(0), "bookType", "coverAddr", "bookName") + "|" + f(l.getJSONObject(1), "bookType", "coverAddr"));

        // %% keeps the percent signs through String.format, and the info arrives decoded as 三.
        ok("uploadThirdCheck", j("{bookCode:'%s',thirdCheckFile:'tf',thirdCheckInfo:'%%E4%%B8%%89'}", book));
        // 他人再次上传: 空文件、空意见保留原值
        assertEquals("200", post("uploadThirdCheck", fx.checker, j("{bookCode:'%s',thirdCheckFile:''}", book)).getString("code"));
        // checkUser switches to the checker who made the second upload.
        assertEquals("tf|三|" + fx.checker, f(data("thirdCheckDetail", j("{bookCode:'%s'}", book)), "thirdCheckFile", "thirdCheckInfo", "checkUser"));
    }

    @Test
    void bookModuleInformation() throws Exception {
        bookTask();
        // A cover and an EDIT_BEFORE remark are inserted directly so the module view has content
        // to show.
        jdbc.update("INSERT INTO book_cover(book_code, book_type, base_book_code, file_url) VALUES (?, 'INNER', ?, 'c1')", book, inner);
        jdbc.update("INSERT INTO book_check_info_ref(book_code, node_code, check_type, check_status, check_info, check_user)"
                + " VALUES (?, ?, 'EDIT_BEFORE', 'FINISH', '改页码', ?)", book, fx.bookNode, fx.proofreader);
        JSONObject d = data("bookModuleInformation", j("{bookCode:'%s'}", book));
        JSONArray files = d.getJSONArray("fileDetailList"), procs = d.getJSONArray("bookProcessList");
        assertEquals("INNER|c1|" + fx.bookNode + "|COVER|null", f(files.getJSONObject(0), "bookType", "coverAddr", "nodeCode") + "|"
                + f(files.getJSONObject(1), "bookType", "coverAddr"));
        // Two processes are listed; the second is the COVER file, shown with page range 全部 and the
        // fixture's task code.
        assertEquals("COVER|全部|" + fx.bpnuCode + "|2", f(procs.getJSONObject(1), "bookType", "pageNum", "bpnuCode") + "|" + procs.size());
        // The remark is shown with the node's name and the remarking user's name, both looked up
        // from their tables.
        assertEquals(one("SELECT CONCAT(n.node_name, '|改页码|', u.user_name) FROM node n, `user` u WHERE n.node_code = ? AND u.user_code = ?",
                fx.bookNode, fx.proofreader), f(d.getJSONArray("remarkList").getJSONObject(0), "nodeName", "checkInfo", "checkUserName"));

        // 已拆分的图书: 列出各页码段进行中的任务
        jdbc.update("UPDATE base_book SET is_split = 'TRUE' WHERE book_code = ?", book);
        procs = data("bookModuleInformation", j("{bookCode:'%s'}", book)).getJSONArray("bookProcessList");
        // One entry remains: the INNER task with its state and its assignee.
        assertEquals("1|INNER|1~24|" + fx.bpnuCode + "|WAITING_ACTIVATE|" + fx.proofreader,
                procs.size() + "|" + f(procs.getJSONObject(0), "bookType", "pageNum", "bpnuCode", "state", "assignUserCode"));
    }

    @Test
    void backSkipAndReassign() throws Exception {
        bookTask();
        String b = fx.bpnuCode, bs = "{bpnuCode:'%s',oldNodeCode:'%s',newNodeCode:'%s',operationType:'%s'}", ra = "{bpnuCode:'%s',userCodeList:[%s]}";
        // Moves the task to bookNode2 so it can be returned or skipped to bookNode.
        jdbc.update("UPDATE book_process_node_from_user_ref SET node_code = ? WHERE bpnu_code = ?", fx.bookNode2, b);
        // Skipping is refused while bookNode carries no is_jump flag.
        refused("bookProcessBackToSkip", j(bs, b, fx.bookNode2, fx.bookNode, "JUMPED"), "当前流程不支持跳过,操作失败");
        refused("bookProcessBackToSkip", j(bs, "nope", fx.bookNode2, fx.bookNode, "RETURNED"), "当前流程节点不存在，请刷新界面");
        // The return marks the old task RETURNED, clears its to-users and writes a RETURN history;
        // it also opens a new WAITING_ACTIVATE task at bookNode with the same book type and pages.
        ok("bookProcessBackToSkip", j(bs, b, fx.bookNode2, fx.bookNode, "RETURNED"));
        String b2 = newest();
        assertEquals("INNER|1~24|" + fx.bookNode2 + "|RETURNED", task(b));
        assertEquals("INNER|1~24|" + fx.bookNode + "|WAITING_ACTIVATE", task(b2));
        assertTrue(toUsers("book", b).isEmpty());
        assertEquals("RETURN|" + book + "|" + fx.projectCode + "|1~24", history(b));
        // The returned task is no longer current, so acting on it again is refused.
        refused("bookProcessBackToSkip", j(bs, b, fx.bookNode2, fx.bookNode, "RETURNED"), "当前流程节点已失效，请刷新界面");

        // Once bookNode is flagged is_jump YES, jumping from it to bookNode2 succeeds: b2 becomes
        // JUMPED and b3 opens at bookNode2.
        jdbc.update("UPDATE node SET is_jump = 'YES' WHERE node_code = ?", fx.bookNode);
        ok("bookProcessBackToSkip", j(bs, b2, fx.bookNode, fx.bookNode2, "JUMPED"));
        String b3 = newest();
        assertEquals("JUMPED", status("book", b2));
        assertEquals("INNER|1~24|" + fx.bookNode2 + "|WAITING_ACTIVATE", task(b3));

        // An empty assignee list is refused, and so is a task that has already been superseded.
        refused("bookProcessReassignmentAndAssignment", j(ra, b3, ""), "被指派人不能为空");
        refused("bookProcessReassignmentAndAssignment", j(ra, b2, "'x'"), "当前流程节点已失效，请刷新界面");
        // Assigning moves the task to WAITING_CLAIM and gives each assignee a to-user row and a
        // message, in the order sent.
        ok("bookProcessReassignmentAndAssignment", j(ra, b3, "'" + fx.checker + "','" + fx.designer + "'"));
        assertEquals("WAITING_CLAIM", status("book", b3));
        assertEquals(List.of(fx.checker + ":WAITING_CLAIM", fx.designer + ":WAITING_CLAIM"), toUsers("book", b3));
        assertEquals(List.of(fx.checker, fx.designer), messaged(b3));
        // 改派: 换成新的指派人
        ok("bookProcessReassignmentAndAssignment", j(ra, b3, "'" + fx.proofreader + "'"));
        assertEquals(List.of(fx.proofreader + ":WAITING_CLAIM"), toUsers("book", b3));
    }

    @Test
    void splitAndMerge() throws Exception {
        bookTask();
        String b = fx.bpnuCode, split = "{bpnuCode:'%s',pageNumList:[%s]}", files = "SELECT book_file_num FROM base_book WHERE book_code = ?";
        // An empty page list is refused outright.
        refused("bookProcessSplit", j(split, b, ""), "拆分页码不能为空");
        String set = "UPDATE book_process_node_from_user_ref SET status = ? WHERE bpnu_code = ?";
        // A task in TO_FINISH counts as no longer valid for splitting, while WAITING_CLAIM is
        // accepted.
        jdbc.update(set, "TO_FINISH", b);
        refused("bookProcessSplit", j(split, b, "'1~10','11~24'"), "当前流程节点已失效，请刷新界面");
        jdbc.update(set, "WAITING_CLAIM", b);

        // Splitting 1~24 into 1~10 and 11~24 opens one WAITING_ACTIVATE task per range at the same
        // node, and book_file_num then reads 3.
        ok("bookProcessSplit", j(split, b, "'1~10','11~24'"));
        List<String> parts = list("SELECT bpnu_code FROM book_process_node_from_user_ref WHERE book_code = ? AND status = 'WAITING_ACTIVATE' ORDER BY id", book);
        assertEquals("INNER|1~10|" + fx.bookNode + "|WAITING_ACTIVATE", task(parts.get(0)));
        assertEquals("INNER|11~24|" + fx.bookNode + "|WAITING_ACTIVATE", task(parts.get(1)));
        assertEquals("3", one(files, book));
        // 原任务已移除, 操作记录仍带图书与项目
        String joined = String.join(",", parts);
        // The record is keyed by the joined new codes, and its page range is the ranges joined
        // with commas.
        assertEquals("SPLIT|" + book + "|" + fx.projectCode + "|1~10,11~24", history(joined));
        // The original task is gone, so splitting it again is refused as missing.
        refused("bookProcessSplit", j(split, b, "'1~5'"), "任务不存在,请刷新界面");
        // Assigning one split part records its assignee on the split's history row.
        ok("bookProcessReassignmentAndAssignment", j("{bpnuCode:'%s',userCodeList:['%s']}", parts.get(0), fx.checker));
        assertEquals(List.of(fx.checker), list("SELECT t.to_user FROM process_history_to_user t JOIN process_history_from_user f"
                + " ON f.ph_code = t.ph_code WHERE f.bpnu_code = ?", joined));

        // An empty selection is refused.
        refused("bookProcessMerge", j("{bpnuCodeList:[],pageNum:'1~24'}"), "请选择需要合并的图书");
        String merge = "{bpnuCodeList:['%s','%s'],pageNum:'1~24'}";
        // Merging the two parts opens a single 1~24 task, the only active one for the book, and
        // book_file_num drops to 2. The merge also clears the parts' to-users and messages and
        // writes a MERGE history keyed by the new code.
        ok("bookProcessMerge", j(merge, parts.get(0), parts.get(1)));
        String m = newest();
        assertEquals("INNER|1~24|" + fx.bookNode + "|WAITING_ACTIVATE", task(m));
        assertEquals(List.of(m), list("SELECT bpnu_code FROM book_process_node_from_user_ref WHERE book_code = ? AND status = 'WAITING_ACTIVATE'", book));
        assertEquals("2", one(files, book));
        assertTrue(toUsers("book", parts.get(0)).isEmpty());
        assertTrue(messaged(parts.get(0)).isEmpty());
        assertEquals("MERGE|" + book + "|" + fx.projectCode + "|1~24", history(m));
        // The merged parts no longer exist, so repeating the merge is refused.
        refused("bookProcessMerge", j(merge, parts.get(0), parts.get(1)), "任务不存在,请刷新界面");
    }
}
