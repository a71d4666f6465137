/*
 * Lists students in a ListView grouped by sort letter. Each row shows a name, a photo, a signed or
 * unsigned icon and an arrow, and a letter header appears above the first student of each group.
 * getView takes a row's group from the first character of its sort letters and asks
 * getPositionForSection for the first row with that letter, showing the header only there. Tapping
 * the sign icon does one of two things. When teacherType is "1" it shows a no-permission message.
 * Otherwise it sets the row's arrow up and passes the icon, arrow and student to the listener
 * given at construction.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.model.StuVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Replaced as a whole by setList or updateListView. It must be non-null for every count and
     * lookup below.
     */
    private List<StuVO> list = null;
    private Context mContext;
    private String teacherType;

    GradientDrawable unSignDrawable = new GradientDrawable();
    GradientDrawable signDrawble = new GradientDrawable();
    private ListView listView;
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * No change is reported to the list view here, so the caller must trigger a redraw, whereas
     * updateListView does it itself.
     */
    public void setList(List<StuVO> list) {
        this.list = list;
    }

    public void updateListView(List<StuVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ItemViewHolder itemViewHolder;
        final StuVO stu = list.get(position);
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            // Inflating with a null parent means the ListView's layout parameters are not applied
            // to the row root at inflation.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_members, null);
            itemViewHolder.titleView = view.findViewById(R.id.title);
            itemViewHolder.catalogView = view.findViewById(R.id.catalog);
            itemViewHolder.photoView = view.findViewById(R.id.titleImage);
            itemViewHolder.signStatusView = view.findViewById(R.id.ivSignStatus);
            itemViewHolder.signLayout = view.findViewById(R.id.layoutSignUp);
            itemViewHolder.signArrowView = view.findViewById(R.id.ivSignArrow);
            // The holder is stored as a keyed tag, using the root view's id as the key, and read
            // back with the same key when the row is reused.
            view.setTag(view.getId(), itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag(view.getId());
        }

        //根据position 获取分类的首字母的int ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            itemViewHolder.catalogView.setVisibility(View.VISIBLE);
            itemViewHolder.catalogView.setText(stu.getSortLetters());
        } else {
            itemViewHolder.catalogView.setVisibility(View.GONE);
        }
        // The arrow image follows the student's stored state, so recycled rows show the right
        // direction.
        itemViewHolder.signArrowView.setImageResource(stu.isArrowUp() ? R.drawable.ic_sign_arrow_up
                         : R.drawable.ic_sign_arrow_down);

        final ImageView arrowView = itemViewHolder.signArrowView;
        // A new listener is set on every bind, so it refers to the student and arrow at the
        // current position, not the ones the row was first built for.
        itemViewHolder.signStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //teacherType 为 "1" 时没有帮忙签到的权限
                if ("1".equals(teacherType)) {
                    SnackbarHelper.showSnackbarWithColor(mContext, "抱歉，没有权限帮忙签到"
                            , SnackbarHelper.colorTeal);
                    return;
                }

                if (onItemChildClickListener != null) {
                    // The state is set on the student before the callback, so a later redraw of
                    // this row keeps the arrow up.
                    stu.setArrowUp(true);
                    arrowView.setImageResource(R.drawable.ic_sign_arrow_up);
                    onItemChildClickListener.onItemChildClick((ImageView) view,
                            arrowView,
                            stu);
                }
            }
        });

        // Status "1" gives the signed icon and a hidden arrow that still takes its space. Any
        // other status, including null, gives the unsigned icon with the arrow visible.
        boolean flag = "1".equals(stu.getStatus());
        itemViewHolder.signArrowView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        itemViewHolder.titleView.setText(list.get(position).getStuName());
        itemViewHolder.signStatusView.setImageResource(flag ? R.drawable.ic_sign
                        : R.drawable.ic_unsign);

        ImageLoader.getInstance().loadImageWithError(
                itemViewHolder.photoView,
                list.get(position).getPhoto(),
                R.mipmap.ic_man_circle);
        return view;

    }

    /**
     * Returns the character code of the first sort letter; for example, "B" gives 66. An empty
     * sort string throws.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the top for the first row whose upper-cased first letter equals section, and
     * returns -1 if there is none. getView never matches -1, since positions are never negative.
     * Each call costs a pass over the list, once for every row drawn.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    class ItemViewHolder {
        TextView catalogView;
        TextView titleView;
        ImageView photoView;
        LinearLayout signLayout;
        ImageView signStatusView;
        ImageView signArrowView;
    }

    public SortAdapter(Context mContext, List<StuVO> list, ListView listView, OnItemChildClickListener onItemChildClickListener, String teacher) {
        this.mContext = mContext;
        this.list = list;
        this.listView = listView;
        this.onItemChildClickListener = onItemChildClickListener;
        this.teacherType = teacher;
        // Both drawables get a colour and a corner radius of 5 pixels.
        unSignDrawable.setColor(Color.parseColor("#f57f17"));
        unSignDrawable.setCornerRadius(5);
        signDrawble.setColor(Color.parseColor("#227f17"));
        signDrawble.setCornerRadius(5);
    }

    /**
     * Called from the sign icon's click handler with the tapped icon, that row's arrow and its
     * student.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(ImageView view, ImageView arrowView, StuVO item);
    }
}
