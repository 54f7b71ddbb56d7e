/*
 * Drives a payment dialog. It builds one page view per payment option, puts the pages in a
 * ViewPager whose swiping is disabled, and switches pages from a RadioGroup. Each pay button calls
 * HttpManager.startPay with the PayParams values, the stored user id and a fixed numeric pay type
 * (on the card page the type comes from a card-type radio group). A successful response opens a
 * web pay dialog with the returned order id and url, then dismisses this dialog, and destory
 * clears most fields. initView must run once after construction and before any listener fires.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.sy.sdk.able.PayDialogCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.DenominationAdapter;
import com.sy.sdk.adapter.MyViewPageAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PaymentMethodView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Serves as the RequestCallback for every startPay call except the card page's, which passes its
 * own anonymous callback.
 */
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class PaymentMethodPresenter implements PayDialogCallback , RequestCallback {

    private Context context;
    private PaymentMethodDialog dialog;
    private PaymentMethodView view;
    private ReflectResource resource;
    private PayParams payParams;
    private List<View> fragments = new ArrayList<View>();
    private MyViewPageAdapter adapter;
    // Index of the selected payment radio, from 0 to 4, matching the pager page; it stays -1 until
    // checkedChanges first emits, and it is handed to showPayWebDialog.
    private int payStyle = -1;
    // Pay type sent by the card page; the card-type radio group sets it to 7, 9 or 8 and keeps the
    // previous value when the checked id matches none of them, so it starts at 7.
    private int payType = 7; 
    // Passed through unchanged as the last argument of every startPay call.
    private int payMode = 1;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    // Card face values shown in the grid; denominations1 is the same list without 500, so for any
    // index the shorter grid can select, denominations[currentItem] gives the value shown.
    private int[] denominations = { 10, 20, 30, 50, 100, 200, 300, 500 };
    private int[] denominations1 = { 10, 20, 30, 50, 100, 200, 300 };
    private DenominationAdapter denominationAdapter;
    // Selected grid position, reset to 0 whenever the card type changes.
    private int currentItem = 0;
    // Pay button of the platform-coin page, assigned only in initLuckyCoin, and checkedCoin needs
    // it set; the other init methods use local variables of the same name.
    TextView payTv;

    
       // Keeps the collaborators and fetches the ReflectResource and preferences singletons; no
       // views are built until initView.
       public PaymentMethodPresenter(PaymentMethodView view, Context context,
            PaymentMethodDialog dialog, Bundle args,
            PayParams payParams , int payMode) {
        this.context = context;
        this.dialog = dialog;
        this.view = view;
        this.resource = ReflectResource.getInstance(context);
        this.payParams = payParams;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.payMode = payMode;
    }


    // Enables the coin pay button only when the cached balance covers ten coins per unit of
    // amount: with an amount of 6, a balance of 59 gets the gray disabled button and 60 enables
    // it. It reads payTv and resource, so it must run after initLuckyCoin assigns payTv and before
    // destory.
    private void checkedCoin(){
        if (BTSDKConstants.getPlatformCoin() < payParams.getAmount()*10) {
            payTv.setText("平台币不足");
            payTv.setClickable(false);
            payTv.setFocusable(false);
            Drawable drawable = resource.getDrawable("shape_gray_radius");
            payTv.setBackground(drawable);
        } else {
            payTv.setText("平台币支付");
            payTv.setClickable(true);
            payTv.setFocusable(true);
            Drawable drawable = resource.getDrawable("shape_cut_radius");
            payTv.setBackground(drawable);
            // Only in the enabled case, a click subscription starts a pay request with type 10;
            // throttleFirst passes the first click and drops any others within the next 100 ms.
            RxView.clicks(payTv).throttleFirst(100, TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Empty strings and "0" fill the card number, password and denomination slots,
                    // which only the card page uses.
                    HttpManager.startPay(1,context, PaymentMethodPresenter.this,
                            BTSDKConstants.appId, BTSDKConstants.channelId,
                            sharedPreferencesUtl.getUserId(),
                            payParams.getServerID(), payParams.getServerNAME(),payParams.getRoleID(),payParams.getRoleNAME(),payParams.getProductID(),payParams.getProductNAME(),
                            10 , payParams.getAmount(),
                            payParams.getExtension(), "", "", "0", BTSDKConstants.appKey,payMode);
                }
            });
        }
    }
    
    private ImageView closeView() {
        return view.closeView();
    }

    
    // Fields are cleared on the main thread once the dialog is dismissed. Nothing may read
    // dialog, resource, sharedPreferencesUtl or the adapters after dismiss.
    private void destory(){
        dialog = null;
        fragments.clear();
        // After this, fragments is null, so initView cannot build the pages again on this
        // instance; context, view and payParams stay set.
        fragments = null;
        adapter = null;
        sharedPreferencesUtl = null;
        denominationAdapter = null;
        denominations = null;
        denominations1 = null;
        resource = null;
    }


    // Tears down only when a dialog is present and not hidden, so a second call, after destory has
    // set dialog to null, does nothing.
    private void dismiss() {
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
            destory();
        }
    }

    // Builds page 0 from the fragment_alipay_wechat_pay layout, which is shared with pages 1 and
    // 2; payTv sends pay type 2 and qrTv sends pay type 1.
    private void initAlipayFragment() {
        View pieView = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView accountTv = (TextView) resource.getWidgetView(pieView,
                "id_alipy_wechat_account");
        TextView amountTv = (TextView) resource.getWidgetView(pieView,
                "id_alipy_wechat_amount");
        TextView payTv = (TextView) resource.getWidgetView(pieView,
                "id_alipay_wechat_pay");
        TextView qrTv = (TextView) resource.getWidgetView(pieView,
                "id_alipay_wechat_qr");
        
        // Widening to Float makes the text show a decimal: an amount of 6 reads 充值金额:6.0元.
        Float amount = (float) payParams.getAmount();
        
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amountTv.setText("充值金额:" + amount + "元");
        payTv.setText(resource.getString("alipay_pay"));

        RxView.clicks(payTv).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                HttpManager.startPay(1,context, PaymentMethodPresenter.this, BTSDKConstants.appId, BTSDKConstants.channelId,
                        sharedPreferencesUtl.getUserId(),payParams.getServerID(),payParams.getServerNAME(),payParams.getRoleID(),payParams.getRoleNAME(),
                        payParams.getProductID(),payParams.getProductNAME(),2,payParams.getAmount(),payParams.getExtension(), "", "", "0", BTSDKConstants.appKey,payMode);
            }
        });
        RxView.clicks(qrTv).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                HttpManager.startPay(1,context, PaymentMethodPresenter.this, BTSDKConstants.appId, BTSDKConstants.channelId,
                        sharedPreferencesUtl.getUserId(), payParams.getServerID(),payParams.getServerNAME(),payParams.getRoleID(),payParams.getRoleNAME(),
                        payParams.getProductID(),payParams.getProductNAME(),1,payParams.getAmount(),payParams.getExtension(),"","","0",BTSDKConstants.appKey,payMode);
            }
        });
        fragments.add(pieView);
    }

    // The call order sets each page's pager index: 0 initAlipayFragment, 1 initWeChatFragment, 2
    // initTenFragment, 3 initRechargeableFragment, 4 initLuckyCoin. initView's radio handler
    // relies on these indices, and page 4 exists only when isShowPlatform is true.
    private void initFragments() {
        initAlipayFragment();
        initWeChatFragment();
        initTenFragment();
        initRechargeableFragment();
        if (BTSDKConstants.isShowPlatform()) {
            initLuckyCoin();
        }
    }

    // Builds the platform-coin page; payTv is assigned before refreshCoin starts, because the
    // balance response calls checkedCoin, which writes to it.
    private void initLuckyCoin() {
        View pieView = resource.getLayoutView("fragment_lucky_coin");
        TextView accountTv = (TextView) resource.getWidgetView(pieView,
                "id_lucky_coin_account");
        TextView amountTv = (TextView) resource.getWidgetView(pieView,
                "id_lucky_coin_amount");
        payTv = (TextView) resource.getWidgetView(pieView,
                "id_lucky_coin_pay");
        TextView couponTv = (TextView) resource.getWidgetView(pieView,
                "id_lucky_coin_lucky_coin");
        
        refreshCoin(couponTv);
        
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amountTv.setText("充值金额:" + payParams.getAmount() + "元");
        // Shows the cached balance at once; refreshCoin rewrites this text when the server value
        // arrives.
        couponTv.setText("您的平台币:"
                + BTSDKConstants.getPlatformCoin() + "个");
        
        // Sets the button from the cached balance now; refreshCoin calls checkedCoin again once
        // the fresh balance is stored.
        checkedCoin();
        fragments.add(pieView);
    }

    // Builds the card page. A card-type radio group picks payType and the denomination list, a
    // grid picks the face value, and the pay button checks both text fields before sending the
    // card number, password and face value.
    private void initRechargeableFragment() {
        View pieView = resource.getLayoutView("fragment_rechargeable_card_pay");
        RadioGroup groupRg = (RadioGroup) resource.getWidgetView(pieView,
                "id_rechargeable_card_type_radiogroup");
        final TextView accountTv = (TextView) resource.getWidgetView(pieView,
                "id_rechargeable_card_type_account");
        final TextView amountTv = (TextView) resource.getWidgetView(pieView,
                "id_rechargeable_card_type_amount");
        TextView nowPayTv = (TextView) resource.getWidgetView(pieView,
                "id_rechargeable_card_recharge_now");
        GridView gridView = (GridView) resource.getWidgetView(pieView,
                "id_rechargeable_card_gridView");
        final EditText cardNumEt = (EditText) resource.getWidgetView(pieView,
                "id_rechargeable_card_cardNum");
        final EditText cardPwdEt = (EditText) resource.getWidgetView(pieView,
                "id_rechargeable_card_cardPwd");

        // The keyboard action moves from the number field to the password field, and closes the
        // keyboard on the password field.
        cardNumEt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardPwdEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        final Float amount = (float) payParams.getAmount();
        accountTv.setText("充值账号: " + sharedPreferencesUtl.getUserName());
        amountTv.setText("充值金额:" + amount + "元");
        denominationAdapter = new DenominationAdapter(denominations, context);
        gridView.setAdapter(denominationAdapter);

        gridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
                        // The adapter highlight and currentItem are kept in step, and the pay
                        // click reads only currentItem.
                        denominationAdapter.setCurrentItem(position);
                        currentItem = position;
                    }
                });

        // RxBinding emits the current checked id on subscribe, so this runs once at build time; if
        // no button is checked the id is -1, which leaves payType at 7 and shows the full list.
        RxRadioGroup.checkedChanges(groupRg).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer checkedId) {
                        int cmccId = resource
                                .getWidgetViewID("id_rechargeable_card_type_CMCC");
                        int ctuId = resource
                                .getWidgetViewID("id_rechargeable_card_type_WCDMA");
                        int ctcId = resource
                                .getWidgetViewID("id_rechargeable_card_type_CDMA");

                        // Each line overrides payType only on a match, so an id that matches none
                        // of the three keeps the previous value.
                        payType = checkedId == cmccId ? 7 : payType;
                        payType = checkedId == ctuId ? 9 : payType;
                        payType = checkedId == ctcId ? 8 : payType;

                        // The ctcId type gets the seven-value list, and any other id gets the full
                        // eight.
                        if (checkedId == ctcId) {
                            denominationAdapter.setDenominations(denominations1);
                        } else {
                            denominationAdapter.setDenominations(denominations);
                        }
                        // The selection resets to the first value because the old index could be
                        // 7, which the seven-value list does not have.
                        denominationAdapter.setCurrentItem(0);
                        currentItem = 0;
                    }
                });
        // Uses a 1000 ms throttle, longer than the 100 ms on the other pay buttons.
        RxView.clicks(nowPayTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                String cardNum = cardNumEt.getText().toString();
                String cardPwd = cardPwdEt.getText().toString();
                // The checks run in order and stop at the first failure: empty number, empty
                // password, then a face value below the amount. For example, an amount of 40 with
                // 30 selected shows the denomination toast and sends nothing.
                if(TextUtils.isEmpty(cardNum)){
                    ToastUtls.getInstance().showToast(context, "请输入充值卡账号");
                }else if(TextUtils.isEmpty(cardPwd)){
                    ToastUtls.getInstance().showToast(context, "请输入充值卡密码");
                }else if(denominations[currentItem] < payParams.getAmount()){
                    ToastUtls.getInstance().showToast(context, "充值卡面额不能小于充值金额");
                }else{
                    // Uses its own callback instead of this presenter: on status 1 it also shows a
                    // 发起成功 toast, and on failure it passes the numeric status to showErrorMessage
                    // rather than showing the msg text.
                    HttpManager.startPay(1, context, new RequestCallback() {
                        @Override
                        public void onSuccess(int what, ResultItem result) {
                            if (1 == result.getIntValue("status")) {
                                ToastUtls.getInstance().showToast(context, "发起成功");
                                ResultItem orderIdRi = result.getItem("data");
                                String orderID = orderIdRi.getString("orderID");
                                String url = orderIdRi.getString("url");
                                DialogUtl.showPayWebDialog(context, orderID, url,payParams.getAmount(), payStyle);
                                // Runs after the web dialog is opened; dismiss then clears the
                                // shared fields.
                                dismiss();
                            } else {
                                ToastUtls.getInstance().showErrorMessage(context,
                                        result.getIntValue("status"));
                                
                            }
                        }

                        @Override
                        public void onError(int what, String result) {
                            ToastUtls.getInstance().showToast(context, result);
                        }
                    }, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),payParams.getServerID(),payParams.getServerNAME(),payParams.getRoleID(),payParams.getRoleNAME(),payParams.getProductID(),payParams.getProductNAME(),payType,payParams.getAmount(),payParams.getExtension(), cardNum, cardPwd,
                            denominations[currentItem] + "", BTSDKConstants.appKey, payMode);
                }
            }
        });
        fragments.add(pieView);
    }

    // Builds page 2 from the same layout; the QR button is hidden and gets no listener, and payTv
    // sends pay type 6.
    private void initTenFragment() {
        View pieView = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView accountTv = (TextView) resource.getWidgetView(pieView,
                "id_alipy_wechat_account");
        TextView amountTv = (TextView) resource.getWidgetView(pieView,
                "id_alipy_wechat_amount");
        TextView payTv = (TextView) resource.getWidgetView(pieView,
                "id_alipay_wechat_pay");
        TextView qrTv = (TextView) resource.getWidgetView(pieView,
                "id_alipay_wechat_qr");
        
        Float amount = (float) payParams.getAmount();
        
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amountTv.setText("充值金额:" + amount + "元");
        qrTv.setVisibility(View.GONE);
        payTv.setText(resource.getString("tenpay_pay"));

        RxView.clicks(payTv).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                HttpManager.startPay(1,context, PaymentMethodPresenter.this,BTSDKConstants.appId, BTSDKConstants.channelId,
                        sharedPreferencesUtl.getUserId(), payParams.getServerID(),payParams.getServerNAME(),payParams.getRoleID(),payParams.getRoleNAME(),
                        payParams.getProductID(),payParams.getProductNAME(), 6, payParams.getAmount(),payParams.getExtension(),"","","0",BTSDKConstants.appKey,payMode);
            }
        });
        fragments.add(pieView);
    }

    // Builds page 1 from the same layout; payTv sends pay type 4 and qrTv sends pay type 3.
    private void initWeChatFragment() {

        View pieView = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView accountTv = (TextView) resource.getWidgetView(pieView,
                "id_alipy_wechat_account");
        TextView amountTv = (TextView) resource.getWidgetView(pieView,
                "id_alipy_wechat_amount");
        TextView payTv = (TextView) resource.getWidgetView(pieView,
                "id_alipay_wechat_pay");
        TextView qrTv = (TextView) resource.getWidgetView(pieView,
                "id_alipay_wechat_qr");
        
        Float amount = (float) payParams.getAmount();
        
        accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amountTv.setText("充值金额:" + amount + "元");
        payTv.setText(resource.getString("wechat_pay"));

        RxView.clicks(payTv).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                HttpManager.startPay(1,context, PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),payParams.getServerID(),payParams.getServerNAME(),
                        payParams.getRoleID(),payParams.getRoleNAME(),
                        payParams.getProductID(), payParams.getProductNAME(), 4, payParams.getAmount(),payParams.getExtension(),"","","0",BTSDKConstants.appKey,payMode);
            }
        });
        RxView.clicks(qrTv).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                HttpManager.startPay(1,context, PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),payParams.getServerID(),payParams.getServerNAME(),payParams.getRoleID(),payParams.getRoleNAME(),
                        payParams.getProductID(),payParams.getProductNAME(),3,payParams.getAmount(),payParams.getExtension(),"","","0",BTSDKConstants.appKey,payMode);
            }
        });
        fragments.add(pieView);
    }

    private RadioGroup radioGroup() {
        return view.radioGroup();
    }
    
    // Fetches the platform-coin balance asynchronously with request code 9, stores it in
    // BTSDKConstants, then refreshes the balance text and the pay button. A failed request leaves
    // the cached value and the UI unchanged.
    private void refreshCoin(final TextView couponTv){
        HttpManager.platcoin(9,context, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem result) {
                if (1 == result.getIntValue("status")) {
                    // Integer.valueOf throws NumberFormatException if data is not an integer
                    // string.
                    BTSDKConstants.setPlatformCoin(Integer.valueOf(result
                            .getString("data")));
                    couponTv.setText("您的平台币:"
                            + BTSDKConstants.getPlatformCoin() + "个");
                    // A balance that arrives after dismiss (resource gone) only updates the cache.
                    if (null != resource) {
                        checkedCoin();
                    }
                }
            }

            @Override
            public void onError(int what, String result) {

            }
        }, BTSDKConstants.appId, BTSDKConstants.channelId,
                BTSDKConstants.appKey);
    }

    private ViewPager viewPager() {
        return view.viewPager();
    }

    // Must be called once after construction: builds the pages, binds them to the pager, checks
    // the default radio, and wires the close button and the method radio group.
    public void initView() {
        initFragments();
        adapter = new MyViewPageAdapter(fragments);
        viewPager().setAdapter(adapter);
        viewPager().setCurrentItem(0);

        // 默认选中选项
        RxRadioGroup.checked(radioGroup()).call(
                resource.getWidgetViewID("id_payment_method_alipay"));

        // The close button goes through the same guarded dismiss as a successful payment.
        RxView.clicks(closeView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                dismiss();
            }
        });
        // Subscribing emits the currently checked id, so the default check above sets payStyle to
        // 0 at once; after that, throttleFirst drops further changes within 100 ms.
        RxRadioGroup.checkedChanges(radioGroup()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer checkedId) {
                        int alipayId = resource
                                .getWidgetViewID("id_payment_method_alipay");
                        int wecatId = resource
                                .getWidgetViewID("id_payment_method_wecat");
                        int qqId = resource
                                .getWidgetViewID("id_payment_method_qq");
                        int phoneId = resource
                                .getWidgetViewID("id_payment_method_phone");
                        int luckyCoinId = resource
                                .getWidgetViewID("id_payment_method_lucky_coin");

                        // Each id maps to the same number for payStyle and for the pager index; an
                        // id that matches none leaves both unchanged.
                        if (alipayId == checkedId) {
                            payStyle = 0;
                            viewPager().setCurrentItem(0);// 选中相应选项切换viewpager
                        } else if (wecatId == checkedId) {
                            payStyle = 1;
                            viewPager().setCurrentItem(1);
                        } else if (qqId == checkedId) {
                            payStyle = 2;
                            viewPager().setCurrentItem(2);
                        } else if (phoneId == checkedId) {
                            payStyle = 3;
                            viewPager().setCurrentItem(3);
                        } else if (luckyCoinId == checkedId) {
                            payStyle = 4;
                            viewPager().setCurrentItem(4);
                        }

                    }
                });

        // 屏蔽ViewPager的滑动
        viewPager().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the page changes only through
                // setCurrentItem.
                return true;
            }
        });
    }

    @Override
    public void onCall() {
        dismiss();
    }

    @Override
    public void onSuccess(int what, ResultItem result) {
        if (1 == result.getIntValue("status")) {
            ResultItem orderIdRi = result.getItem("data");
            String orderID = orderIdRi.getString("orderID");
            String url = orderIdRi.getString("url");
            DialogUtl.showPayWebDialog(context, orderID, url, payParams.getAmount(), payStyle);
            dismiss();
        } else {
            ToastUtls.getInstance().showToast(context, result.getString("msg"));
        }
    }
    
    @Override
    public void onError(int what, String result) {
        ToastUtls.getInstance().showToast(context, result); 
    }
}
