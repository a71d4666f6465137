/*
 * Opens the screen for a chosen role. start rejects roles whose open flag is not "1" with a
 * snackbar, sends "050" to an HTML report page whose query carries the user id and token, and
 * launches this activity with a "roleCode" extra for every other code. The stored code then drives
 * the title, the toolbar elevation, the menu and the fragment placed in the container. Codes
 * outside the handled set end the activity and throw.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.RoleVO;
import com.zaldaza.cloudclass_tea.ui.community.AddThemeActivity;
import com.zaldaza.cloudclass_tea.ui.community.CommunityFragment;
import com.zaldaza.cloudclass_tea.ui.recruit.RecruitFragment;
import com.zaldaza.cloudclass_tea.ui.teach.TeachFragment;
import com.zaldaza.cloudclass_tea.util.RoleResolver;
import com.zaldaza.lss.teacher.R;

public class RolesSwitchActivity extends BaseActivity {

    /**
     * Read from the extras in processExtraData. The menu, title and initView all use it without a
     * null check, so a launch without the extra fails.
     */
    private String roleCode;

    public static void start(Context context, RoleVO data) {
        // "1".equals also treats a null flag as closed.
        if (!"1".equals(data.getIsOpen())) {
            SnackbarHelper.showSnackbarWithColor(context, "此账户未分配该项权限。", SnackbarHelper.colorTeal);
        } else {
            switch (data.getTypeCode()) {
                case "050": {
                    // The report address is built by plain concatenation: host, then
                    // "teachingApi.html?teacherReport", then userId and token.
                    CommonHtmlActivity.start(context, App.me().getApiHost()
                            + "teachingApi.html?teacherReport"
                            + "&userId=" + App.me().getUser().getUserId()
                            + "&token=" + App.me().getToken());
                    break;
                }
                default: {
                    Intent intent = new Intent(context, RolesSwitchActivity.class);
                    intent.putExtra("roleCode", data.getTypeCode());
                    context.startActivity(intent);
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_roles_switch;
    }

    @Override
    protected void processExtraData(Bundle bn) {
        roleCode = bn.getString("roleCode");
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only "答疑" gets the community menu; true is returned in every case.
        if (roleCode.equals("答疑")) {
            getMenuInflater().inflate(R.menu.menu_main_community, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_publish) {
            // Publishing opens AddThemeActivity with "0" and no extra object, then the base
            // handling still runs.
            AddThemeActivity.start(mContext, "0", null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getViewTitle() {
        // The title comes from the same resolver the home list uses, looked up by the stored code.
        return RoleResolver.getRoleByCode(roleCode).getTypeName();
    }

    @Override
    protected void initView() {
        BaseFragment fragment;
        switch (roleCode) {
            case "003": {
                ScreenUtils.adaptToolbar(toolbar);
                fragment = RecruitFragment.newInstance();
                break;
            }
            // These codes open the screen with a toolbar and title but leave the container empty.
            case "011":
            case "007":
            case "008":
            case "009":
            case "005":
                fragment = null;
                break;
            case "006": {
                fragment = TeachFragment.newInstance();
                break;
            }
            case "答疑": {
                fragment = CommunityFragment.newInstance();
                break;
            }
            // Any other code finishes the activity and then throws, so initView never returns for
            // it.
            default:
                finish();
                throw new UnsupportedOperationException(this.roleCode + " 是暂时不支持的角色类型");

        }
        // Only 006 gets a 4dp toolbar shadow; every other role gets a flat toolbar.
        if ("006".equals(roleCode)) {
            ViewCompat.setElevation(toolbar, ScreenUtils.dpToPx(mContext, 4));
        } else {
            ViewCompat.setElevation(toolbar, 0);
        }
        if (fragment != null) {
            // Add, hide and show run in one transaction, so the fragment ends up visible.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .hide(fragment)
                    .show(fragment)
                    .commit();
        }
    }

    @Override
    protected void doBusiness() {

    }
}
