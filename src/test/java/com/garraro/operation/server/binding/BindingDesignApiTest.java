/*
 * Runs the project-side binding endpoints: task allocation drafts and finishes, format set rules
 * and edits, parent format sets with the format check, project completion, and the refusal of
 * detail calls on a suspended project. Each test acts as the fixture designer through BindingBase
 * and then reads the stored rows. detail fetches a project's detail object, and file builds the
 * per-book-file entries that the setting calls take.
 */
package com.garraro.operation.server.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.operation.server.service.CommonService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** 装帧: 任务分配、版式、母版、版式审核、项目完成。 */
class BindingDesignApiTest extends BindingBase {

    /**
     * The placeholders are projectCode, the name, then the three YES/NO flags in order: one-side
     * brush, two-side layout and begin right.
     */
    static final String ADD = "{projectCode:'%s',formatSetName:'%s',isOneSideBrush:'%s',isTwoSideLayout:'%s',isBeginRight:'%s'}";

    JSONObject detail(String method) throws Exception {
        // Calls any detail endpoint that takes only projectCode; the fixture project must already
        // exist.
        return data(method, j("{projectCode:'%s'}", fx.projectCode));
    }

    String file(String key, String code, String type) {
        // Looks up the base book code of the first book's file of the given type, so the entry
        // names the right file.
        String base = one("SELECT base_book_code FROM book WHERE book_code = ? AND book_type = ?", fx.bookCodes.get(0), type);
        // An empty code leaves that file without a setting, as the format test shows for COVER.
        return String.format("{%s:'%s',bookCode:'%s',bookType:'%s',baseBookCode:'%s'}", key, code, fx.bookCodes.get(0), type, base);
    }

    @Test
    void taskAllocationDraftThenFinish() throws Exception {
        project();
        String p = fx.projectCode, t = fx.ppnuCode, n = fx.bindingNode2;
        // userCodeList takes a raw fragment, so "" sends an empty list; the remark is URL-encoded
        // and comes back as r备.
        String allot = "{ppnuCode:'%s',projectCode:'%s',operationType:'%s',nextNodeCode:'%s',userCodeList:[%s],remark:'r%%E5%%A4%%87'}";
        // Before any allocation the detail has no data.
        assertNull(ok("projectTaskAllocationDetail", j("{projectCode:'%s'}", p)));
        // An unknown task is refused.
        refused("projectTaskAllocation", j(allot, "nope", p, "DRAFT", n, ""), "任务不存在,请刷新界面");
        // 完成时未选指派人: 拒绝且不改动任务
        refused("projectTaskAllocation", j(allot, t, p, "FINISH", n, ""), "参数错误");
        // The detail also stays empty afterwards.
        assertEquals("WAITING_ACTIVATE", status("project", t));
        assertNull(ok("projectTaskAllocationDetail", j("{projectCode:'%s'}", p)));

        // A draft creates a WAITING_ACTIVATE task for the next node with the chosen user, and the
        // detail can read it back.
        ok("projectTaskAllocation", j(allot, t, p, "DRAFT", n, "'" + fx.checker + "'"));
        JSONObject d = detail("projectTaskAllocationDetail");
        String draft = d.getString("ppnuCode");
        assertEquals("WAITING_ACTIVATE|r备|" + n + "|" + fx.checker, f(d, "status", "remark", "nodeCode") + "|"
                + d.getJSONArray("userList").getJSONObject(0).getString("userCode"));
        assertEquals(List.of(fx.checker + ":WAITING_ACTIVATE"), toUsers("project", draft));

        // 完成: 草稿被替换, 下一节点的人得到待认领任务与消息
        ok("projectTaskAllocation", j(allot, t, p, "FINISH", n, "'" + fx.checker + "','" + fx.proofreader + "'"));
        d = detail("projectTaskAllocationDetail");
        String next = d.getString("ppnuCode");
        // The detail now shows the new WAITING_CLAIM task with both users.
        assertEquals("WAITING_CLAIM|2", d.getString("status") + "|" + d.getJSONArray("userList").size());
        // The draft row and its to-users are deleted; the original task becomes FINISHED, with a
        // FINISH history keyed by its code.
        assertEquals("0", one("SELECT COUNT(*) FROM project_process_node_from_user_ref WHERE ppnu_code = ?", draft));
        assertTrue(toUsers("project", draft).isEmpty());
        assertEquals(List.of(fx.checker + ":WAITING_CLAIM", fx.proofreader + ":WAITING_CLAIM"), toUsers("project", next));
        assertEquals(List.of(fx.checker, fx.proofreader), messaged(next));
        assertEquals("FINISHED", status("project", t));
        assertEquals("FINISH:" + p, one("SELECT CONCAT(operation_type, ':', project_code) FROM process_history_from_user WHERE bpnu_code = ?", t));
    }

