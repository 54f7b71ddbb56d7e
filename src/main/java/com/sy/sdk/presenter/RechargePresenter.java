/*
 * Shows the user's recharge history as a paged list inside a RechargeDialog. initView wires the
 * header image, adapter, scroll listener and back key, then requests page 1 with request code 0.
 * Scrolling to the end requests the next page with code 1. onSuccess clears the list only for code
 * 0 and hands the returned list to RechargeBiz along with this presenter. onStructure appends the
 * structured models to the shared models list that the adapter displays. Leaving by the image or
 * the back key opens the user center dialog and closes this one.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RechargeStructreCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.RechargeListViewAdapter;
import com.sy.sdk.biz.RechargeBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RechargeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class RechargePresenter implements DialogInterface.OnKeyListener, RequestCallback, RechargeStructreCallback {
    private Context mContext;

    private RechargeView view;

    private ArrayList<RechargeModel> models = new ArrayList<>();

    private RechargeListViewAdapter adapter;

    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    private RechargeBiz biz;
    /**
     * Cleared when a successful response has data but no list, which stops any further page
     * requests.
     */
    private boolean isHaveRecharge = true;

    /**
     * Blocks a new page request while one is in flight. It is set after the first request and
     * cleared on any success or error.
     */
    private boolean isRequest = false;

    /**
     * Index of the last row on screen, updated by onScroll and read when scrolling stops.
     */
    private int lastVisibleItemPosition;

    /**
     * Last index that already triggered a page load, so stopping again at the same row does not
     * request another page. It starts at -1 so the first stop at the end of the list qualifies.
     */
    private int oldVisibleIndex = -1;

    private int page = 1;

    /**
     * Request code for the first page; a success with this code clears the existing models before
     * new ones arrive.
     */
    private static final int REFRESH = 0;

    private RechargeDialog dialog;

    public RechargePresenter(RechargeView view, Context mContext, RechargeDialog dialog) {
        this.dialog = dialog;
        this.mContext = mContext;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        biz = new RechargeBiz();
    }

    // Runs on the main thread, where the adapter reads models and the answers arrive.
    private void destory() {
        models.clear();
        models = null;
        sharedPreferencesUtl = null;
        adapter = null;
    }

    private void dismiss() {
        // dialog is set to null after dismissing, so a second trigger, such as a back press after
        // the image click, does nothing.
        if (null != dialog && !dialog.isHidden()) {
            dialog.dismiss();
            destory();
            dialog = null;
        }
    }

    private ImageView emptyImageView() {
        return view.emptyImageView();
    }

    private ImageView imageView() {
        return view.imageView();
    }

    private ListView listView() {
        return view.listView();
    }

    public void initView() {
        // throttleFirst keeps only the first click in each 1000 ms window, so a double tap opens
        // the user center dialog once.
        RxView.clicks(imageView()).throttleFirst(1000 , TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtl.showUserCenterDialog(mContext);
                        dismiss();
                    }
                });

        adapter = new RechargeListViewAdapter(mContext , models);
        // The empty image shows in place of the list while the adapter has no rows.
        listView().setEmptyView(emptyImageView());
        listView().setAdapter(adapter);
        HttpManager.payDetaile(0 , mContext , this , BTSDKConstants.appId , sharedPreferencesUtl.getUserId() ,
                page , BTSDKConstants.appKey);
        isRequest = true;

        listView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                int totalItemCount = adapter.getCount();

                // Load the next page once scrolling stops at the last item
                if (scrollState == SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1
                        && oldVisibleIndex < lastVisibleItemPosition && isHaveRecharge) {
                    // Example: with 21 rows and lastVisibleItemPosition 20 (21 - 1),
                    // oldVisibleIndex -1 and no request in flight, page goes from 1 to 2 and
                    // oldVisibleIndex becomes 20.
                    if (!isRequest) {
                        page++;
                        HttpManager.payDetaile(1, mContext, RechargePresenter.this, BTSDKConstants.appId,
                                sharedPreferencesUtl.getUserId(), page, BTSDKConstants.appKey);
                        oldVisibleIndex = lastVisibleItemPosition;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first visible position of 15 with 6 visible rows gives 20.
                lastVisibleItemPosition = firstVisibleItem + visibleItemCount -1;
            }
        });

        dialog.getDialog().setOnKeyListener(this);
    }

    @Override
    public void onError(int requestCode, String message) {
        isRequest = false;
        ToastUtls.getInstance().showToast(mContext , message);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Acting only on ACTION_UP with repeat count 0 runs the switch once per back press.
        // Returning false leaves the event to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showUserCenterDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onStructure(List<RechargeModel> rechargeModels) {
        // Appends rather than replaces; clearing for the first page has already happened in
        // onSuccess.
        models.addAll(rechargeModels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int requestCode, ResultItem item) {
        isRequest = false;
        // An answer that arrives after dismiss finds models gone and is dropped.
        if (null == models) {
            return;
        }
        if (1 == item.getIntValue("status")) {
            if (REFRESH == requestCode) {
                models.clear();
            }
            ResultItem itemData = item.getItem("data");
            if (null != itemData) {
                String appName = itemData.getString("app_name");
                // The list goes to RechargeBiz with app_name and this presenter as the callback.
                // Data without a list marks the history as exhausted.
                if (null != itemData && null != itemData.getItems("list")) {
                    biz.structure(itemData.getItems("list") , this , appName);
                }else{
                    isHaveRecharge = false;
                }
            }
        } else  {
            // A status other than 1 is passed as a number to ToastUtls to pick the message.
            ToastUtls.getInstance().showErrorMessage(mContext , item.getIntValue("status"));
        }
    }
}
