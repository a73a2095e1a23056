/*
 * Turns mixed Chinese text into a separated pinyin string with pinyin4j, one char at a time, and
 * keeps characters that have no reading together in runs.
 */
package com.garraro.operation.server.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin4jUtils {

    /**
     * Each Chinese character becomes its toneless lower-case syllable; runs of other characters stay
     * as they are; syllables and runs are joined by the separator ("类型A1" -> "lei_xing_A1").
     */
    public static String hanziToPinyin(String text, String separator) {
        // A null input gives null, and an empty string gives an empty string.
        if (text == null) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V the letter ü is written as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        boolean lastOther = false;
        for (char c : text.toCharArray()) {
            String[] pinyin;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format combination is fixed above, and the checked exception is rethrown
                // unchecked so the method declares none.
                throw new IllegalStateException(e);
            }
            // A null or empty array marks a char pinyin4j has no reading for, such as a Latin
            // letter, a digit or punctuation.
            boolean other = pinyin == null || pinyin.length == 0;
            // A separator goes before every piece except the first, and never between two adjacent
            // other chars, so "A1" stays whole while "类A" becomes "lei_A".
            if (sb.length() > 0 && !(other && lastOther)) {
                sb.append(separator);
            }
            // For characters with several readings, the first reading is used.
            sb.append(other ? String.valueOf(c) : pinyin[0]);
            lastOther = other;
        }
        return sb.toString();
    }
}