    @Test
    void formatSetRulesAndUse() throws Exception {
        project();
        String p = fx.projectCode;
        // At least one of one-side brush and two-side layout must be YES, and begin right set to
        // YES also needs two-side layout set to YES.
        refused("addFormatSet", j(ADD, p, "A", "NO", "NO", "NO"), "请选择单面印刷或双页排版！");
        refused("addFormatSet", j(ADD, p, "A", "YES", "NO", "YES"), "请勾选双页排版可使用起始页为右页！");
        ok("addFormatSet", j(ADD, p, "A", "YES", "NO", "NO"));
        ok("addFormatSet", j(ADD, p, "B", "NO", "YES", "YES"));
        // Names are unique only within a project, so the same name under another project code is
        // accepted.
        refused("addFormatSet", j(ADD, p, "A", "NO", "YES", "NO"), "版式名称重复,新增失败");
        ok("addFormatSet", j(ADD, unique("fsP"), "A", "YES", "NO", "NO"));
        // Ordered by id, so a is the first set and b the second.
        List<String> codes = list("SELECT format_set_code FROM format_set WHERE project_code = ? ORDER BY id", p);
        String a = codes.get(0), b = codes.get(1), code = "{formatSetCode:'%s'}";
        String[] keys = {"formatSetName", "isOneSideBrush", "isTwoSideLayout", "isBeginRight", "projectCode"};
        assertEquals("B|NO|YES|YES|" + p, f(data("formatSetDetail", j(code, b)), keys));

        String edit = "{formatSetCode:'%s',formatSetName:'%s',isOneSideBrush:'%s',isTwoSideLayout:'YES',isBeginRight:'NO'}";
        // Renaming to another set's name, or editing an unknown set, is refused.
        refused("editFormatSet", j(edit, b, "A", "YES"), "版式名称重复,编辑失败");
        refused("editFormatSet", j(edit, "nope", "C", "YES"), "版式不存在");
        ok("editFormatSet", j(edit, b, "C", "YES"));
        // An empty name keeps the stored name while the flags still change, which gives
        // C|NO|YES|NO.
        ok("editFormatSet", j(edit, b, "", "NO"));
        assertEquals("C|NO|YES|NO|" + p, f(data("formatSetDetail", j(code, b)), keys));

        // The INNER file gets set A and the COVER file an empty code.
        ok("formatSetSetting", j("{ppnuCode:'%s',projectCode:'%s',operationType:'DRAFT',bookFileFormatSetList:[%s,%s]}",
                fx.ppnuCode, p, file("formatSetCode", a, "INNER"), file("formatSetCode", "", "COVER")));
        JSONObject d = detail("projectFormatSetDetail");
        // List entries carry no projectCode, so its null is stripped before comparing.
        assertEquals("A|YES|NO|NO", f(d.getJSONArray("formatSetList").getJSONObject(0), keys).replace("|null", ""));
        assertEquals(2, d.getJSONArray("formatSetList").size());
        JSONArray files = d.getJSONArray("bookFormatSetList");
        // The COVER file ends up with no format set code.
        assertEquals("INNER|A|COVER|null", f(files.getJSONObject(0), "bookType", "formatSetName") + "|" + f(files.getJSONObject(1), "bookType", "formatSetCode"));
        // A set in use by a book file cannot be deleted; an unused one can, after which its detail
        // is null.
        refused("deleteFormatSet", j(code, a), "此版式已应用图书中，不可删除，请先将图书中的此母版移除");
        ok("deleteFormatSet", j(code, b));
        assertNull(ok("formatSetDetail", j(code, b)));
    }

