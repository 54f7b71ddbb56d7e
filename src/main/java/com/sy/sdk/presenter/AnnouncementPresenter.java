/*
 * Shows the paged announcement list: initView requests page 1 as a refresh, and each reply is
 * passed to AnnouncementBiz, which calls onStructure back to append the built models and refresh
 * the adapter. A scroll listener asks for the next page when scrolling stops at the last row,
 * guarded by the page counter, the last position that triggered a load, an end-of-data flag and an
 * in-flight flag. Tapping a row opens that announcement's details, and the back icon or key
 * returns to the user centre; each of these dismisses this dialog and clears the shared list.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.AnnouncementModelStructureCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.AnnouncementListViewAdapter;
import com.sy.sdk.biz.AnnouncementBiz;
import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AnnouncementView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 公告列表
 */
@SuppressLint("NewApi")
public class AnnouncementPresenter implements RequestCallback,AnnouncementModelStructureCallback,
        DialogInterface.OnKeyListener,AdapterView.OnItemClickListener {

    private AnnouncementDialog dialog;
    private Context mContext;
    private AnnouncementView view;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private AnnouncementBiz biz;
    private AnnouncementListViewAdapter adapter;
    //公告集合
    private ArrayList<AnnouncementModel> models = new ArrayList<AnnouncementModel>();
    //刷新
    private static final int REFRESH = 0;
    //加载
    private static final int LOAD = 1;
    //第几页
    private int page = 1;
    //记录滑动的旧item
    private int oldVisibleIndex = -1;
    //用以记录列表已经显示的最后一个Item
    private int lastVisibleItemPosition;
    //判断是否还有公告
    private boolean isHaveAnnouncement = true;
    /**
     * Set after the first request and cleared at the start of onSuccess and onError; load-more is
     * skipped while it is set.
     */
    private boolean isRequest = false;

    public AnnouncementPresenter(AnnouncementView view, Context context,AnnouncementDialog dialog){
        this.dialog = dialog;
        this.mContext = context;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        biz = new AnnouncementBiz();
    }

    /**
     * Nulls models, which onSuccess checks so that replies arriving after the dialog closed are
     * dropped.
     */
    private void destory(){
        models.clear();
        models = null;
        adapter = null;
        sharedPreferencesUtl = null;
        dialog = null;
    }
    /**
     * 隐藏视图
     */
    private void dismiss(){
        if (dialog != null && !dialog.isHidden()){
            dialog.dismiss();
            destory();
        }
    }

    /**
     * 暂无公告
     */
    private ImageView emptyImageView(){
        return view.emptyImageView();
    }

    /**
     * 返回按钮
     */
    private ImageView imageView(){
        return view.imageView();
    }

    /**
     * 公告列表
     */
    private ListView listView(){
       return view.listView();
    }

    public void initView() {
        RxView.clicks(imageView()).throttleFirst(1000,
                TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
        });
        // Adapter wraps the same models list, so rows appear by appending to models and notifying
        // the adapter.
        adapter = new AnnouncementListViewAdapter(mContext,models);
        listView().setAdapter(adapter);
        listView().setOnItemClickListener(this);
        listView().setEmptyView(emptyImageView());
        //请求数据
        HttpManager.noticeList(REFRESH, mContext, this, BTSDKConstants.appId,
                BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                page, BTSDKConstants.appKey);
        isRequest = true;
        listView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index of the last visible row: first 5 with 6 visible gives 10.
                lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // With 10 rows itemCount is 9; stopping with row 9 visible and oldVisibleIndex at
                // -1 loads page 2 and records 9, so stopping at row 9 again does not fire until
                // more rows arrive and a later row is reached.
                int itemCount = adapter.getCount() - 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        lastVisibleItemPosition == itemCount && oldVisibleIndex <
                        lastVisibleItemPosition && isHaveAnnouncement && !isRequest){
                    page += 1;
                    HttpManager.noticeList(LOAD,mContext,AnnouncementPresenter.this,
                            BTSDKConstants.appId, BTSDKConstants.channelId,
                            sharedPreferencesUtl.getUserId(),page, BTSDKConstants.appKey);
                    oldVisibleIndex = lastVisibleItemPosition;
                }
            }
        });

        dialog.getDialog().setOnKeyListener(this);
    }

    @Override
    public void onError(int requestCode, String msg) {
        isRequest = false;
        ToastUtls.getInstance().showToast(mContext,msg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position indexes models directly, the same list the adapter shows.
        DialogUtl.showAnnouncementDetailsDialog(mContext,models.get(position).getId());
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showUserCenterDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onStructure(List<AnnouncementModel> models) {
        this.models.addAll(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int requestCode, ResultItem item) {
        // Cleared before the closed-dialog check so the flag does not stay set for a late reply.
        isRequest= false;
        if (null == models){//弹框已关闭(destory), 迟到的应答不再处理
            return;
        }
        if (1 == item.getIntValue("status")){
            ResultItem data = item.getItem("data");
            // A refresh replaces the list, while a load appends to it.
            if (requestCode == REFRESH){
                models.clear();
            }
            // A missing or empty list means there are no more pages, which stops further load-more
            // requests.
            if (data.getItems("list") != null && !data.getItems("list").isEmpty()){
                biz.structure(data.getItems("list"),this);
            }else{
                isHaveAnnouncement = false;
            }
        }else{
            ToastUtls.getInstance().showErrorMessage(mContext, item.getIntValue("status"));
        }
    }
}
