/*
 * Turns the login hint TextView into one tappable agreement link. A fixed string is wrapped in a
 * SpannableString, and a single underlined ClickableSpan over the agreement part opens the
 * resolved agreement URL in an in-app HTML page.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass.AgreementUrlKeys;
import com.zaldaza.cloudclass_tea.api.ApiUrl;

/**
 * 将登录提示里的用户协议与隐私政策设置为可跳转链接
 */
public class AgreementLinkHelper {
    public static void bindAgreementLinks(final TextView textView) {
        // 设置点击连接
        SpannableString spannableString = new SpannableString("登录即代表同意 示例课用户协议与隐私政策");
        // 设置点击
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(true); // 下划线设置
            }

            @Override
            public void onClick(View widget) {
                CommonHtmlActivity.start(textView.getContext(), ApiUrl.resolveUrl(AgreementUrlKeys.AGREEMENT), "协议与声明");
            }
        };
        // The offsets are hard-coded. 8 is the first character after the space and 20 is the
        // string's length, so the link runs to the end; editing the text means recounting both.
        spannableString.setSpan(clickableSpan, 8, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the span is drawn but never receives onClick, and the
        // transparent highlight hides the pressed background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
