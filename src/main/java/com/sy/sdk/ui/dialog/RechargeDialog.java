/*
 * Recharge-history dialog: RechargePresenter drives the list, the empty-state image and the back
 * image, all looked up by id name in the dialog_recharge layout.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.presenter.RechargePresenter;
import com.sy.sdk.view.RechargeView;

/**充值记录*/
public class RechargeDialog extends ResLayoutDialog implements RechargeView {

    @Override
    String layoutName() {
        return "dialog_recharge";
    }

    @Override
    void init() {
        new RechargePresenter(this, getActivity(), this).initView();
    }

    @Override
    public ImageView emptyImageView() {
        return widget("recharge_empty");
    }

    @Override
    public ImageView imageView() {
        return widget("recharge_back");
    }

    @Override
    public ListView listView() {
        return widget("recharge_list");
    }
}
