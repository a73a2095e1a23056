/*
 * Seeds projects and their tasks straight into the database for workspace tests, without any API
 * call. project builds one project with three processes, a node, its enum and a book; task then
 * adds a from-user row plus one to-user row per recipient, using keys derived from the project
 * code, so task needs a code that project returned. toUsers and status read back what the
 * endpoints changed.
 */
package com.garraro.operation.server.workspace;

import com.garraro.operation.server.support.ApiTest;

import java.util.List;

/** 直接写入的项目与任务行。 */
abstract class TaskRows extends ApiTest {

    /** 项目 p: 流程 p+类型, 节点 p+N(枚举 p+E), 书 p+B。 */
    String project(String status) {
        String p = unique("wsP");
        jdbc.update("INSERT INTO project(project_code, project_name, status) VALUES (?, ?, ?)", p, "项目" + p, status);
        // One process row per type, coded p+type, so task can derive pp_code from the type alone.
        for (String type : new String[] {"PROJECT_CHECK", "GRAPHIC_DESIGN", "PROOFREAD"}) {
            jdbc.update("INSERT INTO project_process_ref(project_code, pp_code, type) VALUES (?, ?, ?)", p, p + type, type);
        }
        // Node and enum share the code p+E; the tests expect their names, 节点p and 环节p, in
        // responses and history.
        jdbc.update("INSERT INTO node(node_code, node_name, enum_code) VALUES (?, ?, ?)", p + "N", "节点" + p, p + "E");
        jdbc.update("INSERT INTO es_enum(enum_code, enum_name, enum_value) VALUES (?, ?, ?)", p + "E", "环节" + p, p + "E");
        jdbc.update("INSERT INTO base_book(book_code, book_name) VALUES (?, ?)", p + "B", "书" + p);
        jdbc.update("INSERT INTO project_book_ref(book_code, project_code) VALUES (?, ?)", p + "B", p);
        return p;
    }

    /** 任务: table 为 project 或 book, 创建于 age 分钟前, 时限在 limit 分钟前(null 无时限), 接收人 "用户:状态"。 */
    String task(String table, String p, String type, String status, int age, Integer limit, String... to) {
        String code = unique("wsT");
        String col = codeColumn(table);
        // create_time is age minutes ago and task_time_limit is limit minutes ago, so a positive
        // limit is already past and a negative one lies ahead; a null limit leaves the column NULL
        // and marks the task read, any limit marks it unread.
        jdbc.update("INSERT INTO " + table + "_process_node_from_user_ref(" + col + ", pp_code, node_code, status, from_user_code,"
                + " create_time, task_time_limit, is_whether_read) VALUES (?, ?, ?, ?, 'wsFrom', NOW() - INTERVAL ? MINUTE,"
                + " NOW() - INTERVAL ? MINUTE, ?)", code, p + type, p + "N", status, age, limit, limit == null ? "YES" : "NO");
        if ("book".equals(table)) {
            // Book tasks also get the project's book and a fixed page range, which the overdue
            // list returns as pageNum.
            jdbc.update("UPDATE book_process_node_from_user_ref SET book_code = ?, page_num = '1-8' WHERE bpnu_code = ?", p + "B", code);
        }
        for (String t : to) {
            // Each recipient is "user:status", e.g. "wsU1:CLAIMED"; an entry without a colon
            // throws ArrayIndexOutOfBoundsException on s[1].
            String[] s = t.split(":");
            jdbc.update("INSERT INTO " + table + "_process_node_to_user_ref(" + col + ", to_user_code, status) VALUES (?, ?, ?)", code, s[0], s[1]);
        }
        return code;
    }

    List<String> toUsers(String table, String code) {
        // Returns "user:status" per recipient in insertion order (by id), the same form task
        // accepts, so assertions can compare against the seeded strings.
        return jdbc.queryForList("SELECT CONCAT(to_user_code, ':', status) FROM " + table + "_process_node_to_user_ref WHERE "
                + codeColumn(table) + " = ? ORDER BY id", String.class, code);
    }

    String status(String table, String code) {
        // queryForObject throws when the code matches no row or several rows.
        return jdbc.queryForObject("SELECT status FROM " + table + "_process_node_from_user_ref WHERE " + codeColumn(table) + " = ?", String.class, code);
    }

    private static String codeColumn(String table) {
        // Any table other than "book" is treated as the project table.
        return "book".equals(table) ? "bpnu_code" : "ppnu_code";
    }
}
