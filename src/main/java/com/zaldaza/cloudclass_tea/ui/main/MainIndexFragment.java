/*
 * Builds the teacher home list and handles exam-site selection. onContextReady fills a fixed row
 * of four role entries, whose open flags come from the logged-in user's roles, then registers one
 * binder per item class and wires pull-to-refresh to the presenter. The presenter pushes rows
 * through showExamSites, which rebuilds the shared items list with the role row last, and calls
 * onLoadFinished to stop the refresh spinner. showExamData shows exam sites in a dialog. Picking
 * one parses that site's time window and either shows a popup over a dimmed window or shows a
 * snackbar.
 */
package com.zaldaza.cloudclass_tea.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.AbsMvpFragment;
import com.zaldaza.android.mvp.PresenterImpl;
import com.zaldaza.android.utilcode.util.PreferenceStore;
import com.zaldaza.android.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.BannerAdapter;
import com.zaldaza.cloudclass_tea.adapter.ClassShareCardAdapter;
import com.zaldaza.cloudclass_tea.adapter.EventAdapter;
import com.zaldaza.cloudclass_tea.adapter.RoleAdapter;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.BannerList;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.EventVO;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.RoleList;
import com.zaldaza.cloudclass_tea.model.RoleVO;
import com.zaldaza.cloudclass_tea.mvp.contract.MainIndexContract;
import com.zaldaza.cloudclass_tea.mvp.presenter.MainIndexPresenterImp;
import com.zaldaza.cloudclass_tea.ui.face.ExamSitePopupWindow;
import com.zaldaza.cloudclass_tea.ui.face.examsite.ExamRoomActivity;
import com.zaldaza.cloudclass_tea.ui.live.LiveListActivity;
import com.zaldaza.cloudclass_tea.ui.live.ShareClassListActivity;
import com.zaldaza.cloudclass_tea.util.RoleResolver;
import com.zaldaza.lss.teacher.R;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@PresenterImpl(presenter = MainIndexPresenterImp.class)
public class MainIndexFragment extends AbsMvpFragment<MainIndexContract.Presenter> implements MainIndexContract.MainIndexView {


    /**
     * The adapter reads the same items instance, so showExamSites changes that list in place and
     * then notifies instead of swapping adapters.
     */
    private MultiTypeAdapter adapter;
    @BindView(R.id.pull_load_recycler_view)
    PullLoadMoreRecyclerView recyclerView;
    private BannerList bannerList = new BannerList();
    /**
     * Rebuilt in onContextReady and appended as the last row on every showExamSites.
     */
    private RoleList roleList = new RoleList();
    private ClassVO classVO = new ClassVO();
    private Items items = new Items();
    @BindView(R.id.btnPhoneLive)
    Button btnPhoneLive;
    /**
     * Kept in a field so limitListHeight, run from the show listener, can reach the dialog's list.
     */
    private MaterialDialog dialog;
    /**
     * Overwritten on every site selection and read only inside that same call.
     */
    private Date startDate;
    private Date endDate;
    private Date now;
    /**
     * Exam start and end strings must match this pattern exactly; otherwise the parse fails and
     * the selection is dropped.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * RolesSwitchActivity.start checks the open flag itself, so closed roles only produce a
     * snackbar.
     */
    private SelectionCallback<RoleVO> roleListener = new SelectionCallback<RoleVO>() {

        @Override
        public void onSelected(RoleVO data) {
            RolesSwitchActivity.start(context, data);
        }
    };

    private SelectionCallback shareListener = new SelectionCallback() {
        @Override
        public void onSelected(Object data) {
            ShareClassListActivity.start(context);
        }
    };


    public static MainIndexFragment newInstance() {
        return new MainIndexFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_index;
    }

