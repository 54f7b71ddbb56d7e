/*
 * Getters for a login screen's fields, auto-login box, buttons and link texts, plus the
 * LoginDialog itself.
 */
package com.sy.sdk.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.ui.dialog.LoginDialog;

public interface LoginView {
    EditText accountET();
    CheckBox autoLoginCB();
    LoginDialog dialog();
    TextView forgetPBT();
    Button loginBT();
    TextView oneKPBT();
    TextView phoneLogin();
    EditText pwdET();
    TextView registerBT();
}
