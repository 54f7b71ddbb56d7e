/*
 * Change-password form: old, new and repeated new password inputs, a confirm label and a back
 * image, all handed to ChangePwdPresenter in init.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.ChangePwdPresenter;
import com.sy.sdk.view.ChangePwdView;

/**修改密码*/
public class ChangePwdDialog extends ResLayoutDialog implements ChangePwdView {

    @Override
    String layoutName() {
        return "dialog_change_pwd";
    }

    @Override
    void init() {
        // Created in init, when the layout exists, so the presenter can fetch the views through
        // the accessors below.
        new ChangePwdPresenter(this, this, getActivity()).initView();
    }

    @Override
    public EditText againNewPWdEt() {
        return widget("change_pwd_again");
    }

    @Override
    public TextView confirmTv() {
        return widget("change_pwd_confirm");
    }

    @Override
    public ImageView imageView() {
        return widget("change_pwd_back");
    }

    @Override
    public EditText newPwdEt() {
        return widget("change_pwd_new");
    }

    @Override
    public EditText oldPwdEt() {
        return widget("change_pwd_old");
    }
}
