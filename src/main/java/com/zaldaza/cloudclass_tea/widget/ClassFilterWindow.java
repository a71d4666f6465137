/*
 * Full-screen popup filter for a class list: a grid of year types and a grid of class types, both
 * read from TypeCache, plus a class-name text field. Tapping a type selects it, and tapping the
 * selected one again clears it, so each grid holds at most one selected code. The OK button
 * dismisses the popup and passes both selected codes and the typed name to
 * OnFilterListener.onFilter. setFilter preloads an earlier choice into both grids and the text
 * field, and showAsDropDown places the popup just below its anchor.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass_tea.adapter.BasTypeFilterAdapter;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class ClassFilterWindow extends PopupWindow {
    private Context context;
    private OnFilterListener onFilterListener;
    private BasTypeFilterAdapter yearAdapter;
    private BasTypeFilterAdapter typeAdapter;
    private String filterClassName;
    public ClassFilterWindow(Context context) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_planlist_filter_menu, null);
        // A tap that lands on the root view itself closes the popup without calling the filter
        // listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        EditText editClassName = rootView.findViewById(R.id.edit_class_name);
        if(!TextUtils.isEmpty(filterClassName)) {
            editClassName.setText(filterClassName);
        }
        RecyclerView recyclerView_year = rootView.findViewById(R.id.recyclerView_year);
        RecyclerView recyclerView_classesType = rootView.findViewById(R.id.recyclerView_classesType);
        TextView button_ok = rootView.findViewById(R.id.button_ok);

        //年级
        recyclerView_year.setLayoutManager(new GridLayoutManager(context, 18));
        List<BasTypeVO> years = TypeCache.getTypes("year");
        yearAdapter = new BasTypeFilterAdapter(years);
        yearAdapter.openLoadAnimation();
        yearAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                String typeCode = ((BasTypeVO)yearAdapter.getItem(position)).getTypeCode();
                // Tapping the item that is already selected calls resetSelection, and any other
                // tap moves the selection; getTypeCode must not be null, because equals is called
                // on it.
                if(typeCode.equals(yearAdapter.getSelectedCode())) {
                    yearAdapter.resetSelection();
                } else {
                    yearAdapter.setSelectedCode(typeCode);
                }
            }
        });
        recyclerView_year.setAdapter(yearAdapter);
        //班级学科
        recyclerView_classesType.setLayoutManager(new GridLayoutManager(context,12));
        List<BasTypeVO> classesTypes = TypeCache.getTypes("classesType");
        typeAdapter = new BasTypeFilterAdapter(classesTypes);
        typeAdapter.openLoadAnimation();
        typeAdapter.setOnItemClickListener(new AdapterListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterListeners adapter, View view, int position) {
                String typeCode = ((BasTypeVO)(typeAdapter.getItem(position))).getTypeCode();
                if(typeCode.equals(typeAdapter.getSelectedCode())) {
                    typeAdapter.resetSelection();
                } else {
                    typeAdapter.setSelectedCode(typeCode);
                }
            }
        });
        recyclerView_classesType.setAdapter(typeAdapter);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFilterListener must be set before OK is tapped, because it is called here
                // without a null check.
                dismiss();
                // The typed name is kept in filterClassName, so it stays stored after the popup
                // closes.
                filterClassName = editClassName.getText().toString();
                onFilterListener.onFilter(yearAdapter.getSelectedCode(),typeAdapter.getSelectedCode(),filterClassName);
            }
        });
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setInputMethodMode(ClassFilterWindow.INPUT_METHOD_FROM_FOCUSABLE);
        // A non-null background drawable, even one wrapping a null bitmap, lets
        // setOutsideTouchable and the back key dismiss the popup on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        this.setOutsideTouchable(true);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }


    public ClassFilterWindow setOnFilterListener(OnFilterListener onFilterListener){
        this.onFilterListener = onFilterListener;
        return this;
    }
    /**
     * Both adapters already exist once the constructor has returned, so this can be called right
     * after construction; it updates the stored name as well as the visible text field.
     */
    public ClassFilterWindow setFilter(String yearCode,String typeCode,String className){
        yearAdapter.setSelectedCode(yearCode);
        typeAdapter.setSelectedCode(typeCode);
        this.filterClassName=className;
        EditText editClassName = getContentView().findViewById(R.id.edit_class_name);
        editClassName.setText(className);
        return this;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the anchor's position in its window is read and the popup is placed at y =
        // anchor top + anchor height on the decor view, e.g. an anchor at y 200 that is 96 px high
        // puts the popup at y 296; context must be an Activity, or the cast throws.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(((Activity)context).getWindow().getDecorView(), 0, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }

    public interface OnFilterListener {
        public void onFilter(String year,String classType,String className);
    }
}
