/*
 * Draws an animated line or curve chart of DataPoint values over a horizontal grid, with a label
 * bubble and a dot at each real point. setData pads the list with a zero point at each end and
 * starts an animator that drives setProgress from 0 to 1 over one second. Each step invalidates
 * the view, and onDraw scales every value by progress. The order inside onDraw matters:
 * drawVerticalLines fills xPositions, getPoints reads them to build points, and the line and label
 * drawing use points. View size and graph height are captured once, in onSizeChanged.
 */
package com.zaldaza.android.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.zaldaza.cloudclass.AppResources;

import java.util.ArrayList;

/**
 * 线性图形。
 */
public class LineGraphicView extends View {

    /**
     * Chooses between drawCurve and drawLines in onDraw; the default is Curve.
     */
    private enum GraphStyle {
        Line, Curve
    }

    private Context context;

    private Paint linePaint;
    private Paint tPaint;// 文本画笔
    private Paint aPaint;// 三角形画笔
    private DisplayMetrics displayMetrics;
    private ArrayList<DataPoint> dataList;

    private int spaceNum;         // 横向表格线条数
    private int lineColor;        // 线条颜色
    private int gridColor;    //表格颜色


    /**
     * Rebuilt on every draw by getPoints, after xPositions has been filled.
     */
    private Point[] points;

    private GraphStyle style = GraphStyle.Curve;

    private int startX;
    /**
     * Zero means it is derived in onSizeChanged from the view height minus both margins; a value
     * from setBheight set before layout is kept instead.
     */
    private int graphHeight = 0;  // 图形的高度
    private int marginTop;
    private int marginBottom;
    private int viewHeight;
    private int viewWidth;
    /**
     * Only the first onSizeChanged stores sizes; later size changes leave viewWidth, viewHeight
     * and graphHeight as they were.
     */
    private boolean needsLayout = true;

    /**
     * The value that maps to the top grid line. Heights scale as value / maxValue × graphHeight.
     */
    private int maxValue = 10;

