/*
 * A frame that shows a summary of a referenced item: an image, a video, or something else such as
 * a full question. It inflates one child layout, and setReference fills in the tip text,
 * description and picture according to the reference's kind. setReference also sets the click
 * behaviour. Clicks open ReferenceActivity with the reference and quiz, except for videos.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.model.ReferenceVO;
import com.zaldaza.cloudclass_tea.ui.community.ReferenceActivity;
import com.zaldaza.lss.teacher.R;

public class ReferenceLayout extends FrameLayout {

    public ReferenceLayout(Context context) {
        super(context);
        init();
    }

    public ReferenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReferenceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private RelativeLayout layoutRefer;
    private ImageView imageRefer;
    private TextView textReferDesc;
    private TextView textTip;
    private ImageView imageArrow;
    private ReferenceVO reference;

    /**
     * The layout is inflated without a parent and then added with full-width, wrap-height params,
     * so its own root params are not used.
     */
    private void init() {
        //加载的布局文件
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_refer_layout, null);
        layoutRefer = (RelativeLayout) layout.findViewById(R.id.layout_refer);
        imageRefer = (ImageView) layout.findViewById(R.id.image_refer);
        textReferDesc = (TextView) layout.findViewById(R.id.text_refer_desc);
        textTip = (TextView) layout.findViewById(R.id.text_tip);
        imageArrow = (ImageView) layout.findViewById(R.id.image_right_arrow);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ReferenceVO getReference() {
        return reference;
    }

    public void setReference(final ReferenceVO reference, final Quiz quiz) {
        this.reference = reference;
        // A null reference hides the whole view; the click listener from an earlier call is left
        // in place.
        if (reference!=null){
            setVisibility(VISIBLE);
            if (reference.isImage()){
                textTip.setText("点击查看大图");
                ImageLoader.getInstance().loadImage(imageRefer, ApiUrl.resolveUrl(reference.getUrl()));
            }else if (reference.isVideo()){
                // Uses the title if present, otherwise the activity name.
                String tip = !TextUtils.isEmpty(reference.getTitle())?reference.getTitle():reference.getActivityName();
                textTip.setText(tip);
                // Video shows a fixed icon instead of a loaded image and hides the arrow.
                imageRefer.setImageResource(R.drawable.ic_video);
                imageArrow.setVisibility(GONE);
            }else {
                textTip.setText("点击查看完整题目");
            }
            textReferDesc.setText(reference.getDesc());
            // Replaced on every call, so only the latest reference and quiz are used.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a video reference are ignored.
                    if (reference.isVideo())return;
                    ReferenceActivity.start(getContext(),reference,quiz);
                }
            });
        }else {
            setVisibility(GONE);
        }
    }

}
