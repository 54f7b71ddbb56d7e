/*
 * Code-entry step of the phone binding: carries the phone number and the where flag from the
 * previous step into BindPhoneVerifyPresenter, which reaches the code input and the get-code,
 * confirm, back and hint views.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.BindPhoneVerifyPresenter;
import com.sy.sdk.view.BindPhoneVerifyView;

/**绑定手机号:输入验证码*/
public class BindPhoneVerifyDialog extends ResLayoutDialog implements BindPhoneVerifyView {
    private String phoneNum;
    private int where;

    /**
     * Both setters must run before showing, since init copies their values into the presenter
     * once.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    String layoutName() {
        return "dialog_bind_phone_verify";
    }

    @Override
    void init() {
        new BindPhoneVerifyPresenter(this, getActivity(), this, phoneNum, where).initView();
    }

    @Override
    public EditText codeEt() {
        return widget("bind_verify_code");
    }

    @Override
    public TextView confirmTv() {
        return widget("bind_verify_confirm");
    }

    @Override
    public TextView getCodeTv() {
        return widget("bind_verify_get_code");
    }

    @Override
    public ImageView imageView() {
        return widget("bind_verify_back");
    }

    @Override
    public TextView phoneNumTv() {
        // The phone-number view is the hint label in the layout.
        return widget("bind_verify_hint");
    }
}
