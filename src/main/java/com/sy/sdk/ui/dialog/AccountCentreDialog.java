/*
 * Account centre menu: shows the saved user name and sends each of four entries to its own dialog,
 * closing itself after any choice.
 */
package com.sy.sdk.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;

/**帐号中心: 显示帐号, 通往公告, 充值记录, 设置和反馈*/
public class AccountCentreDialog extends ResLayoutDialog implements View.OnClickListener {

    @Override
    String layoutName() {
        return "dialog_account_centre";
    }

    @Override
    void init() {
        TextView nameTv = widget("account_centre_name");
        // The name is read from shared preferences each time init runs, so it shows the account
        // saved at that moment.
        nameTv.setText("帐号: " + BtWanSharedPreferencesUtl.getInstance().getUserName());
        widget("account_centre_announcement").setOnClickListener(this);
        widget("account_centre_recharge").setOnClickListener(this);
        widget("account_centre_setting").setOnClickListener(this);
        widget("account_centre_feedback").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view with each registered widget; only four views get this
        // listener, so the final else is the feedback entry.
        if (v == widget("account_centre_announcement")) {
            DialogUtl.showAnnouncementDialog(getActivity());
        } else if (v == widget("account_centre_recharge")) {
            DialogUtl.showRechargeDialog(getActivity());
        } else if (v == widget("account_centre_setting")) {
            DialogUtl.showSettingDialog(getActivity());
        } else {
            DialogUtl.showFeedbackDialog(getActivity());
        }
        // Closes this menu after the next dialog is shown, so only one stays on screen.
        dismiss();
    }
}
