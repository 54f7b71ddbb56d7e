/*
 * Getters for a bind-mobile verify step's code field, phone text and three action texts.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface BindMobileVerifyView {
    TextView closeTv();
    TextView confirmTv();
    EditText codeEt();
    TextView getCodeTv();
    TextView phoneNumTv();
}
