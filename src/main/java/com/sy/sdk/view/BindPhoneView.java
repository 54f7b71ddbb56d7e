/*
 * Getters for a bind-phone screen's phone field, next text and image.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface BindPhoneView {
    ImageView imageView();
    TextView nextTv();
    EditText phoneEt();
}
