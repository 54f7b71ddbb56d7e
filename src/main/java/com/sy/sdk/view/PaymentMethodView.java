/*
 * Getters for the payment-method screen's close image, RadioGroup and ViewPager.
 */
package com.sy.sdk.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

/**支付方式界面*/
public interface PaymentMethodView {

	ImageView closeView();

	RadioGroup radioGroup();

	ViewPager viewPager();
}
