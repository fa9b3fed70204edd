/*
 * Demo activity showing how a game wires up the SDK. onCreate initialises QdSdkManager with fixed
 * demo ids and the login and logout callbacks, then binds the buttons. Clicking login starts the
 * YSDK login, and a successful login callback hides the login views, shows the payment panel and
 * reports a create-role event. The two payment buttons call pay with different fixed arguments,
 * and logout restores the login view. onStop, onDestroy, onResume, onPause, onRestart, onNewIntent
 * and onActivityResult are forwarded to QdSdkManager so the underlying SDKs see the same events.
 */
package cn.obvifen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvifen.sdk.ActionP.QdPayCallback;
import cn.obvifen.sdk.ActionP.entity.PayCallbackInfo;

import com.tencent.tmgp.bztxzrm.utils.Logger;
import com.tencent.tmgp.bztxzrm.utils.ResUtil;

public class QdSdkDemo extends Activity implements View.OnClickListener{
    private TextView msg;
    public static final String GameName="仙剑奇缘";
    public static final String DitchID = "1";//渠道id
    public static final String ChannelID = "1111";//分包id
    
    
    public static final String LoginKey = "YOUR_LOGIN_KEY";//与登录服务器对应的LoginKey
    public static final String GameID = "1001";//注册游戏的标识
	public static final String AppID = "YOUR_APP_ID";//注册公众号的标识
	public static final String AppKey = "";//公众号的appkey
	public static final String wxkey="YOUR_WX_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and views are looked up by resource name through ResUtil instead of R constants.
        setContentView(ResUtil.getLayoutId(getBaseContext(), "obvifen_demo"));
        // GameID is passed as both the game id and the app id argument, and the game name differs
        // from GameName. init casts the context to Activity, so it must receive an activity.
        // lcallback and callLogout are field initializers, which run before onCreate, so they are
        // already set here.
        QdSdkManager.getInstance().init(this,GameID,ChannelID,LoginKey,GameID,"灵魂契约","",lcallback,callLogout);
        msg = findViewById(ResUtil.getId(getBaseContext(), "DemoMsg"));
        testLoginModuleBtn = findViewById(ResUtil.getId(getBaseContext(), "testLoginModuleBtn"));
        testLoginModuleBtn.setOnClickListener(this);
        testLoginModuleBtn.setVisibility(View.VISIBLE);
        testLoginModuleBtn.setText("登录");
        
