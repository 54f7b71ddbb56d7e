/*
 * Getters for a prop screen's ListView and ImageView.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

public interface PropView {
    ImageView imageView();
    ListView listView();
}