    @Test
    void parentFormatSetsAndFormatCheck() throws Exception {
        project();
        String p = fx.projectCode, m1 = unique("pf"), m2 = m1 + "x", book = fx.bookCodes.get(0);
        // Two parent format sets are inserted directly into the project.
        jdbc.update("INSERT INTO parent_format_set(project_code, parent_format_set_code, parent_format_set_name) VALUES (?, ?, 'M1'), (?, ?, 'M2')", p, m1, p, m2);
        ok("addFormatSet", j(ADD, p, "A", "YES", "NO", "NO"));
        String a = one("SELECT format_set_code FROM format_set WHERE project_code = ?", p);
        String step = "{ppnuCode:'%s',projectCode:'%s',operationType:'%s',nextNodeCode:'%s',userCodeList:['%s'],%s:[%s]}";

        // Finishing the format set step hands bindingNode2 to the checker.
        ok("formatSetSetting", j(step, fx.ppnuCode, p, "FINISH", fx.bindingNode2, fx.checker, "bookFileFormatSetList", file("formatSetCode", a, "INNER")));
        String t2 = bindingTask(fx.bindingNode2);
        assertEquals(List.of(fx.checker + ":WAITING_CLAIM"), toUsers("project", t2));

        // parentFormatSetCodeStr holds comma-separated codes, and the COVER file gets none.
        ok("parentFormatSetSetting", j(step, t2, p, "DRAFT", "", "", "bookFileParentFormatSetList",
                file("parentFormatSetCodeStr", m1 + "," + m2, "INNER") + "," + file("parentFormatSetCodeStr", "", "COVER")));
        JSONObject d = detail("projectParentFormatSetDetail");
        JSONArray files = d.getJSONArray("bookParentFormatSetList");
        assertEquals(2, d.getJSONArray("parentFormatSetList").size());
        // The detail returns the joined codes together with the matching joined names.
        assertEquals("INNER|" + m1 + "," + m2 + "|M1,M2|null", f(files.getJSONObject(0), "bookType", "parentFormatSetCodeStr", "parentFormatSetNameStr")
                + "|" + files.getJSONObject(1).getString("parentFormatSetCodeStr"));
        // A parent set in use cannot be deleted.
        refused("deleteParentFormatSet", j("{parentFormatSetCode:'%s'}", m1), "此母版已应用图书中，不可删除，请先将图书中的此母版移除");

        // 审核完成: 以提交的文件版式、母版替换原设置, 下一节点得到任务
        ok("formatSetCheck", j(step.replace("]}", "],bookFileParentFormatSetList:[%s]}"), t2, p, "FINISH", fx.bindingNode, fx.proofreader,
                "bookFileFormatSetList", file("formatSetCode", a, "COVER"), file("parentFormatSetCodeStr", m2, "COVER")));
        assertEquals(List.of(fx.proofreader + ":WAITING_CLAIM"), toUsers("project", bindingTask(fx.bindingNode)));
        // The old INNER rows are gone, so only the COVER format set and the COVER parent set
        // remain.
        assertEquals(List.of("COVER:" + a), list("SELECT CONCAT(book_type, ':', format_set_code) FROM book_format_set_ref WHERE book_code = ?", book));
        assertEquals(List.of("COVER:" + m2), list("SELECT CONCAT(book_type, ':', parent_format_set_code) FROM book_parent_format_set_ref WHERE book_code = ?", book));
        // Once m1 is no longer used, it can be deleted.
        ok("deleteParentFormatSet", j("{parentFormatSetCode:'%s'}", m1));
        assertEquals(List.of(m2), list("SELECT parent_format_set_code FROM parent_format_set WHERE project_code = ?", p));
    }

    @Test
    void projectFinishedWhenBindingAndProofreadAre() throws Exception {
        project();
        // IFNULL lets a null status compare as "-", and before holds the initial status.
        String p = fx.projectCode, status = "SELECT IFNULL(status, '-') FROM project WHERE project_code = ?", before = one(status, p);
        // Neither side reads as finished at first.
        assertEquals("FALSE|FALSE", sides());
        // 校对任务都已完成, 装帧仍待激活: 项目状态不变
        jdbc.update("UPDATE book_process_node_from_user_ref SET status = 'FINISHED' WHERE bpnu_code = ?", fx.bpnuCode);
        ok("formatSetSetting", j("{ppnuCode:'%s',projectCode:'%s',operationType:'DRAFT'}", fx.ppnuCode, p));
        // After the book task is marked finished directly and the draft save runs, the PROOFREAD
        // side reads TRUE.
        assertEquals("FALSE|TRUE", sides());
        assertEquals(before, one(status, p));
        // 装帧最后一步不再指派下一节点
        ok("sampleSetting", j("{ppnuCode:'%s',projectCode:'%s',operationType:'FINISH'}", fx.ppnuCode, p));
        // With no next node or assignees, finishing sets the project status to TRUE.
        assertEquals("TRUE", one(status, p));
    }

    @Autowired
    private CommonService commonService;

    String sides() {
        // The map reports for each side whether its tasks are finished, as the strings TRUE or
        // FALSE.
        Map<String, String> sides = commonService.getNodeWhetherFinish(fx.projectCode);
        return sides.get("GRAPHIC_DESIGN") + "|" + sides.get("PROOFREAD");
    }

    @Test
    void suspendedProjectDetailsRefused() throws Exception {
        project();
        jdbc.update("UPDATE project SET status = 'SUSPEND' WHERE project_code = ?", fx.projectCode);
        // Every detail endpoint listed refuses a suspended project with one message and an unknown
        // project code with another.
        for (String m : List.of("projectTaskAllocationDetail", "projectFormatSetDetail", "projectParentFormatSetDetail",
                "sampleSettingDetail", "coverSampleSettingDetail", "coverUploadDetail")) {
            refused(m, j("{projectCode:'%s'}", fx.projectCode), "项目已暂停,流程节点暂不能操作");
            refused(m, j("{projectCode:'nope'}"), "参数值错误");
        }
    }
}
