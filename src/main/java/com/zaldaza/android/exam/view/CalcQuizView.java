/*
 * Shows a calculation quiz whose title and HTML body scroll above a list of sub-quizzes, and pins
 * that header to the top once it has scrolled past. Scroll events drive onScroll, which measures
 * the header and moves the title and WebView between the scrolling content layout and an overlay
 * inflated in initView. The overlay's drag icon expands or collapses the pinned header through
 * updateTopLayout, which depends on onScroll having set topContentMin and webViewHeight first.
 * Sub-quiz events arrive through the QuizSolvedListener methods and are passed on to the outer
 * listener. updateAnswerView derives this quiz's correctness from its sub-quizzes.
 */
package com.zaldaza.android.exam.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldaza.android.exam.model.CalcQuiz;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.widget.webview.ZYWebViewUtils;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.AnimationHelper;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.ScreenUtils;

public class CalcQuizView extends AbsQuizView<CalcQuiz> implements QuizSolvedListener {

    private TextView textQuizNum;

    private WebView webView;

    private LinearLayout layouContent;

    private LinearLayout topContent;

    private ImageView drag;

    View topView;

    /**
     * Header height in pixels, the rendered WebView height plus the title height. It is recomputed
     * on every scroll and is also the padding shift applied when the header moves.
     */
    private int topHeight;

    private static final String TAG = "CalcQuizView";

    /**
     * Rendered WebView content height in pixels, taken on the most recent scroll.
     */
    private int webViewHeight;

    /**
     * Largest height the pinned header may expand to, set in initView from the screen size.
     */
    private int maxHeight;

    /**
     * Collapsed height of the pinned header, equal to the title's measured height; 0 means it has
     * not been measured yet.
     */
    private int topContentMin;

    /**
     * Starting at -1 makes the first updateTopLayout call compute the expanded height.
     */
    private int topContentMax = -1;

