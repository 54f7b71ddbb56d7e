/*
 * Bound-phone screen: shows the saved phone through CharUtil.getVisibilyPhone and offers unbinding
 * or going back to settings, closing itself after either.
 */
package com.sy.sdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;

/**已绑定的手机: 解除绑定, 或返回设置*/
public class PhoneDialog extends ResLayoutDialog implements View.OnClickListener {

    @Override
    String layoutName() {
        return "dialog_phone";
    }

    @Override
    void init() {
        TextView phoneTv = widget("phone_number");
        // The number comes from shared preferences at the time init runs.
        phoneTv.setText("已绑定手机: "
                + CharUtil.getVisibilyPhone(BtWanSharedPreferencesUtl.getInstance().getPhone()));
        widget("phone_relieve").setOnClickListener(this);
        widget("phone_back").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only unbind and back share this listener, so anything but unbind counts as back.
        if (v == widget("phone_relieve")) {
            DialogUtl.showRelieveBindDialog(getActivity());
        } else {
            DialogUtl.showSettingDialog(getActivity());
        }
        dismiss();
    }
}
