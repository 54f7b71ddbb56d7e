/*
 * Getters for a phone register screen's phone, password and code fields, its register and get-code
 * buttons, and three texts.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public interface PhoneRegisterView {
    EditText phoneET();
    EditText pwdET();
    TextView oneKeyPlayTv();
    Button registerBt();
    TextView registerStytleTv();
    TextView backTv();
    Button getcode();
    EditText codeEt();
}
