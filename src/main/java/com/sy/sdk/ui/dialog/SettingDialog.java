/*
 * Settings dialog: SettingPresenter wires the authentication, bind-phone and change-password rows,
 * the auto-login switch and the back image from the dialog_setting layout, and the presenter is
 * rebuilt on every init.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sy.sdk.presenter.SettingPresenter;
import com.sy.sdk.view.SettingView;

/**设置*/
public class SettingDialog extends ResLayoutDialog implements SettingView {

    @Override
    String layoutName() {
        return "dialog_setting";
    }

    @Override
    void init() {
        new SettingPresenter(this, this, getActivity()).initView();
    }

    @Override
    public RelativeLayout authentication() {
        return widget("setting_authentication");
    }

    @Override
    public RelativeLayout bindPhone() {
        return widget("setting_bind_phone");
    }

    @Override
    public RelativeLayout changePwd() {
        return widget("setting_change_pwd");
    }

    @Override
    public Switch autoLoginSwitch() {
        // The id must name an android.widget.Switch in the layout, otherwise this method throws
        // ClassCastException when it returns the looked-up view.
        return widget("setting_auto_login");
    }

    @Override
    public ImageView imageView() {
        return widget("setting_back");
    }
}
