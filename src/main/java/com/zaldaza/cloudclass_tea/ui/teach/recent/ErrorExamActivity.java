/*
 * Shows quizzes one per page in a ViewPager and opens at a chosen page. The toolbar shows the
 * current position out of the total. start packs a copy of the list and the start index into the
 * intent, and processExtraData reads them back. initView builds the adapter from quizList and
 * moves the pager to index, so it relies on processExtraData having run first. doBusiness asks
 * QuizHelper to sync subjects for this activity.
 */
package com.zaldaza.cloudclass_tea.ui.teach.recent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.view.AbsQuizView;
import com.zaldaza.android.exam.view.QuizPagerAdapter;
import com.zaldaza.android.exam.view.QuizSolvedListener;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ErrorExamActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private QuizPagerAdapter adapter;
    private List<Quiz> quizList;
    private int index;

    /**
     * The list is copied into an ArrayList because putSerializable needs a Serializable, and a
     * general List is not guaranteed to be one. Every Quiz in it must be serializable too.
     */
    public static void start(Context context, List<Quiz> quizList, int index) {
        Intent intent = new Intent(context, ErrorExamActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("quizList", new ArrayList<>(quizList));
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void processExtraData(Bundle savedInstanceState) {
        // The cast is unchecked. Without a "quizList" extra this yields null, and the index falls
        // back to 0.
        quizList = (List<Quiz>) savedInstanceState.getSerializable("quizList");
        index = savedInstanceState.getInt("index", 0);
    }

    @Override
    protected void initView() {
        adapter = new QuizPagerAdapter(mContext, quizList, true);
        adapter.setListener(new QuizSolvedListener() {
            @Override
            public void onSolved() {

            }

            @Override
            public void onQuizChange(Quiz quiz) {

            }

            @Override
            public void onViewAnswer(AbsQuizView quizView) {

            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title changes only when a page is selected, so it always reflects the page
                // the pager settled on.
                updatePage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(index);
    }

    private void updatePage() {
        // Positions are zero-based. On the third of ten pages getCurrentItem is 2, so the title
        // reads question 3 of 10.
        toolbar.setTitle("第" + (viewPager.getCurrentItem() + 1) + "题，共" + adapter.getCount() + "题");
    }

    @Override
    protected void doBusiness() {
        QuizHelper.getInstance().syncSubjects(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills viewPager from the content view. Until this runs, the field is null.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_error_exam;
    }

    @Override
    protected String getViewTitle() {
        return "错题排行";
    }
}
