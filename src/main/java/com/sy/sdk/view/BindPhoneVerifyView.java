/*
 * Getters for a bind-phone verify screen's code field, image, phone text and two action texts.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface BindPhoneVerifyView {
    EditText codeEt();
    TextView confirmTv();
    TextView getCodeTv();
    ImageView imageView();
    TextView phoneNumTv();
}
