/*
 * Converts each character of a string to pinyin on its own, either the whole syllable or its first
 * letter, and checks a fixed override table before pinyin4j. The shared format and the table are
 * filled in the static block before any call. The result has one letter or syllable per input
 * character.
 */
package com.ralretra.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * Hanzi to pinyin (pinyin4j), lower case without tones. A character with several readings takes
 * pinyin4j's first one, except those of PLACE_READINGS; anything that is not a hanzi is kept
 * (lower-cased).
 */
public class CnToSpellUtils {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    /**
     * 城市名里的多音字取地名读音（pinyin4j 给的第一个读音不是）：长春、重庆、厦门、成都
     */
    private static final Map<Character, String> PLACE_READINGS = new HashMap<Character, String>();

    static {
        PLACE_READINGS.put('长', "chang");
        PLACE_READINGS.put('重', "chong");
        PLACE_READINGS.put('厦', "xia");
        PLACE_READINGS.put('都', "du");
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 gives lv.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 拼音首字母，如 成都 -> cd
     */
    public static String getFirstPinYin(String chinese) {
        return spell(chinese, true);
    }

    /**
     * 全拼，如 成都 -> chengdu
     */
    public static String getSimplePinyin(String chinese) {
        return spell(chinese, false);
    }

    private static String spell(String chinese, boolean firstLetter) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            // The override applies to every occurrence, whatever the word: 重庆 gives chongqing, or
            // cq as first letters.
            String pinyin = PLACE_READINGS.get(c);
            if (pinyin == null) {
                try {
                    // 不是汉字时为 null
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                    pinyin = pinyins == null ? null : pinyins[0];
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // After a format error pinyin stays null and the character is copied
                    // lower-cased.
                    e.printStackTrace();
                }
            }
            if (pinyin == null) {
                // Letters and digits pass through, e.g. "A1" gives "a1"; an empty input gives "".
                sb.append(Character.toLowerCase(c));
            } else {
                // substring(0, 1) keeps only the first letter, e.g. "chang" becomes "c".
                sb.append(firstLetter ? pinyin.substring(0, 1) : pinyin);
            }
        }
        return sb.toString();
    }
}
