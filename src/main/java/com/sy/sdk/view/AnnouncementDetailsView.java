/*
 * Getters for an announcement detail screen's close image and its four text views.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface AnnouncementDetailsView {
    ImageView closeView();
    TextView contentTv();
    TextView introTv();
    TextView timeTv();
    TextView titleTv();
}
