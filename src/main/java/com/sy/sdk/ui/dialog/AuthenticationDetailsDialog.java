/*
 * Real-name details dialog, driven by AuthenticationDetailsPresenter, which gets the name and
 * ID-number text views and the back image from the accessors below.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AuthenticationDetailsPresenter;
import com.sy.sdk.view.AuthenticationDetailsView;

/**实名认证详情*/
public class AuthenticationDetailsDialog extends ResLayoutDialog implements AuthenticationDetailsView {

    @Override
    String layoutName() {
        return "dialog_authentication_details";
    }

    @Override
    void init() {
        // Built in init so the presenter works on a laid-out dialog; the dialog itself fills the
        // first two arguments.
        new AuthenticationDetailsPresenter(this, this, getActivity()).initView();
    }

    @Override
    public ImageView imageView() {
        return widget("auth_details_back");
    }

    @Override
    public TextView nameTv() {
        return widget("auth_details_name");
    }

    @Override
    public TextView numTv() {
        return widget("auth_details_number");
    }
}
