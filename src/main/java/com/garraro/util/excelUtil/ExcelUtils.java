/*
 * Parses an uploaded spreadsheet against a template header and reports the outcome in a map
 * instead of throwing. readExcel checks the header and turns the data rows into column-indexed
 * JSON objects. It uses value to render each cell as text, and error fills in the failure entries.
 */
package com.garraro.util.excelUtil;

import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcelUtils {

    /**
     * Reads the first sheet: its first row must equal head; every following non-empty row becomes a
     * JSONObject keyed "0", "1", ... by column. Returns code 200 and result, or another code and errorMessage.
     */
    public static Map<String, Object> readExcel(MultipartFile file, String[] head) {
        Map<String, Object> map = new HashMap<>();
        // WorkbookFactory detects the file format from the stream, and the stream and workbook are
        // both closed on every return path.
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row first = sheet.getRow(0);
            for (int i = 0; i < head.length; i++) {
                // A missing header row, or any header cell that differs after trimming, fails the
                // whole file; columns beyond head.length are not checked.
                if (first == null || !head[i].equals(value(first.getCell(i)).trim())) {
                    return error(map, "表头与模板不一致，请按模板填写上传");
                }
            }
            List<JSONObject> list = new ArrayList<>();
            // getLastRowNum is the last row's index, so the bound is inclusive; missing rows
            // inside that range come back null and are skipped.
            for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                if (row == null) {
                    continue;
                }
                JSONObject jo = new JSONObject();
                boolean empty = true;
                for (int i = 0; i < head.length; i++) {
                    String value = value(row.getCell(i));
                    // A row counts as empty only when every column in head is blank, so rows of
                    // whitespace only are dropped.
                    empty &= value.isBlank();
                    // Keys are column positions as strings, so the third column is stored under
                    // "2".
                    jo.put(String.valueOf(i), value);
                }
                if (!empty) {
                    list.add(jo);
                }
            }
            map.put("code", 200);
            map.put("result", list);
            return map;
        } catch (Exception e) {
            // Any exception, including an unreadable format, yields the same file-read error.
            return error(map, "文件读取失败，请按模板填写上传");
        }
    }

    private static String value(Cell cell) {
        if (cell == null) {
            return "";
        }
        if (cell.getCellType() == CellType.NUMERIC) {
            // BigDecimal.valueOf avoids scientific notation, so 12 becomes "12.0" and 1.0E7
            // becomes "10000000"; date cells are numeric in POI and also come through as numbers.
            return BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
        }
        // Formula, boolean and blank cells fall back to Cell.toString.
        return cell.getCellType() == CellType.STRING ? cell.getStringCellValue() : cell.toString();
    }

    private static Map<String, Object> error(Map<String, Object> map, String message) {
        // Failures carry code 10001026, and success carries 200.
        map.put("code", 10001026);
        map.put("errorMessage", message);
        return map;
    }
}
