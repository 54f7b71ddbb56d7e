/*
 * Singleton that keeps at most one floating ball. showSuspensionBall removes any previous ball,
 * adds a TextView to the activity's decor view at the given margins and records the position in
 * BTSDKConstants; removeSuspensionBall detaches the ball.
 */
package com.sy.sdk.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.DialogUtl;

/**
 * 悬浮球: 登录后浮在游戏界面上的小球, 点击打开帐号中心
 */
public class ViewManager {
	private static ViewManager instance;

	private View ball;

	public static synchronized ViewManager getInstance() {
		if (instance == null) {
			instance = new ViewManager();
		}
		return instance;
	}

	/**
	 * 在activity上显示悬浮球, 已显示的先移除
	 *
	 * @param x 左边距(px)
	 * @param y 上边距(px)
	 */
	public void showSuspensionBall(final Context context, int x, int y) {
		removeSuspensionBall();
		// context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		// This is 44 dp in pixels, truncated; at density 3.0 it gives a 132 px square.
		int size = (int) (44 * activity.getResources().getDisplayMetrics().density);

		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		shape.setColor(0xCCFF7F24);
		TextView view = new TextView(activity);
		view.setBackground(shape);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFFFFFFFF);
		view.setText("帐号");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtl.showUserCenterDialog(context);
			}
		});

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = x;
		params.topMargin = y;
		((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
		ball = view;
		BTSDKConstants.setBallX(x);
		BTSDKConstants.setBallY(y);
	}

	/** 移除悬浮球 */
	public void removeSuspensionBall() {
		// The parent check lets this run when no ball exists or the ball is already detached, and
		// the reference is cleared either way.
		if (ball != null && ball.getParent() != null) {
			((ViewGroup) ball.getParent()).removeView(ball);
		}
		ball = null;
	}
}
