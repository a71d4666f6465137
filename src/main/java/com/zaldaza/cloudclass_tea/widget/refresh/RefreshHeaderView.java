/*
 * Header for a swipe-to-refresh layout that shows the stages of a pull-to-refresh. The layout
 * calls onMove while the user drags and other callbacks as the refresh runs and finishes, and each
 * one swaps the hint text, a progress bar and a success icon. Child views are looked up in
 * onFinishInflate, so the header must be inflated from XML that holds those ids.
 */
package com.zaldaza.cloudclass_tea.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldaza.lss.teacher.R;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;

public class RefreshHeaderView extends SwipeRefreshHeaderLayout {
    private TextView tvRefresh;
    private ProgressBar progressBar;
    private ImageView ivSuccess;
    private int mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    private boolean rotated = false;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onRefresh() {
        ivSuccess.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        tvRefresh.setText("正在刷新...");
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // the UI is left unchanged once the refresh is complete
        if (!isComplete) {
            progressBar.setVisibility(GONE);
            ivSuccess.setVisibility(GONE);
            // With a header height of 100, a pull of 150 asks to release and a pull of 60 asks to
            // keep pulling. At exactly 100 neither branch runs, so the text stays as it was.
            if (yScrolled > mHeaderHeight) {
                tvRefresh.setText("松开刷新");
                if (!rotated) {
                    rotated = true;
                }
            } else if (yScrolled < mHeaderHeight) {
                if (rotated) {
                    rotated = false;
                }
                tvRefresh.setText("下拉刷新");
            }
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        rotated = false;
        ivSuccess.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tvRefresh.setText("刷新完成");
    }

    /**
     * The text is not reset here. It keeps the completion message until the next move sets a hint.
     */
    @Override
    public void onReset() {
        rotated = false;
        ivSuccess.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
