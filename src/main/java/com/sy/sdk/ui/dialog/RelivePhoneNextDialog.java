/*
 * Second step of unbinding a phone: RelivePhoneNextPresenter uses the code field, the get-code,
 * confirm and cancel texts, and a hint text for the phone, all from the dialog_relive_phone_next
 * layout.
 */
package com.sy.sdk.ui.dialog;

import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.RelivePhoneNextPresenter;
import com.sy.sdk.view.RelivePhoneNextView;

/**完成解绑:输入验证码*/
public class RelivePhoneNextDialog extends ResLayoutDialog implements RelivePhoneNextView {

    @Override
    String layoutName() {
        return "dialog_relive_phone_next";
    }

    @Override
    void init() {
        new RelivePhoneNextPresenter(this, getActivity(), this).initView();
    }

    @Override
    public TextView getCodeTv() {
        return widget("relive_next_get_code");
    }

    @Override
    public TextView nextTv() {
        return widget("relive_next_confirm");
    }

    @Override
    public TextView noRelieveTv() {
        return widget("relive_next_cancel");
    }

    @Override
    public EditText codeEt() {
        return widget("relive_next_code");
    }

    @Override
    public TextView phoneTv() {
        // phoneTv is backed by the widget whose id is relive_next_hint, so a layout change must
        // keep that id.
        return widget("relive_next_hint");
    }
}