    /**
     * One x coordinate per data point, padding points included; filled by drawVerticalLines during
     * each draw.
     */
    private ArrayList<Integer> xPositions = new ArrayList<>();
    /**
     * Animation fraction from 0 to 1, multiplied into every value and label.
     */
    private float progress = 1.0f;
    private int labelSize = 12;


    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, AppResources.StyleableIds.LineGraphicView, 0, 0);
        try {
            maxValue = a.getInt(AppResources.StyleableIds.LineGraphicView_maxValue, 10);
            spaceNum = a.getInt(AppResources.StyleableIds.LineGraphicView_spaceNum, 5);
            // The -1 defaults are opaque white as ARGB ints.
            lineColor = a.getColor(AppResources.StyleableIds.LineGraphicView_lineColor, -1);
            labelSize = a.getInt(AppResources.StyleableIds.LineGraphicView_labelSize, 12);
            gridColor = a.getColor(AppResources.StyleableIds.LineGraphicView_gridColor, -1);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        initPaints();
    }

    public LineGraphicView(Context context) {
        this(context, null);
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);

        // dp2px needs displayMetrics, so the margins can only be set after the metrics are read.
        marginTop = dp2px(32);// 上边距为32dp
        marginBottom = dp2px(8);// 下边距为8dp

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (needsLayout) {
            viewHeight = this.getHeight();
            viewWidth = this.getWidth();
            // Uses the top and bottom margins as they are at this moment; later setMarginb calls
            // do not change graphHeight.
            if (graphHeight == 0)
                graphHeight = viewHeight - marginBottom - marginTop;
            startX = 0;

            needsLayout = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData has supplied points.
        if (dataList == null || dataList.size() == 0)    // 没有数据不绘制
            return;

        // Reset clears the colour and alpha left over from the previous draw's label loop.
        linePaint.reset();                                                    // 先重置画笔
        linePaint.setAntiAlias(true);                                        // 开启抗锯齿功能
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        drawGrid(canvas);                                                    // 绘制表格
        drawVerticalLines(canvas);                                            // 绘制纵向表格线条

        // Must run after drawVerticalLines, because getPoints reads the xPositions it fills.
        points = getPoints();
        linePaint.setColor(lineColor);                                        // 画笔颜色就是线条颜色
        linePaint.setStrokeWidth(dp2px(2.5f));                                // 线条宽度
        linePaint.setStyle(Paint.Style.STROKE);
        if (style == GraphStyle.Curve) {
            drawCurve(canvas);                                                // 绘制曲线
        } else {
            drawLines(canvas);                                                // 绘制直线
        }

        linePaint.setStyle(Paint.Style.FILL);
        drawLabels(canvas);                                                    // 绘制文字
    }

    /**
     * 绘制文本和三角形。
     */
    private void drawLabels(final Canvas canvas) {
        this.tPaint.setTextSize(dp2px(labelSize));
        int count = dataList.size();
        float radius = dp2px(4);

        // Skips index 0 and the last index because those are the zero padding points added by
        // setData, so the chart ends get no bubble or dot.
        for (int i = 1; i < count - 1; i++) {

            Point p = points[i]; //数据点坐标
            DataPoint dp = dataList.get(i); //当前数据点的数据对象
            String value = "";
            if (!TextUtils.isEmpty(dp.label)) {
                // The label is a format string applied to the animated value. For example, "%.1f"
                // with value 8 at progress 0.5 gives "4.0". An empty label leaves value empty, and
                // the bubble has zero width.
                value = String.format(dp.label, dp.value * progress);
            }

            Rect bound = new Rect();
            int txtLen = value.length();
            tPaint.getTextBounds(value, 0, txtLen, bound);    // 获取绘制文本的矩形区域
            float width = bound.width();
            float height = bound.height();

            float left = 0.0f, right = 0.0f;
            // Short texts get wider bubbles relative to their width. A 10 px single character
            // gives a 44 px bubble, two characters give twice the width, and longer text gives 1.1
            // times the width.
            if (txtLen == 1) {
                left = p.x - width * 2.2f;
                right = p.x + width * 2.2f;
            } else if (txtLen == 2) {
                left = p.x - width * 1.0f;
                right = p.x + width * 1.0f;
            } else {
                left = p.x - width * 0.55f;
                right = p.x + width * 0.55f;
            }
            // The bubble spans from 2.2 to 0.5 text heights above the point. If it would start
            // above the view, its top is pinned to marginTop and its bottom is pushed down by
            // marginTop.
            float top = p.y - height * 2.2f;
            float bottom = p.y - height * 0.5f;
            if (top < 0) {
                top = marginTop;
                bottom += marginTop;
            }
            // 文本区域上移7dp
            top = top - dp2px(7);
            bottom = bottom - dp2px(7);
            RectF rect = new RectF(left, top, right, bottom);

            // 绘制文本背景圆角矩形
            tPaint.setColor(dp.pointColor);
            tPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, radius, radius, tPaint);

            // 绘制底部三角形
            aPaint.setStrokeWidth(3);
            aPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            aPaint.setColor(dp.pointColor);
            Path path = new Path();
            // A triangle 10dp wide hangs from the bubble's bottom edge and points to 8dp above the
            // data point.
            path.moveTo(p.x - dp2px(5), bottom);// 此点为多边形的起点
            path.lineTo(p.x + dp2px(5), bottom);
            path.lineTo(p.x, p.y - dp2px(8));
            path.lineTo(p.x - dp2px(5), bottom);
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, aPaint);

            tPaint.setColor(dp.labelColor);

            // 绘制文本
            left = left + ((right - left) - width) / 2;
            top = bottom - ((bottom - top) - height) / 2;
            canvas.drawText(value, left, top, tPaint);

            // A translucent white disc 12dp across sits under an 8dp dot in dp.color. onDraw set
            // FILL style before this loop.
            linePaint.setColor(Color.WHITE);
            linePaint.setAlpha(200);
            canvas.drawCircle(points[i].x, points[i].y, dp2px(12) / 2, linePaint);

            // 绘制数据点
            linePaint.setColor(dp.color);
            linePaint.setAlpha(255);
            canvas.drawCircle(points[i].x, points[i].y, dp2px(8) / 2, linePaint);
        }
    }


    // 绘制表格
    private void drawGrid(Canvas canvas) {
        linePaint.setColor(gridColor);
        // Integer spacing between points. For example, a width of 1000 with 6 points (4 real and 2
        // padding) gives 200, and the lines are inset by 0.2 × 200 = 40 at each side.
        int space = (int) ((viewWidth - startX) / (dataList.size() - 1));    // 计算间隔
        canvas.drawLine(startX + (int) (space * 0.2), marginTop, viewWidth - startX - (int) (space * 0.2),
                marginTop, linePaint);
        // Draws spaceNum lines upward from the bottom at graphHeight / spaceNum steps. For
        // example, graphHeight 200 and spaceNum 5 give offsets 200, 160, 120, 80 and 40 below
        // marginTop, and the separate line above supplies the top.
        for (int i = 0; i < spaceNum; i++) {
            int y = graphHeight - graphHeight / spaceNum * i + marginTop;
            canvas.drawLine(startX + (int) (space * 0.2), y, viewWidth - startX - (int) (space * 0.2),
                    y, linePaint);
        }
    }


    // 绘制纵向表格线条；
    private void drawVerticalLines(Canvas canvas) {
        linePaint.setColor(gridColor);
        xPositions.clear();
        // draw vertical lines
        for (int i = 0; i < dataList.size(); i++) {
            int space = (int) ((viewWidth - startX) / (dataList.size() - 1));
            int x = startX + i * space;
            // The first and last x are pulled inward by 0.2 × space to match the grid inset. Only
            // interior points get a vertical line.
            if (i == 0) {
                xPositions.add(x + (int) (space * 0.2));
            } else if (i == dataList.size() - 1) {
                xPositions.add(x - (int) (space * 0.2));
            } else {
                xPositions.add(x);
                canvas.drawLine(x, marginTop, x, graphHeight + marginTop, linePaint);
            }
        }

    }


    // 绘制曲线；
    private void drawCurve(Canvas canvas) {

        Point point1;
        Point point2;

        // Each segment is its own path. The end segments are quadratic and the inner ones cubic,
        // with every control point at the segment's midpoint x and at an endpoint's y. The curve
        // leaves and reaches each point flat and stays vertically between its two endpoints.
        for (int i = 0; i < points.length - 1; i++) {
            Point p1 = points[i];
            Point p2 = points[i + 1];
            if (i == 0) {
                point2 = new Point();
                point2.x = (p1.x + p2.x) / 2;
                point2.y = p2.y;
                Path path = new Path();
                path.moveTo(p1.x, p1.y);
                path.quadTo(point2.x, point2.y, p2.x, p2.y);
                canvas.drawPath(path, linePaint);
                continue;
            }
            if (i == points.length - 2) {
                point1 = new Point();
                point1.x = (p1.x + p2.x) / 2;
                point1.y = p1.y;
                Path path = new Path();
                path.moveTo(p1.x, p1.y);
                path.quadTo(point1.x, point1.y, p2.x, p2.y);
                canvas.drawPath(path, linePaint);
                continue;
            }
            int halfX = (p1.x + p2.x) / 2;
            point1 = new Point();
            point2 = new Point();
            point1.y = p1.y;
            point1.x = halfX;
            point2.y = p2.y;
            point2.x = halfX;

            Path path = new Path();
            path.moveTo(p1.x, p1.y);
            path.cubicTo(point1.x, point1.y, point2.x, point2.y, p2.x, p2.y);
            canvas.drawPath(path, linePaint);
        }
    }


    // 绘制直线
    private void drawLines(Canvas canvas) {
        for (int i = 0; i < points.length - 1; i++) {
            Point p1 = points[i];
            Point p2 = points[i + 1];
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, linePaint);
        }
    }

    private Point[] getPoints() {
        Point[] points = new Point[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            DataPoint dp = dataList.get(i);
            double v = dp.value * progress;
            // Example: value 5, maxValue 10, graphHeight 200 and marginTop 32 give 200 − 100 + 32
            // = 132. At progress 0, every point sits on the bottom line, and values above maxValue
            // rise past marginTop.
            int y = graphHeight - (int) (graphHeight * (v / maxValue)) + marginTop; //这里计算可得到对应的高度，即y值
            Point p = new Point(xPositions.get(i), y);
            points[i] = p;
        }
        return points;
    }


    /**
     * Changes the caller's list itself, adding a zero point with an empty label at each end, so
     * each call adds two more entries to that list. The line ends are anchored at the bottom line,
     * and the entry animation restarts.
     */
    public void setData(ArrayList<DataPoint> list) {
        dataList = list;
        dataList.add(0, new DataPoint(0, 0, "", 0));
        dataList.add(new DataPoint(0, 0, "", 0));
        points = new Point[dataList.size()];

        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "progress", 0, 1);
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }


    /**
     * The animator in setData finds this setter by the property name "progress", so renaming it
     * stops the animation.
     */
    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    public void setMaxValue(int totalValue) {
        // No redraw is requested here; the new scale appears on the next draw, as with setSpaceNum
        // and setTotalvalue.
        maxValue = totalValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getSpaceNum() {
        return spaceNum;
    }

    public void setSpaceNum(int space) {
        spaceNum = space;
    }

    public void setTotalvalue(int totalValue) {
        maxValue = totalValue;
    }

    public void setMargint(int margint) {
        marginTop = margint;
    }

    public void setMarginb(int marginb) {
        // marginBottom is read only when onSizeChanged derives graphHeight, so it has no effect
        // after the first layout.
        marginBottom = marginb;
    }

    /**
     * 曲线和直线
     */
    public void setMstyle(GraphStyle style) {
        this.style = style;
    }

    public void setBheight(int height) {
        graphHeight = height;
    }

    /**
     * color fills the data dot, labelColor is the bubble text colour, and pointColor, always
     * white, fills the bubble and the triangle.
     */
    public static class DataPoint {
        final double value;
        final int color;
        final int labelColor;
        final String label;
        final int  pointColor;

        public DataPoint(double value, int color, String label, int labelColor) {
            this.value = value;
            this.color = color;
            this.label = label;
            this.labelColor = labelColor;
            this.pointColor = Color.WHITE;
        }

    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel. For example, 2.5dp at density 3 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }
}
