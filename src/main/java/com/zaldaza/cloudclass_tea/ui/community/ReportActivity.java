/*
 * Lets a user report an image, a post, a post comment or a topic comment, choose a reason and
 * submit it. start stores a content type code together with either an image url or a Parcelable
 * item. processExtraData reads both, and initView casts the content according to the code and
 * fills in the header. Clicking a reason row updates REASON_TYPE and the radio-style icons.
 * Confirm opens a dialog whose callback calls report, which picks the id for the stored type and
 * sends the user id, type, image url, id and reason. On success a snackbar is shown and the screen
 * closes after 500 ms.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.Callback;
import com.zaldaza.cloudclass.ImageLoader;
import com.zaldaza.cloudclass.SnackbarHelper;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.ThemeCommentVO;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.DialogUtil;
import com.zaldaza.lss.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

	@BindView(R.id.imageAvatar) ImageView imageAvatar;

	@BindView(R.id.imageSex) ImageView imageSex;

	@BindView(R.id.imageAdver) ImageView imageAdver;

	@BindView(R.id.imageAttack) ImageView imageAttack;

	@BindView(R.id.imageOther) ImageView imageOther;

	@BindView(R.id.imageView) ImageView imageView;

	@BindView(R.id.layoutContent) LinearLayout layoutContent;
	@BindView(R.id.textUserName) TextView textUserName;
	@BindView(R.id.textContent) TextView textContent;

	@BindView(R.id.textTitle) TextView textTitle;
	@BindView(R.id.textConfirm) TextView textConfirm;

	/**
	 * Type code from the intent: 1 image, 2 post, 3 post comment, 4 topic comment, per the switch
	 * labels. It is also sent unchanged to the report call.
	 */
	private int CONTENT_TYPE;
	private Object content;
	/**
	 * Set only for type 1; for the other types it stays null and is still passed to report.
	 */
	private String imageUrl;
	private ThemeVO themeVO;
	private ThemeCommentVO themeCommentVO;
	private TopicCommentVO topicCommentVO;

	/**
	 * Starts as "1", the same code the advertisement option sets, and each reason click overwrites
	 * it.
	 */
	private String REASON_TYPE = "1";//举报类型

	public static void start(Context context, int contentType, Parcelable content) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra("contentType", contentType);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	public static void start(Context context, int contentType, String content) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra("contentType", contentType);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	@Override
	protected void processExtraData(Bundle extraData) {
		// the content is either an image url or a Parcelable item
		content = extraData.get("content");
		// A missing contentType becomes 0, which matches no case in initView or in report.
		CONTENT_TYPE = extraData.getInt("contentType", 0);
	}

	@Override
	protected void initView() {
		// All optional widgets start hidden, and each init method shows only what its type needs.
		imageView.setVisibility(View.GONE);
		textUserName.setVisibility(View.GONE);
		textContent.setVisibility(View.GONE);
		switch (CONTENT_TYPE) {
			case 1://图片
				// Each cast must agree with the type code; for example, code 2 with a String
				// content throws ClassCastException.
				imageUrl = (String) content;
				initImage();
				break;
			case 2://帖子
				themeVO = (ThemeVO) content;
				initTheme();
				break;
			case 3://帖子评论
				themeCommentVO = (ThemeCommentVO) content;
				initThemeComment();
				break;
			case 4://话题评论
				topicCommentVO = (TopicCommentVO) content;
				initTopic();
				break;
		}
	}

	private void initTopic() {
		// The title is built from the raw user name, while the name line below goes through
		// orEmpty.
		textTitle.setText("举报@" + topicCommentVO.getUserName() + "的评论");
		layoutContent.setVisibility(View.VISIBLE);
		textUserName.setVisibility(View.VISIBLE);
		textContent.setVisibility(View.VISIBLE);
		textUserName.setText(CommonUtils.orEmpty(topicCommentVO.getUserName()));
		textContent.setText(CommonUtils.orEmpty(topicCommentVO.getContent()));
	}

	private void initThemeComment() {
		textTitle.setText("举报@" + themeCommentVO.getUserName() + "的评论");
		layoutContent.setVisibility(View.VISIBLE);
		textUserName.setVisibility(View.VISIBLE);
		textContent.setVisibility(View.VISIBLE);
		textUserName.setText(CommonUtils.orEmpty(themeCommentVO.getUserName()));
		textContent.setText(CommonUtils.orEmpty(themeCommentVO.getContent()));
	}

	private void initTheme() {
		textTitle.setText("举报@" + themeVO.getUserName() + "的帖子");
		layoutContent.setVisibility(View.VISIBLE);
		textUserName.setVisibility(View.VISIBLE);
		textContent.setVisibility(View.VISIBLE);
		textUserName.setText(CommonUtils.orEmpty(themeVO.getUserName()));
		textContent.setText(CommonUtils.orEmpty(themeVO.getContent()));
	}

	private void initImage() {
		textTitle.setText("举报图片");
		imageView.setVisibility(View.VISIBLE);
		// A relative image path is resolved through ApiUrl, and the placeholder shows while the
		// image loads.
		ImageLoader.getInstance().loadImageWithPlaceholder(imageView, ApiUrl.resolveUrl(imageUrl), R.drawable.ic_placeholder);
	}

	/**
	 * Each reason has both an icon id and a label id, and the two route to the same case.
	 */
	@OnClick({R.id.imageAvatar, R.id.textAvatar, R.id.imageSex, R.id.textSex, R.id.imageAdver, R.id.textAdver,
			R.id.imageAttack, R.id.textAttack, R.id.imageOther, R.id.textOther, R.id.imageView, R.id.textConfirm}) public void onClick(
			View v) {
		switch (v.getId()) {
			case R.id.imageAvatar:
			case R.id.textAvatar://头像
				// Reason codes sent unchanged: avatar 3, suggestive content 2, advertisement 1,
				// personal attack 4, other 9.
				REASON_TYPE = "3";
				resetOption(imageAvatar);
				break;
			case R.id.imageSex:
			case R.id.textSex://性感
				REASON_TYPE = "2";
				resetOption(imageSex);
				break;
			case R.id.imageAdver:
			case R.id.textAdver://广告
				REASON_TYPE = "1";
				resetOption(imageAdver);
				break;
			case R.id.imageAttack:
			case R.id.textAttack://人身攻击
				REASON_TYPE = "4";
				resetOption(imageAttack);
				break;
			case R.id.imageOther:
			case R.id.textOther://其他
				REASON_TYPE = "9";
				resetOption(imageOther);
				break;
			case R.id.imageView:
				// Only an image report has a url to enlarge; for the other types the tap returns
				// here.
				if (TextUtils.isEmpty(imageUrl)) {
					return;
				}
				List<String> images = new ArrayList<>();
				images.add(imageUrl);
				// Opens the gallery on a one-item list, starting at index 0.
				CommonGalleryActivity.start(mContext, images, 0);
				break;
			case R.id.textConfirm:
				// Submission waits for the confirmation dialog's callback.
				DialogUtil.showMessageWithCallback("确定举报？", new Callback() {
					@Override
					public void callBack() {
						report();
					}
				});
				break;
		}
	}

	/**
	 * Sets all five icons to unselected and then marks the chosen one, so exactly one shows as
	 * selected.
	 */
	private void resetOption(ImageView img) {
		imageAvatar.setImageResource(R.drawable.ic_un_selected);
		imageSex.setImageResource(R.drawable.ic_un_selected);
		imageAdver.setImageResource(R.drawable.ic_un_selected);
		imageAttack.setImageResource(R.drawable.ic_un_selected);
		imageOther.setImageResource(R.drawable.ic_un_selected);
		img.setImageResource(R.drawable.ic_selected);
	}

	private void report() {
		// Stays empty for type 1, where the image url identifies the reported content instead.
		String contentId = "";
		if (CONTENT_TYPE == 2) {
			contentId = themeVO.getId();
		} else if (CONTENT_TYPE == 3) {
			contentId = themeCommentVO.getId();
		} else if (CONTENT_TYPE == 4) {
			contentId = topicCommentVO.getId();
		}

		TeacherApi.getInstance().report(App.me().getUserId(), CONTENT_TYPE, imageUrl, contentId, REASON_TYPE).as(bindLifecycle())
		.subscribe(new LoadingObserver(mContext) {
			@Override
			public void onNext(Object o) {
				handleResponse((BaseVO) o);
			}

			// The response body is not used; success is handled in onComplete.
			public void handleResponse(BaseVO response) {
			}

			@Override
			public void onComplete() {
				// Hides the loader before the result snackbar is shown.
				dismissLoading();
				SnackbarHelper.showSnackbarWithColor(mContext, "举报成功", SnackbarHelper.colorGreenAlt);
				// The 500 ms delay lets the success snackbar appear before the screen finishes.
				handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);
			}

			@Override
			public void onError(Throwable e) {
				dismissLoading();
				// Shows the throwable's message in red and leaves the screen open, so the user can
				// submit again.
				SnackbarHelper.showSnackbarWithColor(mContext, e.getMessage(), SnackbarHelper.colorRedAlt);
			}
		});
	}

	@Override
	protected void doBusiness() {
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_report;
	}

	@Override
	protected String getViewTitle() {
		return "举报理由";
	}
}
