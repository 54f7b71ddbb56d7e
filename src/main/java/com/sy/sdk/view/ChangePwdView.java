/*
 * Getters for a change-password screen's old, new and repeated new password fields, confirm text
 * and image.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface ChangePwdView {
    EditText againNewPWdEt();
    TextView confirmTv();
    ImageView imageView();
    EditText newPwdEt();
    EditText oldPwdEt();
}
