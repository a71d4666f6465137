/*
 * Draws a row of squareNum square bars along the bottom edge, across the middle loadingMultiplier
 * share of the width. Each bar is coloured by its distance from a moving centre bar, so a
 * highlight sweeps back and forth. An ObjectAnimator drives setCenterNum from 0 up to squareNum
 * and back, starting when the window is shown and cancelling when it becomes GONE. Each step
 * invalidates the view. onSizeChanged stores the width, height and left offset that onDraw uses.
 */
package com.zaldaza.android.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zaldaza.cloudclass.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖线加载视图。
 */
public class LineLoadingView extends AppCompatImageView {

    private int squareNum; // 竖线数目
    private float loadingMultiplier;// 加载宽度比例
    private int defaultColor;// 默认色
    /**
     * Indexed by a bar's distance from the centre bar. The first four entries come from
     * attributes, and the loop pads the rest with defaultColor. For example, squareNum 10 gives 4
     * + 7 = 11 entries, which covers the largest distance of 10 (bar 0 with centre 10).
     */
    private List<Integer> colors; // 颜色
    private float loadingWidth;//总的宽度
    private int loadingHeight;// 总的高度
    private float spaceLeft;

    private int centerNum; // 当前中心竖线的序号
    private ObjectAnimator animator;
    private Paint paint;

    public LineLoadingView(Context context) {
        this(context, null);
    }

    public LineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = new ArrayList<>();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AppResources.StyleableIds.LineLoadingView, 0, 0);
        try {
            squareNum = a.getInt(AppResources.StyleableIds.LineLoadingView_squareNum, 10);
            loadingMultiplier = a.getFloat(AppResources.StyleableIds.LineLoadingView_loadingMultiplier, 0.5f);
            defaultColor = a.getColor(AppResources.StyleableIds.LineLoadingView_defaultColor, Color.parseColor
                    ("#C9D7DD"));
            colors.add(a.getColor(AppResources.StyleableIds.LineLoadingView_loadingColor1, defaultColor));
            colors.add(a.getColor(AppResources.StyleableIds.LineLoadingView_loadingColor2, defaultColor));
            colors.add(a.getColor(AppResources.StyleableIds.LineLoadingView_loadingColor3, defaultColor));
            colors.add(a.getColor(AppResources.StyleableIds.LineLoadingView_loadingColor4, defaultColor));
        } finally {
            a.recycle();
        }
        for (int i = colors.size() - 1; i < squareNum; i++) {
            colors.add(defaultColor);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The property name "centerNum" must match setCenterNum. Values run 0 → squareNum → 0, and
        // the duration and repeat count are set in onWindowVisibilityChanged.
        animator = ObjectAnimator.ofInt(this, "centerNum", 0, squareNum, 0);
        animator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.loadingWidth = this.loadingMultiplier * w;
        this.loadingHeight = h;
        this.spaceLeft = (w - this.loadingWidth) / 2;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(animator!=null){
            // Only GONE stops the sweep; any other visibility, INVISIBLE included, restarts it
            // with infinite repeats.
            if(View.GONE==visibility){
                animator.setRepeatCount(0);
                animator.setDuration(0);
                animator.cancel();
            }else{
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(1000);
                animator.start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int spaceNum = squareNum - 1;
        // spaceNum / 2 is integer division. For example, a width of 300 with 10 bars gives 300 /
        // 14 ≈ 21.4 per bar and (300 − 214.3) / 9 ≈ 9.5 per gap, so the bars and gaps fill the
        // width exactly.
        float rectSize = this.loadingWidth / (this.squareNum + spaceNum / 2);
        float spaceSize = (this.loadingWidth - rectSize * this.squareNum) / spaceNum;
        // The bar top sits rectSize above the bottom, so each bar is a square resting on the
        // bottom edge.
        float height = this.loadingHeight - rectSize;

        for (int i = 0; i < this.squareNum; i++) {
            float l = this.spaceLeft;
            float r = l + rectSize;
            if (i > 0) {
                // Bar i starts at spaceLeft + i × (rectSize + spaceSize).
                l = this.spaceLeft + (rectSize * i) + (spaceSize * i);
                r = l + rectSize;
            }
            this.paint.setColor(this.colors.get(Math.abs(i - centerNum)));
            canvas.drawRect(l, height, r, this.loadingHeight, this.paint);
        }
    }

    public void setCenterNum(int centerNum) {
        this.centerNum = centerNum;
        invalidate();
    }
}
