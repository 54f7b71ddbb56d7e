/*
 * Getters for an account register screen's account and password fields, register button and three
 * text views.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public interface AccountRegisterView {
    EditText accountET();
    TextView backTv();
    TextView oneKeyPlayTv();
    EditText pwdET();
    Button registerBt();
    TextView registerStytleTv();
}
