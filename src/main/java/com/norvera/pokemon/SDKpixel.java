/*
 * Bridges a Unity game to the U8 channel SDK. onCreate registers one listener with U8Platform, and
 * its callbacks turn init, login, account-switch, logout and pay results into "EVENT|payload"
 * strings for the SDKClient object's OnMessage method. The public login, logout, exit, purchase
 * and setData methods are the calls the game makes in the other direction; purchase and setData
 * unpack comma-separated strings into U8 parameter objects. LoginParam is shared between the
 * switch-account callback, which fills it, and login(), which replays it instead of calling the
 * SDK login. Lifecycle, new-intent and permission callbacks are forwarded to U8SDK.
 */
package com.norvera.pokemon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class SDKpixel extends UnityPlayerActivity {
    /**
     * The Unity side needs an object and a method with exactly these names to receive the messages
     * built in sendMessageToUnity.
     */
    private static final String GO_NAME = "SDKClient";
    private static final String METHOD_NAME = "OnMessage";
    /**
     * Sent as the payload of SDKINIT, so the game learns which channel it runs under.
     */
    protected String CHANNEL = "sy185";
    protected String LoginParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener registered here is the only place in this class where SDK results become
        // Unity messages.
        U8Platform.getInstance().init(this, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("U8SDK", "init result.code:" + code + ";msg:" + msg);
                // Only code 1 tells Unity anything (SDKINIT carrying CHANNEL). Code 2 only shows a
                // toast, and any other code is just logged.
                switch (code) {
                    case 1:
                        Toast.makeText(SDKpixel.this, "初始化成功", Toast.LENGTH_LONG).show();
                        SDKpixel.this.sendMessageToUnity("SDKINIT", SDKpixel.this.CHANNEL);
                        return;
                    case 2:
                        Toast.makeText(SDKpixel.this, "初始化失败", Toast.LENGTH_LONG).show();
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onLoginResult(int code, UToken data) {
                switch (code) {
                    case 4:
                        Log.d("U8SDK", "userID:" + data.getUserID());
                        // The payload is the token and the user ID joined by a comma. For example,
                        // token "abc" and user 42 give "LOGIN_SUCCEED|abc,42". Codes other than 4
                        // and 9 send nothing.
                        SDKpixel.this.sendMessageToUnity("LOGIN_SUCCEED", String.valueOf(data.getToken()) + "," + data.getUserID());
                        return;
                    case 9:
                        Toast.makeText(SDKpixel.this, "登录失败", Toast.LENGTH_LONG).show();
                        SDKpixel.this.sendMessageToUnity("LOGIN_FAILED", "");
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onSwitchAccount(UToken data) {
                Log.d("U8SDK", "onSwitchAccount  userID:" + data.getSdkUserID());
                // Kept until the game calls login() again
                SDKpixel.this.LoginParam = String.valueOf(data.getToken()) + "," + data.getUserID();
                // Unity gets only the event, with an empty payload; the new credentials reach it
                // through the next login().
                SDKpixel.this.sendMessageToUnity("SWITCH_ACCOUNT", "");
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("U8SDK", "pay result.code:" + code + ";msg:" + msg);
                // Codes 11 and 34 both map to PURCHASE_FAILED, so Unity sees the same event for
                // both and only the toast text differs. Any other code sends nothing.
                switch (code) {
                    case 10:
                        Toast.makeText(SDKpixel.this, "支付成功", Toast.LENGTH_LONG).show();
                        SDKpixel.this.sendMessageToUnity("PURCHASE_SUCCEED", "");
                        return;
                    case 11:
                        Toast.makeText(SDKpixel.this, "支付失败", Toast.LENGTH_LONG).show();
                        SDKpixel.this.sendMessageToUnity("PURCHASE_FAILED", "");
                        return;
                    case 33:
                        Toast.makeText(SDKpixel.this, "支付取消", Toast.LENGTH_LONG).show();
                        SDKpixel.this.sendMessageToUnity("PURCHASE_CANCEL", "");
                        return;
                    case 34:
                        Toast.makeText(SDKpixel.this, "未知错误", Toast.LENGTH_LONG).show();
                        SDKpixel.this.sendMessageToUnity("PURCHASE_FAILED", "");
                        return;
                    default:
                        return;
                }
            }

            @Override
            public void onLogout() {
                Log.d("U8SDK", "onLogout");
                // Clearing here stops a later login() from replaying credentials stored by an
                // earlier switch. Logout reuses the SWITCH_ACCOUNT event, so the game receives the
                // same message for both.
                SDKpixel.this.LoginParam = null;
                SDKpixel.this.sendMessageToUnity("SWITCH_ACCOUNT", "");
            }
        });
    }

    // Sends "MethodName|message" to the Unity game object
    private void sendMessageToUnity(String MethodName, String message) {
        UnityPlayer.UnitySendMessage(GO_NAME, METHOD_NAME, MethodName + "|" + message);
    }

    public void login() {
        // A stored switch result is replayed once and then cleared, so a second login() call goes
        // to U8Platform.login.
        if (this.LoginParam != null) {
            Log.d("U8SDK", "Switch Account");
            sendMessageToUnity("LOGIN_SUCCEED", this.LoginParam);
            this.LoginParam = null;
            return;
        }
        Log.d("U8SDK", "login()");
        U8Platform.getInstance().login(this);
    }

    public void logout() {
        Log.d("U8SDK", "logout()");
        U8Platform.getInstance().logout();
    }

    public void exit() {
        // The confirmation dialog is built inside onGameExit, so nothing appears unless the SDK
        // invokes that callback.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(SDKpixel.this);
                dialog.setTitle("退出确认");
                dialog.setMessage("确定要退出游戏吗？");
                dialog.setCancelable(true);
                // The positive button only closes the dialog. The neutral button quits, finishing
                // the activity and then ending the process.
                dialog.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SDKpixel.this.finish();
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        });
    }

    public void purchase(String pData) {
        // pData needs at least 15 comma fields, or an index throws ArrayIndexOutOfBoundsException.
        // Fields 4, 7 and 10 must parse as int. Fields 6, 9 and 11 are only logged, and a comma
        // inside a name would shift every later field.
        String[] pDataArr = pData.split(",");
        Log.d("U8SDK", "purchase: Purchase Param\nOrderId:'" + pDataArr[0] + "'\nServerId:'" + pDataArr[1] + "'\nServerName:'" + pDataArr[2] + "'\nRoleId:'" + pDataArr[3] + "'\nRoleLevel:'" + pDataArr[4] + "'\nRoleName:'" + pDataArr[5] + "'\nExchangeRate:'" + pDataArr[6] + "'\nRoleBalance:'" + pDataArr[7] + "'\nRoleVIPLevel:'" + pDataArr[8] + "'\nRoleParty:'" + pDataArr[9] + "'\nMoney:'" + pDataArr[10] + "'\nCoinType:'" + pDataArr[11] + "'\nProductId:'" + pDataArr[12] + "'\nProductName:'" + pDataArr[13] + "'\nProductDesc:'" + pDataArr[14] + "'");
        PayParams payParams = new PayParams();
        payParams.setBuyNum(1);
        // For input "o1,s1,S,r1,10,Ann,10,500,2,p,600,CNY,id1,Gem,desc", the coin number is 500,
        // the price is 600 and the role level is 10, while "o1" is passed as the extension.
        payParams.setCoinNum(Integer.parseInt(pDataArr[7]));
        payParams.setExtension(pDataArr[0]);
        payParams.setPrice(Integer.parseInt(pDataArr[10]));
        payParams.setProductId(pDataArr[12]);
        payParams.setProductName(pDataArr[13]);
        payParams.setProductDesc(pDataArr[14]);
        payParams.setRoleId(pDataArr[3]);
        payParams.setRoleLevel(Integer.parseInt(pDataArr[4]));
        payParams.setRoleName(pDataArr[5]);
        payParams.setServerId(pDataArr[1]);
        payParams.setServerName(pDataArr[2]);
        payParams.setVip(pDataArr[8]);
        payParams.setPayNotifyUrl("");
        U8Platform.getInstance().pay(this, payParams);
    }

    /**
     * status becomes the data type unchanged. param needs at least 9 comma fields: fields 0, 1, 2,
     * 4, 5, 6 and 8 are read, and 4, 6 and 8 must parse as int.
     */
    public void setData(String param, int status) {
        Log.d("U8SDK", "set data type: " + status + " param: " + param);
        String[] paramList = param.split(",");
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(status);
        extraData.setMoneyNum(Integer.parseInt(paramList[4]));
        extraData.setRoleCreateTime(Integer.parseInt(paramList[8]));
        extraData.setRoleID(paramList[1]);
        extraData.setRoleName(paramList[2]);
        extraData.setRoleLevel(paramList[0]);
        // The level-up time is the current time in seconds, not a value supplied by the game.
        extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        extraData.setServerID(Integer.parseInt(paramList[6]));
        extraData.setServerName(paramList[5]);
        U8Platform.getInstance().submitExtraData(extraData);
    }

    @Override
    public void onStart() {
        // onStart, onResume and onPause each notify U8SDK before handing the event to the Unity
        // activity.
        U8SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        U8SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // New intents reach U8SDK first, then the Unity activity.
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    @SuppressLint({"Override"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to U8SDK; the superclass method is not called.
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
