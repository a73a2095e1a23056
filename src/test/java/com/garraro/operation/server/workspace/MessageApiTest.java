/*
 * Checks the message endpoints against rows written directly: each user's message list filtered by
 * status, marking a message read, and the claim state reported for the task behind a message.
 * Messages reach users through message_user_ref, one row per recipient, and tasks are seeded
 * through TaskRows.
 */
package com.garraro.operation.server.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** 消息: 本人消息列表、已读、消息对应任务是否被领取。 */
class MessageApiTest extends TaskRows {

    /**
     * Calls messageList as the given user and keeps only each entry's msgCode, in response order;
     * an empty status asks for the unfiltered list.
     */
    private List<Object> msgCodes(String user, String status) throws Exception {
        return call("/message/messageList", user, Map.of("status", status)).getJSONObject("data").getJSONArray("list")
                .stream().map(m -> ((Map<?, ?>) m).get("msgCode")).collect(Collectors.toList());
    }

    @Test
    void messageListShowsTheUsersMessagesByStatusAndReadMarksThem() throws Exception {
        String u = unique("wsU"), v = unique("wsU"), m1 = unique("wsM"), m2 = unique("wsM");
        jdbc.update("INSERT INTO message(msg_code, ppnu_code, type, msg) VALUES (?, 'x', 'PROJECT', '{}'), (?, 'y', 'BOOK', '{}')", m1, m2);
        jdbc.update("INSERT INTO message_user_ref(msg_code, user_code, status) VALUES (?, ?, 'UNREAD'), (?, ?, 'UNREAD'), (?, ?, 'UNREAD')",
                m1, u, m1, v, m2, u);
        // m2 is expected before m1, the reverse of insertion order, and v's row for m1 does not
        // appear in u's list.
        assertEquals(List.of(m2, m1), msgCodes(u, ""));
        assertEquals("200", call("/message/editMessageStatus", u, Map.of("msgCode", m1)).getString("code"));
        assertEquals(List.of(m1), msgCodes(u, "READ"));
        assertEquals(List.of(m2), msgCodes(u, "UNREAD"));
        // Only u marked m1 read, yet v also sees it as READ, so the test expects the status change
        // to reach every recipient of the message.
        assertEquals(List.of(m1), msgCodes(v, "READ"));
    }

    @Test
    void messageWhetherReceiveTellsOpenClaimedReturnedJumped() throws Exception {
        String p = project(null), u = unique("wsU");
        for (String table : new String[] {"book", "project"}) {
            String type = table.toUpperCase();
            // Each row gives the task status, the recipient status and the expected whetherStatus:
            // 1 open, 2 claimed, 3 returned, 4 jumped.
            for (String[] c : new String[][] {{"WAITING_CLAIM", "WAITING_CLAIM", "1"}, {"TO_FINISH", "CLAIMED", "2"},
                    {"FINISHED", "CLAIMED", "2"}, {"RETURNED", "CLAIMED", "3"}, {"JUMPED", "CLAIMED", "4"}}) {
                String code = task(table, p, "book".equals(table) ? "PROOFREAD" : "GRAPHIC_DESIGN", c[0], 0, null, u + ":" + c[1]);
                assertEquals(c[2], call("/message/messageWhetherReceive", u, Map.of("type", type, "logicCode", code))
                        .getJSONObject("data").getString("whetherStatus"), type + " " + c[0]);
            }
            // An unknown logicCode, and below it an unknown type, both report 1.
            assertEquals("1", call("/message/messageWhetherReceive", u, Map.of("type", type, "logicCode", unique("wsT")))
                    .getJSONObject("data").getString("whetherStatus"));
        }
        assertEquals("1", call("/message/messageWhetherReceive", u, Map.of("type", "OTHER", "logicCode", unique("wsT")))
                .getJSONObject("data").getString("whetherStatus"));
    }
}
