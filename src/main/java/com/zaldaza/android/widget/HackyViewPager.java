/*
 * A ViewPager whose swiping can be turned off with setLocked. While locked, both touch methods
 * return false, so the pager neither intercepts nor consumes events.
 */
package com.zaldaza.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	private boolean locked=false;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!locked){
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!locked) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * 设置是否上锁，上锁后不响应触摸事件。
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

}
