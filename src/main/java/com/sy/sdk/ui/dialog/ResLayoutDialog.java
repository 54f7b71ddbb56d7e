package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sy.sdk.resloader.ReflectResource;

/**
 * Base of the init and login dialogs: the view is the named layout of the SDK's resource APK and
 * its widgets are looked up by id name. init runs each time the dialog is shown, after the view
 * state saved at its last dismiss is restored, so what init sets is what shows.
 */
@SuppressLint("NewApi")
abstract class ResLayoutDialog extends DialogFragment {
	private ReflectResource resource;
	View view;

	abstract String layoutName();

	abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		resource = ReflectResource.getInstance(getActivity());
		view = resource.getLayoutView(layoutName());
		return view;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		init();
	}

	@SuppressWarnings("unchecked")
	<T extends View> T widget(String idName) {
		return (T) resource.getWidgetView(view, idName);
	}
}
