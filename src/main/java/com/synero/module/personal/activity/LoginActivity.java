/*
 * Runs the sign-in screen: password login, third-party OAuth login, and registration either
 * through the Dispatcher or through RegisterActivity. Both password and third-party server results
 * feed into loginSuccess, as does the dispatcher registration path through its own check.
 * loginSuccess stores tokens in AppCenter's config and the profile in UserUtils, tells
 * PalauApplication's login listener, binds the device and closes the screen. onLoginFinished
 * reports the outcome to a Dispatcher callback whose id came in the launching intent's
 * "callBackId" extra, so a caller that opened this screen learns whether login succeeded. Which
 * third-party buttons show is read from the person.json asset.
 */
package com.synero.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.synero.module.device.BindDeviceUtil;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.FileUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.app.Constant;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.NetWorkUtil;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.LoginData;
import com.synero.module.personal.bean.PersonConfig;
import com.synero.module.personal.bean.UserInfo;
import com.synero.module.personal.http.HttpPersonalService;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseWiseActivity implements View.OnClickListener{
	
	private EditText username,password;
	private Button login,register;
	/**
	 * Loaded in initView and played on whichever field fails the empty check in onClick.
	 */
	private Animation shake;

	private ImageView login_weixin,login_sina,login_qq;
	private LinearLayout llotherPerson;

	//接口服务类
	private HttpPersonalService service = new HttpPersonalService();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		CommonTitle actionBar = setTitleView("");
		actionBar.setBackgroundColor(getResources().getColor(R.color.BackgroundColor));
		actionBar.setLeftImageBg(R.drawable.personal_btn_cancle);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 初始化UI
	 */
	private void initView() {
		llotherPerson = (LinearLayout) findViewById(R.id.llotherPerson);
		login_weixin = (ImageView) findViewById(R.id.login_weixin);
		login_sina = (ImageView) findViewById(R.id.login_sina);
		login_qq = (ImageView) findViewById(R.id.login_qq);
		// Any exception here, such as a missing asset or unparsable JSON, hides the whole
		// third-party row; the individual icons then keep whatever the layout gave them.
		try {
			String config = FileUtils.readAssetFile("person.json");
			PersonConfig personConfig = JSONUtils.fromJson(config, PersonConfig.class);

			// The row and each icon are toggled separately, so a hidden row hides every icon
			// whatever the per-platform flags say.
			llotherPerson.setVisibility(personConfig.isOtherLogin() ? View.VISIBLE : View.GONE);
			login_weixin.setVisibility(personConfig.isOtherLogin_wx() ? View.VISIBLE : View.GONE);
			login_sina.setVisibility(personConfig.isOtherLogin_sina() ? View.VISIBLE : View.GONE);
			login_qq.setVisibility(personConfig.isOtherLogin_qq() ? View.VISIBLE : View.GONE);
		}catch (Exception e){
			//将第三方登录隐藏
			llotherPerson.setVisibility(View.GONE);
			e.printStackTrace();
		}
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		
		final ImageView username_icon = (ImageView) findViewById(R.id.user_icon);
		final ImageView username_icon_bg = (ImageView) findViewById(R.id.icon_user);
		final ImageView password_icon_bg = (ImageView) findViewById(R.id.icon_password);
		
		username.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Login is enabled only when the username is non-empty and the password has at
				// least 6 characters; for example, with 5 password characters typing a username
				// leaves the button disabled, while 6 enables it.
				if (s.length() > 0) {
					username_icon_bg.setImageResource(R.drawable.personal_icon_user_black);
					if (s.length() < 1 || password.length() < 6) {
						login.setEnabled(false);
					} else {
						login.setEnabled(true);
					}
				} else {
					username_icon_bg.setImageResource(R.drawable.personal_icon_user_gray);
				}
			}
		});
		password.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Same rule from the password side: the sixth password character enables login if
				// a username is present, and 1 to 5 characters disable it.
				if (s.length() > 0) {
					password_icon_bg.setImageResource(R.drawable.personal_icon_password_black);
					if (s.length() < 6 || username.length() < 1) {
						login.setEnabled(false);
					} else {
						login.setEnabled(true);
					}
				} else {
					password_icon_bg.setImageResource(R.drawable.personal_icon_password_gray);
				}
			}
		});
		login = (Button) findViewById(R.id.login_login);
		login.setOnClickListener(this);
		register = (Button) findViewById(R.id.login_register);
		register.setOnClickListener(this);
		
		shake = AnimationUtils.loadAnimation(this, R.anim.personal_shake);
		
		//忘记密码
		findViewById(R.id.personal_login_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing here means a return from the reset screen does not come back to this
				// login screen; onLoginFinished is not called on this path.
				Intent ii = new Intent(LoginActivity.this, PersonalPasswordReset.class);
				startActivity(ii);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed before the empty check and before sending, so whitespace-only
		// input is rejected and surrounding spaces never reach the server.
		if(v.getId()==R.id.login_login){
			//登录，判断用户名和密码是否为空
			if (username.getText().toString().trim().equals("")) {
				showToast("账号不能为空");
				username.requestFocus();
				username.startAnimation(shake);
				return;
			}
			if (password.getText().toString().trim().equals("")) {
				showToast("密码不能为空");
				password.requestFocus();
				password.startAnimation(shake);
				return;
			}
			login(username.getText().toString().trim(),password.getText().toString().trim());				
		}else if(v.getId() == R.id.login_register){
			// 该城市的注册通过分发器跳转
			if ("320598".equals(AppCenter.INSTANCE.appConfig().getCityId())){

				Dispatcher.dispatch("native://homePage/?act=register", getContext(), new Dispatcher.OnBackListener() {
					@Override
					public void onBack(HashMap<String, Object> param, Context context) {

						// Appending "" turns the value into text, so a String "1" and an Integer 1
						// both count as a successful registration.
						if (param.containsKey("response") && TextUtils.equals("1", param.get("response")+"")) {
							onLoginFinished(true);
							finish();
						}
					}
				});
			}else{
				startActivityForResult(new Intent(LoginActivity.this,RegisterActivity.class), 120);
			}

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Registration counts only for request 120 with RESULT_OK and an "isRegist" extra of true;
		// the caller is then told of success and this screen closes.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 120) {

			if (data != null && data.getBooleanExtra("isRegist", false)) {
				onLoginFinished(true);

				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 登录协议，访问服务器，判断是否可以正常登录
	 * @param name
	 * @param pwd
	 */
	private void login(String name,String pwd){
		// The progress dialog stays up until one of the callback branches below dismisses it.
		showDialog("正在为您登录，请稍候...");
		
		service.login(TAG, name, pwd, new CallBack<DataResult<LoginData>>() {

			@Override
			public void onSuccess(DataResult<LoginData> dataResult) {
				// Code 0 with an empty message is the only success case; code 0 with a message, or
				// any other code, shows the server's message instead.
				if(dataResult!=null && dataResult.getCode() == 0){
						
					dismissDialog();
						
					if(TextUtils.isEmpty(dataResult.getMessage())){						
						LoginData userInfo  = dataResult.getData();
						// An unverified mobile stores the profile and tokens field by field
						// instead of using updateInfo. The user is then sent on to mobile binding
						// with CHECK_TYPE, without the success listener, device binding or
						// onLoginFinished.
						if(userInfo.profile.getMobilecheck() == 1){//手机已验证
							loginSuccess(userInfo);
						}else{						
								
							UserUtils.INSTANCE.setOpenid(userInfo.profile.openid);								
							UserUtils.INSTANCE.setUid(userInfo.profile.uid);
							UserUtils.INSTANCE.setNickName(userInfo.profile.nick_name);
							UserUtils.INSTANCE.setPhoneNumber(userInfo.profile.mobile);
							UserUtils.INSTANCE.setAvatar(userInfo.profile.avatar);
							UserUtils.INSTANCE.setMobileCheck("" + userInfo.profile.mobilecheck);
							UserUtils.INSTANCE.setExtra(userInfo.extra);
								
							AppCenter.INSTANCE.appConfig().setAccessToken(userInfo.access_token);//登录成功，保存token
							AppCenter.INSTANCE.appConfig().setAccessTokenSecret(userInfo.access_token_secret);//登录成功，保存token
							AppCenter.INSTANCE.appConfig().setRefreshToken(userInfo.refresh_token);//登录成功，保存 refresh_token
								
							Intent iii = new Intent(getContext(),PersonalMobileBundActivity.class);
							iii.putExtra("type", PersonalMobileBundActivity.CHECK_TYPE);
							startActivity(iii);
							finish();
							overridePendingTransition(R.anim.personal_back_in, R.anim.personal_back_left_out);
						}						
					}else{
						dismissDialog();
						showToast(dataResult.getMessage());
					}
						
						
				}else{
					showToast(dataResult.getMessage());
					dismissDialog();
				}
			}

			@Override
			public void onFailure(ErrorMsg errorMsg) {
				// A failed request reports status 1 to the application's login listener;
				// loginSuccess reports 0.
				if(PalauApplication.mApplication.mLoginListener!=null){
					PalauApplication.mApplication.mLoginListener.loginStatusListener(1);  
				}
				showToast(errorMsg.msg);
				dismissDialog();
			}
		});
	}

	/**
	 * Copies the profile into a UserInfo that UserUtils stores as JSON, and saves the three tokens
	 * in AppCenter's config. All of this happens before the login listener is called and before
	 * the device binding is posted.
	 */
	private void loginSuccess(LoginData userInfo){
		Log.i("Login info", "UserInfo = " + userInfo.toString());
		UserInfo info = new UserInfo();
		info.setOpenid(userInfo.profile.openid);
		info.setUid(userInfo.profile.uid);
		info.setNickName(userInfo.profile.nick_name);
		info.setMobile(userInfo.profile.mobile);
		info.setAvatar(userInfo.profile.avatar);


		// Concatenation stores the numeric flag as text, so 1 becomes "1".
		info.setMobilecheck("" + userInfo.profile.mobilecheck);
		AppCenter.INSTANCE.appConfig().setAccessToken(userInfo.access_token);//登录成功，保存token
		AppCenter.INSTANCE.appConfig().setAccessTokenSecret(userInfo.access_token_secret);//登录成功，保存token
		AppCenter.INSTANCE.appConfig().setRefreshToken(userInfo.refresh_token);//登录成功，保存 refresh_token
		UserUtils.INSTANCE.updateInfo(JSONUtils.toJson(info));

		UserUtils.INSTANCE.setExtra(userInfo.extra);

		if(PalauApplication.mApplication.mLoginListener!=null){
			PalauApplication.mApplication.mLoginListener.loginStatusListener(0);
		}
		/**
		 * 登录成功后，绑定设备
		 */
		BindDeviceUtil.postBindDevice();
		showToast("登录成功");
		dismissDialog();
		// The caller's callback receives response "1" before this activity finishes.
		onLoginFinished(true);
		finish();		

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	@Override
	public void viewBack(){
		onLoginFinished(false);
		super.viewBack();
	}
	/**
	 * Does nothing when the intent has no "callBackId", when it is empty, or when the Dispatcher
	 * holds no callback for it. Otherwise it sends "response" as "1" or "0".
	 */
	private void onLoginFinished(Boolean isLoginSuccess){

		String callBackId = getIntent().getStringExtra( "callBackId");

		if(callBackId != null && !callBackId.equals("")) {
			Dispatcher.OnBackListener onBackListener = Dispatcher.getCallBack(callBackId);

			if (onBackListener != null) {

				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("response", isLoginSuccess ? "1" : "0");

				onBackListener.onBack(param,this);
			}
		}
	}
	/**
	 * Like loginSina and loginWeiXin, this checks the network first; when offline it only shows a
	 * toast and starts no OAuth request.
	 */
	public void loginQQ(View view){
		if(NetWorkUtil.isNetworkAvailable(this)){//判断网络是否可用
			doOauth(SHARE_MEDIA.QQ);
		}else{
			showToast("网络不可用，不能进行微博认证");
		}
	}
	public void loginSina(View view){
		if(NetWorkUtil.isNetworkAvailable(this)){//判断网络是否可用
			doOauth(SHARE_MEDIA.SINA);
		}else{
			showToast("网络不可用，不能进行微博认证");
		}

	}
	public void loginWeiXin(View view){
		if(NetWorkUtil.isNetworkAvailable(this)){//判断网络是否可用
			doOauth(SHARE_MEDIA.WEIXIN);
		}else{
			showToast("网络不可用，不能进行微博认证");
		}

	}
	
	/**
	 * The onStart callback shows the dialog and each end callback dismisses it. On completion the
	 * platform is mapped to the type sent to loginThree (SINA 1, QQ 7, WEIXIN 6), together with
	 * the "uid", "name" and "accessToken" entries of the returned map.
	 */
	private void doOauth(SHARE_MEDIA media){
		UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener(){

			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				dismissDialog();
				if(platform == SHARE_MEDIA.SINA){//登录类型为新浪微博
					loginThreeType(1, data.get("uid"),data.get("name"),data.get("accessToken"));
				}else if(platform == SHARE_MEDIA.QQ){//qq登录

					loginThreeType(7, data.get("uid"),data.get("name"),data.get("accessToken"));

				}else if(platform == SHARE_MEDIA.WEIXIN){//微信登录
					
					loginThreeType(6, data.get("uid"),data.get("name"),data.get("accessToken"));

				}
				// This toast follows the OAuth result only; the server login started just above
				// may still fail.
				Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				dismissDialog();
				Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();				
			}

			@Override
			public void onStart(SHARE_MEDIA platform) {
				showDialog();							
			}
		});
	}
	
	
	/**
	 * 使用微信、QQ、新浪、微博等登录
	 * @param type 登录类型
	 * @param usid 用户id
	 * @param token 用户的token
	 */
	private void loginThreeType( final int type,final String usid,final String nick_name,final String token){

		// A new dialog is needed because onComplete dismissed the OAuth one before calling here.
		showDialog();
		
		service.loginThree(TAG, usid, token, type, new CallBack<DataResult<LoginData>>() {

			@Override
			public void onSuccess(DataResult<LoginData> dataResult) {
				dismissDialog();
				// Code 21021 means the third-party account has no bound mobile. The OAuth identity
				// is handed to the binding screen as the "_3" extras with OTHER_LOGIN_TYPE. Any other
				// nonzero code is ignored without a message.
				if(dataResult.getCode() == 21021){//是否要绑定手机号
					Intent iii = new Intent(LoginActivity.this,PersonalMobileBundActivity.class);
					iii.putExtra("is_3_register", "yes");
					iii.putExtra("usid_3",usid );
					iii.putExtra("nick_name_3",nick_name );
					iii.putExtra("token_3", token);
					iii.putExtra("type_3", type);
					iii.putExtra("type", PersonalMobileBundActivity.OTHER_LOGIN_TYPE);
					startActivity(iii);
					finish();
				}else if(dataResult.getCode() == 0 && dataResult.getData() != null ){//代表登录成功
					// Only third-party success records the platform type here; password login
					// leaves Constant.loginType unchanged.
					Constant.loginType = type;	
					loginSuccess(dataResult.getData());
				}
			}

			@Override
			public void onFailure(ErrorMsg errorMsg) {
				// Same failure handling as password login: listener status 1, then the error
				// message.
				if(PalauApplication.mApplication.mLoginListener!=null){
					PalauApplication.mApplication.mLoginListener.loginStatusListener(1);  
				}
				dismissDialog();
				showToast(errorMsg.msg);
			}
		});
	}
}
