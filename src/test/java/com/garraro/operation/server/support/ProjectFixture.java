/*
 * Builds a finished project for one test. A role, four users and the flow nodes are written
 * straight to the tables, and the project is then created through /project/addProject as the
 * creator. The codes of the rows that creation produced are read back into a Codes. Every code
 * starts with one prefix from ApiTest.unique, which keeps this fixture's rows apart from other
 * tests' and lets the later queries select them by creator or by prefix.
 */
package com.garraro.operation.server.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/** 用户、角色、流程节点(写库)与经 /project/addProject 建成的 FINISH 项目: {@code ProjectFixture.project(jdbc, this::call, 2)}。 */
public final class ProjectFixture {

    /**
     * Same shape as ApiTest.call(path, userCode, body), so a test passes this::call and the
     * project is created through that test's own MockMvc.
     */
    public interface Call {
        JSONObject call(String path, String userCode, Object body) throws Exception;
    }

    /** xxxNode 首节点, xxxNode2 末节点; 任务 checkPpnuCode 待认领, 其余待激活。 */
    public static class Codes {
        public String projectCode, creator, checker, designer, proofreader, roleCode;
        public String createNode, checkNode, bindingProcess, bindingNode, bindingNode2, bookProcess, bookNode, bookNode2;
        public String checkPpnuCode, ppnuCode, bpnuCode;
        public List<String> bookCodes, bpnuCodes;
    }

    /** 每本书有 INNER、COVER。 */
    public static Codes project(JdbcTemplate jdbc, Call call, int books) throws Exception {
        // Node codes are this prefix plus exactly two characters, which the LIKE p + "__" further
        // down relies on to link all six nodes to the role.
        String p = ApiTest.unique("fx");
        Codes c = new Codes();
        jdbc.update("INSERT INTO role(role_code, role_name) VALUES (?, ?)", c.roleCode = p + "R", p);
        for (String u : new String[] {c.creator = p + "UC", c.checker = p + "UK", c.designer = p + "UD", c.proofreader = p + "UR"}) {
            jdbc.update("INSERT INTO `user`(user_code, user_name) VALUES (?, ?)", u, u);
            jdbc.update("INSERT INTO user_role_ref(user_code, role_code) VALUES (?, ?)", u, c.roleCode);
        }
        // The create and check nodes get no process, so node() writes no process_node_ref row for
        // them; sort 1 marks a node first and sort 2 marks it last.
        c.createNode = node(jdbc, null, p + "N0", "E_PROJECT_CREATE", 1);
        c.checkNode = node(jdbc, null, p + "N1", "E_PROJECT_CHECK", 2);
        c.bindingProcess = process(jdbc, p + "PG", "GRAPHIC_DESIGN");
        c.bindingNode = node(jdbc, c.bindingProcess, p + "G1", p + "E1", 1);
        c.bindingNode2 = node(jdbc, c.bindingProcess, p + "G2", p + "E2", 2);
        c.bookProcess = process(jdbc, p + "PB", "PROOFREAD");
        c.bookNode = node(jdbc, c.bookProcess, p + "B1", p + "E3", 1);
        c.bookNode2 = node(jdbc, c.bookProcess, p + "B2", p + "E4", 2);
        jdbc.update("INSERT INTO process_node_role_ref(node_code, role_code) SELECT node_code, ? FROM node WHERE node_code LIKE ?", c.roleCode, p + "__");
        List<Object> bookList = new ArrayList<>();
        for (int i = 1; i <= books; i++) {
            // fastjson accepts these single-quoted, unquoted-key literals; each book gets an INNER
            // part priced 10 with 24 pages, a COVER part with 4 pages, and the proofreader as its
            // book user.
            bookList.add(JSON.parse(String.format("{bookName:'%s书%d',bookProcessUserCode:'%s',bookList:[{bookType:'INNER',"
                    + "bookPrice:'10',pageNum:24},{bookType:'COVER',pageNum:4}]}", p, i, c.proofreader)));
        }
        JSONObject body = JSON.parseObject(String.format("{projectName:'%s项目',operationType:'FINISH',createProjectNodeCode:'%s',"
                + "nextNodeCode:'%s',nextUserCodeList:['%s'],bindingProcessCode:'%s',bindingNodeCode:'%s',bindingUserCode:'%s',"
                + "bookProcessCode:'%s',bookNodeCode:'%s'}", p, c.createNode, c.checkNode, c.checker, c.bindingProcess,
                c.bindingNode, c.designer, c.bookProcess, c.bookNode));
        body.put("bookDtoList", bookList);
        // The answer is not checked here; if creation failed, queryForObject below throws because
        // no project has this creator.
        call.call("/project/addProject", c.creator, body);
        c.projectCode = jdbc.queryForObject("SELECT project_code FROM project WHERE creator = ?", String.class, c.creator);
        c.bookCodes = jdbc.queryForList("SELECT book_code FROM project_book_ref WHERE project_code = ? ORDER BY id", String.class, c.projectCode);
        // get(0) and get(1) take the first two rows in project_process_ref.type order as the
        // created task and the check task; fewer than two rows throws.
        List<String> ppnuCodes = jdbc.queryForList("SELECT f.ppnu_code FROM project_process_node_from_user_ref f JOIN project_process_ref r"
                + " ON r.pp_code = f.pp_code WHERE r.project_code = ? ORDER BY r.type", String.class, c.projectCode);
        c.ppnuCode = ppnuCodes.get(0);
        c.checkPpnuCode = ppnuCodes.get(1);
        // Rows come in the same book id order as bookCodes, and bpnuCode is the first row's.
        c.bpnuCodes = jdbc.queryForList("SELECT f.bpnu_code FROM book_process_node_from_user_ref f JOIN project_book_ref b"
                + " ON b.book_code = f.book_code WHERE b.project_code = ? ORDER BY b.id", String.class, c.projectCode);
        c.bpnuCode = c.bpnuCodes.get(0);
        return c;
    }

    private static String process(JdbcTemplate jdbc, String code, String type) {
        jdbc.update("INSERT INTO process(pro_code, pro_name, pro_type, pro_status, status) VALUES (?, ?, ?, 'FINISH', 'ON')", code, code, type);
        return code;
    }

    /**
     * Sort 1 sets is_first_node and sort 2 sets is_last_node, with is_return always YES and
     * is_jump NO; only nodes given a process get a process_node_ref row.
     */
    private static String node(JdbcTemplate jdbc, String process, String code, String enumCode, int sort) {
        jdbc.update("INSERT INTO node(node_code, node_name, enum_code, is_return, is_jump, is_first_node, is_last_node, sort_num)"
                + " VALUES (?, ?, ?, 'YES', 'NO', ?, ?, ?)", code, "节点" + code, enumCode, sort == 1 ? "TRUE" : "FALSE", sort == 2 ? "TRUE" : "FALSE", sort);
        if (process != null) {
            jdbc.update("INSERT INTO process_node_ref(pro_code, node_code) VALUES (?, ?)", process, code);
        }
        return code;
    }
}
