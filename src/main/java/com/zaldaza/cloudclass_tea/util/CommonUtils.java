/*
 * Static helpers shared across the app: turning a null or empty string into "", a general
 * emptiness test for strings, arrays and collections, an empty-state view sized to fill its
 * parent, a random UUID string, and a SpannableString that colours each regular-expression match
 * in a text.
 */
package com.zaldaza.cloudclass_tea.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.lss.teacher.R;

import java.util.Collection;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Both null and "" come back as "", so callers can display or concatenate the result without a
     * null check; orEmpty below behaves the same way.
     */
    public static String nullToEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
    public static View createEmptyView(Context context) {
        // Inflating with a null parent drops the layout root's own layout params, so the
        // MATCH_PARENT LinearLayout params set next are the ones the view carries.
        View view = LayoutInflater.from(context).inflate(R.layout.layput_empty_view,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
    public static String orEmpty(String val){
        return TextUtils.isEmpty(val)?"":val;
    }

    public static void logEvent(String event, String s) {
    }

    /**
     * Only String, Object[] and Collection get a length check; any other non-null object, such as
     * a Map or a primitive array like int[], counts as not empty.
     */
    public static boolean isEmpty(Object val) {
        if (val==null) return true;

        if (val instanceof String) {
            return "".equals(val);
        } else if (val instanceof Object[]) {
            return ((Object[]) val).length == 0;
        } else if (val instanceof Collection<?>) {
            return ((Collection<?>) val).isEmpty();
        }
        return false;
    }

    public static String getChannelId() {
        return com.zaldaza.cloudclass.CommonUtils.getAppVersionName(App.getInstance());
    }
    public static String randomUuid(){
        return UUID.randomUUID().toString();
    }

    /**
     * The pattern is compiled as a regular expression, so characters like '.' or '(' keep their
     * regex meaning, and an invalid pattern throws PatternSyntaxException; each non-overlapping
     * match gets its own span, e.g. source "a1b22" with pattern "\\d+" colours "1" and "22".
     */
    public static SpannableString highlightText(int color, String source, String pattern) {
        SpannableString spannableString = new SpannableString(source);
        Matcher matcher = Pattern.compile(pattern).matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
