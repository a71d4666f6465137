/*
 * Lets the teacher browse all modules, follow or unfollow each one, and open a module's theme
 * list. TeacherApi.getAllModules fills the adapter. handleModules then sets each Module's add flag
 * from the shared favorites collection held by App.me(), both after a load and on every resume.
 * Tapping the add icon calls the follow or unfollow endpoint, and the flag, the shared collection
 * and the row change only when a response arrives. Leaving by the back key or the OK menu item is
 * blocked while that collection is empty; otherwise a refresh_theme notification is posted before
 * the screen finishes.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zaldaza.android.base.BaseRefreshListActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.cloudclass.AdapterListeners;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.adapter.ModuleSelectAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class ModuleSelectActivity extends BaseRefreshListActivity {

	/**
	 * Assigned only in getRecyclerViewAdapter; the load callback, handleModules and both click
	 * listeners all work on this one instance.
	 */
	private ModuleSelectAdapter adapter;

	public static void start(Context context) {
		context.startActivity(new Intent(context, ModuleSelectActivity.class));
	}

	@Override
	protected void setupToolbar() {
		super.setupToolbar();
		// Drops the toolbar's up arrow, so the back key and the OK menu item, both routed through
		// onBack, are what close this screen.
		toolbar.setNavigationIcon(null);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour; the activity closes only when onBack allows it.
		onBack();
	}

	private void getAllModules() {
		toSubscribe(TeacherApi.getInstance().getAllModules(), new Consumer() {
			@Override
			public void accept(Object o) throws Exception {
				setModules((List<Module>) o);
			}

			public void setModules(List<Module> modules) throws Exception {
				// Replaces the list wholesale, then handleModules recomputes every flag so the
				// rows match the shared favorites rather than whatever the fetched objects held.
				adapter.setNewData(modules);
				handleModules();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs flags on return, for example after ThemeListActivity, in case the shared
		// favorites changed while this screen was hidden.
		handleModules();
	}

	private void handleModules() {
		for (Module module : adapter.getData()) {
			// Membership uses the collection's contains, so a fetched Module matches a stored
			// favorite only as far as Module's equals treats them as the same.
			if (App.me().getFavoriteModules().contains(module)) {
				module.setAdd(true);
			} else {
				module.setAdd(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void addFavoriteModule(Module module, int position) {
		LoadingObserver observer = new LoadingObserver(this) {
			@Override
			public void onNext(Object o) {
				addToFavorites((BaseVO) o);
			}

			public void addToFavorites(BaseVO vo) {
				module.setAdd(true);
				// Runs only from onNext, so a failed request leaves both the row and the shared
				// favorites as they were.
				App.me().getFavoriteModules().add(module);
				// Redraws just the tapped row, using the position captured when the icon was
				// clicked.
				adapter.notifyItemChanged(position);
			}
		};
		// doOnSubscribe shows the loading message as soon as the request is subscribed, before any
		// response arrives.
		TeacherApi.getInstance().addFavoriteModule(module.getId(), module.getName()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable o) throws Exception {
				onSubscribe(o);
			}

			public void onSubscribe(Disposable disposable) throws Exception {
				observer.showLoading("请稍候...");
			}
		}).as(bindLifecycle()).subscribe(observer);
	}

	private void cancelModule(Module module, int position) {
		LoadingObserver observer = new LoadingObserver(this) {
			@Override
			public void onNext(Object o) {
				removeFromFavorites((BaseVO) o);
			}

			public void removeFromFavorites(BaseVO vo) {
				module.setAdd(false);
				// Removal also depends on Module's equals to find the stored entry.
				App.me().getFavoriteModules().remove(module);
				adapter.notifyItemChanged(position);
			}
		};
		TeacherApi.getInstance().cancelFavoriteModule(module.getId()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable o) throws Exception {
				onSubscribe(o);
			}

			public void onSubscribe(Disposable disposable) throws Exception {
				observer.showLoading();
			}
		}).as(bindLifecycle()).subscribe(observer);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_module_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_ok) {
			onBack();
		}

		return super.onOptionsItemSelected(item);
	}

	private void onBack() {
		// For example, after the last module is unfollowed the size is 0, so the snackbar appears
		// and the screen stays open.
		if (App.me().getFavoriteModules().size() == 0) {
			SnackbarHelper.showSnackbarWithColor(mContext, "请至少关注一个版块", SnackbarHelper.colorTeal);
		} else {
			// Observers registered under refresh_theme are told to reload before this screen
			// closes.
			NotificationCenter.getInstance().notifyObservers("refresh_theme", null);
			finish();
		}
	}

	@Override
	protected RecyclerView.Adapter getRecyclerViewAdapter() {
		adapter = new ModuleSelectAdapter();
		adapter.setMode("1");
		adapter.setEmptyView(CommonUtils.createEmptyView(mContext));
		adapter.setOnItemChildClickListener(new AdapterListeners.ItemChildClickListener() {
			@Override
			public void onItemChildClick(AdapterListeners recyclerAdapter, View view, int position) {
				Module module = adapter.getItem(position);
				// Only the add icon toggles follow state; the row's current isAdd flag decides
				// whether this is a follow or an unfollow.
				if (view.getId() == R.id.imageAdd) {
					if (module.isAdd()) {
						cancelModule(module, position);
					} else {
						addFavoriteModule(module, position);
					}
				}
			}
		});
		adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
			@Override
			public void onItemClick(AdapterListeners recyclerAdapter, View view, int position) {
				// A tap anywhere else on the row opens that module's theme list without changing
				// follow state.
				ThemeListActivity.start(mContext, (Module) adapter.getItem(position));
			}
		});
		return adapter;
	}

	@Override
	protected void loadData() {
		// Each call refetches the full module list and replaces the adapter's data.
		getAllModules();
	}

	@Override
	protected void processExtraData(Bundle extraData) {
	}

	@Override
	protected String getViewTitle() {
		return "请选择版块";
	}


}
