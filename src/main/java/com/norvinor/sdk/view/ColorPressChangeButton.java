/*
 * Tints the button's own background while it is pressed and removes the tint on release,
 * re-checking each time Android recomputes the drawable state.
 */
package com.norvinor.sdk.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose background darkens while it is pressed.
 */
public class ColorPressChangeButton extends Button {

	/**
	 * ARGB color, black at alpha 0x40 (64 of 255); SRC_ATOP paints it only over the background's
	 * visible pixels, so transparent corners stay transparent.
	 */
	private static final int PRESSED_SHADE = 0x40000000;

	public ColorPressChangeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable background = getBackground();
		if (background != null) {
			if (isPressed()) {
				background.setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
			} else {
				background.clearColorFilter();
			}
		}
	}
}
