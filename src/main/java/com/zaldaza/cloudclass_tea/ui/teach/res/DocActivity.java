/*
 * Shows one document resource page by page and lets the teacher attach short notes to the current
 * page, stored locally. The ResData passed to start is read back in processExtraData. initView
 * builds the pager, the note list and the input box, and doBusiness fetches the pages from the
 * server and hands them to the pager at the saved page. Page changes update pageIndex and reload
 * that page's notes. On back and on destroy, pageIndex is written to local storage and the
 * resource, which is then broadcast to observers.
 */
package com.zaldaza.cloudclass_tea.ui.teach.res;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.observer.NotificationCenter;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.resource.view.DocPagerView;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.KeyboardUtils;
import com.zaldaza.cloudclass.KeyboardWatcher;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass.OrientationHelper;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass_tea.adapter.ResDocNoteAdapter;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ResDocNote;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class DocActivity extends BaseActivity {
	/**
	 * Created in initView; loading pages, saving notes and back handling all read it, so they rely
	 * on initView having run first.
	 */
	private DocPagerView docPagerView;

	private ResData resVO;
	/**
	 * Page shown and later saved as the last page; seeded from resVO.getLastPage() in initView,
	 * then follows onPageChange.
	 */
	private int pageIndex = 0;

	@BindView(R.id.layout_doc)
	RelativeLayout layoutDoc;

	@BindView(R.id.text_comment)
	TextView textComment;

	@BindView(R.id.recycleView)
	RecyclerView recycleViewNote;
	@BindView(R.id.cardView_input)
	CardView cardViewInput;
	@BindView(R.id.editText_input)
	EditText editTextInput;
	@BindView(R.id.btn_done)
	Button btnDone;

	private ResDocNoteAdapter noteAdapter;

	/**
	 * Backing list shared with noteAdapter; it holds only the current page's notes, swapped by
	 * updateNoteAdapter.
	 */
	private List<ResDocNote> notes = new ArrayList<>();

	private OrientationHelper orientationUtils;

	/**
	 * Packs the resource under the "resVo" key that processExtraData reads back.
	 */
	public static void start(Context context, ResData resData) {
		Intent intent = new Intent(context, DocActivity.class);
		intent.putExtra("resVo", resData);
		intent.putExtra("isEnter", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void processExtraData(Bundle bundle) {
		resVO = bundle.getParcelable("resVo");
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_doc;
	}

	@Override
	protected boolean shouldHideKeyboardOnTouch() {
		return true;
	}

	/**
	 * Auto-rotation is on while the activity is resumed and off while it is paused; the null
	 * checks cover a call before initView has created the helper.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (orientationUtils != null) {
			orientationUtils.setAutoRotateEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (orientationUtils != null) {
			orientationUtils.setAutoRotateEnabled(false);
		}
	}

	/**
	 * Called at the end of initView because it uses noteAdapter, which is null until the adapter
	 * is built there.
	 */
	protected void initListener() {
		// Returning true consumes every editor action, but only the Done action saves the note.
		editTextInput.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				saveNote();
			}
			return true;
		});

		noteAdapter.setOnItemClickListener((AdapterListeners.ItemClickListener) (adapter, view, position) -> noteAdapter.refreshSwipeItems());
		// Any finger-down on the note list calls refreshSwipeItems; returning false lets the
		// RecyclerView still handle the touch and scroll normally.
		recycleViewNote.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				noteAdapter.refreshSwipeItems();
			}
			return false;
		});
	}

	/**
	 * Keeps the Done button enabled only while the input holds any text; clearing the box after a
	 * save disables it again. Whitespace-only text still enables it, so saveNote rejects blank
	 * content on its own.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(editTextInput.getText().toString())) {
				btnDone.setTextColor(ContextCompat.getColor(mContext, R.color.md_grey_500));
				btnDone.setEnabled(false);
				btnDone.setBackgroundResource(R.drawable.bg_rectange);
			} else {
				btnDone.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary));
				btnDone.setEnabled(true);
				btnDone.setBackgroundResource(R.drawable.bg_rectange_unable);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};

	/**
	 * The emitted object is cast to a list of DocPage, so the API call is expected to emit exactly
	 * that type.
	 */
	private void loadDataFromServer() {
		TeacherApi.getInstance()
				.getDocPages(resVO)
				.compose(RxTransformers.applySchedulers())
				.as(bindLifecycle())
				.subscribe(new LoadingObserver(mContext) {
					@Override
					public void onNext(Object resVOS) {
						handleDocPages((List<DocPage>) resVOS);
					}

					public void handleDocPages(List<DocPage> voList) {
						handleDocUrls(voList);
					}
				});
	}

	@Override
	protected String getViewTitle() {
		if (resVO != null)
			return resVO.getVideoUrl();

		return null;
	}

	/**
	 * Builds the views in dependency order: the orientation helper and pageIndex first, then the
	 * input box, the pager, and the note list with its adapter, and finally the listeners that
	 * need that adapter.
	 */
	@Override
	protected void initView() {
		orientationUtils = new OrientationHelper(this);
		if (resVO != null) {
			pageIndex = resVO.getLastPage();
		}

		// 初始化键盘
		editTextInput.addTextChangedListener(textWatcher);
		// Turning off horizontal scrolling lets long text wrap across the allowed lines instead of
		// scrolling sideways.
		editTextInput.setHorizontallyScrolling(false);
		editTextInput.setMaxLines(4);
		btnDone.setEnabled(false);
		// While the keyboard is up, the input shows up to four lines. When the keyboard hides, the
		// input collapses to one line ending in an ellipsis.
		KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardCallback() {
			@Override
			public void onKeyboardShown() {
				editTextInput.setMaxLines(4);
			}

			@Override
			public void onKeyboardHidden() {
				editTextInput.setMaxLines(1);
				editTextInput.setEllipsize(TextUtils.TruncateAt.END);
			}
		});
		// The pager hides its title view and shows the auto-scroll and full-screen icons. Page
		// changes move pageIndex and swap the note list. Taps on the document call
		// refreshSwipeItems, as touches on the list do.
		docPagerView = new DocPagerView(mContext)
				.showTitleView(false)
				.showAutoScollIcon(true)
				.showFullScreenIcon(true)
				.setOnDocViewListener(new DocPagerView.OnDocViewListener() {
					@Override
					public void onPageChange(int position, DocPage page) {
						pageIndex = position;
						updateNoteAdapter();
					}

					@Override
					public void onViewClick() {
						noteAdapter.refreshSwipeItems();
					}
				});
		// The pager is added inside layoutDoc with layout params that ScreenUtils builds from the
		// 16 and 9 arguments.
		layoutDoc.addView(docPagerView, ScreenUtils.getRatioLayoutParams(mContext, 16, 9));
		docPagerView.setOrientationUtils(orientationUtils);

		recycleViewNote.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is given the notes list, so updateNoteAdapter and addData change what it
		// shows.
		noteAdapter = new ResDocNoteAdapter(notes);
		recycleViewNote.setAdapter(noteAdapter);
		initListener();
	}

	/**
	 * Relies on initView having run, because the loaded pages go straight into docPagerView.
	 */
	@Override
	protected void doBusiness() {
		loadDataFromServer();
	}

	/**
	 * Pages are applied together with the saved pageIndex, so a resource whose lastPage is 3
	 * reopens at index 3.
	 */
	private void handleDocUrls(List<DocPage> pages) {
		docPagerView.setData(resVO, pages).setPageIndex(pageIndex);
	}

	/**
	 * Notes are looked up by the current page's title, the same key saveNote stores them under, so
	 * pages sharing a title share notes. With no pages loaded, the list is left unchanged.
	 */
	protected void updateNoteAdapter() {
		if (docPagerView.getCount() > 0) {
			noteAdapter.setNewData(LocalDataStore.getInstance().getDocNotes(docPagerView.getCurrentItem().getTitle()));
		}
	}

	@Override
	public void onBackPressed() {
		// If the pager consumes the back press, the activity stays open and pageIndex is not saved
		// here.
		if (docPagerView != null && docPagerView.onBackPressed()) {
			return;
		}
		LocalDataStore.getInstance().updateLastPage(resVO.getResId(), pageIndex);
		super.onBackPressed();
	}

	/**
	 * Stamps the resource with the current page and the server time in seconds, converted to int.
	 * It then saves the page locally and posts resVO under "update_res" so observers receive the
	 * updated resource.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		resVO.setLastPage(pageIndex);
		resVO.setModTime(Long.valueOf(TimeUtils.getServerTimeSeconds()).intValue());
		LocalDataStore.getInstance().updateLastPage(resVO.getResId(), pageIndex);
		NotificationCenter.getInstance().notifyObservers("update_res", resVO);
	}

	@Override
	public void notification(String s, Object obj) {
		super.notification(s, obj);
	}

	/**
	 * Done-button path; the Done key on the keyboard reaches saveNote through initListener
	 * instead.
	 */
	@OnClick({R.id.btn_done})
	public void onClick(View view) {
		if (view.getId() == R.id.btn_done) {
			saveNote();
		}
	}

	/**
	 * Refuses to save when no pages are loaded (snackbar, then return before the keyboard is
	 * hidden) or when the trimmed text is empty (toast). Otherwise it builds a note keyed by the
	 * current page title, with a random id, a server-time creation stamp and the resource's user
	 * id. The note is persisted, appended to the list and the input cleared. Both the blank and
	 * the saved cases end by hiding the keyboard.
	 */
	private void saveNote() {
		if (docPagerView.getCount() == 0) {
			SnackbarHelper.showSnackbarWithColor(mContext, "讲义数据有误，无法记录笔记", SnackbarHelper.colorPink);
			return;
		} else {
			String content = editTextInput.getText().toString();
			if ("".equals(content.trim())) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				ResDocNote note = new ResDocNote();
				note.setContent(content);
				note.setResId(docPagerView.getCurrentItem().getTitle());
				note.setCreateTime(TimeUtils.getServerTimeSeconds());
				note.setId(CommonUtils.randomUuid());
				note.setAccount(resVO.getUserId());
				LocalDataStore.getInstance().saveDocNote(note);
				noteAdapter.addData(note);
				editTextInput.setText("");
			}
		}
		KeyboardUtils.hideKeyboard(mActivity);
	}

}
