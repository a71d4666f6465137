/*
 * Adapts a list of BasTypeVO items into one-line rows that show each item's type name. The row
 * layout's root has to be a single TextView, because getView casts both a freshly inflated view
 * and a recycled one straight to TextView.
 */
package com.zaldaza.cloudclass_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class BasTypeAdapter extends ArrayAdapter<BasTypeVO> {

    private static final int resId= R.layout.item_dialog_text;

    public BasTypeAdapter(Context context, List<BasTypeVO> data) {
        super(context, resId, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled row is reused as is. Otherwise the layout is inflated without attaching it,
        // so the parent can add it itself.
        if (convertView == null) {
            tv = (TextView) LayoutInflater.from(getContext()).inflate(resId, parent, false);
        } else {
            tv = (TextView) convertView;
        }
        BasTypeVO basTypeVO = getItem(position);
        tv.setText(basTypeVO.getTypeName());
        return tv;
    }
}