    public CalcQuizView(Context context, CalcQuiz quiz) {
        super(context, quiz);
        // scrollView is inherited and may be null, in which case the header is never pinned.
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScroll(scrollY));
        }
    }

    private ViewGroup.LayoutParams topParams;

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.quiz_view_calc;
    }

    /**
     * The work is posted so it runs after the current layout pass, when measured heights and the
     * WebView content height are available.
     */
    private void onScroll(int scrollY) {
        this.post(() -> {
            if (textQuizNum == null) {
                return;
            }
            // On the first scroll the title height becomes the collapsed height of the pinned
            // header.
            if (topContentMin == 0) {
                topContentMin = textQuizNum.getMeasuredHeight();
                topParams.height = topContentMin;
                topContent.setLayoutParams(topParams);
            }
            // Content height times scale gives the rendered height, e.g. 400 × 2.0 = 800; with a
            // 60 px title, topHeight is 860.
            webViewHeight = (int) (webView.getContentHeight() * webView.getScale());
            topHeight = webViewHeight + topContentMin;
            // The parent check makes each move happen once per crossing. With topHeight 860,
            // scrolling to 900 moves the header while it is still in layouContent, and later
            // scroll events above 860 change nothing.
            if (scrollY >= topHeight && textQuizNum.getParent() == layouContent) {
                layouContent.removeView(textQuizNum);
                layouContent.removeView(webView);
                topContent.addView(textQuizNum);
                topContent.addView(webView);
                topView.setVisibility(View.VISIBLE);
                // Top padding equal to the removed header's height keeps the sub-quiz list in
                // place, so the content does not jump.
                layouContent.setPadding(layouContent.getPaddingLeft(), layouContent.getPaddingTop() + topHeight, layouContent.getPaddingRight(), layouContent.getPaddingBottom());
                AnimationHelper.fadeAnimate(topView, 0f, 1f, 300);
            } else if (scrollY < topHeight && textQuizNum.getParent() == topContent) {
                topContent.removeView(textQuizNum);
                topContent.removeView(webView);
                // The WebView is inserted at index 0 first and the title at 0 after it, so the
                // title ends up above the WebView again.
                layouContent.addView(webView, 0);
                layouContent.addView(textQuizNum, 0);
                // Takes back the padding that was added when the header was pinned.
                layouContent.setPadding(layouContent.getPaddingLeft(), layouContent.getPaddingTop() - topHeight, layouContent.getPaddingRight(), layouContent.getPaddingBottom());
                // The overlay is hidden only after the fade finishes, so the fade-out stays
                // visible.
                AnimationHelper.fadeAnimateWithCallback(topView, 1f, 0f, 300, new Callback() {
                    @Override
                    public void callBack() {
                        topView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Deferred with post, so topView, topContent and topParams stay null until this runs.
        this.post(() -> {
            // Available height is the screen height minus 84 dp, the status bar and the navigation
            // bar.
            maxHeight = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dp2px(getContext(), 84.0F) - ScreenUtils.getStatusBarHeight(getContext()) - (ScreenUtils.getNavigationBarHeight(getContext()));
            topView = layoutInflater.inflate(AppResources.Layout2.quiz_view_calc_top, null);
            topContent = topView.findViewById(AppResources.Id.layout_top);
            drag = topView.findViewById(AppResources.Id.image_drag);
            drag.setOnClickListener(v -> updateTopLayout());
            addView(topView);
            // Kept so that onScroll and updateTopLayout change the same params object that
            // topContent holds.
            topParams = topContent.getLayoutParams();
        });
    }

    /**
     * Toggles the pinned header between collapsed and expanded. Example: a 60 px title and a 900
     * px WebView give 960, which is clamped to 800 when maxHeight is 800.
     */
    private void updateTopLayout() {
        // The expanded height is computed only once; later calls reuse it even if the WebView
        // height changes.
        if (topContentMax <= topContentMin) {
            topContentMax = topContentMin + webViewHeight;
            if (topContentMax > maxHeight) {
                topContentMax = maxHeight;
            }
        }
        // Any height other than the expanded one expands the header and turns the drag icon to
        // 180°. Otherwise the header collapses back to the title height and the icon completes the
        // turn to 360°.
        if (topParams.height != topContentMax) {
            AnimationHelper.animateHeight(topContent, topContentMin, topContentMax, 300L);
            AnimationHelper.rotateAnimate(drag, 0f, 180f, 300L);
        } else {
            AnimationHelper.animateHeight(topContent, topContentMax, topContentMin, 300L);
            AnimationHelper.rotateAnimate(drag, 180f, 360f, 300L);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void initHeaderView(View view) {
        textQuizNum = view.findViewById(AppResources.Id.text_quiz_num);
        webView = view.findViewById(AppResources.Id.webView_quiz_content);
        // The header view itself serves as layouContent, so the title and WebView are its
        // children, which onScroll moves out and back.
        layouContent = (LinearLayout) view;
        textQuizNum.setText(quiz.getTitle());
        ZYWebViewUtils.loadHtml(webView, quiz.getContent());
    }

    @Override
    protected AdapterListeners getAdapter() {
        // Passing this as the listener routes sub-quiz answers back to onSolved and onQuizChange.
        return new QuizListAdapter(quiz.getSubQuizList(), this);
    }

    @Override
    public void updateAnswerView() {
        super.updateAnswerView();
        // Starts from the solved flag, so an unanswered quiz is never right, and any wrong
        // sub-quiz makes it false. With no sub-quizzes the result equals the solved flag.
        boolean isRight = quiz.isSolved();
        for (Quiz subQuiz : quiz.getSubQuizList()) {
            if (!subQuiz.isRight()) {
                isRight = false;
                break;
            }
        }
        quiz.setRight(isRight);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSolved() {
        // Marks the quiz solved and notifies the outer listener only on the first sub-quiz answer.
        if (!quiz.isSolved()) {
            quiz.setSolved(true);
            if (onQuizSolvedListener != null) {
                onQuizSolvedListener.onSolved();
            }
        }
    }

    @Override
    public void onQuizChange(Quiz quiz) {
        if (onQuizSolvedListener != null) {
            onQuizSolvedListener.onQuizChange(quiz);
        }
    }

    @Override
    public void onViewAnswer(AbsQuizView quizView) {
    }

    @Override
    protected String getAnswerOptionText() {
        return "";
    }

}
