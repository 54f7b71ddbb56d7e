/*
 * Adapts the com.sy.sdk library to U8: initSDK reads an app ID and key from SDKParams, initializes
 * the library and, once that succeeds, registers a logout listener. Login results are repackaged
 * as JSON with username and token before reaching U8, and payments convert U8 PayParams into the
 * library's own order model. Outcomes reach U8 as numeric codes: 1 or 2 for init, 5 for login
 * failure, 8 plus onLogout for logout, and 10, 11 or 33 for payment success, failure or cancel.
 */
package com.u8.sdk;

import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;
import com.u8.sdk.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class SYSdk {
	private static SYSdk instance;
    private static final String TAG = "SYSdk";
	public static SYSdk getInstance(){
		if(instance == null){
			instance = new SYSdk();
		}
		return instance;
	}

	String appId;
	String appKey;
	
	/**
	 * Must run before the library init call, which receives these two values.
	 */
	private void parseSDKParams(SDKParams params){
		appId = params.getString("SYSDK_APPID");
		appKey = params.getString("SYSDK_APPKEY");
	}
	
	private void payFixed(PayParams params){
        Log.i(TAG,"the SYSDK pay start...");
    	com.sy.sdk.model.PayParams p = transformParams(params);
    	// Uses U8's context, so U8SDK must hold a context before any payment.
    	com.sy.sdk.SYSdk.getInstance().pay(U8SDK.getInstance().getContext(),p,new PayCallback() {
			
			@Override
			public void onPayFail(String reson) {
				U8SDK.getInstance().onResult(11, "pay fail");
			}
			
			@Override
			public void onPaySuccess() {
                Log.i(TAG,"the SYSDK pay success...");
				U8SDK.getInstance().onResult(10, "pay success");
			}
			
			@Override
			public void onPayCancle() {
				U8SDK.getInstance().onResult(33, "pay cancle");
			}
		});
	}
	
    private com.sy.sdk.model.PayParams transformParams(PayParams params){
    	com.sy.sdk.model.PayParams p = new com.sy.sdk.model.PayParams();
		p.setAmount(params.getPrice());
		// Extension and U8 order ID are packed as JSON, Base64-encoded and prefixed with SY185_;
		// e.g. extension abc and order 42 give {"url":"abc", "u8orderID":"42"} before encoding.
		String paramJson = "{\"url\":\""+params.getExtension()+"\", \"u8orderID\":\""+params.getOrderID()+"\"}";
		
        // Base64 编码
        String ext = Base64.encode(paramJson.getBytes());
        p.setExtension("SY185_" + ext);
        p.setProductID(SDKTools.isNullOrEmpty(params.getProductId())?"1":params.getProductId());
        // An empty name falls back to the product ID already chosen, so with neither ID nor name
        // both become "1".
        p.setProductNAME(SDKTools.isNullOrEmpty(params.getProductName())?p.getProductID():params.getProductName());
        p.setRoleID(SDKTools.isNullOrEmpty(params.getRoleId())?"1":params.getRoleId());
        p.setRoleNAME(SDKTools.isNullOrEmpty(params.getRoleName())?"无":params.getRoleName());
        // The server ID must parse as an integer; a null or non-numeric value throws
        // NumberFormatException, which nothing on the pay path catches.
        p.setServerID(Integer.valueOf(params.getServerId()));
        // An empty server name becomes the server ID plus 服, e.g. "3服".
        p.setServerNAME(SDKTools.isNullOrEmpty(params.getServerName())?params.getServerId()+"服":params.getServerName());
    	return p;
    }
	
	
	/**
	 * Init failure reaches U8 as code 2 both from the library callback and from any exception
	 * thrown while starting init.
	 */
	public void initSDK(SDKParams params) {
		parseSDKParams(params);
		try {
	        Log.i(TAG,"the SYSDK init...");
	        Log.d(TAG, "AppID=" + appId);

		    com.sy.sdk.SYSdk.getInstance().init(U8SDK.getInstance().getContext(),appId,appKey, new InitCallback() {
	            @Override
	            public void initSucceed() {
	                Log.i(TAG,"the SYSDK init succeed");
	                U8SDK.getInstance().onResult(1, "init success");
	                //注册注销监听
	                registerOnLogout();
	            }

	            @Override
	            public void initDefeated(int reason) {
	                U8SDK.getInstance().onResult(2, "init failed");
	            }
		    });
		} catch (Exception e) {
			U8SDK.getInstance().onResult(2, "init failed");
			e.printStackTrace();
		}
	}

	public void login() {
        Log.i(TAG,"the SYSDK login start...");
		com.sy.sdk.SYSdk.getInstance().login(U8SDK.getInstance().getContext(), new LoginCallback() {
			
			@Override
			public void onSuccess(String userName, String token) {
                Log.i(TAG,"the SYSDK login success...");
                JSONObject json = new JSONObject();
				try {
					json.put("username",userName);
	                json.put("token",token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If a put fails, the partial JSON is still sent, so each library login success
				// gives U8 a login result.
				U8SDK.getInstance().onLoginResult(json.toString());
			}
			
			@Override
			public void onFail(String message) {
				U8SDK.getInstance().onResult(5, message);
			}
		});
	}

	public void logout() {
		com.sy.sdk.SYSdk.getInstance().logout(U8SDK.getInstance().getContext(), new ExitCallback() {
			
			@Override
			public void logout() {
				
			}
		});
	}
	
	public void pay(PayParams params){
		payFixed(params);
	}
	
	/**
	 * A logout started by the library notifies U8 twice: a code 8 result, then onLogout.
	 */
	public void registerOnLogout() {
	    com.sy.sdk.SYSdk.getInstance().registerOnLogout(new OnLogoutCallback() {
	      public void onLogout() {
				U8SDK.getInstance().onResult(8, "login out success");
				U8SDK.getInstance().onLogout();
	      }
	    });
	  }
}
