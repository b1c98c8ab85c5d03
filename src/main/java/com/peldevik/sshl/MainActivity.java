/*
 * Bridges a Unity game to the LY payment and login SDK. The game calls the capitalised public
 * methods, which pack their arguments into a Message with a `what` code and post it to the handler
 * built in onCreate. The handler dispatches to the lowercase private methods that call LYPlatform.
 * Results go back to the game as UnitySendMessage calls on the "SdkHelper" object. The activity
 * lifecycle callbacks are forwarded to LYSDK, so the SDK sees the same lifecycle as the activity.
 */
package com.peldevik.sshl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Assigned only in onCreate, so any public entry point called before onCreate would
     * dereference null; every call from the game goes through this handler.
     */
    Handler hander;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created without an explicit Looper during onCreate, so it binds to the main thread's
        // looper and every case below runs on the main thread, whichever thread sent the message.
        hander = new Handler() {  
            @Override  
            public void handleMessage(Message msg) {  
              // 此处可以更新UI  
            	switch(msg.what)
            	{
            	// Codes: 0 init, 1 login, 2 pay, 3 exit, 4 game state, 5 role data; an unknown
            	// code falls through the switch and is ignored.
            	case 0:
            		initSDK();
            		break;
            	case 1:
            		login();
            		break;
            	case 2:
            		// Each Pay message carries the map that its own call filled.
            		Map<String,String> map = (Map<String,String>) msg.obj;
            		if (map==null) {

                        Log.v("sshl", "支付参数异常");
            		} else {
            			pay(map);
            		}
            		break;
            	case 3:
            		exit();
            		break;
            	case 4:
            		Log.v("sshl", "获取游戏状态");
            		// arg1 holds the type already parsed to an int by GetGameState.
            		getGameState(msg.arg1);
            		break;
            	case 5:
            		// Unlike case 2 there is no null check; SendRoleInfo always attaches a filled
            		// map.
            		submitExtraData((Map<String,String>) msg.obj);
            		break;
            	}

            }  
        };

    }
    
    
    /**
     * The listener registered by initSDK is the one that carries the login, pay and exit
     * callbacks, so their results reach Unity through that listener.
     */
    public void Init()
    {
        Message msg = new Message();
        msg.what= 0;
        hander.sendMessage(msg);
    }
    
    public void Login()
    {
        Message msg = new Message();
        msg.what = 1;
        hander.sendMessage(msg);
        
    }
    /**
     * price is in whole currency units; pay() multiplies it by 100 before handing it to the SDK.
     */
    public void Pay(int price,String id,String extens,String productId,String productName,String productDesc)
    {

        Message msg = new Message();
        msg.what = 2;
        // The parameters travel in the Message, so calls in a row each pay with their own values.
        Map<String,String> map= new HashMap<String, String>();
        msg.obj = map;
        map.put("price", String.valueOf(price));
        map.put("id", id);
        map.put("extens", extens);
        map.put("productId", productId);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        hander.sendMessage(msg);
    }

    public void Exit(){
        // When CheckExit returns false, the exit message is sent later from the dialog's "是"
        // button, or never if the user declines.
        if(CheckExit()){
            Message msg = new Message();
            msg.what = 3;
            hander.sendMessage(msg);
        }
    }

    /**
     * Returns true only for a listed channel, after which the caller sends the exit message.
     * Returns false once the dialog is shown or posted to the main thread, and exit is then sent
     * only from the "是" button.
     */
    Boolean CheckExit(){
	    if (CheckChannel()) {
	        Log.v("sshl", "定制退出");
	        return true;
        }else{
            Log.v("sshl","系统退出");
            //提示是否退出
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出确认");
            builder.setMessage("是否立即退出？");
            builder.setCancelable(true);
            // The "否" listener is empty, so that button only dismisses the dialog; because the
            // dialog is cancelable, the back key also dismisses it without exiting.
            builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Message msg = new Message();
                    msg.what = 3;
                    hander.sendMessage(msg);
                }
            });
            // The game may call Exit off the main thread, where a dialog can't be made.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
            return false;
        }
    }
    
    Boolean CheckChannel(){
        //检验是否是定制渠道
        ApplicationInfo appInfo = new ApplicationInfo();
        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("sshl","NameNotFoundException : getApplicationInfo is null");
        }
        // "Channels" is read as a String from the manifest meta-data; a missing key yields null
        // and the method returns false.
        String Channels= appInfo.metaData == null ? null : appInfo.metaData.getString("Channels");
        if (Channels==null){
            Log.v("sshl","Channels is null");
        }else {
            // Entries are compared exactly with no trimming. For example, "12,34" with channel 34
            // matches on the second entry, but "12, 34" does not, because " 34" differs from "34".
            String[] list = Channels.split(",");
            if (list.length!=0){
                // The current channel id is an int, so each list entry is compared against its
                // decimal string.
                int channel= LYSDK.getInstance().getCurrChannel();

                Log.v("sshl","渠道id:"+channel);
                for (String str:list){
                    if (str.equals(String.valueOf(channel))){
                        return true;
                    }
                }
                Log.v("sshl","cur Channel is not in Channels");
            }else {
                Log.v("sshl","Channels value length is 0");
            }
        }
        return false;
    }

    /**
     * All five values travel as strings; dataType must be a decimal integer because
     * submitExtraData parses it on the main thread.
     */
    public void SendRoleInfo(String roleID, String roleName, String serverID, String serverName, String dataType  ){
        Message msg = new Message();
        msg.what = 5;
        Map<String,String> role= new HashMap<String,String>();
        msg.obj = role;
        role.put("roleID",roleID);
        role.put("roleName",roleName);
        role.put("serverID",serverID);
        role.put("serverName",serverName);
        role.put("dataType",dataType);
        hander.sendMessage(msg);
    }

    private void submitExtraData(Map<String,String> role)
    {
        Log.v("sshl", String.format("sendRoleInfo: \nroleID:%s,roleName:%s,serverID:%s,serverName:%s,dataType:%s",
                role.get("roleID"),
                role.get("roleName"),
                role.get("serverID"),
                role.get("serverName"),
                role.get("dataType")
        ));
        UserExtraData data = new UserExtraData();
        data.setMoneyNum(0);
        // Creation time and level-up time are both set to the current time in seconds, so the two
        // timestamps are equal.
        data.setRoleCreateTime(System.currentTimeMillis()/1000);
        data.setRoleID(role.get("roleID"));
        data.setRoleName(role.get("roleName"));
        data.setRoleLevel("1");
        data.setRoleLevelUpTime(System.currentTimeMillis()/1000);
        data.setServerID(role.get("serverID"));
        data.setServerName(role.get("serverName"));
        // Integer.valueOf throws NumberFormatException for a null or non-numeric dataType, inside
        // the handler on the main thread.
        data.setDataType(Integer.valueOf(role.get("dataType")));
        LYPlatform.getInstance().submitExtraData(data);
    }

    public void GetGameState(String type){
        //type:0-服务器状态，1-LOGO：获取开服状态/logo是否显示
        Message msg = new Message();
        msg.what = 4;
        // Parsing happens on the caller's thread, so a non-numeric type throws here and no message
        // is sent.
        msg.arg1=Integer.valueOf(type);
        hander.sendMessage(msg);
    }

    public void getGameState(int type){
        // Only 0 asks for the server status; every other value, not just 1, asks for the logo flag
        // and answers through onGetLogoState.
        if (type==0) {
            String[] params = new String[]{"GAME_STATUS"};
            Log.v("sshl","调用sdk游戏状态获取");
            LYPlatform.getInstance().getInitParams(this, params, new LYSDKParam.IParamsContent() {
                @Override
                public void getParamsContent(Map<String, String> paramsMap) {

                    // The reply defaults to "0" when the SDK hands back a null map or a map
                    // without the requested key.
                    String state="0";
                    if (null != paramsMap && paramsMap.containsKey("GAME_STATUS")) {
                        state=paramsMap.get("GAME_STATUS");
                    }
                    Log.v("sshl","开服状态：" + state);
                    UnityPlayer.UnitySendMessage("SdkHelper","onGetGameState",state);
                }
            });
        }else{
            String[] params = new String[]{"IS_HAVE_LOGO"};
            Log.v("sshl","调用sdk游戏logo获取");
            LYPlatform.getInstance().getInitParams(this, params, new LYSDKParam.IParamsContent() {
                @Override
                public void getParamsContent(Map<String, String> paramsMap) {
                    String state="0";
                    if (null != paramsMap && paramsMap.containsKey("IS_HAVE_LOGO")) {
                        state = paramsMap.get("IS_HAVE_LOGO");
                    }
                    Log.v("sshl","logo状态：" + state);
                    UnityPlayer.UnitySendMessage("SdkHelper","onGetLogoState",state);
                }
            });
        }

    }

    private void initSDK() {

        // Every result code is forwarded to Unity as its decimal string through onJavaResult; the
        // switches only choose a log line, so codes outside the listed cases are still forwarded.
        LYPlatform.getInstance().init(this, new LYInitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("LYSDK", "init result.code:" + code + ";msg:" + msg);
                switch (code) {
                    case 1:
                        Log.v("sshl","初始化成功");
                        break;
                    case 2:
                        Log.v("sshl","初始化失败");
                        break;
                }

                // Init, login, pay and exit all report on the same "onJavaResult" method, so the
                // game tells them apart by the code value alone.
                String str=String.valueOf(code);
                UnityPlayer.UnitySendMessage("SdkHelper","onJavaResult",str);
            }

            @Override
            public void onLoginResult(int code, UToken data) {
                switch (code) {
                    case 4:
                        Log.v("sshl","登录成功");
                        break;
                    case 5:
                        Log.v("sshl","登录失败");
                        break;
                }

                // The UToken is concatenated through its toString and is only logged; just the
                // code reaches Unity.
                Log.v("sshl","登录参数：" + data);
                String str=String.valueOf(code);
                UnityPlayer.UnitySendMessage("SdkHelper","onJavaResult",str);
            }

            @Override
            public void onPayResult(int code, String msg) {
                switch (code) {
                    case 10:
                        Log.v("sshl","支付成功");
                        break;
                    case 11:
                        Log.v("sshl","支付失败");
                        break;
                    case 33:
                        Log.v("sshl","支付取消");
                        break;
                    case 34:
                        Log.v("sshl","未知错误");
                        break;
                }
                String str=String.valueOf(code);
                UnityPlayer.UnitySendMessage("SdkHelper","onJavaResult",str);
            }

            // These three callbacks are empty, so account switches, logouts and real-name results
            // never reach the game.
            @Override
            public void onSwitchAccount(UToken data) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onRealNameRegister(int code) {

            }

            @Override
            public void onExit(int code) {
                String str = String.valueOf(code);
                // The exit result goes to Unity the same way, so the game learns the outcome of
                // the exitSDK call made in exit().
                UnityPlayer.UnitySendMessage("SdkHelper","onJavaResult",str);
            }
        });

    }

    public void exit() {
        // Reached only through handler code 3, which is sent either directly from Exit or from the
        // dialog's "是" button.
        LYPlatform.getInstance().exitSDK();
    }


    private void login() {
        // This already runs on the main thread via the handler, so runOnUiThread runs the login at
        // once rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LYPlatform.getInstance().login(MainActivity.this);
            }
        });


    }


    private void pay(Map<String,String> map) {
        Log.v("sshl",map.get("extens"));
        // Example: price "6" logs and sends 600, the amount in cents that the SDK expects.
        Log.v("sshl","价格："+Integer.valueOf(map.get("price"))*100);
        Log.v("sshl",map.get("productId"));
        Log.v("sshl",map.get("productName"));
        Log.v("sshl",map.get("productDesc"));
        Log.v("sshl",map.get("id"));
        PayParams params = new PayParams();
        // One item per order and no coin amount; only the price, product fields, extension and
        // role id vary per call.
        params.setBuyNum(1);
        params.setCoinNum(0);
        params.setExtension(map.get("extens"));
        params.setPrice(Integer.valueOf(map.get("price"))*100);//参数单位为分，注意转换
        params.setProductId(map.get("productId"));
        params.setProductName(map.get("productName"));
        params.setProductDesc(map.get("productDesc"));
        params.setRoleId(map.get("id"));
        params.setRoleLevel(1);
        // Role name, server and VIP are fixed placeholders, and the role level is always 1,
        // regardless of what SendRoleInfo last reported.
        params.setRoleName("无");
        params.setServerId("无");
        params.setServerName("无");
        //================充值此档位所需Vip等级
        params.setVip("无");
        params.setPayNotifyUrl("");

        LYPlatform.getInstance().pay(this,params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarding override calls LYSDK before super, so the SDK sees an event before the
        // Unity player handles it.
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        LYSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onPause() {

        LYSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        LYSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        LYSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LYSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        LYSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes go only to the Unity player; LYSDK is not told.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to LYSDK; the superclass implementation is not called.
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

}
