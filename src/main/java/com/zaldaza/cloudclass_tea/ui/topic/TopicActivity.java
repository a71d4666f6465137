/*
 * Shows one topic: its web page and title sit in a list header above a paged list of comments. A
 * bottom input area lets the teacher write text, attach up to nine photos and one voice recording,
 * and post a comment. The topic arrives as JSON in the starting intent; initView reads it, so
 * handleIntent must have run before. Posting runs a chain: submitComment checks for content, then
 * uploadAudio, uploadPhotos and sendComment pass one TopicCommentVO forward through callbacks.
 * Changes to the comment list arrive as named EventBus events, some posted by this class itself,
 * and onEvent applies them to the shared comments list.
 */
package com.zaldaza.cloudclass_tea.ui.topic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.zaldaza.cloudclass_tea.adapter.TopicCommentAdapter;
import com.zaldaza.cloudclass_tea.api.AppConfig;
import com.zaldaza.cloudclass_tea.api.TopicApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.event.EventBus;
import com.zaldaza.cloudclass_tea.event.EventListener;
import com.zaldaza.cloudclass_tea.model.CommentsVO;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.model.TopicVO;
import com.zaldaza.cloudclass_tea.ui.base.BaseActivity;
import com.zaldaza.cloudclass_tea.ui.base.GalleryActivity;
import com.zaldaza.cloudclass_tea.util.AudioPlayer;
import com.zaldaza.cloudclass_tea.util.CommentService;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.cloudclass_tea.util.EmptyViewUtils;
import com.zaldaza.cloudclass_tea.util.PanelSwitchUtil;
import com.zaldaza.cloudclass_tea.util.VoicePlayUtil;
import com.zaldaza.lss.teacher.R;
import com.zaldaza.zybaseandroid.callback.FailCallback;
import com.zaldaza.zybaseandroid.callback.ResultCallback;
import com.zaldaza.zybaseandroid.util.DateUtil;
import com.zaldaza.zybaseandroid.util.DensityUtil;
import com.zaldaza.zybaseandroid.util.FileUtil;
import com.zaldaza.zybaseandroid.util.WebViewUtil;
import com.zaldaza.android.widget.explosionfield.ExplosionField;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.avos.avoscloud.AVFile;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @from 专题页面
 */
