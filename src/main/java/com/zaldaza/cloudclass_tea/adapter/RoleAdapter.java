/*
 * Renders a RoleList as one row that holds a nested four-column grid of role icons.
 * createViewHolder builds a bare RecyclerView with a GridLayoutManager to serve as the item view.
 * On each bind, bindRoles creates a fresh inner AdapterListeners for the role list that sets each
 * cell's name and its open or closed icon. Tapping a cell passes its RoleVO to the
 * SelectionCallback given to the constructor.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldaza.cloudclass.AdapterListeners;
import me.drakeet.multitype.ItemViewBinder;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.SelectionCallback;
import com.zaldaza.cloudclass_tea.model.RoleList;
import com.zaldaza.cloudclass_tea.model.RoleVO;
import com.zaldaza.lss.teacher.R;

public class RoleAdapter extends ItemViewBinder {

    private SelectionCallback<RoleVO> roleClickListener;

    public RoleAdapter(SelectionCallback<RoleVO> roleClickListener) {
        this.roleClickListener = roleClickListener;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindRoles((RoleViewHolder) holder, (RoleList) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected RoleViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // No layout is inflated: the item view is the inner RecyclerView itself, which
        // RoleViewHolder requires.
        RecyclerView view = new RecyclerView(parent.getContext());
        // The view is full width and wraps its height, so the row grows with the number of roles:
        // nine roles in four columns make three grid rows.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), 4);
        view.setLayoutManager(layoutManager);
        return new RoleViewHolder(view);
    }

    protected void bindRoles(RoleViewHolder holder, RoleList roleList) {
        // A new inner adapter is built on every bind and replaces any adapter the reused
        // RecyclerView held.
        AdapterListeners<RoleVO, BaseViewHolder> roleAdapter = new AdapterListeners<RoleVO, BaseViewHolder>(R.layout.item_func_index, roleList.getRoleVOs()) {
            @Override
            protected void convert(BaseViewHolder holder, RoleVO item) {
                holder.setText(R.id.textName, item.getTypeName())
                        .setImageResource(R.id.imgIcon, "1".equals(item.getIsOpen()) ? item.getIconResId() : item.getIconCloseResId());
            }
        };
        roleAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                RoleVO item = (RoleVO) adapter.getItem(position);
                // The callback is called without a null check, so the constructor needs a non-null
                // SelectionCallback.
                roleClickListener.onSelected(item);
            }
        });
        holder.recycler.setAdapter(roleAdapter);
    }

    static class RoleViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;

        /**
         * Takes a RecyclerView so that the item view and the inner list are the same object.
         */
        public RoleViewHolder(RecyclerView itemView) {
            super(itemView);
            recycler = itemView;
        }
    }
}
