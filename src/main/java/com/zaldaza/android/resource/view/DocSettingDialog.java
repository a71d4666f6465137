/*
 * Lets the user switch auto-play and looping, and pick an interval from 1 to 120 seconds, for the
 * pager it was given, then applies the choice on confirm. The themed constructor inflates the
 * layout, loads the saved values into the views and routes every control to onClick. Switch
 * changes are saved at once, but the interval is saved and the pager started only on confirm;
 * turning auto-play off also stops the pager immediately. Refused actions are reported in a
 * separate small dialog built by showMessage.
 */
package com.zaldaza.android.resource.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.utilcode.util.PreferenceStore;
import com.zaldaza.android.widget.autoScrollViewPager.AutoScrollViewPager;
import com.zaldaza.cloudclass.AppResources;

/**
 * Bottom sheet that sets auto-scrolling of the given pager. Switch states and the interval are
 * stored through PreferenceStore. Only the themed constructor builds the views and sets the pager.
 */
public class DocSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * AUTO, CIRCULATE and NUM are the preference keys for the auto-play switch, the loop switch
     * and the interval in seconds.
     */
    public static final  String AUTO     = "MARKFlag";
    public static final  String CIRCULATE   = "MARKNewFlag";
    public static final  String NUM      = "Num";
    private static final String MARK     = "Flag";
    private static final String NEWMARK  = "NewFlag";
    private static final String TAG   = "MARK";
    PreferenceStore spUtils;
    private OnSettingListener listener;
    private Context context;
    private AutoScrollViewPager viewPage;
    private ImageView               circulate, auto;
    private TextView btnReady, tvAdd, tvSub, tvTime;
    /**
     * Interval in seconds; stays 2 until initView loads the saved value.
     */
    private long num = 2;


    public DocSettingDialog(@NonNull Context context) {
        super(context);
        this.context = context;

    }

    public DocSettingDialog(@NonNull Context context, @StyleRes int theme, AutoScrollViewPager viewPage) {
        super(context, theme);
        this.context = context;
        this.viewPage = viewPage;
        // The layout is set before init, whose findViewById calls need the inflated views. spUtils
        // is created before init because initView reads from it.
        setContentView(AppResources.Layout2.zy_docview_auto_setting);
        this.spUtils = new PreferenceStore();
        init();
        bind();
    }

    public void setOnclickListener(OnSettingListener listener) {
        this.listener = listener;
    }

    private void init() {
        this.circulate = this.findViewById(AppResources.Id.image_circulate);
        this.auto = this.findViewById(AppResources.Id.image_auto);
        this.btnReady = this.findViewById(AppResources.Id.btn_ready);
        this.tvAdd = this.findViewById(AppResources.Id.tv_add);
        this.tvSub = this.findViewById(AppResources.Id.tv_sub);
        this.tvTime = this.findViewById(AppResources.Id.tv_time);
        initView();
    }

    private void initView() {
        // A missing interval falls back to 2 seconds, and missing switch values fall back to off.
        this.num = this.spUtils.getLong(DocSettingDialog.NUM, 2);
        this.tvTime.setText(this.num + "s");
        if (this.spUtils.getBoolean(DocSettingDialog.AUTO, false)) {
            this.auto.setImageResource(AppResources.Drawable2.zy_switch_open);
        } else {
            this.auto.setImageResource(AppResources.Drawable2.zy_switch_close);
        }
        if (this.spUtils.getBoolean(DocSettingDialog.CIRCULATE, false)) {
            this.circulate.setImageResource(AppResources.Drawable2.zy_switch_open);
        } else {
            this.circulate.setImageResource(AppResources.Drawable2.zy_switch_close);
        }
    }

    private void bind() {
        this.circulate.setOnClickListener(this);
        this.auto.setOnClickListener(this);
        this.btnReady.setOnClickListener(this);
        this.tvAdd.setOnClickListener(this);
        this.tvSub.setOnClickListener(this);
        this.tvTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read once per click, so every branch below sees the auto-play state from before this
        // click.
        final boolean isAutoOn = this.spUtils.getBoolean(
                DocSettingDialog.AUTO);
        if (id == AppResources.Id.image_auto) {
            if (isAutoOn) {
                this.spUtils.put(
                        DocSettingDialog.AUTO,
                        false);
                this.auto.setImageResource(AppResources.Drawable2.zy_switch_close);

                // Switching auto-play off takes effect on the pager at once; switching it on only
                // records the choice until confirm.
                this.viewPage.stopAutoScroll();
                this.viewPage.setKeepScreenOn(false);
                this.viewPage.setStopScrollWhenTouch(false);
            } else {
                this.spUtils.put(
                        DocSettingDialog.AUTO,
                        true);
                this.auto.setImageResource(AppResources.Drawable2.zy_switch_open);
            }
        } else if (id == AppResources.Id.image_circulate) {
            // Loop and interval controls are refused with a message while auto-play is off.
            if (!isAutoOn) {
                showMessage("请先开启自动播放");
                return;
            }
            if (this.spUtils.getBoolean(
                    DocSettingDialog.CIRCULATE)) {
                this.spUtils
                        .put(
                                DocSettingDialog.CIRCULATE,
                                false);
                this.circulate.setImageResource(AppResources.Drawable2.zy_switch_close);
            } else {
                this.spUtils
                        .put(
                                DocSettingDialog.CIRCULATE,
                                true);
                this.circulate.setImageResource(AppResources.Drawable2.zy_switch_open);
            }
        } else if (id == AppResources.Id.tv_add) {
            if (!isAutoOn) {
                showMessage("请先开启自动播放");
                return;
            }
            // Capped at 120: a tap at 119 gives 120, and a tap at 120 shows the message.
            if (this.num > 119) {
                showMessage("最多120秒");
            } else {
                this.num = this.num + 1;
                this.tvTime.setText(this.num + "s");
            }
        } else if (id == AppResources.Id.tv_sub) {
            if (!isAutoOn) {
                showMessage("请先开启自动播放");
                return;
            }
            // Floor of 1: a tap at 2 gives 1, and a tap at 1 shows the message.
            if (this.num < 2) {
                showMessage("至少1秒以上");
            } else {
                this.num = this.num - 1;
                this.tvTime.setText(this.num + "s");
            }
        } else if (id == AppResources.Id.btn_ready) {
            // The interval is saved even when auto-play is off, so the next opening shows it.
            this.spUtils.put(DocSettingDialog.NUM, this.num);
            if (isAutoOn) {
                // Seconds become milliseconds, so 5 s gives 5000 ms; the two branches differ only
                // in the value passed to setCycle.
                if (this.spUtils.getBoolean(
                        DocSettingDialog.CIRCULATE)) {
                    this.viewPage.setInterval(this.num * 1000);
                    this.viewPage.setCycle(true);
                    this.viewPage.startAutoScroll();
                    // Keeps the screen awake while auto-scrolling and lets a touch stop the
                    // scrolling.
                    this.viewPage.setKeepScreenOn(true);
                    this.viewPage.setStopScrollWhenTouch(true);
                } else {
                    this.viewPage.setInterval(this.num * 1000);
                    this.viewPage.setCycle(false);
                    this.viewPage.startAutoScroll();
                    this.viewPage.setKeepScreenOn(true);
                    this.viewPage.setStopScrollWhenTouch(true);
                }
            } else {
                // With auto-play off, the pager is stopped and the screen is no longer kept on.
                this.viewPage.stopAutoScroll();
                this.viewPage.setKeepScreenOn(false);
                this.viewPage.setStopScrollWhenTouch(false);
            }
            dismiss();
        }
    }

    public void showMessage(String msg) {
        // Each call builds a new centred dialog sized to its message, with dimAmount 0 so the
        // screen behind is not darkened.
        View view = LayoutInflater.from(this.context).inflate(AppResources.Layout2.docview_dialog_tag, null);
        Dialog dialog = new Dialog(this.context, AppResources.Style.DocViewDialog);
        TextView tvMessage = view.findViewById(AppResources.Id.tv_message);
        tvMessage.setText(msg);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
        dialog.show();
    }

    public interface OnSettingListener {
    }

}