public class TopicActivity extends BaseActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
    com.aspsine.swipetoloadlayout.OnRefreshListener {
  /**
   * The topic travels as a Gson JSON string under the key TopicVO and is rebuilt by handleIntent;
   * fromGroup reads as false when the extra is absent.
   */
  public static void start(Context context, TopicVO vo, boolean fromGroup) {
    Intent intent = new Intent(context, TopicActivity.class);
    intent.putExtra("TopicVO", new Gson().toJson(vo));
    intent.putExtra("fromGroup", fromGroup);
    context.startActivity(intent);
  }

  /**
   * Set by handleIntent; initView, sendComment, saveTopicComment and loadComments all read it.
   */
  private TopicVO topic;
  private TopicCommentAdapter ctAdapter;

  //comment
  private List<TopicCommentVO> comments = new ArrayList<>();
  /**
   * Both counters are seeded from the topic; commentCount then changes with commentnum_update
   * events, while zanNum is only displayed.
   */
  private int zanNum = 0, commentCount = 0;
  /**
   * Time cursor for queryComments: now for the first load and on refresh, and the createdAt of the
   * last loaded comment for load-more.
   */
  private Date lastTime;

  /**
   * Set by onRefresh so the next showComments replaces the list instead of appending to it, then
   * cleared there.
   */
  private boolean refreshing = false;
  private int panelHeight = 500;

  @Override
  protected void handleIntent(Intent intent) {
    Gson gson = new Gson();
    // Requires the TopicVO extra that start puts in; Gson returns null for a null string, and the
    // next line reads from the result.
    topic = gson.fromJson(intent.getStringExtra("TopicVO"), TopicVO.class);
    commentCount = topic.getCommentNum();
    zanNum = topic.getZanNum();
    fromGroup = intent.getBooleanExtra("fromGroup", false);
  }

  private ProgressDialog progressDialog = null;
  private boolean fromGroup = false;
  /**
   * sendComment copies these onto the new comment only when fromGroup is true.
   */
  private String groupName = "", groupId = "";

  /**
   * The fields from here to swipeToLoadLayout are filled by TopicActivity$$ViewBinder and are null
   * again after it unbinds.
   */
  @BindView(R.id.ivImgTip)
  ImageView ivImgTip;
  @BindView(R.id.ivVoiceTip)
  ImageView ivVoiceTip;

  @BindView(R.id.vOutside)
  View vOutside;
  @BindView(R.id.btCommit)
  Button btCommit;
  @BindView(R.id.rlMask)
  RelativeLayout rlMask;
  @BindView(R.id.tvCommentsNum)
  TextView tvCommentsNum;
  @BindView(R.id.tvPraiseNum)
  TextView tvPraiseNum;
  @BindView(R.id.ivPraise)
  ImageView ivPraise;
  @BindView(R.id.swipe_target)
  ListView lvCommentList;

  @BindView(R.id.tvReplyTip)
  TextView tvReplyTip;
  @BindView(R.id.llInput)
  LinearLayout lInput;
  @BindView(R.id.panel_root)
  KPSwitchPanelLinearLayout mPanelRoot;
  @BindView(R.id.llpanelRoot)
  LinearLayout inputPanel;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.etInput)
  EditText etInput;

  @BindView(R.id.rlAddPhoto)
  RelativeLayout rlAddPhoto;
  @BindView(R.id.rlAddVoice)
  RelativeLayout rlAddVoice;
  @BindView(R.id.cardViewInput)
  LinearLayout cardViewInput;
  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;

  /**
   * Built in code rather than inflated, then added to the header's container in initView and
   * removed again in onDestroy.
   */
  private WebView webView;
  private ImageView topicImage;
  private TextView timeView;
  private TextView titleView;
  private PhotoPanel photoPanel;
  private VoicePanel voicePanel;
  private LinearLayout webContainer;
  private Animation inputAnimation;
  /**
   * Formatted text of the comment being sent; written only by sendComment.
   */
  private String commentContent;
  /**
   * The VO handed through the upload chain by the latest submitComment.
   */
  private TopicCommentVO pendingComment;

  @Override
  protected String getTitleText() {
    return "话题";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_topic;
  }

  @Override
  protected void initData() {
    // Registers the event names that onEvent handles, then builds the screen.
    registerEvents();
    initView();
  }

  @Override
  protected void doBusiness() {
    // Posted to the view's queue so it runs after the current setup pass; the first query uses the
    // lastTime that initView set to now, and the refresh indicator is turned on alongside.
    swipeToLoadLayout.post(new Runnable() {
      @Override
      public void run() {
        loadComments();
        swipeToLoadLayout.setRefreshing(true);
      }
    });
  }

  protected void initView() {
    toolbar.setTitle(getTitleText());

    // The header holds the web page, image, time and title, and scrolls with the comments as the
    // list's first row.
    View view = LayoutInflater.from(this).inflate(R.layout.topic_list_header, null);
    // webView must exist before it is added to the header container a few lines below.
    setupWebView();

    webContainer = (LinearLayout) view.findViewById(R.id.llWebViewContainer);
    webContainer.addView(webView);

    topicImage = (ImageView) view.findViewById(R.id.ivTopicImage);
    timeView = (TextView) view.findViewById(R.id.tvTopicHeadTime);
    titleView = (TextView) view.findViewById(R.id.tcTopicTtitle);

    // topic.getUrl is treated as a path appended to AppConfig.BASE_URL.
    String url = AppConfig.BASE_URL + topic.getUrl();

    webView.loadUrl(url);
    // The header becomes list position 0, so the first comment sits at position 1, which the
    // add_topic_comment scroll in onEvent relies on.
    lvCommentList.addHeaderView(view);
    ctAdapter = new TopicCommentAdapter(this, fromGroup, topic);
    lvCommentList.setAdapter(ctAdapter);
    // The adapter gets the same comments list that onEvent and showComments change; each change is
    // followed by setNewData or notifyDataSetChanged so the list redraws.
    ctAdapter.setNewData(comments);

    // The panels are built before setInputVisible below, whose hasPendingContent call asks them
    // for content. Page 0 is photos and page 1 is voice, an order that onPageSelected and the
    // panel switch listener depend on.
    photoPanel = new PhotoPanel(this);
    voicePanel = new VoicePanel(this);
    List<View> resourceList = new ArrayList<>();
    resourceList.add(photoPanel.getRootView());
    resourceList.add(voicePanel.getRootView());

    viewPager.setAdapter(new TopicPagerAdapter(resourceList));
    initPanelListeners();

    // Starts collapsed, with the reply bar showing and the input area hidden.
    setInputVisible(false);
    lastTime = DateUtil.now();
    timeView.setText(topic.getPublishDate());

    titleView.setText(topic.getTitle());
    tvPraiseNum.setText(zanNum + "");
    tvCommentsNum.setText(
        "已有" + EmptyViewUtils.formatText(commentCount + "条评论"));
    inputAnimation = AnimationUtils.loadAnimation(this, R.anim.anima);

    // Load-more starts only when scrolling stops with the last row visible and the list unable to
    // scroll further down. For a header plus 15 comments, getCount is 16, so position 15 must be
    // visible.
    lvCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            && view.getLastVisiblePosition() == view.getCount() - 1
            && !ViewCompat.canScrollVertically(view, 1)) {
          swipeToLoadLayout.setLoadingMore(true);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {
      }
    });
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
  }

  private void setupWebView() {
    // Uses the application context; gallery launches from page JavaScript go through mContext
    // instead.
    webView = new WebView(getApplicationContext());
    webView.getSettings().setJavaScriptEnabled(true);
    // After each page load this client runs the script from WebViewUtil.getImageClickScript in the
    // page.
    webView.setWebViewClient(new PageFinishedClient());
    // Exposed to page JavaScript as imageListener. openImage opens the gallery at src's index in
    // the URL array, and that index is -1 when src is not in the array.
    webView.addJavascriptInterface(new Object() {
      @JavascriptInterface
      public void openImage(String src, String[] imageUrls) {
        List<String> imageList = Arrays.asList(imageUrls);
        int startPosition = imageList.indexOf(src);
        GalleryActivity.start(mContext, imageList, startPosition);
      }
    }, "imageListener");


    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setLoadsImagesAutomatically(true);
  }

  /**
   * Switches between the collapsed reply bar (rlMask) and the full input area with its dismiss
   * overlay vOutside.
   */
  private void setInputVisible(boolean visible) {
    if (visible) {
      rlMask.setVisibility(View.GONE);
      lInput.setVisibility(View.VISIBLE);
      vOutside.setVisibility(View.VISIBLE);
    } else {
      // While collapsing, the bar label depends on whether text, a voice clip or photos are left
      // as a draft; hasPendingContent also sets the bar's image and voice tip icons as a side
      // effect.
      if (hasPendingContent()) {
        tvReplyTip.setText("草稿待发送");
      } else {
        tvReplyTip.setText("教师评论");
      }
      rlMask.setVisibility(View.VISIBLE);
      lInput.setVisibility(View.GONE);
      vOutside.setVisibility(View.GONE);
    }
  }

  /**
   * True when the input text is non-empty or either panel holds content; a null panel counts as
   * empty and hides its tip icon.
   */
  private boolean hasPendingContent() {
    boolean hasContent = !TextUtils.isEmpty(etInput.getText().toString());
    if (voicePanel != null && voicePanel.hasVoice()) {
      hasContent = true;
      ivVoiceTip.setVisibility(View.VISIBLE);
    } else {
      ivVoiceTip.setVisibility(View.INVISIBLE);
    }

    if (photoPanel != null && photoPanel.hasPhotos()) {
      // photo
      hasContent = true;
      ivImgTip.setVisibility(View.VISIBLE);
    } else {
      ivImgTip.setVisibility(View.INVISIBLE);
    }
    return hasContent;
  }

  private void initPanelListeners() {
    // When the keyboard hides and mPanelRoot is not shown in its place, the input collapses; when
    // a panel replaces the keyboard, mPanelRoot is visible and the input stays open.
    cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(this, mPanelRoot, new cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener() {
      @Override
      public void onKeyboardShowing(boolean isVisible) {
        //keyboard 软键盘
        if (isVisible) {
          vOutside.setVisibility(View.VISIBLE);
          hasPendingContent();
        } else {
          if (mPanelRoot.getVisibility() != View.VISIBLE) {
            vOutside.setVisibility(View.GONE);
            setInputVisible(false);
            hasPendingContent();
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
        // Refreshes both tip icons, then hides the icon for the page now on screen: page 0 is
        // photos and page 1 is voice.
        hasPendingContent();
        if (position == 0) {
          ivImgTip.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
          ivVoiceTip.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // rlAddPhoto and rlAddVoice switch the bottom area between the keyboard and mPanelRoot; the
    // callback keeps the overlay visible and moves the pager to the matching page.
    PanelSwitchUtil.attach(mPanelRoot, etInput,
        new PanelSwitchUtil.SwitchClickListener() {
          @Override
          public void onClickSwitch(View view, boolean isKeyboardShowing) {
            vOutside.setVisibility(View.VISIBLE);
            if (isKeyboardShowing) {
              // Focus leaves the text field when a panel replaces the keyboard.
              etInput.clearFocus();
            }
            switch (view.getId()) {
              case R.id.rlAddPhoto:
                if (viewPager.getCurrentItem() != 0) {
                  // Acts only when the pager is on the other page; after 100 ms it hides the photo
                  // tip, shows the voice tip only if a recording exists, and selects page 0.
                  getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      ivImgTip.setVisibility(View.INVISIBLE);
                      if (voicePanel != null && voicePanel.hasVoice()) {
                        ivVoiceTip.setVisibility(View.VISIBLE);
                      } else {
                        ivVoiceTip.setVisibility(View.INVISIBLE);
                      }
                      viewPager.setCurrentItem(0);
                    }
                  }, 100);
                }
                break;
              case R.id.rlAddVoice:
                if (viewPager.getCurrentItem() != 1) {
                  // Mirror of the photo case: after 100 ms the voice tip is hidden, the photo tip
                  // follows hasPhotos, and page 1 is selected.
                  getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      ivVoiceTip.setVisibility(View.INVISIBLE);
                      if (photoPanel != null && photoPanel.hasPhotos()) {
                        ivImgTip.setVisibility(View.VISIBLE);
                      } else {
                        ivImgTip.setVisibility(View.INVISIBLE);
                      }
                      viewPager.setCurrentItem(1);
                    }
                  }, 100);
                }
                break;
              default:
                break;
            }
          }
        }, rlAddPhoto, rlAddVoice);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only the key-up of Back is intercepted while the panel is open; it closes panel and
    // keyboard, collapses the input and returns true. The activity's Back action runs on key-up,
    // so it stays open, and every other event goes to the superclass.
    boolean flag = true;
    if (event.getAction() == KeyEvent.ACTION_UP
        && event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && mPanelRoot.getVisibility() == View.VISIBLE) {
      cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
      setInputVisible(false);
      vOutside.setVisibility(View.GONE);
    } else {
      flag = super.dispatchKeyEvent(event);
    }
    return flag;
  }

  /**
   * Seven names, each unregistered in onDestroy; add_topic_comment and commentnum_update are also
   * posted by this class after a save.
   */
  protected void registerEvents() {
    EventBus.getInstance().register("remove_child_comment", this);
    EventBus.getInstance().register("add_topic_comment", this);
    EventBus.getInstance().register("delete_comment", this);
    //update comment
    EventBus.getInstance().register("update_comment", this);
    EventBus.getInstance().register("commentnum_update", this);
    EventBus.getInstance().register("update_child_comment", this);
    EventBus.getInstance().register("add_child_comment", this);
  }


  /**
   * Dispatches by view id; vOutside is the overlay behind the open input, and tapping it closes
   * panel, keyboard and input together.
   */
  @OnClick({R.id.vOutside, R.id.rlReply, R.id.btCommit, R.id.ivPraise})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.vOutside:
        v.setVisibility(View.GONE);
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        setInputVisible(false);
        break;
      case R.id.rlReply:
        // Opens the input, then puts focus and the keyboard on the text field.
        setInputVisible(true);
        etInput.requestFocus();
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(etInput);
        break;
      case R.id.btCommit:
        submitComment();
        break;
      default:
        break;
    }
  }

  /**
   * Non-zero while a submission is in flight. submitComment raises it to 1 and both of
   * sendComment's callbacks reset it to 0, so a second post is refused until the save answers.
   */
  private int uploadingCount = 0;

  private void submitComment() {
    if (uploadingCount != 0) {
      Toast.makeText(mContext, "请等待上传完成！", Toast.LENGTH_SHORT).show();
      return;
    }
    // Content means a voice clip, photos or non-empty text; with none of them a message is shown
    // and nothing is uploaded.
    boolean shouldSend = false;
    shouldSend = voicePanel.hasVoice() || shouldSend;
    shouldSend = photoPanel.hasPhotos() || shouldSend;
    shouldSend = !TextUtils.isEmpty(etInput.getText().toString()) || shouldSend;

    if (!shouldSend) {
      DialogUtil.showMessage("发表内容不能为空！");
      return;
    }
    uploadingCount++;
    // A fresh VO for each post; the upload steps fill its audio and photo fields before
    // sendComment sets the rest.
    pendingComment = new TopicCommentVO();

    // upload the voice first, then the photos, then save the comment
    uploadAudio(pendingComment, new ResultCallback() {
      @Override
      public void onResult(Object t) {
        uploadPhotos((TopicCommentVO) t, new ResultCallback() {
          @Override
          public void onResult(Object tt) {
            sendComment((TopicCommentVO) tt);
          }
        });
      }
    });
  }

  /**
   * Page 0 of the input pager: a grid of chosen local image paths, at most maxCount (9), plus an
   * add cell. The paths stay local until uploadPhotos sends them, and the list is cleared when
   * images_compl is posted after a successful upload.
   */
  class PhotoPanel implements EventListener {
    private int itemSize = 0;
    private Activity activity;
    private final int maxCount = 9;
    private List<String> photoPaths;
    private GridView gridView;
    private View rootView;
    private ExplosionField explosionField;
    private PhotoAdapter photoAdapter;

    public PhotoPanel(Activity activity) {
      this.activity = activity;
      rootView = createView();
      EventBus.getInstance().register("images_compl", this);
      initViews(rootView);
    }

    public View getRootView() {
      return rootView;
    }

    public View createView() {
      View v = LayoutInflater.from(activity).inflate(R.layout.fragment_add_photos, null);
      explosionField = ExplosionField.attach(activity);
      return v;
    }

    protected void initViews(View view) {
      itemSize = DensityUtil.dp2px(activity, 100f);
      photoPaths = new ArrayList<>();
      gridView = (GridView) view.findViewById(R.id.noScrollGridView);
      photoAdapter = new PhotoAdapter();
      gridView.setAdapter(photoAdapter);
    }

    public List<String> getPhotoPaths() {
      return photoPaths;
    }

    public boolean hasPhotos() {
      return photoPaths != null && photoPaths.size() > 0;
    }

    /**
     * The path is removed after the 200 ms animation delay. An unknown path shows an error
     * instead.
     */
    private void deletePhoto(final View view, final String path) {
      // The index serves only as an existence check; the removal below goes by value.
      final int index = indexOfPhoto(photoPaths, path);
      if (index == -1) {
        DialogUtil.showMessage("删除图片出错了");
        return;
      }
      explosionField.explode(view);
      // Removal waits 200 ms so the explosion animation on the cell can play first.
      getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // remove(Object) drops the first equal entry, so when the same path was picked twice one
          // copy remains.
          photoPaths.remove(path);
          ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
      }, 200);
    }

    /**
     * Linear search by equals; returns -1 for a null or empty list or an empty path.
     */
    private int indexOfPhoto(List<String> list, String object) {
      if (list == null || EmptyViewUtils.isEmpty(object)
          || list.size() == 0) return -1;
      for (int i = 0; i < list.size(); i++)
        if (object.equals(list.get(i)))
          return i;
      return -1;
    }

    public void pickPhotos() {
      // Asks the selector for just the remaining slots: with 4 photos chosen it passes 9 - 4 = 5.
      int selected = maxCount - photoPaths.size();
      ImageSelectorActivity.start(activity,
          selected, 1, true, true, true);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
      // Cancelled results and other request codes are ignored; the selected paths come back in the
      // outputList extra and are appended.
      if (resultCode == Activity.RESULT_OK && requestCode == 66) {
        // 图片选择结果回调
        ArrayList<String> selectImages = (ArrayList<String>) data.getSerializableExtra("outputList");
        photoPaths.addAll(selectImages);
        photoAdapter.notifyDataSetChanged();
      }
    }

    @Override
    public void onEvent(String event, Object o) {
      // Posted by uploadPhotos after a successful upload, so the next draft starts with no photos.
      if ("images_compl".equals(event)) {
        //photo compl.
        if (photoPaths != null) {
          photoPaths.clear();
          ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
      }
    }

    /**
     * Called from the activity's onDestroy.
     */
    public void release() {
      EventBus.getInstance().unregister("images_compl", this);
    }

    private class PhotoAdapter extends BaseAdapter implements View.OnClickListener {

      LayoutInflater inflater;

      public PhotoAdapter() {
        inflater = LayoutInflater.from(activity);
      }

      @Override
      public int getCount() {
        // One cell per photo plus an add cell, except at the limit: 3 photos give 4 cells, and 9
        // photos give 9 cells with no add cell.
        int size = maxCount;
        if (photoPaths == null) return 1;
        if (photoPaths.size() != maxCount) size = photoPaths.size() + 1;
        return size;
      }

      @Override
      public Object getItem(int position) {
        return null;
      }

      @Override
      public long getItemId(int position) {
        return 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        if (convertView == null) {
          holder = new PhotoViewHolder();
          convertView = inflater.inflate(R.layout.item_imageview_holder, null);
          holder.deleteView = (ImageView) convertView.findViewById(R.id.ivDelete);
          holder.imageView = (ImageView) convertView.findViewById(R.id.ivImage);
          holder.imageView.setOnClickListener(this);
          holder.deleteView.setOnClickListener(this);
          convertView.setTag(holder);
        } else {
          holder = (PhotoViewHolder) convertView.getTag();
        }
        // Scale and alpha are reset because a reused cell may come from a deleted photo whose
        // explosion changed them.
        convertView.setScaleX(1.0f);
        convertView.setScaleY(1.0f);
        convertView.setAlpha(1.0f);
        // The position equal to the photo count is the add cell; lower positions show photos.
        if (position != photoPaths.size()) {
          final String path = photoPaths.get(position);
          holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          // The path is tagged on both the image and the delete button so onClick knows which
          // photo was touched.
          holder.imageView.setTag(R.id.topic_image_url, path);
          holder.deleteView.setVisibility(View.VISIBLE);
          holder.deleteView.setTag(R.id.topic_image_url, path);
          final ImageView imageView = holder.imageView;
          // Loads a 150x150 center-cropped bitmap into a standalone target rather than the view,
          // so the result is applied by hand only after the tag check.
          Glide.with(activity).asBitmap().load(path).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(150, 150) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
              // the view may have been recycled for another path meanwhile
              if (path.equals(imageView.getTag(R.id.topic_image_url))) {
                imageView.setImageBitmap(bitmap);
              }
            }
          });

        } else if (position < maxCount) {
          // add image
          holder.deleteView.setVisibility(View.INVISIBLE);
          // The tag "add" is what onClick checks to open the selector instead of the gallery.
          holder.imageView.setTag(R.id.topic_image_url, "add");
          holder.imageView.setImageResource(R.drawable.ic_add_gray);
          holder.imageView.setOnClickListener(this);
        }
        return convertView;
      }

      @Override
      public void onClick(View v) {
        // Both clickable views carry the path, or "add", under the same tag key.
        String imageUrl = (String) v.getTag(R.id.topic_image_url);
        switch (v.getId()) {
          case R.id.ivImage:
            if ("add".equals(imageUrl)) {
              pickPhotos();
            } else {
              List<String> resources = new ArrayList<String>();
              resources.add(imageUrl);
              // A tap on a photo opens the gallery with just that one image.
              GalleryActivity.start(activity, resources, 0);
            }
            break;
          case R.id.ivDelete:
            // The parent is the whole grid cell, which is what explodes and then disappears.
            deletePhoto((View) v.getParent(), imageUrl);
            break;
          default:
            break;
        }
      }

      class PhotoViewHolder {
        ImageView imageView;
        ImageView deleteView;
      }
    }
  }

  /**
   * Page 1 of the input pager: it records one clip with RecordButtonMod, then swaps the record
   * view for a play view showing the clip's length. voicePath doubles as the has-recording flag.
   * audio carries the local path and length into uploadAudio and, after upload, the remote url and
   * id.
   */
  class VoicePanel implements View.OnClickListener, EventListener {
    private TopicCommentVO.Audio audio;
    private final String tag = getClass().getSimpleName();
    private Activity activity;
    private View rootView;
    private RelativeLayout recordView;
    private RelativeLayout playView;
    private Button playButton;
    private RecordButtonMod recordButton;
    private TextView recordTimeView;
    private ExplosionField explosionField;

    /**
     * An empty string means no recording; a non-empty value is a local file path.
     */
    private String voicePath = "";

    private int recordTime = 0;

    public VoicePanel(Activity activity) {
      this.activity = activity;
      rootView = createView();
      EventBus.getInstance().register("voice_compl", this);
      initViews(rootView);
      setupListeners();
    }

    public View createView() {
      View v = LayoutInflater.from(activity).inflate(R.layout.fragment_add_voce, null);
      explosionField = ExplosionField.attach(activity);
      return v;
    }

    public View getRootView() {
      return rootView;
    }

    protected void initViews(View view) {
      recordView = (RelativeLayout) view.findViewById(R.id.rlRecordView);
      playView = (RelativeLayout) view.findViewById(R.id.rlPlayView);

      playButton = (Button) view.findViewById(R.id.btPlay);
      recordTimeView = (TextView) view.findViewById(R.id.tvRecodeTime);

      recordButton = (RecordButtonMod) view.findViewById(R.id.button_record_voice);
      recordButton.setShowText(false);
      recordButton.setText("");
      recordButton.setAudioRecord(new com.zaldaza.zybaseandroid.widget.RecordButton.DefaultAudioRecord(activity));

      // voicePath is still empty during construction, so the panel starts on the record view.
      if (TextUtils.isEmpty(voicePath)) {
        showRecordView(true);
      }
    }

    public boolean hasVoice() {
      return !TextUtils.isEmpty(voicePath);
    }


    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btReRecordVoice:
          onReRecord(playView);
          break;
        case R.id.btPlay:
          playVoice(v);
          break;
        default:
          break;

      }
    }

    public TopicCommentVO.Audio getAudio() {
      return audio;
    }

    /**
     * Deletes the file and clears the path and audio url, so hasVoice turns false and uploadAudio
     * skips the audio. After 250 ms of explosion animation it shows the record view again and
     * restores the play view's scale and alpha.
     */
    private void resetRecord(final View view) {
      FileUtil.delete(voicePath, true);
      voicePath = "";
      if (audio != null) audio.url = "";
      recordTime = 0;

      explosionField.explode(view);
      getHandler().postDelayed(new Runnable() {
        @Override
        public void run() {
          showRecordView(true);
          view.setScaleX(1.0f);
          view.setScaleY(1.0f);
          view.setAlpha(1.0f);
        }
      }, 250);
    }

    private void onReRecord(View view) {
      resetRecord(view);
    }

    private void playVoice(View playView) {
      // Does nothing when no recording exists.
      if (!TextUtils.isEmpty(voicePath)) {
        VoicePlayUtil.play(playView, voicePath, R.drawable.chat_voice_play_anim,
            R.drawable.ic_play);
      }
    }

    protected void setupListeners() {
      playButton.setOnClickListener(this);
      rootView.findViewById(R.id.btReRecordVoice).setOnClickListener(this);
      // Each finished recording reuses the audio object, which is created on the first one; its
      // url holds the local file path until uploadAudio replaces it.
      recordButton.setRecordListener(new RecordButtonMod.RecordFinishListener() {

        @Override
        public void onRecordFinished(String filePath, int recordTime) {
          try {
            EmptyViewUtils.log(tag, "recordEnd: filePath = " + filePath + "recordTime = " + recordTime);
            if (audio == null) {
              audio = new TopicCommentVO.Audio();
            }
            recordTimeView.setText(recordTime + "″");
            VoicePanel.this.recordTime = recordTime;
            showRecordView(false);
            VoicePanel.this.voicePath = filePath;
            audio.url = filePath;
            audio.recordTime = String.valueOf(recordTime);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }

    /**
     * The two views take turns: exactly one is visible at a time.
     */
    private void showRecordView(boolean show) {
      if (show) {
        recordView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.INVISIBLE);
      } else {
        recordView.setVisibility(View.INVISIBLE);
        playView.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Stops audio playback and deletes any local recording still on disk; called from the
     * activity's onDestroy.
     */
    public void release() {
      EventBus.getInstance().unregister("voice_compl", this);
      AudioPlayer.release();
      if (!TextUtils.isEmpty(voicePath)) {
        File file = new File(voicePath);
        if (file.exists()) file.delete();
      }
    }

    @Override
    public void onEvent(String event, Object o) {
      // Posted by uploadAudio after a successful upload: the local file is deleted and the record
      // view shown again.
      if ("voice_compl".equals(event)) {
        FileUtil.delete(voicePath, true);
        recordTime = 0;
        voicePath = "";
        showRecordView(true);
        EmptyViewUtils.log("notification---->", "OICE_UPLOAD_COMPL");
      }
    }
  }


  /**
   * Serves a fixed list of prebuilt views. The item object is the view itself, so isViewFromObject
   * compares identity.
   */
  class TopicPagerAdapter extends PagerAdapter {
    private List<View> views = null;

    public TopicPagerAdapter(List<View> resourceList) {
      this.views = resourceList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(views.get(position), 0);
      return views.get(position);
    }

    @Override
    public int getCount() {
      return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      return arg0 == arg1;
    }
  }

  /**
   * Uploads the chosen photo paths, then calls postUploadComplete with comment. With no panel or
   * no paths it calls it at once, with no network step.
   */
  private void uploadPhotos(final TopicCommentVO comment, final ResultCallback postUploadComplete) {
    if (photoPanel == null) {
      postUploadComplete.onResult(comment);
    } else {
      List<String> photoPaths = photoPanel.getPhotoPaths();
      if (photoPaths == null || photoPaths.size() == 0) {
        postUploadComplete.onResult(comment);
        return;
      }

      // The service gets a copy, so later edits to the panel's list cannot change what is being
      // sent.
      List<String> uploadpaths = new ArrayList<>();

      Iterator<String> itr = photoPaths.iterator();
      while (itr.hasNext()) {
        uploadpaths.add(itr.next());
      }

      if (photoPaths != null && photoPaths.size() > 0) {
        CommentService.uploadImages(uploadpaths, 0, new ResultCallback() {
          @Override
          public void onResult(Object o) {
            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
            List<AVFile> aVFiles = (List<AVFile>) o;
            List<TopicCommentVO.Photo> photos = new ArrayList<>();
            // Only files with both a url and an object id become Photo entries; a null file or a
            // partial result is skipped.
            for (AVFile f : aVFiles) {
              if (f == null) continue;
              String url = f.getUrl();
              String id = f.getObjectId();
              if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(id)) {
                TopicCommentVO.Photo photo = new TopicCommentVO.Photo();
                photo.url = url;
                photo.id = id;
                photos.add(photo);
              }
            }
            comment.setPhotoFiles(photos);
            // Clears the photo panel through its images_compl listener.
            EventBus.getInstance().post("images_compl", null);
            postUploadComplete.onResult(comment);
          }
        }, new ResultCallback() {
              // On error the comment goes on without photos.
              @Override
              public void onResult(Object o) {
                //error
                postUploadComplete.onResult(comment);
                if (progressDialog != null) {
                  progressDialog.dismiss();
                }
              }
            },
            new ResultCallback() {
              @Override
              public void onResult(Object o) {
                // Progress arrives as an int pair: the index of the current photo, shown 1-based,
                // and a progress value. For {0, 40} the title names photo 1 and the bar is set to
                // 40. The first report only creates the dialog, which is shown from the next
                // report on.
                int[] ints = (int[]) o;
                if (progressDialog == null) {
                  //progress
                  initProgressDialog();
                } else {
                  progressDialog.setTitle("图片"
                      + (ints[0] + 1)
                      + "正在上传");
                  progressDialog.setProgress(ints[1]);
                  progressDialog.show();
                }
              }
            });
      } else {
        postUploadComplete.onResult(comment);
      }
    }
  }

  /**
   * Uploads the recorded clip, if any, then calls postUploadComplete with comment; with no panel,
   * no audio or an empty url it calls it at once.
   */
  private void uploadAudio(final TopicCommentVO comment, final ResultCallback postUploadComplete) {
    if (voicePanel == null) {
      postUploadComplete.onResult(comment);
    } else {
      //voice
      final TopicCommentVO.Audio audio = voicePanel.getAudio();
      if (audio == null) {
        postUploadComplete.onResult(comment);
        return;
      }
      // Before upload, audio.url is the local file path set by the voice panel.
      String recordPath = audio.url;
      if (!TextUtils.isEmpty(recordPath)) {
        CommentService.uploadFile(recordPath, new ResultCallback() {
          @Override
          public void onResult(Object o) {
            //success
            String url = ((AVFile) o).getUrl();
            String objectid = ((AVFile) o).getObjectId();

            // Only when both the url and the id come back are the audio's fields overwritten and
            // the audio attached to the comment.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(objectid)) {
              audio.id = objectid;
              audio.url = url;
              comment.setAudioFile(audio);
            }

            if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }

            // Resets the voice panel through its voice_compl listener.
            EventBus.getInstance().post("voice_compl", null);
            postUploadComplete.onResult(comment);
          }
        }, new ResultCallback() {
          @Override
          public void onResult(Object o) {
            //error
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
            // On error the comment goes on without audio.
            postUploadComplete.onResult(comment);
          }
        }, new ResultCallback() {
          @Override
          public void onResult(Object o) {
            // Same pattern as for photos: the first report only creates the dialog, and later
            // reports set the title and the Integer progress and show it.
            if (progressDialog == null) {
              //audio
              initProgressDialog();
            } else {
              progressDialog.setTitle("语音正在上传");
              progressDialog.setProgress((Integer) o);
              progressDialog.show();
            }
          }
        });
      } else {
        //not has voice
        postUploadComplete.onResult(comment);
      }
    }
  }

  /**
   * Fills the VO's remaining fields from the input text, the topic and the signed-in user, then
   * saves it. On success it mirrors the comment through saveTopicComment and posts
   * add_topic_comment, which puts it at the top of the list here; then it clears and collapses the
   * input. Failure only resets the flag and shows a message.
   */
  private void sendComment(final TopicCommentVO comment) {
    commentContent = EmptyViewUtils.formatText(
        etInput.getText().toString());
    comment.setTopicId(topic.getId());

    //set group info
    if (fromGroup) {
      comment.setGroupId(groupId);
      comment.setGroupName(groupName);
    }

    //set normal info
    comment.setType("teacher");
    comment.setContent(commentContent);
    comment.setCommentNum(0);
    comment.setCreaterId(App.me().getUser().getUserId());
    comment.setUserName(App.me().getUser().getRealName());

    CommentService.saveComment(topic.getId(),
        comment, new ResultCallback() {
          @Override
          public void onResult(Object o) {
            TopicCommentVO vo = ((TopicCommentVO) o);
            // Uses the saved object returned by the callback, not the VO that was sent.
            saveTopicComment(topic.getId(), EmptyViewUtils.formatText(vo.getContent()));

            EventBus.getInstance().post("add_topic_comment", o);
            CommentService.onCommentPublished();

            etInput.setText("");
            DialogUtil.showMessage("发表成功！");
            etInput.clearFocus();
            // Re-enables submitComment.
            uploadingCount = 0;
            cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            setInputVisible(false);
          }
        }, new FailCallback() {
          @Override
          public void onFail() {
            uploadingCount = 0;
            DialogUtil.showMessage("发表失败！");
          }
        });
  }

  /**
   * Raises the local count first by posting commentnum_update with 99, then sends the comment to
   * the teaching API. Only if that call succeeds does it ask the API to raise the stored count by
   * 1. Both failures are only logged.
   */
  public void saveTopicComment(
      final String topicId, String content) {

    Map<String, String> params = new HashMap<String, String>();

    params.put("topicId", topicId);
    params.put("content", content);
    EventBus.getInstance().post("commentnum_update", 99);
    TopicApi.getInstance().request("teachingApi.html?saveTopicComment",
        params,
        new ResultCallback() {
          @Override
          public void onResult(Object o) {
            Object obj = o;
            EmptyViewUtils.log("后台评论成功", obj.toString());

            Map<String, String> param = new HashMap<String, String>();
            param.put("topicId", topicId);
            //加+1 or -1
            param.put("strNum", "1");
            TopicApi.getInstance().request("teachingApi.html?updateTopicCommentNum",
                param, new ResultCallback() {
                  @Override
                  public void onResult(Object o) {
                    EmptyViewUtils.log(tag + "更新评论数成功", topicId);
                  }
                }, new ResultCallback() {
                  @Override
                  public void onResult(Object o) {
                    EmptyViewUtils.log(tag + "更新评论数失败", topicId);
                  }
                });
          }
        }, new ResultCallback() {
          @Override
          public void onResult(Object o) {
            EmptyViewUtils.log(tag,
                "评论后台保存出现异常");
          }
        });
  }

  /**
   * Creates the dialog without showing it; the progress callbacks show it on their next report.
   */
  private void initProgressDialog() {
    progressDialog = new ProgressDialog(mContext);
    progressDialog.setCancelable(false);
    progressDialog
        .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setIndeterminate(false);
  }

  @Override
  public void onEvent(String event, Object o) {
    // Base handling runs first, then the comment events below.
    super.onEvent(event, o);
    //delete,add,update comment.
    if ("add_topic_comment".equals(event)) {
      // The payload is the saved VO posted by sendComment.
      TopicCommentVO vo = (TopicCommentVO) o;
      comments.add(0, vo);
      ctAdapter.setNewData(comments);
      // Scrolls toward the new comment at the top, just below the header.
      lvCommentList.smoothScrollToPosition(1);
    } else if ("delete_comment".equals(event)) {
      // The payload is the deleted comment's object id; an unknown id changes nothing.
      int position = indexOfComment((String) o, comments);
      if (position != -1) {
        comments.remove(position);
        ctAdapter.setNewData(comments);
      }
    } else if ("update_child_comment".equals(event)) {
      Map<String, Object> map = (Map<String, Object>) o;
      List<CommentsVO> cvoLists = (List<CommentsVO>) map.get("cvoList");
      String topicComId = (String) map.get("topicCommentId");

      // The payload map carries the parent's object id under topicCommentId and its replies under
      // cvoList; only the first matching comment is updated.
      if (!TextUtils.isEmpty(topicComId) && cvoLists != null) {
        for (TopicCommentVO vo : comments) {
          if (topicComId.equals(vo.getObjectId())) {
            vo.setComments(cvoLists);
            ctAdapter.notifyDataSetChanged();
            break;
          }
        }
      }

    } else if ("update_comment".equals(event)) {
      //更新评论相关元素
      onRefresh();
    } else if ("commentnum_update".equals(event)) {
      //更新评论数量
      int opt = (Integer) o;
      // 99 adds one and 100 removes one but never below zero; any other value just redraws the
      // current count.
      if (opt == 99) {
        commentCount += 1;
      } else if (opt == 100) {
        if (commentCount <= 0) {
          commentCount = 0;
        } else {
          commentCount -= 1;
        }
      }
      tvCommentsNum.setText("已有" + commentCount + "条评论");
    } else if ("add_child_comment".equals(event)) {
      // The payload is the parent comment's object id; its reply count rises by one on the first
      // match.
      String parentId = (String) o;
      if (TextUtils.isEmpty(parentId)) return;
      for (TopicCommentVO vo : comments) {
        String objectId = vo.getObjectId();
        if (parentId.equals(objectId)) {
          int commentNum = vo.getCommentNum();
          vo.setCommentNum(commentNum + 1);
          ctAdapter.notifyDataSetChanged();
          break;
        }
      }

    } else if ("remove_child_comment".equals(event)) {
      // Same lookup as add_child_comment, but the count drops by one and is held at zero.
      String parentId = (String) o;
      if (TextUtils.isEmpty(parentId)) return;
      for (TopicCommentVO vo : comments) {
        String objectId = vo.getObjectId();
        if (parentId.equals(objectId)) {
          int commentNum = vo.getCommentNum();
          commentNum -= 1;
          if (commentNum < 0) commentNum = 0;
          vo.setCommentNum(commentNum);
          ctAdapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * Position in list of the comment with this object id, or -1 when it is absent or the id is
   * empty.
   */
  private int indexOfComment(String object, List<TopicCommentVO> list) {
    if (TextUtils.isEmpty(object)) return -1;
    for (int i = 0; i < list.size(); i++)
      if (object.equals(list.get(i).getObjectId()))
        return i;
    return -1;
  }

  /**
   * Number of comments asked for per query.
   */
  private final int pageSize = 15;

  public void loadComments() {
    // Success goes to showComments, which replaces or extends the list depending on refreshing;
    // failure stops both indicators and shows a toast.
    CommentService.queryComments(lastTime,
        topic.getId(), pageSize, new ResultCallback() {
          @Override
          public void onResult(Object result) {
            showComments((List<TopicCommentVO>) result);
          }
        }, new ResultCallback() {
          @Override
          public void onResult(Object result) {
            stopLoading();
            Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override
  public void onRefresh() {
    // The flag must be set before the query so its result clears the old list.
    refreshing = true;
    lastTime = DateUtil.now();
    loadComments();
  }

  @Override
  public void onLoadMore() {
    // Moves the cursor to the createdAt of the last comment shown; with an empty list it keeps the
    // current cursor.
    if (comments != null && comments.size() > 0) {
      TopicCommentVO lastTopicVo = comments.get(comments.size() - 1);
      lastTime = lastTopicVo.getCreatedAt();
    }
    loadComments();
    // The loading indicator is cleared after 1 s even if the query has not answered yet.
    swipeToLoadLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        swipeToLoadLayout.setLoadingMore(false);
      }
    }, 1000);
  }

  private void stopLoading() {
    swipeToLoadLayout.setLoadingMore(false);
    swipeToLoadLayout.setRefreshing(false);
  }

  /**
   * Stops both indicators, then either replaces or extends the shared list and redraws it.
   */
  public void showComments(List<TopicCommentVO> t) {

    stopLoading();

    if (refreshing) {
      comments.clear();
      refreshing = false;
    }
    comments.addAll(t);
    ctAdapter.setNewData(comments);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the photo panel, which keeps only the image selector's.
    if (photoPanel != null) photoPanel.handleResult(requestCode, resultCode, data);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Playback stops while the screen is not in front.
    AudioPlayer.pause();
  }

  @Override
  protected void onDestroy() {
    // Releases the audio player, unregisters all seven event names from registerEvents, and then
    // frees the web view and both panels.
    super.onDestroy();
    AudioPlayer.release();
    EventBus.getInstance().unregister("remove_child_comment", this);
    EventBus.getInstance().unregister("delete_comment", this);
    EventBus.getInstance().unregister("add_topic_comment", this);
    EventBus.getInstance().unregister("update_comment", this);
    EventBus.getInstance().unregister("commentnum_update", this);
    EventBus.getInstance().unregister("update_child_comment", this);
    EventBus.getInstance().unregister("add_child_comment", this);

    if (webView != null) {
      // The page is blanked and its history cleared, then the view is detached from the header
      // container it was added to in initView before it is destroyed.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }

    if (photoPanel != null) photoPanel.release();
    if (voicePanel != null) voicePanel.release();
  }

  /**
   * Hooks page completion so the image click script runs on every loaded page.
   */
  private class PageFinishedClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      view.loadUrl(WebViewUtil.getImageClickScript());
    }
  }
}
