/*
 * Builds a bottom sheet that shows share targets in a four-column grid and routes a tap either to
 * a caller's listener or, through startShare, to the QQ and WeChat senders in ShareHelper. Callers
 * chain the setters, then call init, then show. init reads type and the custom items, so those
 * must be set before it, while the app ids and the QQ listener are read only when startShare runs.
 * init fills the item list, wires the click handler and sizes the sheet to its content.
 */
package com.zaldaza.android.share;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaldaza.android.share.shareparam.BaseShareParam;
import com.zaldaza.cloudclass.AppResources;
import com.zaldaza.cloudclass.CommonItemClickListener;
import com.zaldaza.cloudclass.ShareItemListener;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BottomSheetDialog {

	/**
	 * These select which built-in targets init adds; any value other than TYPE_QQ or TYPE_WECHAT,
	 * including the default 0, adds all four.
	 */
	public static final int TYPE_QQ_WECHAT = 0;// 同时请求qq、微信
	public static final int TYPE_QQ = 1;
	public static final int TYPE_WECHAT = 2;

	/**
	 * Display titles of the built-in items; startShare switches on these exact strings, so an item
	 * with any other title does nothing there.
	 */
	public static final String WEIXIN = "微信好友";
	public static final String WEIXIN_MONMENT = "朋友圈";
	public static final String QQ = "QQ好友";
	public static final String QZONE = "QQ空间";

	/**
	 * Kept for the grid layout manager, the toasts and the QQ calls, which take an Activity rather
	 * than the dialog's own context.
	 */
	private Activity activity;
	private int type = TYPE_QQ_WECHAT;
	/**
	 * Rebuilt on each init call; click positions index into this list, so it must stay the same
	 * list the adapter shows.
	 */
	private List<ShareItem> items;
	private String weixinAppId;
	private String qqAppId;
	private IUiListener qqShareListener;
	/**
	 * Appended after the built-in items, and checked again at click time to decide which listener
	 * gets the tap.
	 */
	private List<ShareItem> customItems;

	private CommonItemClickListener commonShareListener;
	private ShareItemListener customShareListener;

	public ShareDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	public ShareDialog setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * 请求微信或qq分享的监听，customShareListener的优先级高。其中common监听类中的微信、qq的item的分享和自定义item分享统一接口
	 */
	public ShareDialog setCommonShareListener(CommonItemClickListener commonShareListener) {
		this.commonShareListener = commonShareListener;
		return this;
	}

	/**
	 * 设置自定义item的条目
	 */
	public ShareDialog setCustomItems(List<ShareItem> customItems, ShareItemListener customShareListener) {
		this.customItems = customItems;
		this.customShareListener = customShareListener;
		return this;
	}

	public ShareDialog setWeixinAppId(String weixinAppId) {
		this.weixinAppId = weixinAppId;
		return this;
	}

	public ShareDialog setQqShare(String qqAppId, IUiListener qqShareListener) {
		this.qqAppId = qqAppId;
		this.qqShareListener = qqShareListener;
		return this;
	}

	public ShareDialog init() {
		items = new ArrayList<>();
		// TYPE_QQ gives the QQ and QZONE items, TYPE_WECHAT the two WeChat items, and anything
		// else all four, WeChat first.
		if (type == TYPE_QQ) {
			items.add(new ShareItem(QQ, AppResources.drawable.ic_share_qq));
			items.add(new ShareItem(QZONE, AppResources.drawable.ic_share_qzone));
		} else if (type == TYPE_WECHAT) {
			items.add(new ShareItem(WEIXIN, AppResources.drawable.ic_share_wechat));
			items.add(new ShareItem(WEIXIN_MONMENT, AppResources.drawable.ic_share_wechat_moments));
		} else {
			items.add(new ShareItem(WEIXIN, AppResources.drawable.ic_share_wechat));
			items.add(new ShareItem(WEIXIN_MONMENT, AppResources.drawable.ic_share_wechat_moments));
			items.add(new ShareItem(QQ, AppResources.drawable.ic_share_qq));
			items.add(new ShareItem(QZONE, AppResources.drawable.ic_share_qzone));
		}
		if (customItems != null) {
			items.addAll(customItems);
		}
		// 设置布局
		View view = getLayoutInflater().inflate(AppResources.layout.zy_view_share, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(AppResources.id.recycleView_grid);
		// With four columns the four default items fill exactly one row, and a fifth item, the
		// first custom one, starts a second row.
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		ShareAdapter listAdapter = new ShareAdapter(items);
		recyclerView.setAdapter(listAdapter);
		// dismiss runs before either listener, so the sheet is already closing when the listener
		// acts.
		listAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            this.dismiss();
            ShareItem item = items.get(position);
            // indexOf uses ShareItem.equals, matching title and iconRes, so a custom item with the
            // same title and icon as a built-in one sends that built-in tap to the custom listener
            // too. With no custom listener the tap falls through to the common one.
            if (customItems != null && customItems.indexOf(item) != -1 && customShareListener != null) {//自定义item的分享
                customShareListener.onShareItemClick(item);
            } else if (commonShareListener != null) {//微信、qq分享
                commonShareListener.onCommonItemClick(item);
            }
        });
		setContentView(view);

		//状态栏透明
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
		);

		// The view has a parent only after setContentView, so this lookup and the sizing below
		// must follow that call.
		View parent = (View) view.getParent();
		BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from(parent);
		//高度调整
		view.measure(0, 0);
		mDialogBehavior.setPeekHeight(view.getMeasuredHeight());
		//顶部水平居中
		CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
		p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		parent.setLayoutParams(p);
		return this;
	}


	/**
	 * Shows the WeChat targets and shares the param to the one tapped.
	 */
	public static void showWechat(Activity activity, String weixinAppId, final BaseShareParam param) {
		// dialog is final so the anonymous listener can call its startShare; the WeChat id set
		// here is read only when the tap arrives.
		final ShareDialog dialog = new ShareDialog(activity);
		dialog.setType(TYPE_WECHAT)
				.setWeixinAppId(weixinAppId)
				.setCommonShareListener(new CommonItemClickListener() {
					@Override
					public void onCommonItemClick(ShareItem shareItem) {
						dialog.startShare(param, shareItem);
					}
				})
				.init()
				.show();
	}

	/**
	 * 开始分享
	 */
	public void startShare(BaseShareParam shareParam, ShareItem shareItem) {
		// Any title not in the four cases, such as a custom item passed here, reaches the default
		// branch and nothing is sent.
		switch (shareItem.title) {
			case ShareDialog.WEIXIN://微信
				// Both WeChat targets need a configured app id and the client installed; either
				// check failing shows a toast and returns without sharing.
				if (TextUtils.isEmpty(weixinAppId)) {
					Toast.makeText(activity, "未配置微信授权id", Toast.LENGTH_SHORT).show();
					return;
				} else if (!ShareHelper.isWeixinInstalled(activity)) {
					Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				ShareHelper.shareToWeixin(activity, weixinAppId, shareParam);
				break;
			case ShareDialog.WEIXIN_MONMENT://朋友圈
				if (TextUtils.isEmpty(weixinAppId)) {
					Toast.makeText(activity, "未配置微信授权id", Toast.LENGTH_SHORT).show();
					return;
				} else if (!ShareHelper.isWeixinInstalled(activity)) {
					Toast.makeText(activity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				ShareHelper.shareToMoments(activity, weixinAppId, shareParam);
				break;
			case ShareDialog.QQ://QQ好友
				// QQ targets check only the app id, with no install check, and qqShareListener is
				// passed on even if it was never set.
				if (TextUtils.isEmpty(qqAppId)) {
					Toast.makeText(activity, "未配置QQ授权id", Toast.LENGTH_SHORT).show();
					return;
				}
				ShareHelper.shareToQq(activity, qqAppId, shareParam, qqShareListener);
				break;
			case ShareDialog.QZONE://QQ空间
				if (TextUtils.isEmpty(qqAppId)) {
					Toast.makeText(activity, "未配置QQ授权id", Toast.LENGTH_SHORT).show();
					return;
				}
				ShareHelper.shareToQzone(activity, qqAppId, shareParam, qqShareListener);
				break;
			default:

				break;
		}
	}
}
