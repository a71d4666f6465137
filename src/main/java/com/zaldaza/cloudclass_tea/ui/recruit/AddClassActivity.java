/*
 * Lets the user add more planned classes to an existing student and save them in one request. The
 * student arrives as the "studentVO" extra and must be set by processExtraData before initView
 * uses it. Tapping the class row opens PlanClassListActivity with every class already pending or
 * saved. Each class it returns is appended to the adapter's pending list and scrolled into view.
 * Saving sends that pending list to TeacherApi. On success the pending classes are merged into the
 * student's own list and the adapter is emptied.
 */
package com.zaldaza.cloudclass_tea.ui.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.StringUtils;
import com.zaldaza.cloudclass_tea.adapter.PlanClassesAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.widget.StudentHeadView;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class AddClassActivity extends BaseActivity {
    @BindView(R.id.student_head)
    StudentHeadView studentHead;
    @BindView(R.id.text_class)
    TextView textClass;
    @BindView(R.id.layout_class)
    LinearLayout layoutClass;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.button_save)
    Button buttonSave;
    /**
     * Student being extended; after a successful save its plan class list is replaced by the
     * merged list.
     */
    private StudentVO student;
    /**
     * Holds only the classes picked on this screen that have not been saved yet; it starts empty
     * and is emptied again after each successful save.
     */
    private PlanClassesAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Launches without expecting a result; the student travels as a Parcelable extra under the
     * same key that processExtraData reads.
     */
    public static void start(Context context, StudentVO studentVO) {
        Intent starter = new Intent(context, AddClassActivity.class);
        starter.putExtra("studentVO", studentVO);
        context.startActivity(starter);
    }

    @Override
    protected void processExtraData(Bundle extra) {
        student = extra.getParcelable("studentVO");
    }

    @Override
    protected void initView() {
        studentHead.setStudent(student);
        // Shows the classes the student already has, one name per line; it is refreshed from the
        // student after a save.
        textClass.setText(StringUtils.join(student.getPlanClassesNames(), "\n"));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlanClassesAdapter();
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void doBusiness() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_class;
    }

    @Override
    protected String getViewTitle() {
        return "再次报班";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PlanClassListActivity.RC_PLAN_CLASS) {
            PlanClasses planClasses = data.getParcelableExtra("planClasses");
            // Inserting at index size() appends to the end, e.g. with two pending classes the new
            // one goes to position 2 and that position is scrolled to.
            int position = adapter.getData().size();
            adapter.addData(position, planClasses);
            scrollToToPosition(position);
        }
    }

    /**
     * Posted so it runs after the RecyclerView has laid out the new row. The target offset is the
     * row's bottom edge within the scroll content, e.g. list top 400 + row top 120 + height 60 =
     * 580.
     */
    private void scrollToToPosition(int position) {
        CommonUtils.logEvent(TAG, "scrollToToPosition: " + position);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                View view = layoutManager.findViewByPosition(position);
                scrollView.smoothScrollTo(0, recyclerView.getTop() + view.getTop() + view.getHeight());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_class, R.id.button_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_class:
                // The list handed to the picker holds both the pending classes and the student's
                // saved ones, so the picker receives everything already associated with this
                // student.
                List<PlanClasses> notWithClasses = new ArrayList<>();
                notWithClasses.addAll(adapter.getData());
                notWithClasses.addAll(student.getPlanclasses());
                PlanClassListActivity.start(mActivity, notWithClasses, App.me().getUser().getDomain(), App.me().getUser().getOrgId());
                break;
            case R.id.button_save:
                saveClasses();
                break;
        }
    }

    private void saveClasses() {
        // With nothing pending no request is sent; the snackbar action offers to close the screen,
        // and letting it time out keeps the screen open.
        if (adapter.getData().size() == 0) {
            Snackbar.make(studentHead, "未追加班级，是否关闭？", Snackbar.LENGTH_LONG)
                    .setAction("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // Sends the student id with the full pending list; the response body is not used
            // beyond the cast.
            TeacherApi.getInstance().appendPlanClasses(student.getId(), adapter.getData())
                    .as(bindLifecycle())
                    .subscribe(new LoadingObserver(mContext) {
                        @Override
                        public void onNext(Object o) {
                            onAppended((BaseVO) o);
                        }

                        public void onAppended(BaseVO result) {
                            //设置学生的班级列表
                            List<PlanClasses> list = new ArrayList<>(student.getPlanclasses());
                            list.addAll(adapter.getData());
                            adapter.setNewData(new ArrayList<PlanClasses>());
                            student.setPlanclasses(list);
                            textClass.setText(StringUtils.join(student.getPlanClassesNames(), "\n"));
                        }
                    });
        }
    }
}
