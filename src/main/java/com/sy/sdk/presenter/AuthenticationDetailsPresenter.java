/*
 * Shows the stored real-name verification details, reading name and ID number from shared
 * preferences when initView runs and masking both with CharUtil. The back icon and the hardware
 * back key both open the settings dialog and dismiss this one.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.AuthenticationDetailsView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 认证详情
 */
public class AuthenticationDetailsPresenter implements DialogInterface.OnKeyListener {

    private AuthenticationDetailsDialog dialog;
    private AuthenticationDetailsView view;
    private Context mContext;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    public AuthenticationDetailsPresenter(AuthenticationDetailsView view
            , AuthenticationDetailsDialog dialog, Context context){
        this.dialog = dialog;
        this.mContext = context;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    /**
     * 隐藏视图
     */
    private void dismiss(){
        // Dismisses only while the dialog is showing; unlike the other presenters it keeps the
        // dialog reference.
        if (dialog != null && !dialog.isHidden()){
            dialog.dismiss();
        }
    }

    /**
     * 返回
     */
    private ImageView imageView(){
        return view.imageView();
    }

    /**
     * 姓名
     */
    private TextView nameTv(){
        return view.nameTv();
    }

    /**
     * 号码
     */
    private TextView numTv(){
        return view.numTv();
    }

    public void initView() {
        // Both values are those saved at login, passed through CharUtil masking before display.
        nameTv().setText("姓名:"+ CharUtil.getVisibilyName(sharedPreferencesUtl.getIDnoName()));
        numTv().setText("证件号:"+CharUtil.getVisibilyIDNo(sharedPreferencesUtl.getIDno()));
        // Throttled to one click per second so the settings dialog opens once per burst of taps.
        RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtl.showSettingDialog(mContext);
                      dismiss();
                    }
                });
        dialog.getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Fires once per press on key release and returns false, leaving the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showSettingDialog(mContext);
            dismiss();
        }
        return false;
    }
}
