/*
 * Builds a composite input widget that combines a text field, a photo grid and a voice recorder,
 * and hands everything the user entered to a caller-supplied callback. The inflated layout holds
 * the input row, a ViewPager with two pages (photos at index 0, voice at index 1) and a
 * keyboard-switch panel. Keyboard show and hide events, and taps on the two add buttons, toggle
 * which of these views is visible. The tip icons mark a page that holds content. PhotoInputHolder
 * and VoiceInputHolder each own their page's state. The commit button, judgeEnablePublish,
 * isShowTip and clearData all read that state through the holders.
 */
package com.zaldaza.cloudclass_tea.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.android.widget.explosionfield.ExplosionField;
import com.zaldaza.cloudclass.AudioFileUtils;
import com.zaldaza.cloudclass.AudioPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass.VoiceRecorderImpl;
import com.zaldaza.cloudclass_tea.util.RecordButton;
import com.zaldaza.cloudclass_tea.util.ViewUtil;
import com.zaldaza.lss.teacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The constructors cast their Context to Activity, so this view can only be inflated or created
 * with an Activity context. Otherwise initView throws a ClassCastException.
 */
public class MediaInputPanelLayout extends FrameLayout {

    /**
     * Root of the inflated panel layout. dismiss hides it, and it is shown again whenever the
     * keyboard appears.
     */
    private View container;
    /**
     * Text entry. Its content is sent as-is, and a non-empty value alone is enough to allow
     * publishing.
     */
    private EditText etInput;
    RelativeLayout rlAddPhoto;
    RelativeLayout rlAddVoice;

    /**
     * Row holding the text field and buttons. Its visibility is the flag dismiss uses to decide
     * whether the panel is open.
     */
    private LinearLayout llInput;

    /**
     * Marker on the photo tab, shown when images are attached and the photo page is not the one on
     * screen.
     */
    private ImageView ivImgTip;
    private ImageView ivVoiceTip;
    private Button btCommit;
    //爆炸布局
    private ExplosionField mExplosionField;

    private ViewPager viewPager;
    /**
     * Panel area swapped with the soft keyboard. If it is visible when the keyboard hides, the
     * input row is kept open.
     */
    KPSwitchPanelLinearLayout mPanelRoot;

    /**
     * Hooks the panel calls out to: asking for more photos (with the number still allowed),
     * sending the collected content, and reporting that the input opened or closed.
     */
    public interface PanelCallback {

        void requestAddPhoto(int maxCount);

        void requestSend(List<String> images, VoiceData voiceData, String content);

        void onPanelShowing();

        void onPanelHide();

    }


    /**
     * Optional listener. While it is null, commit clicks do nothing and show/hide events are not
     * reported.
     */
    PanelCallback onCallBackListener;

    public MediaInputPanelLayout( Context context) {
        super(context);
        initView(context);
    }

