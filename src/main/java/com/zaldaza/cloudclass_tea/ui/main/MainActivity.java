/*
 * Hosts the logged-in home screen: a content fragment chosen by user type, a side drawer with the
 * user's name and avatar, and a settings list for clearing the cache, changing the password,
 * sending feedback and opening the about page. initView() always builds the drawer menu, but adds
 * the fragment only when App reports a logged-in user. doBusiness() then starts the base-info
 * download, the update check and the AI base-URL setup, and shows the organisation's name and
 * logo. A password change runs from a dialog built on first use, through modifyPass(), which
 * stores the new hash locally only after the server call completes.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.base.BaseFragment;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AudioFileUtils;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.api.AiHttp;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.OrgInfo;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.util.CacheUtil;
import com.zaldaza.cloudclass_tea.util.ConfigUtil;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.univ_tea.ui.teach.UnivTeachFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Class 'MainActivity'
 */
public class MainActivity extends BaseActivity {
    /**
     * These titles are both the text shown in the menu and the keys in the menu click switch, so
     * renaming one changes both.
     */
    public static final String CHANGE_PASS = "修改密码";
    public static final String FEEDBACK = "反馈与建议";
    public static final String ABOUT_US = "关于我们";
    public static final String CLEAR_CACHE = "清除缓存";
    public static final String CLEAR_DATA = "清除数据";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.recyclerView_menu)
    RecyclerView recyclerViewMenu;
    @BindView(R.id.layout_exit)
    LinearLayout layoutExit;
    @BindView(R.id.image_nav_avatar)
    ImageView imageNavAvatar;
    @BindView(R.id.text_org_name)
    TextView textOrgName;
    @BindView(R.id.text_top_name)
    TextView textTopName;
    @BindView(R.id.text_account)
    TextView textAccount;

    /**
     * The content fragment added in initView(). It stays null when no user is logged in.
     */
    private BaseFragment fragment;
    /**
     * Built on first use and reused along with pass1 and pass2, so text typed into the fields is
     * still there when the dialog is shown again.
     */
    private AlertDialog passwordDialog;
    private EditText pass1;
    private EditText pass2;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every other activity in the task, so this
        // screen becomes the only one in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle extraData) {

    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The toolbar has no navigation icon. The drawer is opened by tapping the avatar image
        // instead.
        toolbar.setNavigationIcon(null);
    }

    @Override
    protected void initView() {
        ScreenUtils.setTransparentStatusBar(this);
        ScreenUtils.setToolbarPadding(toolbar);
        initNavMenu();
        // With no logged-in user, neither the header nor a fragment is set up, and the container
        // stays empty.
        if (App.me().isLogin()) {
            UserVO user = App.me().getUser();
            textAccount.setText(user.getRealName());
            ImageLoader.getInstance().loadImageWithError(imageNavAvatar, user.getPhoto(), R.drawable.ic_avatar);
            // Users flagged isGx get UnivTeachFragment. All other users get MainIndexFragment.
            if (user.isGx()){
                fragment=UnivTeachFragment.newInstance();
            }else {
                fragment = MainIndexFragment.newInstance();
            }
            // hide() and show() in the same transaction cancel each other out, so the added
            // fragment ends up visible.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .hide(fragment)
                    .show(fragment)
                    .commit();
        }
        // 申请相关权限
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }


    @Override
    protected void doBusiness() {
        // The network setup below needs a logged-in user, the same guard as in initView().
        if (!App.me().isLogin()) {
            return;
        }
        TeacherApi.getInstance().downloadBaseInfos(this);
        TeacherApi.getInstance().checkAppUpdate(this);
        AiHttp.getInstance().setBaseUrl(ApiUrl.aiBaseUrl);
        OrgInfo orgInfo = App.me().getOrgInfo();
        // If organisation info is stored, it fills the header. A null value leaves the labels and
        // logo as the layout defines them.
        if (orgInfo != null) {
            updateOrgInfo(orgInfo);
        }
    }

    private void switchDrawer() {
        // This only opens the drawer. A tap while the drawer is already open does nothing.
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this root screen is
        // not destroyed.
        moveTaskToBack(false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public String getViewTitle() {
        return null;
    }

    /**
     * Both the avatar and the exit row arrive here, and the switch tells them apart by view id.
     */
    @OnClick({R.id.image_avatar, R.id.layout_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_avatar:
                switchDrawer();
                break;
            case R.id.layout_exit:
                DialogUtil.showMessageWithCallback("是否退出", new Callback() {
                    @Override
                    public void callBack() {
                        // After confirmation, the session is ended, the guide screen is opened and
                        // this activity is finished, so pressing back from the guide cannot return
                        // here.
                        App.me().logout();
                        GuideActivity.start(mContext);
                        finish();
                    }
                });
                break;
        }
    }

    private void initNavMenu() {
        // The drawer fits the system windows without clipping its padding, to match the
        // transparent status bar set in initView().
        drawerLayout.setFitsSystemWindows(true);
        drawerLayout.setClipToPadding(false);
        recyclerViewMenu.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds its icon, title and summary and gets its own click listener. The listener
        // captures that row's SettingItem, which the clear-cache action changes.
        recyclerViewMenu.setAdapter(new AdapterListeners<SettingItem, BaseViewHolder>(R.layout.item_main_setting, getSettingItem()) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final SettingItem settingItem) {
                baseViewHolder.setImageResource(R.id.image_icon, settingItem.getIconRes())
                        .setText(R.id.text_title, settingItem.getTitle())
                        .setText(R.id.text_summary, settingItem.getSummary());
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on the item's title string, so each title must equal one of
                        // the constants above.
                        switch (settingItem.getTitle()) {
                            case CLEAR_CACHE:
                                DialogUtil.showMessageWithCallback("是否确认清除缓存?", new Callback() {
                                    @Override
                                    public void callBack() {
                                        // After clearing, the summary is set to 0 KB directly
                                        // rather than measured again, and notifyDataSetChanged()
                                        // redraws the row.
                                        CacheUtil.clearCache();
                                        settingItem.setSummary("0 KB");
                                        notifyDataSetChanged();
                                    }
                                });
                                break;
                            case CHANGE_PASS:
                                showPasswordDialog();
                                break;
                            case FEEDBACK:
                                FeedbackActivity.start(mContext);
                                break;
                            case ABOUT_US:
                                AboutUsActivity.start(mContext);
                                break;
                            case CLEAR_DATA:

                                break;
                        }
                    }
                });
            }
        });
    }

    public List<SettingItem> getSettingItem() {
        List<SettingItem> itemList = new ArrayList<>();
        // The cache size is measured once, when the list is built. While the screen stays open,
        // only the clear action above changes it.
        itemList.add(new SettingItem(R.drawable.ic_clear_cache, CLEAR_CACHE, AudioFileUtils.formatCacheSize(mContext, "")));
        itemList.add(new SettingItem(R.drawable.ic_password, CHANGE_PASS, ""));
        itemList.add(new SettingItem(R.drawable.ic_feedback, FEEDBACK, ""));
        itemList.add(new SettingItem(R.drawable.ic_about_us, ABOUT_US, ""));
        return itemList;
    }

    /**
     * The row model for the settings menu. Only the summary can change after the row is created.
     */
    private class SettingItem {
        private int iconRes;
        private String title;
        private String summary;

        public SettingItem(int iconRes, String title, String summary) {
            this.iconRes = iconRes;
            this.title = title;
            this.summary = summary;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    public void updateOrgInfo(OrgInfo orgInfo) {
        // The same short name fills both the top label and the drawer label. The logo goes to the
        // avatar button and falls back to ic_avatar.
        textTopName.setText(orgInfo.getShortName());
        textOrgName.setText(orgInfo.getShortName());
        ImageLoader.getInstance().loadImageWithError(imageAvatar, orgInfo.getLogo(), R.drawable.ic_avatar);
    }

    /**
     * 密码修改
     */
    private void showPasswordDialog() {
        // The views are inflated and the listeners attached only the first time the dialog is
        // needed.
        if (passwordDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_password, null);
            pass1 = (EditText) view.findViewById(R.id.password1);
            pass2 = (EditText) view.findViewById(R.id.password2);
            passwordDialog = new AlertDialog.Builder(mContext)
                    .setTitle("修改密码")
                    .setView(view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String pass1s = pass1.getText().toString();
                            String pass2s = pass2.getText().toString();
                            // Both entries must be at least 6 characters long: 12345 is refused,
                            // while 123456 goes on to the equality check. AlertDialog closes
                            // itself after a button listener returns, so after either toast the
                            // dialog is gone and has to be opened again.
                            if (pass1s.length() > 5 && pass2s.length() > 5) {
                                if (pass1s.equals(pass2s)) {
                                    modifyPass(pass1s, dialog);
                                } else {
                                    Toast.makeText(mContext, "输入的密码不一致，请确认。", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "密码至少6位，请确认。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        passwordDialog.show();
    }

    private void modifyPass(String pass1, final DialogInterface passDialog) {
        // Only the MD5 of the new password is sent to the server, and the same value is stored
        // later.
        final String md5Pass = CommonUtils.md5(pass1);
        TeacherApi.getInstance().resetPassword(md5Pass)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onResult((BaseVO) o);
                    }

                    // Success is handled here rather than in onNext. The stored hash is updated
                    // and the dialog is closed only after the stream ends without error.
                    @Override
                    public void onComplete() {
                        Snackbar.make(navigationView, "密码修改成功", Snackbar.LENGTH_SHORT).show();
                        ConfigUtil.setMd5Pass(md5Pass);
                        // Not "dialog": inside the observer that name is its own loading dialog.
                        passDialog.dismiss();
                    }

                    // A failure shows the error text and leaves the stored hash unchanged.
                    @Override
                    public void onError(Throwable e) {
                        Snackbar.make(navigationView, e.getMessage(), Snackbar.LENGTH_SHORT).show();
                    }

                    // Left empty because the reply body is not used.
                    public void onResult(BaseVO data) {
                    }
                });
    }

}