        payLL = findViewById(ResUtil.getId(getBaseContext(), "obvifen_demo_pay"));
        // The payment panel stays hidden until the login callback reports success.
        payLL.setVisibility(View.GONE);
        moneyEt = findViewById(ResUtil.getId(getBaseContext(), "obvifen_demo_money"));
        propsIdEt = findViewById(ResUtil.getId(getBaseContext(), "obvifen_demo_propsid"));
        paymentBtnOne = findViewById(ResUtil.getId(getBaseContext(), "paymentBtnOne"));
        paymentBtnOne.setOnClickListener(this);
        paymentBtnOneF = findViewById(ResUtil.getId(getBaseContext(), "paymentBtnOneF"));
        paymentBtnOneF.setOnClickListener(this);
        openUserCenterBtn = findViewById(ResUtil.getId(getBaseContext(), "openMBtn"));
        openUserCenterBtn.setOnClickListener(this);
        bindPhoneBtn = findViewById(ResUtil.getId(getBaseContext(), "bindMBtn"));
        bindPhoneBtn.setOnClickListener(this);
        logoutBtn = findViewById(ResUtil.getId(getBaseContext(), "logoutBtn"));
        logoutBtn.setOnClickListener(this);
    }
    
    @Override
    public void onBackPressed() {   
        // Back asks for confirmation instead of closing. Only the positive button calls finish;
        // cancelling or the negative button leaves the activity open.
        new AlertDialog.Builder(QdSdkDemo.this) 
            .setMessage("确定退出？")  
            .setOnCancelListener(new DialogInterface.OnCancelListener() {   
                public void onCancel(DialogInterface dialog) {   
                }   
            })   
            .setPositiveButton("确定",   
              new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int which) { 
                    finish();
                }   
            })   
            .setNegativeButton("取消",   
              new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int which) { 
                }
            })
            .show();  
    }

    @Override
	public void onClick(View v) {
    	// View ids are resolved by name on every click and compared in order through the if/else
    	// chain.
    	int vid = v.getId();
    	if (vid == ResUtil.getId(getBaseContext(), "testLoginModuleBtn")) {
    		// onClick already runs on the UI thread, so runOnUiThread executes the login
    		// immediately.
    		runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		    		QdSdkManager.getInstance().login(QdSdkDemo.this, lcallback);
				}
	    	});	    	
    	} else if (vid == ResUtil.getId(getBaseContext(), "paymentBtnOne") || vid == ResUtil.getId(getBaseContext(), "paymentBtnOneF")) {//支付
    		String propsId;
            String money;
    		propsId = propsIdEt.getText().toString();
            money = moneyEt.getText().toString();
            
            if (propsId == null || "".equals(propsId)) {
            }
            // Money blocks payment only when it is non-empty and not an integer. For example,
            // "12.5" shows a toast and returns, while an empty field passes. Both pay calls below
            // use fixed amounts rather than the parsed value.
            if (money != null && !"".equals(money)) {
                try {
                    Integer.parseInt(money);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "金额须为整数", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            
    		if (vid == ResUtil.getId(getBaseContext(), "paymentBtnOne")) {
    			// Fixed demo order with money 1. When pay_flag is not "1", QdSdkManager sends "10"
    			// (1 × 10) to YSDK.
    			QdSdkManager.getInstance().pay(this,DitchID,"123","3","123",GameName,1,1,false,"充值","6185fad94325b6715f2e9bdf1b5e28e3","http://www.baidu.com", new QdPayCallback() {
					
					@Override
					public void onPayFinish(PayCallbackInfo callback) {
						Toast.makeText(QdSdkDemo.this, callback.toString(), Toast.LENGTH_SHORT).show();
					}
				});
    		} else if (vid == ResUtil.getId(getBaseContext(), "paymentBtnOneF")) {
    			// The second button passes money 10 and isCanChange true, with an empty callback
    			// URL and a listener that does nothing.
    			QdSdkManager.getInstance().pay(this,DitchID,"hello","123","123","123",10,10,true,"123","124dasdasd","", new QdPayCallback() {
					
					@Override
					public void onPayFinish(PayCallbackInfo callback) {
						
					}
				});
    		}
    	} else if (vid == ResUtil.getId(getBaseContext(), "logoutBtn")) {//退出登录
    		// After logout the login button and message reappear and the payment panel hides,
    		// reversing the success branch of lcallback.
    		QdSdkManager.getInstance().logout();
    		testLoginModuleBtn.setVisibility(View.VISIBLE);
    		msg.setVisibility(View.VISIBLE);
    		payLL.setVisibility(View.GONE);
    	}
	}
    @Override
    public void onStop(){
      super.onStop();
      QdSdkManager.getInstance().onStop(this);
    }
    @Override
    public void onDestroy(){
  	 super.onDestroy();
  	 QdSdkManager.getInstance().onDestroy(this);
    }
    @Override
    protected void onResume()
    {
        Log.e("resume","resume resume");
    	super.onResume();
        // StatService and YsdkManager both receive resume through this single call.
        QdSdkManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause()
    {
    	  Log.e("onPause","onPause onPause");
        super.onPause();
        QdSdkManager.getInstance().onPause(this);
    }
    @Override
    protected void onRestart()
    {    
    	  Log.e("onRestart","onRestart onRestart");
        super.onRestart();
      QdSdkManager.getInstance().onRestart(this);
    }
    @Override
    public void finish()
    {    
        super.finish();
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to QdSdkManager, which hands it to YsdkManager.
		QdSdkManager.getInstance().onActivityResult(requestCode,resultCode,data);
	}
	@Override  
	protected void onNewIntent(Intent intent) {  
	     super.onNewIntent(intent);
	     setIntent(intent);
	     QdSdkManager.getInstance().onNewIntent(intent);
	     // 一定要调用setIntent，否则无法正确获得到启动这个activity的Intent值
	 }  
    
    /**
     * Posts the toast through runOnUiThread so that it can be called from the SDK callbacks,
     * whichever thread they run on.
     */
    public void showToastMsg(final String msg) {
        runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(QdSdkDemo.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
    }
    
	/**
	 * resultCode 0 means success and -2 means the user left the login module; any other code is
	 * ignored.
	 */
	QdLoginCallback lcallback = new QdLoginCallback() {
		
		@Override
		public void callback(int resultCode, String resultDescription, QdLoginResult loginResult) {
			if (resultCode==0) {
				showToastMsg("Demo: ["+loginResult.userName+"] 登录成功 ");	
	    		testLoginModuleBtn.setVisibility(View.GONE);
	    		msg.setVisibility(View.GONE);
	    		payLL.setVisibility(View.VISIBLE);	
	    		//上传角色数据
	    		Bundle bundle=new Bundle();
	    		// Role data uses the RoleStatis keys, and sendStatis copies exactly these five
	    		// keys into its request.
	    		bundle.putString(RoleStatis.SEVER_ID, "2");
	    		bundle.putString(RoleStatis.SEVER_NAME, "123");
	    		bundle.putString(RoleStatis.ROLE_ID, "12321");
	    		bundle.putString(RoleStatis.ROLE_NAME, "sad");
	    		bundle.putString(RoleStatis.ROLE_LEVEL, "1");
	    		QdSdkManager.getInstance().rolestatis(QdSdkDemo.this, bundle, RoleStatis.AC_CREATE_ROLE);
			}else if(resultCode==-2){
			    Logger.e("obvifen_sdk_login_user_quit",resultDescription);
			    showToastMsg("Demo: 退出登录模块");
			}
			
		}
	};
	
	/**
	 * Logout callback handed to init; it ignores both the code and the description.
	 */
	LogoutCallback callLogout = new LogoutCallback() {
		
		@Override
		public void callback(int resultCode, String desc) {
			
		}
	};

	
	/**
	 * These view fields are assigned in onCreate, and the click handler and login callback both
	 * depend on them being set.
	 */
	private EditText moneyEt;
    private EditText propsIdEt;
    private Button paymentBtnOne;
    private Button testLoginModuleBtn, openUserCenterBtn, bindPhoneBtn, logoutBtn ,paymentBtnOneF;
    private LinearLayout payLL;
}
