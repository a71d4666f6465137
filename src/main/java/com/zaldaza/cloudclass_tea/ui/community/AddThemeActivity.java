/*
 * Lets the user compose a post from text, picked images, a voice clip and an optional module, then
 * publishes it. A ViewPager holds an AddPicFragment at index 0 and an AddVoiceFragment at index 1.
 * Picker results arrive in onActivityResult and go to the grid as "pic_select". The grid reports
 * deletions back as "pic_list", and the voice page reports its clip as "voice_select". Publishing
 * builds the title and HTML body, uploads images and voice together, fills in their URLs, sends
 * the add-theme request and broadcasts the result as "add_theme". judgeTip keeps the image badge
 * and voice dot in step with this state.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootRelativeLayout;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.widget.webview.ZYWebViewUtils;
import com.zaldaza.cloudclass.Callback;
import io.reactivex.disposables.Disposable;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.zaldaza.cloudclass.KeyboardUtils;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.SnackbarHelper;
import io.reactivex.functions.Function3;
import com.zaldaza.cloudclass_tea.adapter.TabPagerAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
import com.zaldaza.cloudclass_tea.model.ReferenceVO;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.widget.ReferenceLayout;
import com.zaldaza.lss.teacher.R;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public class AddThemeActivity extends BaseActivity {
    @BindView(R.id.flAddPhoto)
    FrameLayout flAddPhoto;
    @BindView(R.id.flAddVoice)
    FrameLayout flAddVoice;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.image_bage_dot)
    ImageView imageDot;
    @BindView(R.id.text_bage_num)
    TextView textBadge;
    @BindView(R.id.panel_root)
    KPSwitchFSPanelFrameLayout panelRoot;
    @BindView(R.id.layout_root)
    KPSwitchRootRelativeLayout layoutRoot;
    @BindView(R.id.text_select)
    TextView textSelect;
    @BindView(R.id.image_right_arror)
    ImageView imageRightArror;
    @BindView(R.id.li_selection_plate)
    LinearLayout liSelectionPlate;
    @BindView(R.id.reference_layout)
    ReferenceLayout referenceLayout;
    /**
     * The post being built. It arrives through the "theme" extra and gathers module, voice, title,
     * body and uploaded URLs before it is sent.
     */
    private ThemeVO themeVO;
    private AddPicFragment photoManager;
    private AddVoiceFragment voiceManager;
    /**
     * Local image paths waiting for upload; the badge shows how many there are.
     */
    private List<String> imageItems = new ArrayList<>();
    /**
     * Voice value from the last "voice_select"; an empty value means no clip, both for the
     * back-press check and for the upload.
     */
    private String voiceItem;
    private Quiz quiz;
    /**
     * When true, a successful publish opens the new post's detail screen before this screen
     * finishes.
     */
    private boolean isHelp;

    public static void start(Context context, String entry) {
        start(context, entry, null);
    }

    /**
     * Sends a fresh ThemeVO of the given type. A non-null module presets its id and name, which
     * initView then locks.
     */
    public static void start(Context context, String entry, com.zaldaza.cloudclass_tea.model.Module module) {
        Intent intent = new Intent(context, AddThemeActivity.class);
        ThemeVO vo = new ThemeVO();
        vo.setType(entry);
        if (module != null) {
            vo.setModuleId(module.getId());
            vo.setModuleName(module.getName());
        }
        intent.putExtra("theme", vo);
        context.startActivity(intent);
    }
    /**
     * Starts a post of type "0" that carries a reference and a quiz, which referenceLayout
     * displays, and sets the help flag.
     */
    public static void startHelp(Context context, ReferenceVO vo, Quiz quiz,boolean isHelp){
        Intent intent = new Intent(context, AddThemeActivity.class);
        ThemeVO themeVO = new ThemeVO();
        themeVO.setType("0");
        themeVO.setReference(vo);
        intent.putExtra("theme", themeVO);
        intent.putExtra("quiz", quiz);
        intent.putExtra("isHelp", isHelp);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle bundle) {
        // The "theme" extra is required: initView and publishing read themeVO without null checks.
        themeVO = bundle.getParcelable("theme");
        // When the screen is started through start(), these extras are absent, so quiz reads as
        // null and isHelp falls back to false.
        quiz = (Quiz) bundle.getSerializable("quiz");
        isHelp = bundle.getBoolean("isHelp", false);
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_theme;
    }

    @Override
    protected String getViewTitle() {
        return "求助";
    }

    @Override
    protected boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    @Override
    protected void initView() {
        // A preset module name is shown, and the selector is disabled with its arrow hidden, so
        // the module cannot be changed.
        if (!TextUtils.isEmpty(themeVO.getModuleName())) {
            textSelect.setText(themeVO.getModuleName());
            imageRightArror.setVisibility(View.GONE);
            textSelect.setEnabled(false);
        }
        referenceLayout.setReference(themeVO.getReference(),quiz);
        KeyboardUtil.attach(this, panelRoot);
        photoManager = new AddPicFragment();
        voiceManager = new AddVoiceFragment();
        // Order matters: onClick, onActivityResult and the pages treat index 0 as images and index
        // 1 as voice.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(photoManager);
        fragments.add(voiceManager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation whenever text, images or voice exist. Confirming calls finish
        // directly, without going through super.onBackPressed.
        if (!TextUtils.isEmpty(editContent.getText()) || imageItems.size() != 0 || !TextUtils.isEmpty(voiceItem)) {
            DialogUtil.showMessageWithCallback("是否放弃本次编辑的内容？", new Callback() {
                @Override
                public void callBack() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_theme_publish, menu);
        return true;
    }

    @OnClick({R.id.flAddPhoto, R.id.flAddVoice, R.id.text_select})
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(mActivity);
        switch (view.getId()) {
            case R.id.flAddPhoto:///添加图片
                if (viewPager.getCurrentItem() != 0) {//保证此操作只在当前item不是0的情况下进行
                    // The page switch waits 100 ms, and judgeTip refreshes the badges just before
                    // it.
                    handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            judgeTip();
                            viewPager.setCurrentItem(0);
                        }
                    }, 100);
                }
                break;
            case R.id.flAddVoice:///添加语音
                if (viewPager.getCurrentItem() != 1) {
                    handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            judgeTip();
                            viewPager.setCurrentItem(1);
                        }
                    }, 100);
                }
                break;
            case R.id.text_select:
                // The chosen module comes back in onActivityResult under FAV_MODULE_SELECT.
                FavoriteModulesActivity.start(this, false, null);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_theme_publish) {///发表主题文件
            publishData();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Rejects text that is blank after trimming. The title is the text cut to 100 characters: a
     * 150-character post takes its first 100, a 100-character post keeps all of it. The full text
     * goes into the body as HTML.
     */
    private void publishData() {
        String content = editContent.getText().toString();
        if(TextUtils.isEmpty(content.trim())) {
            SnackbarHelper.showSnackbarWithColor(mContext, "内容不能为空", SnackbarHelper.colorPink);
            return;
        }
        String title = content.length() < 101 ? content : content.substring(0, 100);
        themeVO.setTitle(title);
        themeVO.setContent(ZYWebViewUtils.textToHtml(content));
        addTheme();
    }

    private void addTheme() {
        // Zips the image upload, the voice upload and the post itself, so the combine step runs
        // only after both uploads have emitted. An empty module id is sent as "00".
        Observable.zip(TeacherApi.getInstance().uploadThemePics(
                mContext, imageItems, themeVO.getType(),
                TextUtils.isEmpty(themeVO.getModuleId()) ? "00" : themeVO.getModuleId()),
                TeacherApi.getInstance().uploadThemePicVoice(
                        voiceItem, themeVO.getType(),
                        TextUtils.isEmpty(themeVO.getModuleId()) ? "00" : themeVO.getModuleId()),
                Observable.just(themeVO),
                new Function3<List<PicVoiceUrl>, PicVoiceUrl, ThemeVO, ThemeVO>() {
                    @Override
                    public ThemeVO apply(List<PicVoiceUrl> photos, PicVoiceUrl pvu, ThemeVO vo) throws Exception {
                        // Writes the uploaded image list and the voice URL onto the post, which
                        // the following flatMap then sends as the add-theme request.
                        vo.setPhotoList(photos);
                        vo.setAudio(pvu.getUrl());
                        return vo;
                    }
                }
        ).flatMap((Function<ThemeVO, Observable<ThemeVO>>) vo -> TeacherApi.getInstance().addTheme(vo))
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // The loading dialog appears on subscription; onComplete and onError each
                        // dismiss it.
                        showLoadingDialog();
                    }
                }).as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        notifyTheme((ThemeVO) o);
                    }

                    @Override
                    public void onComplete() {
                        // After the success snackbar, a 500 ms delay passes before the screen
                        // finishes; in help mode it first opens the detail screen for themeVO's
                        // id.
                        dismissLoading();
                        SnackbarHelper.showSnackbarWithColor(AddThemeActivity.this.mContext, "帖子发布成功", SnackbarHelper.colorGreenAlt);
                        handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isHelp){
                                    ThemeDetailActivity.start(AddThemeActivity.this.mContext,themeVO.getId());
                                    finish();
                                }else {
                                    finish();
                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Shows the error's message and leaves the screen open with its content
                        // intact.
                        SnackbarHelper.showSnackbarWithColor(AddThemeActivity.this.mContext, throwable.getMessage(), SnackbarHelper.colorPink);
                        dismissLoading();
                    }

                    ///通知主题列表刷新添加的主题
                    public void notifyTheme(ThemeVO vo) {
                        // Broadcasts the published post so theme lists can add it.
                        NotificationCenter.getInstance().notifyObservers("add_theme", vo);
                    }
                });
    }

    /**
     * The dot shows when themeVO has a voice URL and the badge when imageItems is non-empty.
     * Callers set the badge text themselves.
     */
    private void judgeTip() {
        if (TextUtils.isEmpty(themeVO.getVoiceUrl())) {
            imageDot.setVisibility(View.GONE);
        } else {
            imageDot.setVisibility(View.VISIBLE);
        }
        if (imageItems.size() == 0) {
            textBadge.setVisibility(View.GONE);
        } else {
            textBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Results under request code 10001 are read with Boxing; a missing or empty
                    // result changes nothing.
                    ArrayList<BaseMedia> result = Boxing.getResult(data);
                    if (result == null || result.size() == 0)
                        return;
                    List<String> temp = new ArrayList<>();
                    for (BaseMedia media : result) {
                        temp.add(media.getPath());
                    }
                    // New paths are appended to the existing ones, then the whole list goes to the
                    // grid as "pic_select". Example: 3 existing plus 2 picked gives 5, and the
                    // badge reads "5".
                    imageItems.addAll(temp);
                    judgeTip();
                    if (imageItems.size() > 0) {
                        textBadge.setText("" + imageItems.size());
                        NotificationCenter.getInstance().notifyObservers("pic_select", imageItems);
                    }
                    break;
                case FavoriteModulesActivity.FAV_MODULE_SELECT:
                    // Copies the picked module's id and name onto the post and into the selector
                    // label.
                    com.zaldaza.cloudclass_tea.model.Module parcelableExtra = data.getParcelableExtra("module");
                    themeVO.setModuleId(parcelableExtra.getId());
                    themeVO.setModuleName(parcelableExtra.getName());
                    textSelect.setText(parcelableExtra.getName());
                    break;
            }
        }
    }

    @Override
    public void notification(String key, Object body) {
        switch (key) {
            case "voice_select":
                ThemeVO vo = (ThemeVO) body;
                // voiceItem feeds the upload, while themeVO's voice URL drives the dot in
                // judgeTip.
                voiceItem = vo.getVoiceUrl();
                themeVO.setVoiceUrl(vo.getVoiceUrl());
                themeVO.setDuration(vo.getDuration());
                judgeTip();
                break;
            case "pic_list":
                // Takes the grid's list after a deletion. At zero images the badge text is not
                // updated, but judgeTip has already hidden the badge.
                imageItems = (List<String>) body;
                judgeTip();
                if (imageItems.size() > 0) {
                    textBadge.setText("" + imageItems.size());
                }
                break;
        }
    }

    @Override
    protected void registerNotification() {
        super.registerNotification();
        // These keys are registered here and removed in onDestroy, so the two lists must stay in
        // step.
        NotificationCenter.getInstance().addObserver("voice_select", this);
        NotificationCenter.getInstance().addObserver("pic_list", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver("voice_select", this);
        NotificationCenter.getInstance().removeObserver("pic_list", this);
    }
}
