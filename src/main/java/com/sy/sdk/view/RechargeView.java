/*
 * Getters for a recharge list screen's ListView and two ImageViews.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

public interface RechargeView {
    ImageView emptyImageView();
    ImageView imageView();
    ListView listView();
}
