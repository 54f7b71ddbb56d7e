/*
 * Getters for a settings screen's three option rows, auto-login Switch and image.
 */
package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

public interface SettingView {
    RelativeLayout authentication();
    RelativeLayout bindPhone();
    RelativeLayout changePwd();
    Switch autoLoginSwitch();
    ImageView imageView();
}
