/*
 * A dialog fragment that lists text options as a column of rows with optional dividers, plus a
 * cancel control. newInstance drops null items, stores the rest as a Parcelable list in the
 * arguments and keeps the listener in a field. onCreate reads the list back, and onViewCreated
 * builds one row per option. Tapping a row dismisses the dialog and passes the row's text to the
 * listener; tapping cancel or the background only dismisses. The listener is not in the arguments,
 * so it lives only on this instance.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsDialog extends DialogFragment implements View.OnClickListener {


    /**
     * One option row; height is stored in pixels, converted from dp when the item is built.
     */
    public static class OptionItem implements Parcelable {
        public String text;
        public int textColor;
        public float textSize;
        public boolean showDivider;
        public float height;

        public OptionItem(Context context, String text, boolean showDivider, float textSize, String textColor, float height) {
            this.text = text;
            this.showDivider = showDivider;
            this.textSize = textSize;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            this.textColor = Color.parseColor(textColor);
            // Converted once here, so the parcel and the row layout both work in pixels.
            this.height = ScreenUtils.dp2px(context,height);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor.
            dest.writeString(this.text);
            dest.writeInt(this.textColor);
            dest.writeFloat(this.textSize);
            dest.writeByte(this.showDivider ? (byte) 1 : (byte) 0);
            dest.writeFloat(this.height);
        }

        protected OptionItem(Parcel in) {
            this.text = in.readString();
            this.textColor = in.readInt();
            this.textSize = in.readFloat();
            // Booleans travel as a byte: 1 for true, 0 for false.
            this.showDivider = in.readByte() != 0;
            this.height = in.readFloat();
        }

        public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
            @Override
            public OptionItem createFromParcel(Parcel source) {
                return new OptionItem(source);
            }

            @Override
            public OptionItem[] newArray(int size) {
                return new OptionItem[size];
            }
        };
    }

    public interface OnOptionSelectedListener {
        /**
         * Receives the tapped row's displayed text.
         */
        void eventCallBack(String code);
    }

    public static OptionsDialog newInstance(OnOptionSelectedListener listener, OptionItem... items) {
        OptionsDialog dialog = new OptionsDialog();
        Bundle args = new Bundle();
        ArrayList<OptionItem> option = new ArrayList<>();
        for (OptionItem item : items) {
            // Null items are skipped, so passing only nulls gives a dialog with just the cancel
            // control.
            if (item!=null)
                option.add(item);
        }
        // The key must match the one read in onCreate.
        args.putParcelableArrayList("options",option);
        dialog.setArguments(args);
        // The listener is kept in a field rather than in the Bundle.
        dialog.setEventListener(listener);
        return dialog;
    }

    @BindView(R.id.textCancel)
    TextView textCancel;
    @BindView(R.id.layoutOptionContainer)
    LinearLayout layoutOptionContainer;

    private OnOptionSelectedListener listener;

    public void setEventListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    private List<OptionItem> options;

    @Override
    public void onStart() {
        super.onStart();
        // 透明背景，宽度铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        // 0xffffff has an alpha byte of zero, so the window background is fully transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        // Width becomes the full display width; the current height is kept.
        getDialog().getWindow().setLayout(w, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the list stored by newInstance.
        options = (List<OptionItem>) getArguments().get("options");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_options_dialog, container, false);
        ButterKnife.bind(this, view);
        // Called before the dialog's content is set, which the platform requires for window
        // features.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the cancel text bold.
        textCancel.getPaint().setFakeBoldText(true);
        // Rows are added in argument order, each with its own stored height.
        for (final OptionItem option : options) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) option.height);
            layoutParams.gravity = Gravity.CENTER;
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(option.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,option.textSize);
            textView.setTextColor(option.textColor);
            layoutOptionContainer.addView(textView,layoutParams);
            // No divider after the last row, even if that item asks for one.
            if (option.showDivider && options.indexOf(option)!=options.size()-1){
                View view1 = new View(getContext());
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(getContext(),0.3f));
                view1.setBackgroundColor(Color.parseColor("#dddddd"));
                layoutOptionContainer.addView(view1,layoutParams1);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, tapping a row does nothing and the dialog stays open.
                    if (listener != null) {
                        dismiss();
                        TextView textView1 = (TextView) v;
                        listener.eventCallBack(textView1.getText().toString());
                    }
                }
            });
        }
    }

    @Override
    @OnClick({R.id.imageBackground, R.id.textCancel})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageBackground || id == R.id.textCancel) {
            dismiss();
        }
    }

}
