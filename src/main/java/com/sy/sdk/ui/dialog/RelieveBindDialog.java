/*
 * First step of unbinding a phone: the dialog_relieve_bind layout supplies the phone field and the
 * next and cancel texts. RelieveBindPresenter is created anew on each init and handles the input
 * and the clicks.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.RelieveBindPresenter;
import com.sy.sdk.view.RelieveBindView;

/**解绑手机:输入已绑定的手机号*/
public class RelieveBindDialog extends ResLayoutDialog implements RelieveBindView {

    @Override
    String layoutName() {
        return "dialog_relieve_bind";
    }

    @Override
    void init() {
        new RelieveBindPresenter(this, getActivity(), this).initView();
    }

    @Override
    public TextView nextTv() {
        return widget("relieve_bind_next");
    }

    @Override
    public TextView noRelieveTv() {
        return widget("relieve_bind_cancel");
    }

    @Override
    public EditText phoneEt() {
        return widget("relieve_bind_phone");
    }
}
