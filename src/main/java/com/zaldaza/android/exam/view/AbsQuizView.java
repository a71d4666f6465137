/*
 * Builds the shared screen for one quiz: the constructor inflates a layout, then initView fills in
 * the header, an optional horizontal image strip, the option list from the subclass adapter, and
 * the answer/analysis area. Subclasses supply getAdapter and getAnswerOptionText. Teachers also
 * get an answer-statistics bar chart. updateAnswerView switches between answering mode and
 * answer-revealed mode and can be called again later. Clicks on links and images inside rich text
 * open the shared HTML and gallery screens. A sub-quiz is added to this view directly, while any
 * other quiz is wrapped in a NestedScrollView.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.model.QuizImage;
import com.zaldaza.android.exam.model.QuizType;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ChartFormatters;
import com.zaldaza.cloudclass.ImageClickListener;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.RichText;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SelectableAdapter;
import com.zaldaza.cloudclass.UrlClickListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiz显示抽象视图
 * @param <Q> Quiz类型
 */
public abstract class AbsQuizView<Q extends Quiz> extends FrameLayout {
    protected RelativeLayout layoutAnalysis;
    protected TextView textOption;
    protected TextView textAnalysis;
    protected ImageView imageIsRight;
    protected TextView viewAnswer;
    protected Q quiz;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected AdapterListeners baseAdapter;
    protected QuizSolvedListener onQuizSolvedListener;
    protected NestedScrollView scrollView;
    protected RecyclerView recyclerView,horizontalImage;
    /**
     * Returning true reports the URL click as handled after opening the link in the in-app HTML
     * screen.
     */
    protected UrlClickListener urlClickListener = new UrlClickListener() {
        @Override
        public boolean onUrlClick(String url) {
            CommonHtmlActivity.start(context, url);
            return true;
        }
    };
    protected ImageClickListener imageClickListener = new ImageClickListener() {
        @Override
        public void onImageClick(List<String> imageUrls, int position) {
            CommonGalleryActivity.start(context, imageUrls, position);
        }
    };
    /**
     * initView runs inside this constructor, so subclass overrides such as getAdapter run before
     * subclass field initializers; subclass fields set there must be declared without initializers
     * or they would be overwritten.
     */
    public AbsQuizView(Context context, Q quiz) {
        super(context);
        this.context = context;
        this.quiz = quiz;
        layoutInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Only swaps the reference; views already built from the previous quiz are not rebuilt.
     */
    public void setQuiz(Q quiz) {
        this.quiz = quiz;
    }

    public Q getQuiz() {
        return quiz;
    }

    protected int getLayoutId(){
        return AppResources.layout.quiz_view_simple;
    }

    /**
     * Order matters: initOptionListView must set baseAdapter before initAnalysisView calls
     * updateAnswerView, which disables that adapter's clicks in answer mode.
     */
    protected void initView() {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(getLayoutId(), null);
        initHeaderView(layout);
        initHorizontalImageView(layout);
        initOptionListView(layout);
        initAnalysisView(layout);

        // The chart is shown only when createAnswerChart returns data; on null the chart title
        // stays in its layout state and no chart is added.
        if (quiz.isTeacher()) {
            BarData barData = QuizHelper.createAnswerChart(quiz);
            if (barData != null) {
                TextView textView = (TextView) layout.findViewById(AppResources.id.text_chart);
                textView.setVisibility(VISIBLE);
                BarChart barChart = newChartView(barData);
                addChartView(layout, barChart);
            }
        }
        // A sub-quiz is added without its own scroll container; any other quiz scrolls as a whole
        // inside a NestedScrollView.
        if (quiz.isSub()) {
            addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new NestedScrollView(getContext());
            scrollView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void addChartView(LinearLayout layout, BarChart barChart) {
        // Appends the chart at the end of the layout, 200dp tall, with 16dp side margins and 8dp
        // top and bottom margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(getContext(), 200));
        int margin = ScreenUtils.dpToPx(getContext(), 8);
        params.setMargins(2 * margin, margin, 2 * margin, margin);
        layout.addView(barChart, params);
        // Requests a redraw so the chart data set in newChartView is drawn.
        barChart.invalidate();
    }

    /**
     * 初始化问题标题视图
     *
     * @param layout 布局
     */
    protected void initHeaderView(View layout) {
        TextView textTopic = (TextView) layout.findViewById(AppResources.id.text_quiz_num);
        TextView text_quiz_content = (TextView) layout.findViewById(AppResources.id.text_quiz_content);
        textTopic.setText(quiz.getTitle());
        RichText.create(quiz.getContent())
                .setUrlClickListener(urlClickListener)
                .setImageClickListener(imageClickListener)
                .into(text_quiz_content);
        View layoutHelp = layout.findViewById(AppResources.id.layout_help);
        if (layoutHelp != null) {
            // INVISIBLE rather than GONE keeps the help view's space in the layout when hidden.
            layoutHelp.setVisibility(showOrderHelpView() ? VISIBLE : INVISIBLE);
        }
    }

    protected void initHorizontalImageView(View layout) {
        horizontalImage = (RecyclerView) layout.findViewById(AppResources.id.horizontal_image);
        List<QuizImage> images = quiz.getImageUrls();
        // The strip stays in its layout state when the quiz has no images or a null list.
        if(images!=null && images.size()>0) {
            horizontalImage.setVisibility(View.VISIBLE);
            horizontalImage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            QuizImageAdapter quizImageAdapter = new QuizImageAdapter(images);
            horizontalImage.setAdapter(quizImageAdapter);
            // Each tap rebuilds the URL list in quiz image order, so the tapped position opens the
            // gallery on the same image.
            quizImageAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
                @Override
                public void onItemClick(AdapterListeners adapter, View view, int position) {
                    List<String> imageUrls = new ArrayList<>();
                    for (QuizImage image : images) {
                        imageUrls.add(image.getUrl());
                    }
                    CommonGalleryActivity.start(getContext(), imageUrls, position);
                }
            });
        }
    }

    /**
     * 初始化Quiz选项列表视图
     *
     * @param layout 布局
     */
    protected void initOptionListView(View layout) {
        recyclerView = (RecyclerView) layout.findViewById(AppResources.id.recycleView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Nested scrolling is off so the list scrolls with the outer NestedScrollView instead
            // of on its own.
            recyclerView.setNestedScrollingEnabled(false);
            // The subclass adapter is created only when the layout has a recycleView; otherwise
            // baseAdapter stays null and updateAnswerView skips the option changes.
            baseAdapter = getAdapter();
            recyclerView.setAdapter(baseAdapter);
        }
    }

    protected void initAnalysisView(View layout) {
        layoutAnalysis = (RelativeLayout) layout.findViewById(AppResources.id.layout_analysis);
        textOption = (TextView) layout.findViewById(AppResources.id.text_option);
        textAnalysis = (TextView) layout.findViewById(AppResources.id.text_analysis);
        imageIsRight = (ImageView) layout.findViewById(AppResources.id.image_is_right);

        viewAnswer = (TextView) layout.findViewById(AppResources.id.text_viewAnswer_AbsQuiz);
        if (viewAnswer != null) {
            // The button only notifies the listener; revealing the answer is left to the listener,
            // which can then call updateAnswerView.
            viewAnswer.setOnClickListener((view) -> {
                if (onQuizSolvedListener != null) onQuizSolvedListener.onViewAnswer(AbsQuizView.this);
            });
        }
        updateAnswerView();
    }

    public void updateAnswerView() {
        // Teachers always see the answer view; students see it once the quiz reports isShowAnswer.
        if (quiz.isShowAnswer() || quiz.isTeacher()) {//显示答案视图
            if (viewAnswer != null) {
                viewAnswer.setVisibility(GONE);
            }
            //禁用选项并显示答案
            if(!quiz.isMate() && baseAdapter!=null) {
                baseAdapter.setOnItemClickListener((adapter, view, position)-> {});
                baseAdapter.reset();
                baseAdapter.setOnItemLongClickListener((adapter, view, position) -> false);
                if(baseAdapter instanceof SelectableAdapter){
                    ((SelectableAdapter) baseAdapter).showAnswer();
                }
            }
            //显示答案解析视图
            if (layoutAnalysis != null) {
                layoutAnalysis.setVisibility(VISIBLE);
                if (textOption != null) {
                    // getAnswerOptionText comes from the subclass and may start with a newline, as
                    // in BankQuizView, so the answer starts below this label.
                    textOption.setText("正确答案：" + getAnswerOptionText());
                }
                if (textAnalysis != null) {
                    if (quiz.isShowAnalysis()) {
                        textAnalysis.setVisibility(VISIBLE);
                        RichText.create(quiz.getAnalysis())
                                .setUrlClickListener(urlClickListener)
                                .setImageClickListener(imageClickListener)
                                .into(textAnalysis);
                    } else {
                        textAnalysis.setVisibility(GONE);
                    }
                }
                // Teachers stop here, so the right/wrong marker is set only for students.
                if (quiz.isTeacher()) {
                    return;
                }
                if (imageIsRight != null) {
                    //是否回答视图
                    if (!quiz.isSolved()) {
                        //没有回答
                        imageIsRight.setImageResource(AppResources.drawable.quiz_answer_unsolved);
                    } else if (quiz.isRight()) {
                        //回答正确
                        imageIsRight.setImageResource(AppResources.drawable.quiz_answer_right);
                    } else {
                        //回答错误
                        imageIsRight.setImageResource(AppResources.drawable.quiz_answer_wrong);
                    }
                }
            }
        } else {//不显示答案视图，看答案按钮可触发显示答案视图
            // Outside answer mode, the view-answer button is shown only when the quiz reports
            // isSave.
            if (quiz.isSave() && viewAnswer!=null) {
                viewAnswer.setVisibility(VISIBLE);
            }
            //关闭答案解析区域
            if (layoutAnalysis != null) {
                layoutAnalysis.setVisibility(GONE);
            }
        }
    }

    /**
     * 得到Quiz正确答案
     *
     * @return 字符串
     */
    protected abstract String getAnswerOptionText();

    /**
     * @return 返回Quiz Adapter
     */
    protected abstract AdapterListeners getAdapter();

    /**
     * 是否显示排序提示视图
     */
    private boolean showOrderHelpView() {
        // The ordering hint appears only for ORDER quizzes that are still being answered.
        if (quiz.isShowAnswer()) return false;
        return quiz.getType().equals(QuizType.ORDER);
    }

    public void setOnQuizSolvedListener(QuizSolvedListener onQuizSolvedListener) {
        this.onQuizSolvedListener = onQuizSolvedListener;
    }

    /**
     * 统计柱状图数据
     * @param data data
     * @return BarChart
     */
    public BarChart newChartView(BarData data) {
        // The chart has no description, no legend and no right axis, is not clickable, starts the
        // left axis at 0, and animates its bars upward over 1000 ms.
        BarChart barChart = new BarChart(getContext());
        barChart.setDescription("");
        barChart.setMaxVisibleValueCount(60);
        barChart.setBorderWidth(20);

        barChart.setPinchZoom(false);

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);

        barChart.setClickable(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setDrawHighlightArrow(false);

        barChart.setNoDataText("没有数据");
        Legend l = barChart.getLegend();
        l.setEnabled(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setValueFormatter(new ChartFormatters.DecimalYAxisFormatter());
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setEnabled(false);
        rightAxis.setAxisLineWidth(20);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);

        // 设置动画效果
        barChart.animateY(1000);

        barChart.setData(data);
        return barChart;
    }

    /**
     * Inner class so it shares the view's context; each row shows an image's description and loads
     * its URL into the image view.
     */
    public class QuizImageAdapter extends AdapterListeners<QuizImage, BaseViewHolder> {

        public QuizImageAdapter(List<QuizImage> list) {
            super(AppResources.layout.que_item_image, list);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, QuizImage quizImage) {
            viewHolder.setText(AppResources.id.text_desc, quizImage.getDesc());
            ImageLoader.getInstance().loadImage((ImageView) viewHolder.getView(AppResources.id.image_content), quizImage.getUrl());
        }
    }

}
