/*
 * Getters for an authentication details screen's image and its name and number texts.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface AuthenticationDetailsView {
    ImageView imageView();
    TextView nameTv();
    TextView numTv();
}
