/*
 * Prop-list dialog: PropPresenter fills the prop_list view for one gear id and hands the chosen
 * prop to the callback, while prop_close is wired as the image widget.
 */
package com.sy.sdk.ui.dialog;

import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.presenter.PropPresenter;
import com.sy.sdk.view.PropView;

/**道具列表: 选中的道具交给callback*/
public class PropDialog extends ResLayoutDialog implements PropView {
    private PropCheckCallback callback;
    private String gear_id;

    public void setCallback(PropCheckCallback callback) {
        this.callback = callback;
    }

    public void setGear_id(String gear_id) {
        this.gear_id = gear_id;
    }

    @Override
    String layoutName() {
        return "dialog_prop";
    }

    @Override
    void init() {
        // gear_id and callback are read only here, so both setters must run before the dialog is
        // shown; left unset, they reach the presenter as null.
        new PropPresenter(getActivity(), this, gear_id, callback, this).init();
    }

    @Override
    public ImageView imageView() {
        return widget("prop_close");
    }

    @Override
    public ListView listView() {
        return widget("prop_list");
    }
}
