/*
 * Binds ExamListActivity's recycleView, a RecyclerViewPager, and textTip to required views in the
 * given source; lookup fails if either id is absent. unbind clears both fields and throws
 * IllegalStateException if called a second time.
 */
package com.zaldaza.cloudclass_tea.ui.teach.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldaza.lss.teacher.R;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class ExamListActivity_ViewBinding implements Unbinder {
    private ExamListActivity target;

    public ExamListActivity_ViewBinding(ExamListActivity target, View source) {
        this.target = target;

        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerViewPager.class);
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.textTip = null;
    }
}
