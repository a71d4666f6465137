/*
 * Orders students by sort letter: "@" comes before every other letter and "#" after, the rest
 * compare by String.compareTo, and equal letters tie.
 */
package com.zaldaza.cloudclass_tea.util;

import com.zaldaza.cloudclass_tea.model.StuVO;

import java.util.Comparator;

public class StuComparator implements Comparator {


    @Override
    public int compare(Object o1, Object o2) {
        return compareStudents((StuVO) o1, (StuVO) o2);
    }

    public int compareStudents(StuVO o1, StuVO o2) {
        // Example: "@" against "A" gives -1, "#" against "A" gives 1, and "B" against "A" gives 1
        // from compareTo.
        if (o1.getSortLetters().equals(o2.getSortLetters()))
            return 0;
        else if ((o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")))
            return -1;
        else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))
            return 1;
        else
            return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
