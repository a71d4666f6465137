/*
 * Shows the app's version and an about-us web page as a BaseActivity screen. getLayoutResID()
 * supplies the layout. initView() fills the version label and loads the page into the bound
 * WebView, and it needs those bound fields to be set already. The extra-data and business hooks
 * are left empty.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.cloudclass.AgreementUrlKeys;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.lss.teacher.R;

/**
 * Class 'AboutUsActivity'
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.imageView_logo)
    ImageView imageViewLogo;
    @BindView(R.id.textView_version)
    TextView textViewVersion;
    @BindView(R.id.webView)
    WebView webView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void processExtraData(Bundle extraData) {

    }

    @Override
    protected void initView() {
        String versionName = CommonUtils.getAppVersionName(this);
        // With a version name of 2.1.0, the label reads 示例学苑-管理端: V2.1.0.
        textViewVersion.setText("示例学苑-管理端: V" + versionName);
        // The page address is resolved from the ABOUT_US key, so the content is loaded into the
        // WebView rather than shipped with the layout.
        webView.loadUrl(ApiUrl.resolveUrl(AgreementUrlKeys.ABOUT_US));
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String getViewTitle() {
        return "关于我们";
    }
}
