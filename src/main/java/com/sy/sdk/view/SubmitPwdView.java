/*
 * Getters for a submit-password screen's two password fields and its back and submit texts.
 */
package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

public interface SubmitPwdView {
    EditText firstPwdEt();
    EditText againPwdEt();
    TextView backTv();
    TextView submitTv();
}
