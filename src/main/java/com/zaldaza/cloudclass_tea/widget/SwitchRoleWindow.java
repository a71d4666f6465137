/*
 * Drop-down popup that lists the current user's roles and reports which one is tapped. The
 * constructor builds the role list once from the user's role codes and binds it to a RecyclerView
 * with an icon and title per row. Each row dismisses the window and then calls the listener given
 * to setOnSwitchListener. showAsDropDown places the window below the anchor itself on newer
 * platform versions.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaldaza.android.widget.DividerItemDecoration;
import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.RoleVO;
import com.zaldaza.cloudclass_tea.util.RoleResolver;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchRoleWindow extends PopupWindow {
    private Context context;
    private OnSwitchListener onSwitchListener;
    private List<RoleVO> date;

    public SwitchRoleWindow(Context context) {
        super(context);
        this.context = context;
        date = new ArrayList<>();
        // One RoleVO per role code, in the order getRoles returns them. The list is never rebuilt,
        // so a new window is needed to show changed roles.
        for (String roleCode : App.me().getUser().getRoles()) {
            date.add(RoleResolver.getRoleByCode(roleCode));
        }

        View root = LayoutInflater.from(context).inflate(R.layout.pop_switch_menu, null);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView_role);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new AdapterListeners<RoleVO, BaseViewHolder>(R.layout.item_role, date) {
            @Override
            protected void convert(final BaseViewHolder holder, final RoleVO role) {
                holder.setImageResource(R.id.image_icon, role.getIconResId())
                        .setText(R.id.text_title, role.getTypeName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The window closes before the listener runs, and setOnSwitchListener must
                        // have been called before any row is tapped.
                        SwitchRoleWindow.this.dismiss();
                        SwitchRoleWindow.this.onSwitchListener.onSwitch(role, holder.getPosition());
                    }
                });
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_switch_menu)));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even one with no bitmap, lets the outside-touch setting dismiss
        // the window.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public SwitchRoleWindow setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        return this;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the window is placed by hand at the anchor's bottom edge, at x 0 on the
        // activity's decor view. For an anchor whose top is at 200 in window coordinates and whose
        // height is 96, the popup's top is 296. The context must be an Activity for the cast.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }

    public interface OnSwitchListener {
        void onSwitch(RoleVO role, int position);
    }
}
