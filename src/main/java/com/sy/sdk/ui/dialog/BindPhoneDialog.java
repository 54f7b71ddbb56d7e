/*
 * Phone-binding entry that serves two callers; the where flag goes to BindPhonePresenter with the
 * back image, next label and phone input.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.BindPhonePresenter;
import com.sy.sdk.view.BindPhoneView;

/**绑定手机号*/
public class BindPhoneDialog extends ResLayoutDialog implements BindPhoneView {
    /**0: 从实名认证进入, 1: 从设置进入*/
    private int where;

    /**
     * Call this before showing; init reads where once, and an unset value is 0, the real-name
     * path.
     */
    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    String layoutName() {
        return "dialog_bind_phone";
    }

    @Override
    void init() {
        new BindPhonePresenter(this, getActivity(), this, where).initView();
    }

    @Override
    public ImageView imageView() {
        return widget("bind_phone_back");
    }

    @Override
    public TextView nextTv() {
        return widget("bind_phone_next");
    }

    @Override
    public EditText phoneEt() {
        return widget("bind_phone_number");
    }
}
