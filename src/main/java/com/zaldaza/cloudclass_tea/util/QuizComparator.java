package com.zaldaza.cloudclass_tea.util;

import com.zaldaza.android.exam.model.Quiz;

public class QuizComparator {
    //错误率 排序
    public static int compareByErrorRate(Quiz o1,Quiz o2){
        // Rates are compared with their fraction, and only equal rates are ordered by
        // error count. Higher values sort first.
        double val = o2.getErrorRate()-o1.getErrorRate();
        if (val==0){
            return o2.getErrorCount()-o1.getErrorCount();
        }
        return val>0?1:-1;
    }

}
