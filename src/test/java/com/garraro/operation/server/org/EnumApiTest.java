/*
 * Drives the enum endpoints through ApiTest.call and checks the es_enum and enum_system_ref tables
 * directly. A type's value is derived from its Chinese name: "年级" + digits becomes "nian_ji_" +
 * digits. Each option's value is the type value plus the romanised option. The tests add a type,
 * rename it while adding an option, reorder it and move its book-name links. They also check that
 * empty, duplicate and clashing names are refused and leave the data unchanged.
 */
package com.garraro.operation.server.org;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.garraro.operation.server.support.ApiTest;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EnumApiTest extends ApiTest {

    /**
     * Both values are unique per instance, so type names and book-name types don't clash with
     * earlier runs on the same database.
     */
    private final String digits = unique(""), bookNameType = unique("BN");

    /**
     * Returns only the response code, which is all the refusal checks need.
     */
    private String add(String typeName, List<String> options) throws Exception {
        return call("/enum/addEnum", "U1", Map.of("typeName", typeName, "bookNameType", bookNameType, "enumNameList", options)).getString("code");
    }

    private List<String> column(String sql, Object... args) {
        return jdbc.queryForList(sql, String.class, args);
    }

    @Test
    void enumJobs() throws Exception {
        String type = "nian_ji_" + digits;
        assertEquals("200", add("年级" + digits, List.of("一年级", "二年级")));
        JSONArray one = call("/enum/enumList", "U1", Map.of("enumType", type)).getJSONArray("data");
        // For example, 一年级 under type "nian_ji_" + digits gets the value "nian_ji_" + digits +
        // "_yi_nian_ji".
        assertEquals(List.of(type + "_yi_nian_ji", type + "_er_nian_ji"), one.stream().map(o -> ((Map<?, ?>) o).get("enumValue")).toList());
        // With no filter, data maps each type value to its options.
        assertEquals(2, call("/enum/enumList", "U1", "{}").getJSONObject("data").getJSONArray(type).size());

        // isEdit TRUE renames originalTypeName and adds the listed options. The existing options
        // are re-derived under the new type, as the next assertion shows.
        Map<String, Object> rename = Map.of("typeName", "学段" + digits, "originalTypeName", "年级" + digits, "bookNameType", bookNameType,
                "isEdit", "TRUE", "enumNameList", List.of("三年级"));
        assertEquals("200", call("/enum/editEnum", "U1", rename).getString("code"));
        String newType = "xue_duan_" + digits;
        String where = " FROM es_enum WHERE type = ? ORDER BY sort_num";
        assertEquals(List.of(newType + "_yi_nian_ji", newType + "_er_nian_ji", newType + "_san_nian_ji"), column("SELECT enum_value" + where, newType));

        List<String> codes = column("SELECT enum_code" + where, newType);
        // The order of the code list becomes the new sort_num order.
        call("/enum/editEnumSort", "U1", Map.of("enumCodeList", List.of(codes.get(2), codes.get(0), codes.get(1))));
        assertEquals(List.of("三年级", "一年级", "二年级"), column("SELECT enum_name" + where, newType));

        List<String> esCodes = column("SELECT r.es_code FROM enum_system_ref r JOIN es_enum e ON e.enum_code = r.enum_code WHERE e.type = ?", newType);
        String other = unique("BN");
        // The first link moves to another book-name type and turns ON. The second has a blank
        // bookNameType and stays under the original type, switched OFF.
        call("/enum/editEnumBookName", "U1", Map.of("editEnumList", List.of(Map.of("esCode", esCodes.get(0), "bookNameType", other, "status", "ON"),
                Map.of("esCode", esCodes.get(1), "bookNameType", "", "status", "OFF"))));
        // Two of the three links remain under the original book-name type.
        assertEquals(2, call("/enum/enumBookNameList", "U1", Map.of("bookNameType", bookNameType)).getJSONObject("data").getJSONArray(newType).size());
        JSONArray moved = call("/enum/enumBookNameList", "U1", Map.of("bookNameType", other, "status", "ON")).getJSONObject("data").getJSONArray(newType);
        assertEquals(esCodes.get(0), moved.getJSONObject(0).getString("esCode"));
        assertEquals(List.of("OFF"), column("SELECT status FROM enum_system_ref WHERE es_code = ? AND book_name_type = ?", esCodes.get(1), bookNameType));
    }

    @Test
    void enumRefusals() throws Exception {
        String name = "科目" + digits;
        assertEquals("10001026", add(name, List.of()));
        // Duplicate options within one request are refused.
        assertEquals("10001026", add(name, List.of("语文", "语文")));
        assertEquals("200", add(name, List.of("语文")));
        // Adding to an existing type name through addEnum is refused.
        assertEquals("10001026", add(name, List.of("数学")));
        Map<String, Object> edit = Map.of("typeName", name, "bookNameType", bookNameType, "isEdit", "FALSE", "enumNameList", List.of("数学", "语文"));
        assertEquals("10001026", call("/enum/editEnum", "U1", edit).getString("code"));
        assertEquals("200", add("其他" + digits, List.of("语文")));
        Map<String, Object> rename = Map.of("typeName", "其他" + digits, "originalTypeName", name, "bookNameType", bookNameType, "isEdit", "TRUE");
        // Renaming to a type name that already exists is refused.
        assertEquals("10001026", call("/enum/editEnum", "U1", rename).getString("code"));
        // 改名时新增的选项已在原名称下: 拒绝, 名称不变
        Map<String, Object> renameDup = Map.of("typeName", "新" + digits, "originalTypeName", name, "bookNameType", bookNameType,
                "isEdit", "TRUE", "enumNameList", List.of("语文"));
        assertEquals("10001026", call("/enum/editEnum", "U1", renameDup).getString("code"));
        // The refused rename left the old type name with its single original option.
        assertEquals(List.of("语文"), column("SELECT enum_name FROM es_enum WHERE type_name = ?", name));
    }
}
