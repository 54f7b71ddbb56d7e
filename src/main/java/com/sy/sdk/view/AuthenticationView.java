/*
 * Getters for an authentication form's name and card-id EditTexts, confirm text and image.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface AuthenticationView {
    EditText cardIdTv();
    TextView confirmTv();
    ImageView imageView();
    EditText nameTv();
}