    @Override
    protected void onContextReady(Context context) {
        // Hidden, but it still serves as the anchor view for the exam-site popup.
        btnPhoneLive.setVisibility(View.GONE);

        // Cleared first so a repeated onContextReady does not stack duplicate role entries.
        roleList.getRoleVOs().clear();
        RoleVO role006 = RoleResolver.getRoleByCode("006");
        RoleVO role003 = RoleResolver.getRoleByCode("003");
        RoleVO role050 = RoleResolver.getRoleByCode("050");
        RoleVO role004 = RoleResolver.getRoleByCode("答疑");
        List<String> roles = App.me().getUser().getRoles();
        // If roles is null, every flag keeps whatever RoleResolver returned, including "答疑".
        // Example: roles ["006"] gives 006 "1", 003 "0", 050 "0" and "答疑" "1".
        if (roles != null) {
            role006.setIsOpen(roles.contains("006") ? "1" : "0");
            role003.setIsOpen(roles.contains("003") ? "1" : "0");
            role050.setIsOpen(roles.contains("050") ? "1" : "0");
            role004.setIsOpen("1");
        }
        // Display order is 003, 006, 050, "答疑", which differs from the lookup order above.
        roleList.getRoleVOs().add(role003);
        roleList.getRoleVOs().add(role006);
        roleList.getRoleVOs().add(role050);
        roleList.getRoleVOs().add(role004);

        adapter = new MultiTypeAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLinearLayout();
        adapter.register(BannerList.class, new BannerAdapter());
        adapter.register(ClassVO.class, new ClassShareCardAdapter(shareListener));
        adapter.register(EventVO.class, new EventAdapter(data -> {
            //启动考场
            openExamRoom(data);
        }));
        adapter.register(RoleList.class, new RoleAdapter(roleListener));
        // Only refresh does anything; onLoadMore is empty, so pulling up loads nothing.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * The event data is not passed on; the exam room opens without it.
     */
    private void openExamRoom(EventVO data) {
        ExamRoomActivity.start(context);
    }

    @Override
    protected void loadData2(Context context) {
        // The first load goes through doBusiness, while later refreshes call loadData.
        presenter.doBusiness();
    }

    @Override
    public void showExamSites(Items items) {
        // Presenter rows come first and the role row is always last. Example: three presenter
        // items give four rows, with roles at index 3.
        this.items.clear();
        this.items.addAll(items);
        this.items.add(roleList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        recyclerView.setPullLoadMoreCompleted();
    }


    @OnClick(R.id.btnPhoneLive)
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btnPhoneLive) {//进入直播列表页面
            LiveListActivity.start(context);
        }
    }

    @Override
    public void showExamData(List<ExamData> datas) {
        // The loading dialog is closed before the null check, so it closes even when the request
        // failed.
        dismissLoadingDialog();
        // A failed home request passes null: nothing to choose from.
        if (datas == null) {
            return;
        }
        //弹框显示考点信息
        String[] items = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            items[i] = datas.get(i).getExamSiteName();
        }
        PreferenceStore spUtil = new PreferenceStore();
        dialog = new MaterialDialog.Builder(context)
                .title("选择考点")
                .items(items)
                .positiveText("取消")
                .itemsCallback((dialog, view, i, text) -> onExamSiteSelected(spUtil, datas, dialog, view, i, text))
                .showListener(dialogInterface -> onDialogShown(dialogInterface))
                .positiveColorRes(R.color.colorPrimaryDark)
                .build();
        dialog.show();
    }

    private void onExamSiteSelected(PreferenceStore spUtil, List<ExamData> datas, MaterialDialog dialog, View view, int i, CharSequence text) {
        // Stores the dialog's prompt checkbox state under "mark_licenseCode" before dismissing.
        spUtil.put("mark_licenseCode", dialog.isPromptCheckBoxChecked());
        dialog.dismiss();
        //检测时间
        now = new Date(System.currentTimeMillis());
        try {
            startDate = dateFormat.parse(datas.get(i).getExamStartDate());
            endDate = dateFormat.parse(datas.get(i).getExamEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // The check is strict: a time exactly at the start or end counts as outside.
        if (isWithinPeriod(now, startDate, endDate)) {
            ExamSitePopupWindow window = new ExamSitePopupWindow(context, datas.get(i));
            window.showAsDropDown(btnPhoneLive);
            // The window is dimmed to half opacity, and the popup's listener reports the alpha to
            // restore it.
            setWindowAlpha(0.5f);
            window.setListener(alpha -> setWindowAlpha(alpha));
        } else {
            SnackbarHelper.showSnackbarWithColor(context, "该考场时间已结束或未开始", SnackbarHelper.colorTeal);

        }
    }

    private void onDialogShown(DialogInterface dialogInterface) {
        limitListHeight();
    }

    /**
     * 限制RecyclerView的高度
     */
    private void limitListHeight() {
        if (dialog == null) return;
        RecyclerView recyclerView = dialog.getRecyclerView();
        if (recyclerView == null) return;
        // Six or fewer rows keep their natural height. Example: 10 sites with 48px rows make the
        // list 288px tall and scrollable.
        if (recyclerView.getAdapter().getItemCount() <= 6) return;
        RecyclerView.ViewHolder child = recyclerView.findViewHolderForAdapterPosition(0);
        View view = child.itemView;
        // The first row is measured with unspecified specs to get its natural height, which is
        // then taken to be the height of every row.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int cellHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = cellHeight * 6;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float alpha) {
        // This changes the hosting activity's window, so the whole screen dims, not just this
        // fragment.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);

    }

    /**
     * 判断当前考试时间是否处于考试时间段内
     */
    public static boolean isWithinPeriod(Date input, Date low, Date hight) {
        // Calendar after and before are both exclusive. With start 09:00:00 and end 11:00:00, an
        // input of 09:00:00 returns false and 10:00:00 returns true.
        Calendar date = Calendar.getInstance();
        date.setTime(input);

        Calendar lowDate = Calendar.getInstance();
        lowDate.setTime(low);

        Calendar hightDate = Calendar.getInstance();
        hightDate.setTime(hight);

        return (date.after(lowDate) && date.before(hightDate));
    }
}
