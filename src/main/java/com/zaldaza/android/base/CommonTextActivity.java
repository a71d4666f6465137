/*
 * Builds its whole view in code instead of from a layout. getLayoutResID returns 0, and
 * BaseActivity.onCreate's usual setContentView call lands in the override here, which ignores it
 * and builds a toolbar over a scrolling, selectable text view. setupToolbar then finds the toolbar
 * by R.id.toolbar and sets the passed title, and initView fills in the text.
 */
package com.zaldaza.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldaza.lss.teacher.R;

/**
 * Shows one text, scrollable, under a toolbar with the title.
 */
public class CommonTextActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";

    private String title;
    private String text;
    /**
     * Created in setContentView, which runs before initView, so initView can set its text.
     */
    private TextView textView;

    public static void start(Context context, String title, String text) {
        Intent intent = new Intent(context, CommonTextActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extras) {
        if (extras != null) {
            title = extras.getString(EXTRA_TITLE);
            text = extras.getString(EXTRA_TEXT);
        }
    }

    /**
     * There is no layout resource: the page (a toolbar over a scrolling text) is built in
     * setContentView.
     */
    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layoutResID argument is ignored, so the 0 from getLayoutResID is never inflated.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // The dark action-bar overlay makes the title and back arrow contrast with the
        // primary-colour background.
        Toolbar bar = new Toolbar(new ContextThemeWrapper(this, android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        // Same id as layout toolbars, so BaseActivity.setupToolbar finds it and makes it the
        // action bar.
        bar.setId(R.id.toolbar);
        TypedArray a = obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.colorPrimary, android.support.v7.appcompat.R.attr.actionBarSize});
        // Uses the theme's colorPrimary, or the fixed fallback colour when the theme lacks it;
        // actionBarSize likewise falls back to wrap_content.
        bar.setBackgroundColor(a.getColor(0, 0xFF3F51B5));
        int barHeight = a.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The array is recycled right after both reads and must not be used after this.
        a.recycle();
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        ScrollView scrollView = new ScrollView(this);
        textView = new TextView(this);
        // 16dp converted to pixels for the current density, e.g. 48 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextIsSelectable(true);
        scrollView.addView(textView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the scroll view take all the space under the toolbar.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // This calls the View overload, not the int override above, so there is no recursion.
        setContentView(root);
    }

    @Override
    protected String getViewTitle() {
        return title;
    }

    @Override
    protected void initView() {
        // A null text, from missing extras, shows an empty view.
        textView.setText(text);
    }

    @Override
    protected void doBusiness() {
    }
}
