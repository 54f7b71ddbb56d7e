/*
 * Shows one announcement's details: initView requests it by id, and onSuccess fills the title,
 * intro, content and time views from the reply. The close icon and the back key both reopen the
 * announcement list dialog and dismiss this one.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AnnouncementDetailsView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 公告详情
 */
@SuppressLint("NewApi")
public class AnnouncementDetailsPresenter implements RequestCallback,DialogInterface.OnKeyListener {

    private Context mContext;
    private AnnouncementDetailsDialog dialog;
    /**
     * Id of the announcement to fetch, fixed when the presenter is built.
     */
    private int announcementId;
    private AnnouncementDetailsView view;

    public AnnouncementDetailsPresenter(Context context, AnnouncementDetailsDialog dialog,
                                        AnnouncementDetailsView view,int announcementId){
        this.mContext = context;
        this.dialog = dialog;
        this.view = view;
        this.announcementId = announcementId;
    }

    /**
     * 取消按钮
     */
    private ImageView closeView(){
        return view.closeView();
    }

    /**
     * 公告详情内容
     */
    private TextView contentTv(){
        return view.contentTv();
    }


    /**
     * 隐藏视图
     */
    private void dismiss(){
        // Nulling dialog after dismissing turns later calls into no-ops.
        if (dialog != null && !dialog.isHidden()){
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 公告详情介绍
     */
    private TextView introTv(){
        return view.introTv();
    }

    /**
     * 设置视图数据
     */
    private void setView(String title,String date,String intro,String content){
        // Date arrives as a numeric string of seconds and is multiplied by 1000 into milliseconds
        // for formatDateMin; an empty or null date skips formatting and is set on the time view
        // unchanged.
        titleTv().setText(title);
        introTv().setText(intro);
        contentTv().setText(content);
        if (!TextUtils.isEmpty(date)){
            date = BeanUtl.formatDateMin(Long.valueOf(date) * 1000);
        }
        timeTv().setText(date);
    }

    /**
     * 时间
     */
    private TextView timeTv(){
        return view.timeTv();
    }

    /**
     * 公告详情标题
     */
    private TextView titleTv(){
        return view.titleTv();
    }

    public void initView() {
        // Request is sent before the listeners are attached; its reply comes back through
        // onSuccess, which does not check the request code.
        HttpManager.noticeDetaile(1,mContext,this,BTSDKConstants.appId,
                announcementId, BTSDKConstants.appKey);
        // Throttled to one click per second so a double tap does not open the list twice.
        RxView.clicks(closeView()).throttleFirst(1000,TimeUnit.MILLISECONDS)
             .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showAnnouncementDialog(mContext);
                dismiss();
            }
        });
        dialog.getDialog().setOnKeyListener(this);
    }

    @Override
    public void onError(int requestCode, String msg) {
        ToastUtls.getInstance().showToast(mContext,msg);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the release of a non-repeated back press, and returns false so the event
        // is not marked as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showAnnouncementDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int requestCode, ResultItem data) {
        // On status 1 the fields are read from the top level of the reply; any other status goes
        // to showErrorMessage.
        if (1 == data.getIntValue("status")){
            String title = data.getString("title");
            String time = data.getString("add_time");
            String intro = data.getString("desc");
            String content = data.getString("content");
            setView(title,time,intro,content);
        }else{
            ToastUtls.getInstance().showErrorMessage(mContext, data.getIntValue("status"));
        }
    }
}
