/*
 * Shows the generated trial account: OnePlayResultPresenter reaches the account, password, cut,
 * run, register and back labels through the accessors.
 */
package com.sy.sdk.ui.dialog;

import android.widget.TextView;

import com.sy.sdk.presenter.OnePlayResultPresenter;
import com.sy.sdk.view.OnePlayResultView;

/**一键试玩: shows the trial account made for this device*/
public class OnePlayResultDialog extends ResLayoutDialog implements OnePlayResultView {

	@Override
	String layoutName() {
		return "dialog_one_play";
	}

	@Override
	void init() {
		// Unlike its sibling dialogs, this one also hands the presenter the inherited view field.
		new OnePlayResultPresenter(getActivity(), this, this, view).initView();
	}

	@Override
	public TextView accountTv() {
		return widget("one_play_account");
	}

	@Override
	public TextView pwdTv() {
		return widget("one_play_pwd");
	}

	@Override
	public TextView cutTv() {
		return widget("one_play_cut");
	}

	@Override
	public TextView runTv() {
		return widget("one_play_run");
	}

	@Override
	public TextView registerTv() {
		return widget("one_play_register");
	}

	@Override
	public TextView backTv() {
		return widget("one_play_back");
	}
}
