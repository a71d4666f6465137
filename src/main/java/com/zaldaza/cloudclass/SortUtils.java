/*
 * Comparison helpers for dotted version strings and for ordering Chinese text by its pinyin
 * spelling. comparePinyin turns both strings into lowercase, toneless keys with toPinyin and
 * compares the keys as plain strings.
 */
package com.zaldaza.cloudclass;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class SortUtils {

    // 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
    public static int compareVersion(String version1, String version2) {
        // An empty version is treated as "999", so a missing version sorts above ordinary ones
        // such as "2.3".
        version1 = TextUtils.isEmpty(version1) ? "999" : version1;
        version2 = TextUtils.isEmpty(version2) ? "999" : version2;
        return compareVersion(version1, version2, "\\.");
    }

    public static int compareVersion(String version1, String version2, String split) {
        if (TextUtils.isEmpty(version1)) return -1;
        if (TextUtils.isEmpty(version2)) return 1;
        if (version1.equals(version2))
            return 0;
        String[] versionArray1 = version1.split(split);
        String[] versionArray2 = version2.split(split);
        return compareVersionParts(versionArray1, versionArray2);
    }

    /**
     * Compares part by part as integers and returns the first difference, e.g. "1.2" vs "1.10"
     * gives 2 - 10 = -8. The longer array is swapped into second place and the sign flipped; when
     * all shared parts match, the shorter one is smaller, so "1.2" vs "1.2.0" gives -1 and the
     * reverse gives 1. A part that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int compareVersionParts(String[] array1, String array2[]) {
        if (array1.length > array2.length) {
            return -compareVersionParts(array2, array1);
        }
        int ret = 0;
        for (int i = 0; i < array1.length; ++i) {
            ret = Integer.parseInt(array1[i]) - Integer.parseInt(array2[i]);
            if (ret != 0) {
                return ret;
            }
        }
        return (array1.length == array2.length) ? 0 : -1;
    }

    public static int comparePinyin(String str1, String str2) {
        String pinyin1 = toPinyin(str1);
        String pinyin2 = toPinyin(str2);
        return pinyin1.compareTo(pinyin2);
    }

    public static String toPinyin(String string) {
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 输出小写
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 输出无音调
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);// 设置U特殊字符ü的替换字符。方案一：输出v

        // A null string throws NullPointerException here; surrounding spaces are dropped before
        // the key is built.
        char[] arrChar = string.trim().toCharArray();
        String apinyinTemp = "";
        try {
            for (int i = 0; i < arrChar.length; i++) {
                // Characters in the basic CJK range get the first pinyin reading from pinyin4j.
                // Any exception ends the whole loop, so the key built up to that point is
                // returned.
                if (Character.toString(arrChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 汉字先追加拼音
                    apinyinTemp = apinyinTemp + PinyinHelper.toHanyuPinyinStringArray(arrChar[i], defaultFormat)[0];
                } else if (arrChar[i] > 'A' && arrChar[i] < 'Z') {
                    apinyinTemp = apinyinTemp + Character.toString(arrChar[i]);
                    apinyinTemp = apinyinTemp.toLowerCase();//变为小写
                }
                // 每个字符本身都会被追加
                apinyinTemp = apinyinTemp + Character.toString(arrChar[i]);
            }
        } catch (Exception ignore) {
        }
        return apinyinTemp;
    }
}
