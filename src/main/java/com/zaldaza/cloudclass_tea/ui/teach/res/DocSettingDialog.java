/*
 * Dialog for the auto-play settings of an AutoScrollViewPager: whether pages advance on their own,
 * whether they loop, and the seconds between pages. The two switches are written to ConfigUtil as
 * soon as they are tapped. The interval lives in num and is saved only when the confirm button
 * applies all settings to the pager and closes the dialog. The loop switch and the interval
 * buttons refuse to act while auto-play is off, showing a small centred message dialog instead.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.widget.autoScrollViewPager.AutoScrollViewPager;
import com.zaldaza.cloudclass_tea.util.ConfigUtil;
import com.zaldaza.lss.teacher.R;

public class DocSettingDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MARK";
    private static final String MARK = "Flag";
    private static final String NEWMARK = "NewFlag";
    /**
     * CIRCULATE and AUTO are the ConfigUtil keys for the loop and auto-play switches; NUM holds
     * the interval in seconds.
     */
    public static final String CIRCULATE = TAG + "New" + "Flag";
    public static final String AUTO = TAG + "Flag";
    public static final String NUM = "Num";

    private Context context;
    private SettingListener listener;
    private ImageView circulate;
    private ImageView auto;
    private TextView btnReady;
    private TextView tvAdd;
    private TextView tvSub;
    private TextView tvTime;
    /**
     * Interval in seconds being edited, kept between 1 and 120 by the plus and minus buttons; it
     * starts at 2 until initView loads the saved value.
     */
    private long num = 2;
    private Boolean isEnter = false;
    private AutoScrollViewPager viewPage;

    public interface SettingListener {

    }

    public void setOnclickListener(SettingListener listener) {
        this.listener = listener;
    }

    public DocSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and wires the click handlers; the single-argument
     * one does neither, so its view fields stay null.
     */
    public DocSettingDialog(Context context, int themeResId, AutoScrollViewPager viewPager, Boolean isEnter) {
        super(context, themeResId);
        this.context = context;
        this.viewPage = viewPager;
        this.isEnter = isEnter;
        setContentView(R.layout.activity_doc_autosetting);

        init();
        bind();
    }

    /**
     * Must run after setContentView, since findViewById searches the dialog's content.
     */
    public void init() {
        circulate = (ImageView) findViewById(R.id.image_circulate);
        auto = (ImageView) findViewById(R.id.image_auto);
        btnReady = (TextView) findViewById(R.id.btn_ready);

        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvSub = (TextView) findViewById(R.id.tv_sub);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * Syncs the views with stored settings: loads the saved interval into num and shows it, and
     * picks the start or stop icon for each switch from its stored flag.
     */
    public void initView() {
        num = ConfigUtil.getLong(NUM);
        tvTime.setText(ConfigUtil.getLong(NUM) + "s");
        if (ConfigUtil.getBoolean(AUTO)) {
            auto.setImageResource(R.drawable.ic_docsetting_start);
        } else {
            auto.setImageResource(R.drawable.ic_docsetting_stop);
        }

        if (ConfigUtil.getBoolean(CIRCULATE)) {
            circulate.setImageResource(R.drawable.ic_docsetting_start);
        } else {
            circulate.setImageResource(R.drawable.ic_docsetting_stop);
        }
    }

    private void bind() {
        circulate.setOnClickListener(this);
        auto.setOnClickListener(this);
        btnReady.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvSub.setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Looping can be toggled only while auto-play is on; the new state is stored
            // immediately.
            case R.id.image_circulate:
                if (!ConfigUtil.getBoolean(AUTO)) {
                    showMessage("请先开启自动播放");
                    return;
                }
                if (ConfigUtil.getBoolean(CIRCULATE)) {
                    ConfigUtil.putBoolean(CIRCULATE, false);
                    circulate.setImageResource(R.drawable.ic_docsetting_stop);
                } else {
                    ConfigUtil.putBoolean(CIRCULATE, true);
                    circulate.setImageResource(R.drawable.ic_docsetting_start);
                }
                break;
            case R.id.image_auto:
                if (ConfigUtil.getBoolean(AUTO)) {
                    ConfigUtil.putBoolean(AUTO, false);
                    auto.setImageResource(R.drawable.ic_docsetting_stop);
                    // Turning auto-play off stops the pager at once. Turning it on takes
                    // effect only via btn_ready.
                    viewPage.stopAutoScroll();
                } else {
                    ConfigUtil.putBoolean(AUTO, true);
                    auto.setImageResource(R.drawable.ic_docsetting_start);
                }
                break;
            // Saves the interval and applies the stored switches. With auto-play on, the pager
            // restarts at num*1000 ms (5 s gives 5000 ms) and loops only if CIRCULATE is set. With
            // auto-play off, the pager is stopped. Either way the dialog closes.
            case R.id.btn_ready:
                ConfigUtil.putLong(NUM, num);
                if (ConfigUtil.getBoolean(AUTO)) {
                    if (ConfigUtil.getBoolean(CIRCULATE)) {
                        viewPage.setInterval(num * 1000);
                        viewPage.setCycle(true);
                        viewPage.startAutoScroll();
                    } else {
                        viewPage.setInterval(num * 1000);
                        viewPage.setCycle(false);
                        viewPage.startAutoScroll();
                    }
                } else {
                    viewPage.stopAutoScroll();
                }
                dismiss();
                break;

            case R.id.tv_add:
                if (!ConfigUtil.getBoolean(AUTO)) {
                    showMessage("请先开启自动播放");
                    return;
                }
                // Upper bound: at 119 the increment still runs and gives 120; any press at 120 or
                // more is refused.
                if (num > 119) {
                    showMessage("最多120秒");
                    return;
                }
                tvTime.setText(++num + "s");
                break;
            case R.id.tv_sub:
                if (!ConfigUtil.getBoolean(AUTO)) {
                    showMessage("请先开启自动播放");
                    return;
                }
                // Lower bound: at 2 the decrement still runs and gives 1; a press at 1 or less is
                // refused, so the interval never drops below one second.
                if (num < 2) {
                    showMessage("至少1秒以上");
                    return;
                }
                tvTime.setText(--num + "s");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the text in a separate dialog that is centred, sized to its content and drawn without
     * dimming the screen behind it.
     */
    public void showMessage(String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_dialog_tag, null);
        Dialog messagedialog = new Dialog(context, R.style.CustomDialog);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        messagedialog.setContentView(view);
        messagedialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messagedialog.getWindow().setGravity(Gravity.CENTER);
        Window window = messagedialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0f; // 背景透明度
        window.setAttributes(params);
        messagedialog.show();
    }
}
