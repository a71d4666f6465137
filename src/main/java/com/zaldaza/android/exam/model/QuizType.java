/*
 * Enumerates the question types with their display names and numeric type codes. getTypeName and
 * getTypeCode take a sub flag because a question inside a composite question is named or coded
 * differently. getIntType parses the top-level code, and Quiz.compareTo sorts with it.
 */
package com.zaldaza.android.exam.model;

/**
 * 试题类型
 *
 */
public enum QuizType {
    SINGLE_SELECT("单选题"),//单选题
    MULTI_SELECT("多选题"),//多选题
    JUDGE("判断题"),//判断题
    MULTI_BLANK("填空题"),//多空填空题
    CALCULATE("综合题"),//综合题
    COMPCASE("案例分析题"),//案例分析题
    ORDER("排序题"),//排序题
    MATE("配对题"),//配对题
    BANK("分录题"),//分录题
    DROPDOWN("下拉题"),//下拉题
    SHORT("简答题")//简答题
    ;

    private final String typeName;

    QuizType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 返回试题类型名称
     *
     * @return
     */
    public String getTypeName() {
        return getTypeName(false);
    }

    /**
     * 返回试题类型名称
     *
     * @param sub 是否是子题
     * @return
     */
    public String getTypeName(boolean sub) {
        // Only MULTI_SELECT is renamed for sub-questions; every other type keeps the name given to
        // its constructor.
        switch (this) {
            case MULTI_SELECT:
                if (sub) {
                    return "不定项选择题";
                } else {
                    return typeName;
                }
            default:
                return typeName;
        }
    }

    /**
     * 获取试题的类型编号
     *
     * @return
     */
    public String getTypeCode() {
        return getTypeCode(false);
    }

    /**
     * Uses top-level codes only, giving SINGLE_SELECT 1, MULTI_SELECT 2, JUDGE 3, MULTI_BLANK 4,
     * CALCULATE 5, ORDER 6, MATE 7, BANK 8, DROPDOWN 9, SHORT 13 and COMPCASE 14.
     */
    public int getIntType() {
        return Integer.parseInt(getTypeCode());
    }

    /**
     * 获取类型编码
     *
     * @return
     */
    public String getTypeCode(boolean sub) {
        // Sub and top-level codes overlap. For example, a sub MULTI_BLANK is "2", the same as a
        // top-level MULTI_SELECT, so a code has meaning only together with the sub flag.
        switch (this) {
            case SINGLE_SELECT:
                if (sub) {
                    return "5";
                } else {
                    return "1";
                }
            case MULTI_SELECT:
                if (sub) {
                    return "3";
                } else {
                    return "2";
                }
            case JUDGE:
                if (sub) {
                    return "4";
                } else {
                    return "3";
                }
            case MULTI_BLANK:
                if (sub) {
                    return "2";
                } else {
                    return "4";
                }
            // CALCULATE, COMPCASE, ORDER and MATE return the same code whatever the sub flag.
            case CALCULATE:
                return "5";
            case COMPCASE:
                return "14";
            case BANK:
                if (sub) {
                    return "1";
                } else {
                    return "8";
                }
            case ORDER:
                return "6";
            case MATE:
                return "7";
            case DROPDOWN:
                if (sub) {
                    return "8";
                } else {
                    return "9";
                }
            case SHORT:
                if (sub) {
                    return "9";
                } else {
                    return "13";
                }
            // Every constant has a case above, so this branch is not reached for the current
            // constants; getIntType would fail on "" if it were.
            default:
                return "";
        }
    }
}
