package com.zaldaza.cloudclass_tea.util;

import com.zaldaza.android.exam.model.Quiz;

public class QuizComparator {
    //错误率 排序
    public static int compareByErrorRate(Quiz o1,Quiz o2){
        // The cast drops the fraction, so rates of 0.3 and 0.1 count as equal and are ordered by
        // error count. Higher values sort first.
        double val = (int)(o2.getErrorRate()-o1.getErrorRate());
        if (val==0){
            return o2.getErrorCount()-o1.getErrorCount();
        }
        return val>0?1:-1;
    }

}
