/*
 * Bridges the U8 framework to the AiwuSDK library: a lazily created singleton initializes the
 * library, forwards Activity lifecycle events to it, and wraps login, payment, role reporting and
 * exit. initSDK must run first, because it captures the game Activity that the login, payment,
 * report and exit calls pass on; AiwuUser triggers it from its constructor. Login keeps the
 * response token and a flag that blocks repeat logins, and each role report sends that token. A
 * successful library logout finishes the Activity and ends the process.
 */
package com.u8.sdk;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.LogoutListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.RoleUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱吾SDK接入：登录、支付、角色信息上传、退出
 */
public class AiWuSDK {

	/**
	 * Lazily creates the single instance on first use and returns that same object on every later
	 * call.
	 */
	public static AiWuSDK getInstance(){
		if(instance==null){
			instance = new AiWuSDK();
		}
		return instance;
	}
	private static AiWuSDK instance = null;
	
	/**
	 * Taken from U8SDK in initSDK and null until then.
	 */
	private Activity gameContext;
	
	/**
	 * Set from the "Token" field of a successful login response; null before any login, and sent
	 * with every role report.
	 */
	String token;
	
	RoleUserInfo roleInfo;
	
	/**
	 * Becomes true only when a login success yields a token; while true, login() does nothing, and
	 * a login failure or error resets it.
	 */
	boolean isLogin;
	
	protected static final String TAG = "Aiwu & 185";
	
	/**
	 * Order matters: the context is captured before anything that uses it, and U8 gets code 1 only
	 * after AiwuSDK.init returns; any exception skips that report and is only printed.
	 */
	public void initSDK(){
		
		try{
			gameContext = U8SDK.getInstance().getContext();
			
			// Each lifecycle override notifies the library first, then keeps the adapter's default
			// behaviour through super.
			U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
				
				@Override
				public void onResume() {
					AiwuSDK.onResume(gameContext);
					super.onResume();
				}

				@Override
				public void onPause() {
					AiwuSDK.onPause(gameContext);
					super.onPause();
				}
				
				@Override
				public void onStop() {
					AiwuSDK.onStop(gameContext);
					super.onStop();
				}

				@Override
				public void onDestroy() {
					AiwuSDK.onDestroy(gameContext);
					super.onDestroy();
				}

				@Override
				public void onRestart() {
					AiwuSDK.onRestart(gameContext);
					super.onRestart();
				}
				
				@Override
				public void onRequestPermissionResult(int requestCode,
						String[] permissions, int[] grantResults) {
					super.onRequestPermissionResult(requestCode, permissions,
							grantResults);
					
					// Request code 1 matches the INTERNET request made in requestAllPower; other
					// codes return at once.
					if (requestCode == 1) {
						for (int i = 0; i < permissions.length; i++)
							if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {}
					} else {
						return;
					}
					
				}
			});
		
