/*
 * Lists the community modules, marks which ones are in the app-wide favorite set, and lets the
 * user either pick a module to hand back to the caller or move a theme into a chosen module. start
 * launches it for a result with two extras, which processExtraData reads back. loadData fetches
 * the modules, drops the theme's current module in move mode, and handleModules syncs each item's
 * add flag with App.me().getFavoriteModules(). A tap may first add the module to favorites through
 * addFavoriteModule; it then either finishes with the module as the result or, in move mode, calls
 * moveThemeModule, which broadcasts the change and finishes after a delay.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.zaldaza.android.base.BaseRefreshListActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.observer.NotificationCenter;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.ModuleSelectAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteModulesActivity extends BaseRefreshListActivity {
    /**
     * Request code passed to startActivityForResult; the caller's onActivityResult can match it to
     * read the "module" extra set with RESULT_OK.
     */
    public static final int FAV_MODULE_SELECT = 129;

    private ModuleSelectAdapter adapter;
    /**
     * True when the screen is opened to move themeVO to another module; it changes both which
     * modules loadData lists and what a tap does.
     */
    private boolean isMoveThemeModule;
    /**
     * The theme being moved, read from a Parcelable extra and used only in move mode; in that mode
     * loadData shows nothing if it is null.
     */
    private ThemeVO themeVO;

    public static void start(Activity activity, boolean isMoveThemeModule, ThemeVO themeVO) {
        Intent intent = new Intent(activity, FavoriteModulesActivity.class);
        intent.putExtra("isMoveThemeModule", isMoveThemeModule);
        intent.putExtra("themeVO", themeVO);
        activity.startActivityForResult(intent, FAV_MODULE_SELECT);
    }

    @Override
    protected void processExtraData(Bundle extraData) {
        // Defaults to false when the extra is absent, which gives plain picker mode.
        isMoveThemeModule = extraData.getBoolean("isMoveThemeModule", false);
        themeVO = extraData.getParcelable("themeVO");
    }

    @Override
    protected RecyclerView.Adapter getRecyclerViewAdapter() {
        adapter = new ModuleSelectAdapter();
        adapter.setMode("0");
        adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
        // A tap has three outcomes: in move mode a confirmation dialog runs first; otherwise a
        // module not yet favorited is added, and addFavoriteModule returns it once that completes;
        // an already favorited module is returned at once.
        adapter.setOnItemClickListener((parent, view, position) -> {
            Module module = (Module) adapter.getItem(position);
            if (isMoveThemeModule) {
                DialogUtil.showMessageWithCallback("是否确认将帖子移动到" + module.getName() + "？", () -> {
                    // In move mode the favorite request and the move request are started one after
                    // the other. addFavoriteModule's onComplete does not finish the screen in this
                    // mode, so only moveThemeModule closes it.
                    if (!module.isAdd()) {
                        addFavoriteModule(module, position);
                    }
                    moveThemeModule(module);
                });
            } else if (!module.isAdd()) {
                addFavoriteModule(module, position);
            } else {
                Intent intent = new Intent();
                intent.putExtra("module", module);
                mActivity.setResult(RESULT_OK, intent);
                mActivity.finish();
            }
        });
        return adapter;
    }

    private void moveThemeModule(Module module) {
        // On success the local themeVO takes the new module id and name before it is broadcast as
        // "move_theme_module", so observers receive the updated object. The result is then set and
        // the activity finishes after a 1000 ms delay posted on handler().
        TeacherApi.getInstance().moveThemeModule(themeVO.getId(), module.getId())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(mContext) {
                    @Override
                    public void onNext(BaseVO value) {
                        themeVO.setModuleId(module.getId());
                        themeVO.setModuleName(module.getName());
                        NotificationCenter.getInstance().notifyObservers("move_theme_module", themeVO);
                        SnackbarHelper.showSnackbarWithColor(mContext, "帖子移动成功", SnackbarHelper.colorTeal);
                        handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("module", module);
                                mActivity.setResult(RESULT_OK, intent);
                                mActivity.finish();
                            }
                        }, 1000L);
                    }
                });
    }

    @Override
    protected void loadData() {
        // Fetches every module. Example: for modules A, B and C where themeVO.getModuleId() equals
        // B's id, move mode shows only A and C. In move mode a null themeVO returns early without
        // touching the adapter.
        toSubscribe(TeacherApi.getInstance().getAllModules(), new Consumer<List<Module>>() {
            @Override
            public void accept(List<Module> value) throws Exception {
                if (isMoveThemeModule) {
                    if (themeVO == null) return;
                    // Leave out the module the theme already belongs to
                    List<Module> moduleList = new ArrayList<>();
                    for (Module v : value) {
                        if (!v.getId().equals(themeVO.getModuleId())) {
                            moduleList.add(v);
                        }
                    }
                    adapter.setNewData(moduleList);
                } else {
                    adapter.setNewData(value);
                }
                // Must run after setNewData, because it walks adapter.getData().
                handleModules();
            }
        });
    }

    /**
     * Recomputes the add flag of every displayed module from its membership in the shared
     * favorites collection, which relies on Module's equality through contains, and then redraws
     * the whole list.
     */
    private void handleModules() {
        for (Module module : adapter.getData()) {
            if (App.me().getFavoriteModules().contains(module)) {
                module.setAdd(true);
            } else {
                module.setAdd(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addFavoriteModule(Module module, int position) {
        // onNext marks the module, adds it to the shared favorites collection and redraws only the
        // row at position. Outside move mode, onComplete returns the module as the result. onError
        // shows the message in a snackbar, and under RxJava rules onComplete then never runs.
        TeacherApi.getInstance().addFavoriteModule(module.getId(), module.getName())
                .as(this.bindLifecycle())
                .subscribe(new LoadingObserver<BaseVO>(mContext) {
                    @Override
                    public void onNext(BaseVO value) {
                        module.setAdd(true);
                        App.me().getFavoriteModules().add(module);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onComplete() {
                        if (!isMoveThemeModule) {
                            Intent intent = new Intent();
                            intent.putExtra("module", module);
                            mActivity.setResult(RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorRedAlt);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav_module, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit action opens ModuleSelectActivity, and the event still falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_edit) {
            ModuleSelectActivity.start(mContext);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getViewTitle() {
        return "我的关注";
    }
}