    public MediaInputPanelLayout( Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MediaInputPanelLayout( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout, wires the commit button, creates both page holders, installs the pager
     * adapter and then the keyboard and click listeners. The holders are created after the commit
     * listener is set, but that listener reads them only when clicked, by which point they exist.
     */
    private void initView( Context context) {
        final Activity activity = (Activity) context;

        // Registers the explosion effect with the activity. Animations run only through
        // mExplosionField, which must be set separately with setExplosionField.
        ExplosionField.attach(activity);
        // Inflated without a parent and attached by addView below, so the layout's root params are
        // not applied from a parent here.
        container = LayoutInflater.from(context).inflate(R.layout.view_input_panel, null);
        llInput = container.findViewById(R.id.llInput);
        etInput = container.findViewById(R.id.etInput);
        ivImgTip = container.findViewById(R.id.ivImgTip);
        ivVoiceTip = container.findViewById(R.id.ivVoiceTip);
        viewPager = container.findViewById(R.id.viewPager);
        mPanelRoot = container.findViewById(R.id.panel_root);
        rlAddPhoto = container.findViewById(R.id.rlAddPhoto);
        rlAddVoice = container.findViewById(R.id.rlAddVoice);
        btCommit = container.findViewById(R.id.btCommit);
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBackListener != null) {
                    // Blocks sending when there is no text, no image and no voice path, and shows
                    // a red snackbar instead.
                    if (!judgeEnablePublish()) {
                        SnackbarHelper.showSnackbarWithColor(context, "发表内容不能为空", SnackbarHelper.colorRed);
                        return;
                    }
                    // Passes the holder's live image list, not a copy. The voice may be null when
                    // no usable recording exists, because buildVoice requires both a path and a
                    // positive duration.
                    onCallBackListener.requestSend(photoManager.getImages(),
                            voiceManager.buildVoice(),
                            etInput.getText().toString());
                }
            }
        });
        addView(container);

        photoManager = new PhotoInputHolder(context);
        voiceManager = new VoiceInputHolder(context);

        //ViewPager 适配器
        List<View> views = new ArrayList<>();
        // Order here fixes the page indices: 0 is photos and 1 is voice. onPageSelected and the
        // add-button handler both rely on these indices.
        views.add(photoManager.getView());
        views.add(voiceManager.getView());

        viewPager.setAdapter(new PanelPagerAdapter(views));
        attachKeyboard(activity);

    }

    public void setExplosionField(ExplosionField mExplosionField) {
        this.mExplosionField = mExplosionField;
    }

    /**
     * Returns false without doing anything when the input row is already gone. Otherwise it hides
     * the panel root, the container and the input row, notifies onPanelHide and returns true, so a
     * caller can tell whether anything was actually closed.
     */
    public boolean dismiss (){
        if(llInput.getVisibility()==View.GONE)
            return false;
        hidePanelAndKeyboard();
        container.setVisibility(View.GONE);
        mPanelRoot.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        if (onCallBackListener != null){
            onCallBackListener.onPanelHide();
        }
        return true;
    }

    /**
     * Resets all content: the voice holder deletes its recording file and the photo list is
     * emptied. The panel then closes and the tip icons are recomputed from the now-empty state.
     */
    public void clearData(){
        etInput.setText("");
        voiceManager.clear();
        photoManager.clear();
        dismiss();
        isShowTip();
    }

    /**
     * Sets up three listeners: keyboard visibility changes that show or hide the input, page
     * changes that update the tips, and add-button clicks that choose the pager page.
     */
    private void attachKeyboard(Activity activity) {
        KeyboardUtil.attach(activity, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean show) {
                // When the keyboard appears, the swap panel is hidden and the input row shown, so
                // the keyboard and the media panel are never displayed together through this path.
                if (show) {
                    if (onCallBackListener != null) {
                        onCallBackListener.onPanelShowing();
                    }
                    container.setVisibility(View.VISIBLE);
                    llInput.setVisibility(View.VISIBLE);
                    mPanelRoot.setVisibility(View.GONE);
                    isShowTip();
                } else {
                    // A keyboard hide with the panel visible means the panel replaced the
                    // keyboard, so the input stays open. Only a hide with no panel closes the
                    // input row and reports onPanelHide.
                    if (mPanelRoot.getVisibility() == View.VISIBLE) {
                    } else {
                        if (onCallBackListener != null) {
                            onCallBackListener.onPanelHide();
                        }
                        llInput.setVisibility(View.GONE);
                        isShowTip();
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tips are first recomputed from content, then the tip for the page now on screen
                // is hidden. A tip therefore only marks content on the other page.
                isShowTip();
                if (position == 0) {
                    ivImgTip.setVisibility(INVISIBLE);
                } else if (position == 1) {
                    ivVoiceTip.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ViewUtil.bindClickListeners(mPanelRoot, etInput, new ViewUtil.ClickCallback() {
            @Override
            public void onViewClick(View view, boolean edit) {
                // Focus is dropped from the text field whenever the callback reports the edit
                // state.
                if (edit) {
                    etInput.clearFocus();
                }

                // Any clicked view other than rlAddPhoto is treated as the voice button, since
                // only these two views are bound.
                if (view == rlAddPhoto) {
                    if (viewPager.getCurrentItem() != 0) {
                        // The page switch and tip updates run together in one runnable posted 100
                        // ms later. It is skipped entirely when the photo page is already current.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivImgTip.setVisibility(INVISIBLE);

                                // Before moving to the photo page, the voice tip is set from
                                // whether a recording exists, because the voice page becomes the
                                // hidden one.
                                if (voiceManager != null && voiceManager.hasVoice()) {
                                    ivVoiceTip.setVisibility(VISIBLE);
                                } else {
                                    ivVoiceTip.setVisibility(INVISIBLE);
                                }
                                viewPager.setCurrentItem(0);
                            }
                        }, 100);
                    }

                } else {
                    if (viewPager.getCurrentItem() != 1) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivVoiceTip.setVisibility(INVISIBLE);
                                if (photoManager != null && photoManager.hasImages()) {
                                    ivImgTip.setVisibility(VISIBLE);
                                } else {
                                    ivImgTip.setVisibility(INVISIBLE);
                                }
                                viewPager.setCurrentItem(1);
                            }
                        }, 100);

                    }
                }
            }
        }, rlAddPhoto, rlAddVoice);
    }

    /**
     * Returns the raw text, including an empty string when nothing was typed.
     */
    public String getTextContent (){
        return etInput.getText().toString();
    }

    /**
     * Only delegates to ViewUtil.hideView on the panel root. dismiss calls this before hiding the
     * other views.
     */
    public void hidePanelAndKeyboard() {
        ViewUtil.hideView(mPanelRoot);
    }

    /**
     * Sets the placeholder, focuses the field and asks KeyboardUtil to open the soft keyboard for
     * it.
     */
    public void showEditPanel(String hint) {
        etInput.setHint(hint);
        etInput.requestFocus();
        KeyboardUtil.showKeyboard(etInput);
    }

    /**
     * 判断是否达到发送状态
     */
    public boolean judgeEnablePublish() {
        // True if any one source has content. For example, no images, no voice and text "a" gives
        // true, while all three empty gives false. Voice counts as soon as a path exists, even
        // before its duration is checked.
        boolean result = false;
        boolean voice = voiceManager.hasVoice();
        boolean image = photoManager.hasImages();
        if (voice || image) {
            result = true;
        }
        boolean text = !TextUtils.isEmpty(etInput.getText().toString());
        if (text) {
            result = true;
        }
        return result;
    }

    /**
     * Recomputes both tip icons from the holders and returns true when text, voice or images
     * exist. Text affects only the return value, never an icon.
     */
    public boolean isShowTip() {
        boolean result = false;
        String current = etInput.getText().toString();
        if (!TextUtils.isEmpty(current)) {
            result = true;
        }

        if (voiceManager.hasVoice()) {
            ivVoiceTip.setVisibility(VISIBLE);
            result = true;
        } else {
            ivVoiceTip.setVisibility(INVISIBLE);
        }

        if (photoManager != null && photoManager.hasImages()) {
            ivImgTip.setVisibility(VISIBLE);
            result = true;
        } else {
            ivImgTip.setVisibility(INVISIBLE);
        }

        return result;
    }


    /**
     * Pager adapter over a fixed list of prebuilt page views. Each page view is also its own key
     * object, so isViewFromObject compares identity.
     */
    class PanelPagerAdapter extends PagerAdapter {
        private List<View> views;

        public PanelPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position) {
            // The page view is inserted at child index 0 and returned as the key that destroyItem
            // and isViewFromObject later receive.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject( View view, Object object) {
            return view == object;
        }
    }

    /**
     * Voice payload handed to requestSend. buildVoice fills only path and duration, so title stays
     * an empty string.
     */
    public static class VoiceData {
        public int duration;
        public String title = "";
        public String path = "";
    }


    ///////////////////////////////////////////
    /////////////////图片处理///////////////////
    ////////////////////////////////////////////
    private PhotoInputHolder photoManager;
    private VoiceInputHolder voiceManager;

    /**
     * Appends the picked paths to the existing list with no duplicate check, then refreshes and
     * scrolls the grid.
     */
    public void onImagesResult( List<String> images) {
        photoManager.addImages(images);
    }

    /**
     * Returns the holder's own list, so changes made by the caller affect what the grid shows.
     */
    public List<String> getImages() {
        return photoManager.getImages();
    }

    public VoiceData getVoice() {
        return voiceManager.buildVoice();
    }

    public void setOnCallBackListener(PanelCallback onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Owns the photo page: a grid of picked image paths plus an "add" cell, limited to maxCount
     * entries.
     */
    private final class PhotoInputHolder {
        private Context context;
        private View rootView;

        private int imageSize = 0;
        /**
         * Upper bound on attached photos. It sets the grid length and the remaining count passed
         * to requestAddPhoto.
         */
        private final int maxCount = 9;
        private PhotoGridAdapter adapter;
        private List<String> photoPaths;
        private GridView gridView;

        public PhotoInputHolder(Context context) {
            this.context = context;
            rootView = createView();
            bindViews(rootView);
        }

        public View getView() {
            return rootView;
        }

        private View createView() {
            return LayoutInflater.from(context).inflate(R.layout.fragment_add_photos, null);
        }

        private void bindViews(View rootView) {
            imageSize = ScreenUtils.dp2px(context, 100.0f);
            photoPaths = new ArrayList<>();
            this.gridView = (GridView) rootView.findViewById(R.id.noScrollGridView);
            adapter = new PhotoGridAdapter();
            gridView.setAdapter(adapter);
        }

        /**
         * The null check covers use before bindViews has created the list.
         */
        public void addImages( List<String> images) {
            if (photoPaths == null) {
                photoPaths = new ArrayList<>();
            }
            photoPaths.addAll(images);
            adapter.notifyDataSetChanged();
            // Scrolls to the end of the grid, where the add cell sits, so the newly added images
            // are visible.
            gridView.smoothScrollToPosition(adapter.getCount());
        }

        public List<String> getImages() {
            return photoPaths;
        }

        public boolean hasImages() {
            if (photoPaths != null && photoPaths.size() > 0) {
                return true;
            }
            return false;
        }


        private final class PhotoGridAdapter extends BaseAdapter {
            LayoutInflater inflater;

            public PhotoGridAdapter() {
                inflater = LayoutInflater.from(context);
            }

            /**
             * One cell per photo plus a trailing add cell, except when full. For example, 3 photos
             * give 4 cells with the add cell at position 3, while 9 photos give exactly 9 cells
             * and no add cell.
             */
            @Override
            public int getCount() {
                if (photoPaths == null) {
                    return 1;
                }

                if (photoPaths.size() == maxCount) {
                    return maxCount;
                } else {
                    return photoPaths.size() + 1;
                }

            }

            @Override
            public Object getItem( int i) {
                return null;
            }

            @Override
            public long getItemId( int i) {
                return 0;
            }

            /**
             * Reuses the ItemHolder stored in the cell's tag when a recycled view is passed in.
             * Only a new view gets its preview and delete click listeners created here.
             */
            @Override
            public View getView( int position,  View convertView,  ViewGroup parent) {
                ItemHolder holder;
                if (convertView == null) {
                    holder = new ItemHolder();
                    convertView = inflater.inflate(R.layout.item_imageview_holder, null);
                    holder.deleteView = convertView.findViewById(R.id.ivDelete);
                    holder.imageView = convertView.findViewById(R.id.ivImage);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemAction(view, ACTION_PREVIEW);
                        }
                    });
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onItemAction(view, ACTION_DELETE);
                        }
                    });
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }
                // Each cell is restored to full size and opacity before it is bound, so a reused
                // view starts from a known appearance.
                convertView.setScaleX(1.0f);
                convertView.setScaleY(1.0f);
                convertView.setAlpha(1.0f);
                // Any position other than photoPaths.size() is a photo. The position equal to the
                // size is the add slot.
                if (position != photoPaths.size()) {
                    final String photoPath = photoPaths.get(position);
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // 更新imageView的 tag 为图片的url
                    holder.imageView.setTag(R.id.topic_image_url, photoPath);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setTag(R.id.topic_image_url, photoPath);

                    final ImageView imageView = holder.imageView;
                    // Loads the image asynchronously as a 250×250 bitmap. When the result arrives
                    // it is applied only if the cell's tag still holds the same path, so a
                    // recycled cell never shows a stale image.
                    Glide.with(context)
                            .asBitmap().load(photoPath).apply(RequestOptions.fitCenterTransform())
                            .into(new SimpleTarget<Bitmap>(250, 250) {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (photoPath.equals(imageView.getTag(R.id.topic_image_url))) {
                                        imageView.setImageBitmap(resource);
                                    }
                                }
                            });

                } else {
                    if (position < maxCount) {
                        holder.deleteView.setVisibility(View.INVISIBLE);
                        // The "add" tag is what onItemAction checks to request more photos instead
                        // of opening the gallery.
                        holder.imageView.setTag(R.id.topic_image_url, "add");
                        holder.imageView.setImageResource(R.drawable.ic_add_gray);
                        // The add cell reuses the preview action, and the tag decides which branch
                        // runs.
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemAction(view, ACTION_PREVIEW);
                            }
                        });
                    }
                }

                return convertView;
            }

            private final int ACTION_PREVIEW = 1;
            private final int ACTION_DELETE = 2;


            /**
             * Reads the path from the clicked view's tag, which is set for both the image and the
             * delete icon.
             */
            public void onItemAction( View view,  int action) {
                String photoUrl = (String) view.getTag(R.id.topic_image_url);
                switch (action) {
                    case ACTION_PREVIEW:
                        if ("add".equals(photoUrl)) {
                            //添加按钮处理
                            if (onCallBackListener != null) {
                                // Requests only as many photos as are still allowed. For example,
                                // with 4 attached it asks for 9 − 4 = 5.
                                onCallBackListener.requestAddPhoto(maxCount - photoPaths.size());
                            }
                        } else {
                            //查看大图
                            CommonGalleryActivity.start(context, Arrays.asList(photoUrl), 0);
                        }

                        break;
                    case ACTION_DELETE:
                        // Passes the delete icon's parent, the whole grid cell, so the explosion
                        // effect runs on the entire cell.
                        removeImage((View) view.getParent(), photoUrl);
                        break;
                }
            }

            class ItemHolder {
                ImageView imageView;
                ImageView deleteView;
            }
        }


        /**
         * Linear search that returns the first index equal to the path. It returns -1 for a null
         * or empty list or an empty path.
         */
        private int indexOfImage( List<String> selected,  String photoPath) {
            if (selected == null || TextUtils.isEmpty(photoPath) || selected.size() == 0) {
                return -1;
            }
            int index = -1;
            for (int i = 0; i < selected.size(); i++) {
                if (photoPath.equals(selected.get(i))) {
                    index = i;
                    break;
                }
            }
            return index;
        }


        private void removeImage( View view,  final String path) {
            // The index is looked up now only to confirm the path exists. The entry is removed by
            // path 200 ms later. If a path appears twice, its first occurrence is the one removed.
            final int index = indexOfImage(photoPaths, path);
            if (index == -1) {
                Toast.makeText(MediaInputPanelLayout.this.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The explosion runs immediately on the cell, while the list change waits 200 ms in
            // the posted runnable below.
            if (mExplosionField != null) {
                mExplosionField.explode(view);
            }

            MediaInputPanelLayout.this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoPaths.remove(path);
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    // The adapter is refreshed and the grid is scrolled to its last cell after the
                    // delayed removal.
                    gridView.smoothScrollToPosition(adapter.getCount());
                }
            }, 200);

        }

        /**
         * Empties the list and refreshes the grid without scrolling. It does nothing if the list
         * was never created.
         */
        public void clear() {
            if (photoPaths != null) {
                photoPaths.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Owns the voice page. It switches between a record view and a play view based on voicePath
     * and duration, which are set when recording finishes and reset by discardRecord or clear.
     */
    private final class VoiceInputHolder {
        private Context context;
        private View rootView;

        /**
         * An empty string means no recording. hasVoice and buildVoice test this path, and
         * buildVoice also tests duration.
         */
        private String voicePath = "";
        private int duration = 0;
        private RelativeLayout recordView, playView;
        private RecordButton recordButton;
        private Button playButton;
        private TextView timeText;
        private Button newVoiceButton;


        public VoiceInputHolder(Context context) {
            this.context = context;
            rootView = createView();
            bindViews(rootView);
            bindListeners();
        }


        public View createView() {
            return LayoutInflater.from(context).inflate(R.layout.fragment_add_voce, null);
        }

        public View getView() {
            return rootView;
        }

        /**
         * Looks up the record and play views and their controls, and hides the record button's
         * text. Because voicePath is always empty at construction, the record view is what first
         * appears.
         */
        protected void bindViews(View rootView) {

            recordView = rootView.findViewById(R.id.rlRecordView);
            playView = rootView.findViewById(R.id.rlPlayView);
            timeText = rootView.findViewById(R.id.tvRecodeTime);
            playButton = rootView.findViewById(R.id.btPlay);
            newVoiceButton = rootView.findViewById(R.id.btNewVoice);
            recordButton = rootView.findViewById(R.id.button_record_voice);
            recordButton.setShowText(false);
            recordButton.setText("");
            recordButton.setAudioRecord(new VoiceRecorderImpl(context));

            if (TextUtils.isEmpty(voicePath)) {
                showRecordView(true);
            }
        }


        /**
         * Checks only the path, so a recording with zero duration still counts as content for
         * publishing and for the tip.
         */
        public boolean hasVoice() {
            return !TextUtils.isEmpty(voicePath);
        }

        /**
         * Returns data only when both a path and a positive duration exist. For example, a path
         * with 0 seconds yields null.
         */
        public VoiceData buildVoice() {
            if (!TextUtils.isEmpty(voicePath) && duration > 0) {
                VoiceData voiceData = new VoiceData();
                voiceData.path = voicePath;
                voiceData.duration = duration;
                return voiceData;
            }
            return null;
        }


        /**
         * Deletes the recording, clears the state, runs the explosion on the play view and
         * releases the player. After 300 ms it restores the record view and resets the play view's
         * scale, alpha and play icon.
         */
        private void discardRecord() {
            AudioFileUtils.deleteAudio(voicePath, true);
            voicePath = "";
            duration = 0;
            if (mExplosionField != null) {
                mExplosionField.explode(playView);
            }
            //停止播放
            AudioPlayer.release();
            //语音控件复位
            MediaInputPanelLayout.this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRecordView(true);
                    playView.setScaleX(1f);
                    playView.setScaleY(1f);
                    playView.setAlpha(1f);

                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
            }, 300);

        }


        /**
         * Swaps the play button background to the animation drawable and starts it. The cast
         * assumes that resource is an AnimationDrawable. The static play icon is restored when
         * playback completes.
         */
        private void playVoice() {
            if (!TextUtils.isEmpty(voicePath)) {
                playButton.setBackgroundResource(R.drawable.chat_voice_play_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) playButton.getBackground();
                animationDrawable.start();
                AudioPlayer.play(voicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion( MediaPlayer mediaPlayer) {
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                });
            }
        }

        protected void bindListeners() {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    playVoice();
                }
            });

            newVoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    discardRecord();
                }
            });

            recordButton.setRecordListener(new RecordButton.RecordListener() {
                @Override
                public void onRecordFinished( String voicePath,  int seconds) {
                    try {
                        timeText.setText(seconds + "″");
                        duration = seconds;
                        showRecordView(false);
                        VoiceInputHolder.this.voicePath = voicePath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Exactly one of the two views is shown. INVISIBLE keeps the hidden one's space in the
         * layout.
         */
        private void showRecordView(boolean showRecordView) {
            if (showRecordView) {
                recordView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.INVISIBLE);
            } else {
                recordView.setVisibility(View.INVISIBLE);
                playView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike discardRecord, this stops playback and deletes the file directly with
         * java.io.File, without any animation or delay.
         */
        public void clear() {
            // 先停止播放
            AudioPlayer.release();
            if (!TextUtils.isEmpty(voicePath)) {
                File file = new File(voicePath);
                if (file.exists()) {
                    file.delete();
                }
            }

            voicePath = "";
            duration = 0;
            showRecordView(true);
        }
    }

}
