/*
 * Looks up each annotated view of AddClassActivity inside a source view and assigns it to the
 * matching field. It wires the class row and the save button to the activity's onClick through
 * debouncing listeners, which suppress rapid repeated taps. unbind undoes all of this and may run
 * only once.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldaza.cloudclass_tea.widget.StudentHeadView;
import com.zaldaza.lss.teacher.R;

public class AddClassActivity_ViewBinding implements Unbinder {
    private AddClassActivity target;

    /**
     * These two views are kept so unbind can detach their click listeners after the activity's
     * fields have been cleared.
     */
    private View layoutClassView;
    private View buttonSaveView;

    public AddClassActivity_ViewBinding(final AddClassActivity target, View source) {
        this.target = target;

        View view;
        target.studentHead = Utils.findRequiredViewAsType(source, R.id.student_head, "field 'studentHead'", StudentHeadView.class);
        target.textClass = Utils.findRequiredViewAsType(source, R.id.text_class, "field 'textClass'", TextView.class);
        // One lookup serves both the field and the click handler; the description string appears
        // in the error raised when the view is missing from the layout.
        view = Utils.findRequiredView(source, R.id.layout_class, "field 'layoutClass' and method 'onClick'");
        target.layoutClass = Utils.castView(view, R.id.layout_class, "field 'layoutClass'", LinearLayout.class);
        layoutClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons route to the same onClick, which tells them apart by view id.
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'onClick'");
        target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
        buttonSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddClassActivity target = this.target;
        // A second unbind throws instead of doing nothing; target is cleared first so this check
        // catches any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.studentHead = null;
        target.textClass = null;
        target.layoutClass = null;
        target.recyclerView = null;
        target.scrollView = null;
        target.buttonSave = null;

        layoutClassView.setOnClickListener(null);
        layoutClassView = null;
        buttonSaveView.setOnClickListener(null);
        buttonSaveView = null;
    }
}
