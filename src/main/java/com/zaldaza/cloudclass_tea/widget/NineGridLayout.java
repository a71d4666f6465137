/*
 * Shows a list of image URLs as a grid of square ImageViews, with an optional "共N张" label over the
 * last cell when the list is longer than the cap. setImagesData (or setPicVoiceUrls, which first
 * pulls the URLs out) caps the count, works out rows and columns with computeGrid, and adds or
 * removes child ImageViews from a reuse cache before requesting layout. onMeasure then derives the
 * cell size from the width and column count, and onLayout places each child and loads its image.
 * Style and cap must be set before setImagesData, because rows and columns are fixed there.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格多图布局控件
 */
public class NineGridLayout extends ViewGroup {
    /**
     * Gap in pixels, used both between columns and between rows.
     */
    private int gap = 12; //图片间的间隙
    /**
     * 显示风格，必须取下面的值之一：
     */
    private int showStyle = STYLE_GRID;
    /**
     * GRID always uses three columns; FILL uses fewer columns for one to four images (see
     * computeGrid).
     */
    private static final int STYLE_GRID = 0;
    private static final int STYLE_FILL = 1;
    /**
     * 记录根据imageUrls生成的ImageView
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Stays null until the first non-empty setImagesData, so null also means no ImageViews have
     * been added yet.
     */
    private List<String> imageUrls;
    /**
     * Zero or less means no cap; limitCount and isOverMax both treat it this way.
     */
    private int maxCount;
    /**
     * Created on first need and kept afterwards, so it is added to this layout at most once.
     */
    private TextView countLabel;
    /**
     * Side length of each square cell in pixels, written by onMeasure and read by layoutChildren.
     */
    private int itemSize;
    private int rowCount;
    private int columnCount;
    /**
     * -1 means unset, so a single image is sized like any other cell.
     */
    private int singleImageSize = -1;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width available for cells after horizontal padding.
        int desiredWidth = widthSize - getPaddingLeft() - getPaddingRight();
        if (imageUrls != null && imageUrls.size() > 0) {
            // A fixed single-image size is clamped to the available width, e.g. 400 requested with
            // 300 available gives 300.
            if (imageUrls.size() == 1 && singleImageSize != -1) { //只有一张图片且设置了固定的单张图片的大小
                //单张图片特殊处理
                itemSize = singleImageSize > desiredWidth ? desiredWidth : singleImageSize;
            } else {
                //重用这个值，使其表示item的宽度值
                imageViews.get(0).setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Example: 300 px available, gap 12, 3 columns gives (300 - 24) / 3 = 92; with 2
                // rows the height is 2 * 92 + 12 = 196 plus vertical padding.
                itemSize = (desiredWidth - gap * (columnCount - 1)) / columnCount;
            }
            //高度为各行高度加上行间距及上下内边距
            setMeasuredDimension(widthSize, rowCount * itemSize + (rowCount - 1) * gap + getPaddingTop() + getPaddingBottom());
        } else
            setMeasuredDimension(widthSize, widthSize);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are ignored; positions come only from padding, gap and itemSize.
        layoutChildren();
    }


    private void layoutChildren() {
        // Nothing to place before the first non-empty setImagesData.
        if (null == imageUrls) return;
        int imageSize = imageUrls.size();

        int num = limitCount(imageSize);
        boolean exceeded = isOverMax(imageSize);
        for (int index = 0; index < num; index++) {
            // Relies on child i being the ImageView for image i; the count label is added after
            // the images, so it never sits at an index below num.
            ImageView imageView = (ImageView) getChildAt(index);
            // The image is requested again on every layout pass.
            ImageLoader.getInstance().loadImage(imageView, ApiUrl.resolveUrl(imageUrls.get(index)));
            //计算每个item的位置
            int rowNum = index / columnCount;
            int columnNum = index % columnCount;
            int l = (gap + itemSize) * columnNum + getPaddingLeft();
            int t = (rowNum * (itemSize + gap)) + getPaddingTop();
            int r = l + itemSize;
            int b = t + itemSize;
            imageView.layout(l, t, r, b);

            // When the list is capped, only the last visible cell carries the label.
            if (index == (num - 1) && exceeded) {
                // Label is 36dp tall; its top padding is half that minus the text height, so the
                // text sits near the label's vertical middle.
                int labelHeight = ScreenUtils.dp2px(getContext(),36);
                int labelPadding = labelHeight / 2 - measureTextHeight(14);
                if (countLabel == null) {
                    countLabel = new TextView(getContext());
                    countLabel.setTextColor(Color.WHITE);
                    countLabel.setPadding(0,labelPadding,labelPadding/2, 0);
                    countLabel.setTextSize(14);
                    //右对齐并垂直居中
                    countLabel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    countLabel.setBackgroundResource(R.drawable.bg_theme_photo_text);
                }
                // Shows the full number of images, not the capped number shown.
                countLabel.setText("共" + imageSize + "张");
                // Laid over the bottom strip of the last cell, spanning its full width.
                countLabel.layout(l,b - labelHeight,r,b);
                if (countLabel.getParent() == null) {
                    addView(countLabel);
                }
            } else {
                // When not capped, a label left over from an earlier, larger list is taken off.
                if (countLabel != null && !exceeded) {
                    removeView(countLabel);
                }
            }
        }
    }

    private boolean isOverMax(int imageSize) {
        // Same test as limitCount, e.g. cap 9 with 12 images is over the cap, while cap 0 never
        // is.
        return maxCount > 0 && imageSize > maxCount;
    }

    public void setImagesData(List<String> imageUrls) {
        // Empty input only hides the view; the previous list and children are kept.
        if (imageUrls == null || imageUrls.isEmpty()) {
            setVisibility(GONE);
            return;
        } else setVisibility(VISIBLE);
        //获得将要显示的数量
        int imageCount = limitCount(imageUrls.size());
        //计算多少行多少列
        int[] rowAndColumn = computeGrid(imageCount, showStyle);
        // Grid size is computed for the capped count, e.g. 12 images with cap 9 gives 3 rows of 3.
        rowCount = rowAndColumn[0];
        columnCount = rowAndColumn[1];
        //如果为null，表示第一次添加，则添加ImageView
        if (this.imageUrls == null) {
            for (int i = 0; i < imageCount; i++) {
                ImageView imageView = obtainImageView(i);
                if (imageView == null)
                    return;
                addView(imageView, generateDefaultLayoutParams());
            }
        } else {
            //已经有了ImageView,则只添加或移除不同的部分
            //先计算之前显示数目
            int oldViewCount = limitCount(this.imageUrls.size());
            //新的数目大于旧的数目
            if (imageCount > oldViewCount) {
                //增加不同的部分
                for (int i = oldViewCount; i < imageCount; i++) {
                    ImageView imageView = obtainImageView(i);
                    if (imageView == null)
                        return;
                    addView(imageView, generateDefaultLayoutParams());
                }
            } else if (imageCount < oldViewCount){
                //移除不同的部分
                removeViews(imageCount, oldViewCount - imageCount);
            }
        }
        // Stored only after the children are adjusted, because the code above reads the old list
        // to get the old count.
        this.imageUrls = imageUrls;
        requestLayout();
    }

    /**
     * Example: cap 9 and 12 images returns 9; cap 0 returns the size unchanged.
     */
    private int limitCount(int size) {
        if (maxCount > 0 && size > maxCount) {
            return maxCount;
        } else return size;
    }

    /**
     * 如果有可重用的ImageView则返回它，否则创建新的
     *
     * @param position imageView的Position
     * @return 可用的ImageView
     */
    private ImageView obtainImageView(final int position) {
        // Views are cached by position and stay cached after removeViews, so a later larger list
        // reuses them along with their click listeners.
        if (position < imageViews.size())//存在可重用的ImageView
        {
            return imageViews.get(position);
        } else {//创建新的ImageView
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
            // The position is fixed when the view is made, but imageUrls is read at click time, so
            // the gallery always opens on the current list.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonGalleryActivity.start(getContext(), imageUrls, position);
                }
            });
            return imageView;
        }
    }


    /**
     * 由图片数量确定行列数量
     *
     * @param length    图片总数
     * @param showStyle 显示样式 {@link #STYLE_GRID} {@link #STYLE_FILL}
     * @return 数组，第一个元素为行数，第二个元素为列数
     */
    protected static int[] computeGrid(int length, int showStyle) {
        // In the grid branches, rows are the image count divided by three, rounded up, e.g. 7
        // images gives 3 rows.
        int lineCount = 3;//每行显示的最大数量，3时为九宫格模式
        int[] grid = new int[2];
        // Any value other than STYLE_FILL is laid out as a three-column grid.
        if (showStyle != STYLE_FILL) {
            grid[0] = length % lineCount == 0 ? length / lineCount : (length / lineCount + 1);
            grid[1] = lineCount;
        } else {
            // FILL example: 2 images gives 1 row of 2, 4 images gives 2 by 2, and 5 images gives 2
            // rows of 3.
            if (length < lineCount) {
                grid[0] = 1;
                grid[1] = length;
            } else if (length <= 4) {
                grid[0] = 2;
                grid[1] = 2;
            } else {
                grid[0] = length % lineCount == 0 ?
                        length / lineCount : (length / lineCount + 1);
                grid[1] = lineCount;
            }
        }
        return grid;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    /**
     * Takes effect only on the next setImagesData, which is where rows and columns are computed.
     */
    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public void setSingleImgSize(int singleImgSize) {
        this.singleImageSize = singleImgSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxCount = maxSize;
    }

    public void setPicVoiceUrls(List<PicVoiceUrl> picVoiceUrls, int maxSize) {
        // The cap is stored before the empty check, so it applies even when the list is empty.
        this.maxCount=maxSize;
        if (picVoiceUrls == null || picVoiceUrls.isEmpty()) {
            setVisibility(GONE);
            return;
        } else setVisibility(VISIBLE);
        List<String> images = new ArrayList<>();
        // Only the URL of each entry is used.
        for (int i = 0; i < picVoiceUrls.size(); i++) {
            images.add(picVoiceUrls.get(i).getUrl());
        }
        setImagesData(images);
    }


    /**
     * Height from ascent to descent of a default Paint at the given size, rounded up to whole
     * pixels.
     */
    private int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
}
