/*
 * Lets the user pick a search keyword and hands it back to the calling screen as an activity
 * result. Stored history is read once into searchData, and getTop10 then filters it by the typed
 * text and refills the list on every edit. Choosing a row, pressing the keyboard search action or
 * tapping the toolbar search item all end in startResultIntent. That method saves a new keyword
 * and finishes with it under the "searchValue" extra. A trailing label row clears the whole
 * history when tapped.
 */
package com.zaldaza.cloudclass_tea.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.widget.DividerItemDecoration;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import io.reactivex.Observable;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {
    public static final int REQUEST_CODE = 0x00000081;
    /**
     * Label of the extra row appended after an unfiltered history list; the adapter and the click
     * handler recognise that row by comparing its text with this value.
     */
    public static final String CLEAR_HIS = "清空搜索历史";

    /**
     * Started for a result with REQUEST_CODE, so the caller reads the keyword in onActivityResult
     * from the "searchValue" extra.
     */
    public static void start(Activity activity, String keyword) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), REQUEST_CODE);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_search)
    LinearLayout activitySearch;
    @BindView(R.id.edit_search)
    EditText editSearch;

    private List<String> searchData;
    private SearchHistoryAdapter adapter;

    @Override
    protected void processExtraData(Bundle extras) {

    }

    @Override
    protected void initView() {
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startResultIntentFromEditText();
                }
                // Returns true for every action, not only search, so the edit box never passes an
                // editor action on.
                return true;
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deleting back to empty text, which brings
                // back the unfiltered history and its clear row.
                getTop10(s.toString());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchHistoryAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, null));
        adapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                String keyword = (String) SearchActivity.this.adapter.getItem(position);
                // Rows are matched by text, so a saved keyword identical to CLEAR_HIS would also
                // clear the history. Clearing empties the store, the in-memory searchData that
                // getTop10 reads, and the list on screen.
                if (keyword.equals(CLEAR_HIS)) {
                    LocalDataStore.getInstance().clearSearchHistory();
                    searchData.clear();
                    SearchActivity.this.adapter.setNewData(new ArrayList<>());
                } else {
                    startResultIntent(keyword);
                }
            }
        });
    }

    private void startResultIntentFromEditText() {
        // Input that is only whitespace trims to empty and is ignored, leaving the screen open.
        String keyword = editSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            startResultIntent(keyword);
        }
    }

    private void startResultIntent(String keyword) {
        // Only keywords not already in the loaded history are saved, so repeating a search adds no
        // duplicate.
        if (!searchData.contains(keyword)) {
            LocalDataStore.getInstance().addSearchHistory(keyword);
        }
        Intent intent = new Intent();
        intent.putExtra("searchValue", keyword);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    protected void doBusiness() {
        // searchData must be loaded before getTop10 reads it. Passing null shows the unfiltered
        // history, because TextUtils.isEmpty treats null like empty text.
        searchData = LocalDataStore.getInstance().getSearchHistory();
        getTop10(null);
    }

    private void getTop10(String keyword) {
        // Filters by case-sensitive substring and keeps at most the first 10 matches in stored
        // order. The clear row is added only when no filter applies and something matched. For
        // example, history [math, maths, art] with "mat" gives [math, maths], and empty text gives
        // all three plus the clear row, four rows in all.
        Observable.fromIterable(searchData)
                .filter(it -> {
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }
                    return it.contains(keyword);
                })
                .take(10)
                .toList().toObservable()
                .as(bindLifecycle())
                .subscribe(ss -> {
                    if(TextUtils.isEmpty(keyword)&&ss.size()>0) {
                        ss.add(CLEAR_HIS);
                    }
                    adapter.setNewData(ss);
                });
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar search item takes the same path as the keyboard action, and the item is
        // still passed to the superclass afterwards.
        if (item.getItemId() == R.id.action_search) {
            startResultIntentFromEditText();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected String getViewTitle() {
        return null;
    }

    private class SearchHistoryAdapter extends AdapterListeners<String, BaseViewHolder> {

        public SearchHistoryAdapter(List<String> data) {
            super(R.layout.item_search, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            TextView textView = (TextView) holder.getView(R.id.text_title);
            textView.setText(item);
            // Both branches set alignment and colour because rows are recycled. A view that last
            // showed the centred clear row would otherwise keep that look for an ordinary keyword.
            if (item.equals(CLEAR_HIS)) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setTextColor(0xffff0000);
            }else{
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                textView.setTextColor(0xff000000);
            }
        }
    }
}
