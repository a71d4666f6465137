/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served; the tree also named it
 * BaseQuickAdapter and QuickAdapter in this package). A RecyclerView.Adapter that holds a list of items,
 * inflates one item layout (or the holders a subclass makes in onCreateDefViewHolder), calls
 * convert(holder, item) for every data row, shows an optional header row, footer row and empty view, reports
 * item, item long and child clicks to its listeners, and asks its RequestLoadMoreListener for more once the
 * last row is bound. Written from the app's callers; only the members they use.
 */
package com.zaldaza.cloudclass;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AdapterListeners<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View types of the rows the adapter adds around the data; far from the types subclasses use. */
    public static final int HEADER_VIEW = 0x7fff0111;
    public static final int LOADING_VIEW = 0x7fff0222;
    public static final int FOOTER_VIEW = 0x7fff0333;
    public static final int EMPTY_VIEW = 0x7fff0555;

    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_FAIL = 3;
    private static final int LOAD_MORE_END = 4;

    public interface ItemClickListener {
        void onItemClick(AdapterListeners adapter, View view, int position);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(AdapterListeners adapter, View view, int position);
    }

    public interface ItemChildClickListener {
        void onItemChildClick(AdapterListeners adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private int mLayoutResId;
    private LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private ItemClickListener onItemClickListener;
    private ItemLongClickListener onItemLongClickListener;
    private ItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;

    private boolean loadMoreEnable;
    private int loadMoreStatus = LOAD_MORE_DEFAULT;
    private boolean loadMoreEndGone;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    private boolean openAnimation;
    private int lastAnimatedPosition = -1;

    private RecyclerView recyclerView;

    public AdapterListeners(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /** Starts with an empty list. */
    public AdapterListeners(int layoutResId) {
        this(layoutResId, null);
    }

    /** For subclasses that make their holders in onCreateDefViewHolder. */
    public AdapterListeners(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the data. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Shows this list (the adapter keeps the instance) and starts load-more afresh. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = LOAD_MORE_DEFAULT;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Replaces the item at this data position. */
    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Redraws every row from the data, as convert makes it now. */
    public void reset() {
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        if (!sizeCrossedZero(1)) {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    public void addData(T data) {
        mData.add(data);
        if (!sizeCrossedZero(1)) {
            notifyItemInserted(mData.size() + getHeaderLayoutCount() - 1);
        }
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        if (!sizeCrossedZero(newData.size())) {
            notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (!sizeCrossedZero(0)) {
            int internalPosition = position + getHeaderLayoutCount();
            notifyItemRemoved(internalPosition);
            notifyItemRangeChanged(internalPosition, mData.size() - position);
        }
    }

    /**
     * When the data just became empty or non-empty, the empty row and the load-more row come or go as
     * well: then everything is redrawn. Returns whether it was.
     */
    private boolean sizeCrossedZero(int added) {
        if (mData.size() == 0 || mData.size() == added) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    // ---- header, footer, empty view ----

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Header views stack in one row above the data. */
    public void addHeaderView(View header) {
        boolean wasShown = getHeaderLayoutCount() == 1;
        if (headerLayout == null) {
            headerLayout = newStackLayout(header.getContext());
        }
        detach(header);
        headerLayout.addView(header);
        if (!wasShown) {
            notifyItemInserted(0);
        }
    }

    /** Footer views stack in one row below the data. */
    public void addFooterView(View footer) {
        boolean wasShown = getFooterLayoutCount() == 1;
        if (footerLayout == null) {
            footerLayout = newStackLayout(footer.getContext());
        }
        detach(footer);
        footerLayout.addView(footer);
        if (!wasShown) {
            notifyItemInserted(footerPosition());
        }
    }

    /** Shown in place of the data (between header and footer) while the data is empty. */
    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            insert = true;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams own = emptyView.getLayoutParams();
        if (own != null) {
            params.width = own.width;
            params.height = own.height;
        }
        emptyLayout.setLayoutParams(params);
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        if (insert && isEmptyShown()) {
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.size() == 0;
    }

    private int footerPosition() {
        return getHeaderLayoutCount() + (isEmptyShown() ? 1 : mData.size());
    }

    private static LinearLayout newStackLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(ItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** Called by BaseViewHolder for the child views it registered. */
    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null && position >= 0 && position < mData.size()) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- load more ----

    /** Enables load-more; the listener is asked once the last row has been bound. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.requestLoadMoreListener = listener;
        this.loadMoreEnable = true;
        this.loadMoreStatus = LOAD_MORE_DEFAULT;
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        }
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(loadMorePosition());
        } else if (before == 0 && after == 1) {
            loadMoreStatus = LOAD_MORE_DEFAULT;
            notifyItemInserted(loadMorePosition());
        }
    }

    /** The page asked for has been added; the next bind of the last row asks again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_DEFAULT;
        notifyItemChanged(loadMorePosition());
    }

    /** Loading failed: the last row offers a retry on click. */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_FAIL;
        notifyItemChanged(loadMorePosition());
    }

    /** No more data: the last row says so and load-more stops. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more data; with gone true the last row disappears instead of saying so. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loadMoreStatus = LOAD_MORE_END;
        loadMoreEndGone = gone;
        if (gone) {
            notifyItemRemoved(loadMorePosition());
        } else {
            notifyItemChanged(loadMorePosition());
        }
    }

    private int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || !loadMoreEnable || mData.size() == 0) {
            return 0;
        }
        if (loadMoreStatus == LOAD_MORE_END && loadMoreEndGone) {
            return 0;
        }
        return 1;
    }

    private int loadMorePosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private void bindLoadMore(K holder) {
        TextView text = (TextView) holder.itemView;
        switch (loadMoreStatus) {
            case LOAD_MORE_FAIL:
                text.setText("加载失败，点击重试");
                break;
            case LOAD_MORE_END:
                text.setText("没有更多了");
                break;
            default:
                text.setText("正在加载…");
                break;
        }
        if (loadMoreStatus == LOAD_MORE_DEFAULT && requestLoadMoreListener != null) {
            loadMoreStatus = LOAD_MORE_LOADING;
            // Not from inside the bind: the listener usually changes the data.
            post(new Runnable() {
                @Override
                public void run() {
                    if (requestLoadMoreListener != null && loadMoreStatus == LOAD_MORE_LOADING) {
                        requestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    private void post(Runnable action) {
        if (recyclerView != null) {
            recyclerView.post(action);
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * This stub's load-more row is a plain 40dp TextView with fixed texts. The library draws that
     * row from a LoadMoreView, by default one with a progress bar and resource texts, and
     * setLoadMoreView can replace it.
     */
    private View newLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                parent.getResources().getDisplayMetrics());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_MORE_FAIL) {
                    loadMoreStatus = LOAD_MORE_DEFAULT;
                    notifyItemChanged(loadMorePosition());
                }
            }
        });
        return view;
    }

    // ---- animation ----

    /** Data rows fade in the first time they appear. */
    public void openLoadAnimation() {
        this.openAnimation = true;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (isSpecialType(type)) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        } else if (openAnimation && holder.getLayoutPosition() > lastAnimatedPosition) {
            lastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup own = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isSpecialType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return own == null ? 1 : own.getSpanSize(position);
                }
            });
        }
    }

    private static boolean isSpecialType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public int getItemCount() {
        // While the empty view shows, this stub still counts the header and footer rows around it.
        // The library by default shows the empty view alone then, unless setHeaderAndEmpty or
        // setHeaderFooterEmpty turn those rows on.
        if (isEmptyShown()) {
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int adjusted = position - headers;
        if (isEmptyShown()) {
            return adjusted == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (adjusted < mData.size()) {
            return getDefItemViewType(adjusted);
        }
        adjusted -= mData.size();
        if (adjusted < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    /** View type of the data row at this data position. */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(headerLayout);
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(footerLayout);
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(emptyLayout);
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(newLoadMoreView(parent));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindItemClicks(holder);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    private void bindItemClicks(final K holder) {
        if (holder == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dataPosition(holder);
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(AdapterListeners.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(holder);
                return onItemLongClickListener != null && position >= 0
                        && onItemLongClickListener.onItemLongClick(AdapterListeners.this, v, position);
            }
        });
    }

    private int dataPosition(K holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        position -= getHeaderLayoutCount();
        return position < mData.size() ? position : -1;
    }

    /** Makes the holder of a data row; by default inflates the item layout. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }
}