			initLogout();
			requestAllPower();
			AiwuSDK.init(gameContext);
			U8SDK.getInstance().onResult(1, "initSuccess");
		}catch(Exception e){
			e.printStackTrace();
			
		}

	}
	/**
	 * 登出监听
	 * 
	 */
	private void initLogout() {
		// Only the success path acts: it finishes the Activity and then exits the process, so
		// nothing after it runs.
		AiwuSDK.SetLogoutListener(new LogoutListener() {

			@Override
			public void Success(int statecode, String responseResult) {
				// 退出游戏做退出登录之后的操作
				gameContext.finish();
				System.exit(0);
			}

			@Override
			public void Failure(String error) {
				// 退出登录失败操作，一般可以忽略
			}

			@Override
			public void Error(Exception e) {
				// 退出登录异常操作，一般可以忽略
			}
		});
	}
	
	/**
	 * Requests INTERNET with code 1 only if it is not granted and no rationale is suggested; when
	 * a rationale is suggested, no request is made.
	 */
	public void requestAllPower() {
		if (ContextCompat.checkSelfPermission(gameContext, permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
			// 判断是否显示系统权限申请界面
			if (!ActivityCompat.shouldShowRequestPermissionRationale(gameContext, permission.INTERNET)) {
				// 系统申请
				ActivityCompat.requestPermissions(gameContext, new String[] { permission.INTERNET }, 1);
			}
		}
	}
	@SuppressLint("InlinedApi")
	private static String[] PERMISSIONS_STORAGE = {
	        permission.READ_EXTERNAL_STORAGE,
	        permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Exceptions thrown while starting the library login are printed and swallowed.
	 */
	public void login(){
		try{
			if(!isLogin){
				AiwuSDK.Login(gameContext, new LoginListener() {
					@Override
					public void Success(int statecode, String responseResult) {
						// 登录成功操作
						try {
							JSONObject json = new JSONObject(responseResult);
							// getString throws when "Token" is missing, which leaves token at its
							// earlier value.
							token = json.getString("Token");
							Log.d("Aiwu&&185", "loginSuccess");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// U8 receives the raw response, not just the token; on a first login whose
						// response has no token nothing is reported and isLogin stays false.
						if(token!=null){
							U8SDK.getInstance().onLoginResult(responseResult);
							isLogin = true;
						}
						
					}
		
					@Override
					public void Failure(String error) {
						// 登录失败操作，一般可以忽略
						Log.d("Aiwu&&185", "loginfail:" + error);
						isLogin = false;
					}
		
					@Override
					public void Error(Exception e) {
						// 登录异常操作，一般可以忽略
						Log.d("Aiwu&&185", "loginError:" + e);
						isLogin = false;
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();

		}

	}
	
	/**
	 * U8 gets code 10 on success and 11 on both failure and warning.
	 */
	public void pay(PayParams params){
		try{
			// Math.round makes the amount whole before it is passed as a double; a fractional
			// price such as 6.5 yields 7.0.
			double money = Math.round(params.getPrice());// 金额（元）
			String orderID = params.getOrderID();//订单号
			
			String productID = SDKTools.isNullOrEmpty(params.getProductId()) ? "1" : params.getProductId();// 商品ID
			String productName = SDKTools.isNullOrEmpty(params.getProductName()) ? "pay" : params.getProductName();// 商品名
			String ext1 = "1";
			String ext2 = "1";
			// Joins the U8 user ID and role ID with a double underscore, e.g. user 1001 and role
			// 55 give "1001__55"; if getUToken returned null, the catch below swallows the
			// exception and no order is placed.
			String buyerID = U8SDK.getInstance().getUToken().getUserID()+"__"+params.getRoleId();// 角色ID
			String serverID = SDKTools.isNullOrEmpty(params.getServerId()) ? "1" : params.getServerId();// 区服ID
			roleInfo = getRoleInfo();
			AiwuSDK.OrderPay(gameContext, money, orderID, productID, productName, ext1, ext2, buyerID, serverID, roleInfo, new PayListener() {
	
				@Override
				public void PaySuccess(String orderID) {
					U8SDK.getInstance().onResult(10, "paysuccess");
				}
	
				@Override
				public void PayFailure(String error) {
					U8SDK.getInstance().onResult(11, "payfail");
				}
	
				@Override
				public void PayWarning(String warning) {
					U8SDK.getInstance().onResult(11, "paywarmming");
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the cached RoleUserInfo, creating a blank one on first use; nothing here fills its
	 * fields.
	 */
	private RoleUserInfo getRoleInfo() {
		if (roleInfo == null)
			roleInfo = new RoleUserInfo();
		return roleInfo;
	}
	public void logout(){
	}
	
	/**
	 * Level, server ID and coin count are turned into strings; a report sent before login carries
	 * a null token.
	 */
	public void submitUserInfo(UserExtraData datas){
		try{
			//获取用户游戏数据
			String RoleId = datas.getRoleID();// 游戏角色ID
			String RoleName = datas.getRoleName();// 游戏角色昵称
			long RoleCreateTime = datas.getRoleCreateTime();// 游戏角色创建时间
			int Gender = datas.getRoleGender();
			String RoleLevel = datas.getRoleLevel()+"";// 游戏角色等级
			String ServerId = datas.getServerID()+"";// 游戏区服ID
			String ServerName = datas.getServerName();// 游戏区服名称
			String Coin = datas.getMoneyNum()+"";// 游戏币数量
			String Currentcy = "钻石";// 游戏虚拟货币名称
			String VIPLevel = datas.getVip();// 游戏角色VIP等级
			AiwuSDK.ReportRole(gameContext, RoleId, RoleName, RoleCreateTime, Gender, RoleLevel, ServerId,
					ServerName, Coin, Currentcy, VIPLevel, token);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * On success the listener from initLogout then finishes the Activity and exits the process.
	 */
	public void exit() {
		try{
			AiwuSDK.Logout(gameContext);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
