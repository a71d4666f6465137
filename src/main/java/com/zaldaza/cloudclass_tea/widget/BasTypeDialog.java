/*
 * AlertDialog that shows a titled, closable list of BasTypeVO names and reports the one the user
 * picks. The constructor inflates the layout, keeps its views and wires the close icon. setTitle,
 * setData and setOnDialogClick return this so they can be chained, and setData builds an adapter
 * whose rows call onItemSelected and then dismiss. The close icon dismisses and calls onCancel,
 * and show sets the window height to 70% of the screen once it is visible.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldaza.cloudclass.AdapterListeners;
import com.zaldaza.cloudclass.BaseViewHolder;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.lss.teacher.R;

import java.util.List;

public class BasTypeDialog extends AlertDialog implements View.OnClickListener {
    private OnDialogClickListener onDialogClick;

    private FrameLayout layoutTop;
    private ImageView imageClose;
    private TextView textTitle;
    private RecyclerView recycleView;


    public BasTypeDialog(Context context) {
        // Cancelable is true with no cancel listener, so the back key or an outside touch can
        // close the dialog without OnDialogClickListener.onCancel being called.
        this(context,true,null);
    }
    public BasTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_bastype_dialog,null);
        layoutTop =dialogView.findViewById(R.id.layout_top);
        imageClose =dialogView.findViewById(R.id.image_close);
        textTitle=dialogView.findViewById(R.id.text_title);
        recycleView=dialogView.findViewById(R.id.recycleView);
        imageClose.setOnClickListener(this);
        setView(dialogView);
    }
    public BasTypeDialog setTitle(String title){
        textTitle.setText(title);
        return this;
    }
    public BasTypeDialog setData(List<BasTypeVO> datas){
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each call makes a new layout manager and adapter, replacing any earlier list; each row
        // shows getTypeName in android.R.id.text1 of item_dialog_text.
        AdapterListeners adp = new AdapterListeners<BasTypeVO,BaseViewHolder>(R.layout.item_dialog_text,datas) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final BasTypeVO basTypeVO) {
                baseViewHolder.setText(android.R.id.text1, basTypeVO.getTypeName());
                baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setOnDialogClick may come after
                        // setData; the dialog dismisses whether or not a listener is set.
                        if (onDialogClick!=null){
                            onDialogClick.onItemSelected(basTypeVO);
                        }
                        dismiss();
                    }
                });
            }

        };

        recycleView.setAdapter(adp);
        return this;
    }
    public  BasTypeDialog setOnDialogClick(OnDialogClickListener listener){
        this.onDialogClick=listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.image_close){
            // Only the close icon reaches onCancel; it runs after dismiss has been requested.
            dismiss();
            if(onDialogClick!=null){
                onDialogClick.onCancel();
            }
        }

    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(); e.g. a screen 1920 px high gives a
        // height of (int) 1344.0 = 1344 px.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //设置对话框的高度
        attributes.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.7);
        getWindow().setAttributes(attributes);
    }

    public interface OnDialogClickListener {
        public void onItemSelected(BasTypeVO basTypeVO);
        public void onCancel();
    }

}
