/*
 * First-run guide screen with three swipeable images, a dot indicator that follows the pager, an
 * agreement link text and a login button that opens LicenseActivity. start clears the task, so
 * this screen becomes the only one. onCreate may open LicenseActivity before the base setup when
 * App says a license should be shown, and doBusiness starts AppStarter.
 */
package com.zaldaza.cloudclass_tea.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.widget.autoScrollViewPager.RecyclingPagerAdapter;
import com.zaldaza.cloudclass.AppStarter;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass.StatusBarUtils;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.widget.AgreementLinkHelper;
import com.zaldaza.lss.teacher.R;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity {

	public static void start (final Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		// CLEAR_TASK together with NEW_TASK removes the existing activities, so Back can't return
		// to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * The length of data sets the page count; the title and subtitle arrays line up with it by
	 * index but are not read in this class.
	 */
	private int[] data = {R.drawable.image_guide_1, R.drawable.image_guide_2, R.drawable.image_guide_3};//轮播图图片
	private int[] titleRes = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};//轮播图标题
	private int[] subTitleRes = {R.string.guide_subtitle_1, R.string.guide_subtitle_2, R.string.guide_subtitle_3};//轮播图内容
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	@BindView(R.id.circleIndicator)
	CircleIndicator circleIndicator;
	@BindView(R.id.button_login)
	Button buttonLogin;
	@BindView(R.id.text_conceal)
	TextView textConceal;
	@BindView(R.id.layout_bottom)
	ViewGroup layoutBottom;

	@Override
	protected void processExtraData (final Bundle extras) {
	}

	@Override
	protected void initView () {
		StatusBarUtils.setTranslucent(this, 0);
		setBottomMargin();
		viewPager.setAdapter(new GuidePagerAdapter());
		circleIndicator.setViewPager(viewPager);
		AgreementLinkHelper.bindAgreementLinks(textConceal);
	}

	private void setBottomMargin () {
		// On KITKAT and later the bottom area is pushed up by the status-bar height; for example,
		// a 16px margin with a 24px status bar becomes 40px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//底部边距加上状态栏高度
			int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutBottom.getLayoutParams();
			layoutParams.bottomMargin = layoutParams.bottomMargin + statusBarHeight;
			layoutBottom.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void doBusiness () {
		AppStarter.getInstance().start();
	}

	@Override
	protected void onCreate (final android.os.Bundle savedInstanceState) {
		// Checked before super.onCreate, so the LicenseActivity launch is requested before this
		// screen lays itself out; the guide still stays beneath it.
		if (App.me().shouldShowLicense()) {
			LicenseActivity.start(this);
		}
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutResID () {
		return R.layout.activity_guide;
	}

	@Override
	protected String getViewTitle () {
		// null means the guide shows no title.
		return null;
	}

	@OnClick(R.id.button_login)
	public void onClick () {
		LicenseActivity.start(mContext);
	}

	private class GuidePagerAdapter extends RecyclingPagerAdapter {

		@Override
		public View getView (final int position, View convertView, final ViewGroup container) {
			// Holder pattern: a new ImageView is built only when there is no convertView;
			// otherwise the one stored in its tag is reused.
			ImageHolder imageHolder;
			if (convertView == null) {
				imageHolder = new ImageHolder();
				convertView = imageHolder.imageView = new ImageView(mContext);
				imageHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				convertView.setTag(imageHolder);
			} else {
				imageHolder = (ImageHolder) convertView.getTag();
			}
			// position indexes data directly, which stays in range because getCount returns
			// data.length.
			imageHolder.imageView.setImageResource(data[position]);
			return convertView;
		}

		@Override
		public int getCount () {
			return data.length;
		}

		private class ImageHolder {
			ImageView imageView;
		}
	}
}
