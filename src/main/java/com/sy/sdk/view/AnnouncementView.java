/*
 * Getters for an announcement list screen's ListView and two ImageViews.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

public interface AnnouncementView {
    ImageView emptyImageView();
    ImageView imageView();
    ListView listView();
}
