/*
 * Shows the signed-in user's account page and lets the user edit profile details, open recharge,
 * refresh the balance and log out. onCreate leaves at once if no user id is stored; otherwise it
 * binds the layout's views, and loadUserInfo asks the server for the profile, both at creation and
 * on every onResume. Most network callbacks hand their results to the handler as numbered
 * Messages, and handleMessage fills the texts and attaches each row's click action from the
 * fetched data. Edits made through UserCenterPresenter's dialogs report back through the shared
 * listener field, which updates the shown values in place without a reload.
 */
package com.norvinor.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpManager2;
import com.norvinor.sdk.floatBall.util.ResourceUtil;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.presenter.UserCenterPresenter;
import com.norvinor.sdk.view.ColorPressChangeButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心Activity
 */
public class UserCenterActivity extends Activity implements WeakHandler.HandlerCallback{


	/**
	 * Created in onCreate only after the login check passes, and passes numbered Messages to
	 * handleMessage: 0 balance result, 1 profile loaded, 2 child account renamed, 3 real-name done
	 * from the recharge gate, 4 rename failed, 5 show the text in obj as a toast.
	 */
	private Handler handler = null;
	private RelativeLayout userAccountArea 	 = null;//用户名区域
	private RelativeLayout nicknameArea 	 = null;//昵称区域
	private RelativeLayout childAccountArea  = null;//子账号名区域
	private RelativeLayout realNameArea 	 = null;//实名区域
	private RelativeLayout mobileArea 	 	 = null;//手机区域
	private RelativeLayout passwordArea 	 = null;//密码区域
	private RelativeLayout moneyArea 	 	 = null;//余额区域
	private RelativeLayout aixinDetailArea 	 = null;//爱心币明细区域
	private RelativeLayout moneyDetailArea 	 = null;//金额明细区域
	private TextView accountText 	 		 = null;//用户名TextView
	private TextView nicknameText 	 		 = null;//昵称TextView
	private TextView childAccountText 	 	 = null;//子账号名TextView
	private TextView realNameText 	 	     = null;//实名TextView
	private TextView mobileText 	 	     = null;//手机TextView
	private TextView moneyText 	 	     	 = null;//金额TextView
	private ImageView moneyArrow        	 = null;//金额右箭头
	/**
	 * Set from the profile in handleMessage case 1 and passed to ReChargeActivity; until the first
	 * profile response arrives it stays an empty string.
	 */
	private String userAccount 				 = "";//用户名
	private View realNameArrow                = null;//实名右箭头
	private View accountArrow               = null;//用户名右箭头
	/**
	 * Holds only the real-name gate opened by the recharge button, so case 3 can close it; the
	 * child account rename dialog uses its own local variable of the same name instead.
	 */
	private AlertDialog dialog      			 = null;//引导实名弹出框
	/**
	 * Builds the full-screen page, checks login, wires the static buttons and starts the first
	 * profile load; the per-row actions that depend on the profile are attached later, in
	 * handleMessage case 1.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(this, "aiwu_sdk_user_center"));
		// Without a stored user id the page finishes before the handler is created, so nothing
		// below, including loadUserInfo, runs in that case.
		if(NormalUtil.isEmpty(ShareManager.getUserId(UserCenterActivity.this))){
			NormalUtil.showToast(UserCenterActivity.this, "您还没有登录");
			UserCenterActivity.this.finish();
			return;
		}
		handler = new WeakHandler<>(this);
		Button logoutBtn = (Button) findViewById(ResourceUtil.getId(this,"btn_Logout"));
		logoutBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				NormalUtil.showCustomDialog(UserCenterActivity.this, "温馨提示", "确定要退出当前账号吗?", 
						                        "确定", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout clears the stored user id and the remember flag before the
							// presenter's logout runs, so the next login check sees no user.
							ShareManager.setUserId(UserCenterActivity.this, "");
							ShareManager.setNeedRemeber(UserCenterActivity.this, false);
							LoginPresenter.getInstance().LogoutForUserCenter();
							UserCenterActivity.this.finish();
						}
					}, "取消", null, true, true, null, null);
			}
		});
		ColorPressChangeButton recharge = (ColorPressChangeButton) findViewById(ResourceUtil.getId(this,"btn_recharge"));
		recharge.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Recharge opens directly only when the stored real-name flag is set; otherwise a
				// verification prompt is shown first, and recharge opens from handleMessage case 3
				// once verification succeeds.
				if(ShareManager.getNoticeIsRealName(UserCenterActivity.this)){
					Intent intent = new Intent(UserCenterActivity.this, ReChargeActivity.class);
					intent.putExtra("extra_useraccount", userAccount);
			        UserCenterActivity.this.startActivity(intent);
				}else{
					LayoutInflater inflaterDl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			        // The prompt reuses the mobile-binding layout, with its phone and code input
			        // areas hidden below, so only the title, notice text and two buttons remain.
			        View dialogView = inflaterDl.inflate(ResourceUtil.getLayoutId(UserCenterActivity.this, "aiwu_sdk_bind_mobile"), null);
			        dialog = new AlertDialog.Builder(UserCenterActivity.this, ResourceUtil.getStyleId(UserCenterActivity.this, "myCorDialog1")).create();
			        // show() runs before the window content is replaced, because the dialog
			        // installs its default layout during its first show and would overwrite a view
			        // set earlier.
			        dialog.show();
			        Window window = dialog.getWindow();
			        dialog.setCanceledOnTouchOutside(false);  
					window.setContentView(dialogView);
					// AlertDialog sets this flag when its own content has no text input, which
					// keeps the soft keyboard from appearing; clearing it lets inputs in the
					// custom view receive the keyboard.
					window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					TextView dialog_title = (TextView) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "dialog_title"));
					TextView noticeTip    = (TextView) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "noticeTip"));
					LinearLayout mobileBindArea = (LinearLayout) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "mobile_bind_area"));
				    LinearLayout mobileVcodeArea = (LinearLayout) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "mobile_vcode_area"));
				    ColorPressChangeButton bind_check = (ColorPressChangeButton) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "btn_check"));
					ColorPressChangeButton bind_cancel = (ColorPressChangeButton) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "btn_cancel"));
					mobileBindArea.setVisibility(View.GONE);
					mobileVcodeArea.setVisibility(View.GONE);
					dialog_title.setText("实名认证");
					noticeTip.setGravity(Gravity.LEFT);
					noticeTip.setText("您的游戏帐号尚未实名认证，无法进行支付。\n按照文化部《网络游戏管理暂行办法》的有关规定及保障您的个人权益，请实名认证后再进行支付。");
					bind_check.setText("前往认证");
					bind_cancel.setText("取消");
					bind_check.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(final View v) {
							UserCenterPresenter.getInstance(UserCenterActivity.this).showRealNameDialog(UserCenterActivity.this, new UserCenterLister() {							
								@Override
								public void RefreshUserAccount(String useraccount) {
								}
								
								@Override
								public void RefreshRealName() {
									// The flag is stored before message 3 is sent, so a later
									// recharge tap skips the prompt; the clicked view goes along
									// in obj, though case 3 does not read it.
									ShareManager.setNoticeIsRealName(UserCenterActivity.this ,true);
									Message msg = new Message();
									msg.what = 3;
									msg.obj  = v;
									handler.sendMessage(msg);
								}
								
								@Override
								public void RefreshNickName(String nickname) {
								}
								
								@Override
								public void RefreshBindMobile(String mobile) {
								}
							},true);
						}
					});
					bind_cancel.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							if(dialog != null && dialog.isShowing()){
				    			dialog.cancel();
				    		}
						}
					});				
				}
			}
		});
		TextView antiAddictText = (TextView) findViewById(ResourceUtil.getId(this, "anti_addict_system_text"));
		TextView parentalControlText = (TextView) findViewById(ResourceUtil.getId(this, "parental_control_text"));
		RelativeLayout back = (RelativeLayout) findViewById(ResourceUtil.getId(this, "btn_back"));
		userAccountArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_account_area"));
		nicknameArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_nickname_area"));
		childAccountArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_childAccount_area"));
		realNameArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_realname_area"));
		mobileArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_mobile_area"));
		passwordArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_password_area"));
		moneyArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_money_area"));
		aixinDetailArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_aixin_detail_area"));
		moneyDetailArea = (RelativeLayout) findViewById(ResourceUtil.getId(this, "user_money_detail_area"));
		accountText = (TextView) findViewById(ResourceUtil.getId(this, "user_Account"));
		nicknameText = (TextView) findViewById(ResourceUtil.getId(this, "user_nickname"));
		childAccountText = (TextView) findViewById(ResourceUtil.getId(this, "child_accountname"));
		realNameText = (TextView) findViewById(ResourceUtil.getId(this, "user_realname"));
		mobileText = (TextView) findViewById(ResourceUtil.getId(this, "user_mobile"));
		moneyText = (TextView) findViewById(ResourceUtil.getId(this, "user_money"));
		moneyArrow = (ImageView) findViewById(ResourceUtil.getId(this, "user_money_arrow_right"));
		accountArrow = findViewById(ResourceUtil.getId(this, "user_account_right_arrow"));
		realNameArrow = findViewById(ResourceUtil.getId(this, "user_realname_arrow_right"));
		// Called after every view field is bound, because the handler's case 1 writes to those
		// fields when the response arrives.
		loadUserInfo();
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				UserCenterActivity.this.finish();
			}
		});
		
		antiAddictText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this, TextContentActivity.class);
				// TextContentActivity receives 0 here for the anti-addiction text and 1 below for
				// the parental control text.
				intent.putExtra("extra_texttype", 0);
				UserCenterActivity.this.startActivity(intent);
			}
		});
		
		parentalControlText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this, TextContentActivity.class);
				intent.putExtra("extra_texttype", 1);
				UserCenterActivity.this.startActivity(intent);
			}
		});
		
		
		
	}
	
	/**
	 * 获取相关信息
	 */
	private void loadUserInfo() {
		// Sends the stored user id as Token together with the device serial and the GameId read
		// from manifest meta-data; if the app info cannot be read, no request is made and the page
		// keeps its current values.
		String token = ShareManager.getUserId(UserCenterActivity.this);
		ApplicationInfo mApplicationInfo = NormalUtil.getAppInfo(UserCenterActivity.this);
		if(mApplicationInfo != null){
			Map<String, String> map = new HashMap<String, String>();
			String url = Constant.HomeUrl + "Get.aspx";
			map.put("Action", "UserInfo");
			map.put("Token", token);
			map.put("Serial", NormalUtil.getUniquePsuedo());
			// Bundle.getInt returns 0 when the meta-data key is missing, so the request then
			// carries GameId "0".
			map.put("GameId", "" + mApplicationInfo.metaData.getInt("aiwu.GameId"));
			HttpManager2.getInstance().request(url, map, new HttpResultLister() {
				public void Error(Exception ex) {
				}
				public void Success(int httpstatuscode, String body) {
					// A response other than 200, and a transport error, are both ignored, so the
					// page keeps its previous values silently.
					if (httpstatuscode == 200) {
						try {
							JSONObject json = new JSONObject(body);
							// Code 0 builds a UserInfoEntity from only the fields that are
							// present; an absent field is never set on the entity, and
							// handleMessage then treats it as empty or not set.
							int iCode = json.getInt("Code");
							switch (iCode) {
							case 0:
								UserInfoEntity userinfo = new UserInfoEntity();
								if(json.has("Account")){
									userinfo.setAccount(json.getString("Account"));
								}
								if(json.has("NickName")){
									userinfo.setNickName(json.getString("NickName"));
								}
								if(json.has("FullName")){
									userinfo.setFullName(json.getString("FullName"));
								}
								if(json.has("IdCard")){
									userinfo.setIdCard(json.getString("IdCard"));
								}
								if(json.has("PhoneNumber")){
									userinfo.setPhoneNum(json.getString("PhoneNumber"));
								}
								if(json.has("Money")){
									userinfo.setMoney(json.getString("Money"));
								}
								Message msg = new Message();
								msg.obj = userinfo;
								msg.what = 1;
								handler.sendMessage(msg);
								break;
							default:
								// Any non-zero code shows the server's Message text through case
								// 5, or an empty string when there is none.
								String errors = "";
								if(json.has("Message")){
									errors = json.getString("Message");
								}
								Message errorMsg = new Message();
								errorMsg.what = 5;
								errorMsg.obj  = errors;
								handler.sendMessage(errorMsg);
								// Code 110 also triggers the presenter's logout, after the error
								// text has already been queued for display.
								if (iCode == 110) {
									LoginPresenter.getInstance().LogoutForUserCenter();
								}
								break;
						    }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}	
	/**
	 * Activity启动相关操作
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the values after the user returns from recharge, log
		// or text pages that this page started.
		loadUserInfo();
	}

	/**
	 * 处理handler
	 * @param msg Message
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void handleMessage(Message msg) {
		// Runs the UI side of every network result and local event; each case is keyed by the
		// msg.what values listed on the handler field.
		switch (msg.what) {
		case 1:
			final UserInfoEntity userinfo = (UserInfoEntity) msg.obj;
			if(userinfo != null){
				// An empty IdCard means not verified: the row gets a click action that opens the
				// real-name dialog and shows its arrow; a verified user gets no action and no
				// arrow.
				if(NormalUtil.isEmpty(userinfo.getIdCard())){
					// setOnClickListener replaces any earlier listener, so re-running case 1 on
					// each resume does not stack duplicate actions on a row.
					realNameArea.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							UserCenterPresenter.getInstance(UserCenterActivity.this).showRealNameDialog(UserCenterActivity.this, listener,true);
						}
					});
					realNameArrow.setVisibility(View.VISIBLE);
				}else{
					realNameArea.setOnClickListener(null);
					realNameArrow.setVisibility(View.GONE);
				}
				moneyText.setText(userinfo.getMoney());
				accountText.setText(userinfo.getAccount());
				userAccount = userinfo.getAccount();
				nicknameText.setText(userinfo.getNickName());
				childAccountText.setText(ShareManager.getUserChildAccountName(this));
				if (NormalUtil.isEmpty(userinfo.getIdCard())) {
					realNameText.setText("未实名");
				} else {
					realNameText.setText("已实名");
				}
				if(NormalUtil.isEmpty(userinfo.getPhoneNum())){
					mobileText.setText("未绑定手机");
				}else{
					mobileText.setText(userinfo.getPhoneNum());
				}
				// 只有aw开头或电话号码形式的账号可以修改用户名
				if(!NormalUtil.isEmpty(userinfo.getAccount()) 
						&&(userinfo.getAccount().startsWith("aw")||Pattern.matches("^(0(10|2\\d|[3-9]\\d\\d)[- ]{0,3}\\d{7,8}|0?1[3584]\\d{9})$", userinfo.getAccount()))){
					userAccountArea.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							if(accountText != null && accountText.getText() != null){
								UserCenterPresenter.getInstance(UserCenterActivity.this).showChangeAccountDialog(UserCenterActivity.this, accountText.getText().toString(), listener);
							}
						}
					});
					accountArrow.setVisibility(View.VISIBLE);
				}else{
					userAccountArea.setOnClickListener(null);
					accountArrow.setVisibility(View.GONE);
				}
			    if (nicknameArea != null) {
			    	nicknameArea.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
							if(nicknameText != null && nicknameText.getText() != null){
								UserCenterPresenter.getInstance(UserCenterActivity.this).showChangeNickNameDialog(UserCenterActivity.this, nicknameText.getText().toString(),listener);
							}
			    		}
			    	});
			    }
			    if (childAccountArea != null) {
			    	childAccountArea.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
							// The rename dialog edits the child account name stored in
							// ShareManager, not the nickname text, even though the guard reads
							// nicknameText.
							if(nicknameText != null && nicknameText.getText() != null){
								LayoutInflater inflaterDl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						        final String childAccountName = ShareManager.getUserChildAccountName(UserCenterActivity.this);
						        View dialogView = inflaterDl.inflate(ResourceUtil.getLayoutId(UserCenterActivity.this, "aiwu_sdk_dialog_content"), null);
								TextView dialog_title = (TextView) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "dialog_title"));
								RelativeLayout second_area = (RelativeLayout) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "second_area"));
								RelativeLayout third_area = (RelativeLayout) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "third_area"));
								final EditText first_editview = (EditText) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "first_editview"));
								TextView noticeTip    = (TextView) dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "noticeTip"));
								dialog_title.setText("修改小号名称");
								first_editview.setText(childAccountName);
								first_editview.requestFocus();
								first_editview.post(new Runnable() {
									
									@Override
									public void run() {
										// Placing the cursor is posted so it runs after the text
										// has been laid out; a stored name "abc" puts it at 3, and
										// an empty name puts it at 0.
										first_editview.setSelection(NormalUtil.isEmpty(childAccountName)?0:childAccountName.length());
									}
								});
								noticeTip.setVisibility(View.GONE);
								first_editview.setHint("修改小号名称");
								first_editview.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								// The length filter limits the name to 10 characters; longer
								// pasted text is cut to the first 10.
								first_editview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
								second_area.setVisibility(View.GONE);
								third_area.setVisibility(View.GONE);
						    	final AlertDialog dialog = new AlertDialog.Builder(UserCenterActivity.this, ResourceUtil.getStyleId(UserCenterActivity.this, "myCorDialog1")).create();
						    	Button check = (Button)dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this, "btn_check"));
						    	check.setOnClickListener(new View.OnClickListener() {									
									@Override
									public void onClick(View v) {
										// Blank input and input equal to the stored name, for
										// example "abc" left as "abc", are rejected locally with a
										// toast through case 5, and no request is sent.
										if(first_editview.getText() == null|| NormalUtil.isEmpty(first_editview.getText().toString())){
											Message msg = new Message();
											msg.what = 5;
											msg.obj  = "请填写小号名称";
											handler.sendMessage(msg);
										}else if(first_editview.getText().toString().equals(childAccountName)){
											Message msg = new Message();
											msg.what = 5;
											msg.obj  = "小号名称未修改";
											handler.sendMessage(msg);
										}else{
										    Map<String , String> parms = new HashMap<>();
											ApplicationInfo mApplicationInfo = NormalUtil.getAppInfo(UserCenterActivity.this);
											parms.put("Action",   "EditSonAccount");
											// The rename request is authenticated with the
											// temporary token and the stored child account id, not
											// with the user id sent by loadUserInfo.
											parms.put("TokenTemp",ShareManager.getTokenTemp(UserCenterActivity.this));
											parms.put("AccountId",ShareManager.getUserChildAccountId(UserCenterActivity.this));
											parms.put("AccountName",  first_editview.getText().toString());
											parms.put("Serial",  NormalUtil.getUniquePsuedo());
											parms.put("GameId",  "" + mApplicationInfo.metaData.getInt("aiwu.GameId"));
											parms.put("Channel", "" + mApplicationInfo.metaData.getInt("aiwu.Channel"));
		    								HttpManager2.getInstance().request(Constant.HomeUrl +"Post.aspx", parms,new HttpResultLister() {		    									
		    									public void Error(Exception ex) {
		    										UserCenterActivity.this.handler.sendEmptyMessage(4);
		    									}
		    			
		    									public void Success(int httpstatuscode, String body) {
		    										try {
		    											if (httpstatuscode == 200) {
															JSONObject json = new JSONObject(body);
															switch (json.getInt("Code")) {
															case 0:
																// On success the server's Message field carries the
																// child account id; the id and the new name are
																// saved before message 2 is sent, because case 2
																// reads the name back from ShareManager.
																if(json.has("Message")){
																	Object id = json.get("Message");
																	if(id != null){
																	    ShareManager.setUserChildAccountId(UserCenterActivity.this,id.toString());
																	    ShareManager.setUserChildAccountName(UserCenterActivity.this,first_editview.getText().toString());
																	    UserCenterActivity.this.handler.sendEmptyMessage(2);
																		if(dialog.isShowing()){
																	    	dialog.cancel();
																		}
																	}
																}																
																break;
															// Code 110 shows the server text, if any, and then
															// logs out, the same handling as in loadUserInfo.
															case 110:
																if(json.has("Message")){
																	Message msg = new Message();
																    msg.what = 5;
																    msg.obj  = json.getString("Message");
																    UserCenterActivity.this.handler.sendMessage(msg);
																}
																LoginPresenter.getInstance().LogoutForUserCenter();		
																break;
															default:
																if(json.has("Message")){
																	String errors = json.getString("Message");
																	if(errors != null){
																	    // Other non-zero codes show the server text straight
																	    // from the callback rather than through the handler,
																	    // and the dialog stays open so the user can try
																	    // again.
																	    NormalUtil.showToast(UserCenterActivity.this, errors);
																	}
																}																
																break;
															}
														}else {
		    												UserCenterActivity.this.handler.sendEmptyMessage(4);
														}
													} catch (Exception e) {
														UserCenterActivity.this.handler.sendEmptyMessage(4);
													}											
		    									}
		    								});
										}
									}
								});
						    	ColorPressChangeButton cancel = (ColorPressChangeButton)dialogView.findViewById(ResourceUtil.getId(UserCenterActivity.this,  "btn_cancel"));
						    	cancel.setOnClickListener(new View.OnClickListener() {									
									@Override
									public void onClick(View v) {
										if(dialog != null && dialog.isShowing()){
											dialog.cancel();
										}
									}
								});
						    	// The keyboard is requested in onShow because the input needs an
						    	// attached window.
						    	dialog.setOnShowListener(new DialogInterface.OnShowListener() {							
									@Override
									public void onShow(DialogInterface dialog) {
										InputMethodManager inputManager = (InputMethodManager) UserCenterActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
								        inputManager.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);
									}
								});
						    	dialog.show();
						    	// As with the recharge prompt, the custom content is set after
						    	// show() so it replaces the layout the dialog builds on its first
						    	// show; tapping outside closes this dialog, unlike the prompt.
						    	dialog.setCanceledOnTouchOutside(true);
						    	Window window = dialog.getWindow();
								window.setContentView(dialogView);
								window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								// The decor view's padding is given in pixels, so its visible
								// width changes with screen density.
								window.getDecorView().setPadding(10, 10, 10, 10);
							}	
			    		}
			    	});
			    }
			    if (mobileArea != null) {
			    	mobileArea.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The choice between the unbind and bind dialogs uses the phone number
							// from this profile load; after a change, the listener's
							// RefreshBindMobile replaces this action with one that uses the new
							// number.
							if(!NormalUtil.isEmpty(userinfo.getPhoneNum())){
								UserCenterPresenter.getInstance(UserCenterActivity.this).showUnBindingMobileDialog(UserCenterActivity.this, userinfo.getPhoneNum(), listener);
							}else{
								UserCenterPresenter.getInstance(UserCenterActivity.this).showBindMobileDialog(UserCenterActivity.this, listener);
							}
						}
					});
			    }
			    if (passwordArea != null) {
			    	passwordArea.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
							UserCenterPresenter.getInstance(UserCenterActivity.this).showChangePasswordDialog(UserCenterActivity.this);
			    		}
			    	});
			    }
			    if (aixinDetailArea != null) {
			    	aixinDetailArea.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
							Intent intent = new Intent(UserCenterActivity.this, MoneyLogActivity.class);
							intent.putExtra("extra_moneytype", 0);
						    UserCenterActivity.this.startActivity(intent);
			    		}
			    	});
			    }
			    if (moneyDetailArea != null) {
			    	moneyDetailArea.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
							Intent intent = new Intent(UserCenterActivity.this, MoneyLogActivity.class);
							intent.putExtra("extra_moneytype", 1);
						    UserCenterActivity.this.startActivity(intent);
			    		}
			    	});
			    }
			    if (moneyArea != null) {
			    	moneyArea.setOnClickListener(new View.OnClickListener() {
			    		@Override
			    		public void onClick(View v) {
			    			// The arrow animates while the balance request runs; each outcome of
			    			// the request sends message 0, which stops the animation.
			    			final Animation loadAnimation = AnimationUtils.loadAnimation(UserCenterActivity.this, ResourceUtil.getAnimId(UserCenterActivity.this, "loading_anim"));
			    			moneyArrow.startAnimation(loadAnimation);
			    			String token = ShareManager.getUserId(UserCenterActivity.this);
			    			ApplicationInfo mApplicationInfo = NormalUtil.getAppInfo(UserCenterActivity.this);
							if(mApplicationInfo != null){
								Map<String, String> map = new HashMap<String, String>();
								String url = Constant.HomeUrl + "Get.aspx";
								map.put("Action", "Money");
								map.put("Token", token);
								map.put("Serial", NormalUtil.getUniquePsuedo());
								map.put("GameId", "" + mApplicationInfo.metaData.getInt("aiwu.GameId"));
								HttpManager2.getInstance().request(url, map, new HttpResultLister() {
									public void Error(Exception ex) {
										handler.sendEmptyMessage(0);
									}
									public void Success(int httpstatuscode, String body) {
										if (httpstatuscode == 200) {
											try {
												JSONObject json = new JSONObject(body);
												int iCode = json.getInt("Code");
												switch (iCode) {
												case 0:
													// getString throws when Money is absent, which ends
													// in the catch below and only stops the animation.
													String money = json.getString("Money");
													// Only a successful response puts the balance into
													// obj; the other paths send an empty message 0,
													// which just stops the animation without touching
													// the text.
													if(handler != null){
														Message msg = new Message();
														msg.what = 0;
														msg.obj  = money;
														handler.sendMessage(msg);
													}
													break;
												default:
													handler.sendEmptyMessage(0);
													break;
												}
											} catch (JSONException e) {
												e.printStackTrace();
												handler.sendEmptyMessage(0);
											}
										} else {
											handler.sendEmptyMessage(0);
										}
									}
								});
							}
			    		}
			    	});
			    }

			}
			break;
		case 0:
			// A null obj means the refresh failed, so the old balance stays and no toast is shown.
			if(msg.obj != null){
				moneyText.setText(msg.obj.toString());
				NormalUtil.showToast(UserCenterActivity.this, "爱心已刷新");
			}
			moneyArrow.clearAnimation();
			break;
		case 2:
			NormalUtil.showToast(UserCenterActivity.this, "修改成功");
			// Reads the name saved in the rename callback, so the label shows exactly what was
			// stored.
			childAccountText.setText(ShareManager.getUserChildAccountName(this));
			break;
		case 3:
			// Closes the real-name prompt before opening recharge, using the userAccount from the
			// latest profile load.
			if(dialog != null){
				dialog.cancel();
			}
			Intent intent = new Intent(UserCenterActivity.this, ReChargeActivity.class);
			intent.putExtra("extra_useraccount", userAccount);
	        UserCenterActivity.this.startActivity(intent);
			break;
		case 4:
			NormalUtil.showToast(UserCenterActivity.this, "修改失败，请重新再试");
			break;
		case 5:
			if(msg.obj != null){
			    NormalUtil.showToast(UserCenterActivity.this, msg.obj.toString());
			}
			break;
		}
	}
	
	/**
	 * Shared with every presenter dialog opened from this page; each method patches only its own
	 * row, so the page changes without a new profile request.
	 */
	private UserCenterLister listener = new UserCenterLister() {
		public void RefreshNickName(String nickname) {
			if(nicknameText != null){
				nicknameText.setText(nickname);
			}
		}
		public void RefreshUserAccount(String useraccount) {
			if(accountText != null){
				accountText.setText(useraccount);
				// A renamed account turns off remember and stores the new name, so a later login
				// starts with the new account name.
				ShareManager.setNeedRemeber(UserCenterActivity.this, false);
				ShareManager.setUserName(UserCenterActivity.this, useraccount);
			}
		}
		public void RefreshRealName() {
			if(realNameText != null){
				ShareManager.setNoticeIsRealName(UserCenterActivity.this, true);
				realNameText.setText("已实名");
				// Removing the click action stops the verified user from opening the real-name
				// dialog again.
				realNameArea.setOnClickListener(null);
			}
		}
		// The row's action is rebuilt around the number passed in here, so a later unbind uses the
		// new number and an empty number switches the row back to binding.
		public void RefreshBindMobile(final String mobile) {
			if(mobileText != null){
				if(!NormalUtil.isEmpty(mobile)){
					mobileText.setText(mobile);
					mobileArea.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							UserCenterPresenter.getInstance(UserCenterActivity.this).showUnBindingMobileDialog(UserCenterActivity.this, mobile, listener);
						}
					});
				}else{
					mobileText.setText("未绑定手机");
					mobileArea.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							UserCenterPresenter.getInstance(UserCenterActivity.this).showBindMobileDialog(UserCenterActivity.this, listener);
						}
					});					
				}
			}
		}
	};
}
