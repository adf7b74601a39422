/*
 * Login screen. It registers a push-token callback and runs a BalconyAgriWizard, which reports
 * progress through onInterrupt and onFinish, and it logs in through AccountManager. A successful
 * login calls wizard.follow(true); when the wizard finishes, MainActivity opens and this screen
 * closes. The register, forgot-password and Wi-Fi screens all open with request code 272, and a
 * RESULT_OK carrying "user_name" fills the user-name field. The is_force_login extra jumps the
 * wizard to login, leaves out the splash image and clears the saved password.
 */
package com.evtetec.balconyagri.user;

import android.algorithm.MD5;
import android.annotation.inject.FindView;
import android.assist.Assert;
import android.assist.Log;
import android.content.Intent;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.context.SuperActivity;
import android.framework.module.Version;
import android.framework.module.Wizard.OnWizardProgressListener;
import android.framework.module.Wizard.OnWizawrdListener;
import android.framework.module.Wizard.WizardTaskResult;
import android.helper.AccountManager;
import android.helper.LoginCallback;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.BalconyAgriWizard;
import com.evtetec.balconyagri.app.GlobalState;
import com.evtetec.balconyagri.main.MainActivity;
import com.evtetec.balconyagri.wifi.WifiConfigActivity;
import com.umeng.message.h;
import com.umeng.message.n;

/**
 * 登陆页面，完成了登陆有关的功能，与注册，忘记密码通过页面相连接
 */
public class LoginActivity extends SuperActivity implements
		OnWizardProgressListener, OnWizawrdListener, LoginCallback,
		OnClickListener {

	@FindView(R.id.panel_shell)
	private RelativeLayout splashPanel;
	private ImageView splashImage;
	private EditText userNameInput;
	private EditText passwordInput;
	private TextView forgetPassView;
	private TextView registerView;
	private Button loginButton;
	private Button wifiButton;

	private boolean forceLogin;
	private BalconyAgriWizard wizard;

	/**
	 * 以下变量用来控制按下退出键时退出应用事件
	 */
	long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		E.sMainActivity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);

        // ------消息推送

		pushAgent = h.a(E.sAppContext);
		pushAgent.f();

		pushAgent.a(tokenListener);
		// This seeds GlobalState.deviceToken; DeviceTokenListener overwrites it when a non-empty
		// token is reported later.
		GlobalState.deviceToken = n.d(E.sAppContext);
		Log.d("LoginActivity", "DEVICE_TOKEN : " + GlobalState.deviceToken);

		// The wizard is built in onPrepareData; the null check skips start if that has not run
		// yet.
		if (wizard != null)
			wizard.start();
	}
	
	@Override
    protected void onResume() {
        
	    super.onResume();
	    GlobalState.currentActivity = this;
    }

	// 消息推送
	private h pushAgent;

	public com.umeng.message.a tokenListener = new DeviceTokenListener(this);

	@Override
	protected void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);
		wizard = new BalconyAgriWizard();
		wizard.setOnWizawrdListener(this);
		wizard.setOnWizardProgressListener(this);
		wizard.setWizardMinTime(500);

		forceLogin = getIntent().getBooleanExtra("is_force_login", false);
		if (forceLogin) {
			wizard.skipToLogin();
			wizard.setBusy(true);
		} else {
			wizard.setBusy(false);
		}
	}

	/**
	 * follow is only forwarded once the wizard exists; callers pass true after a successful login
	 * and on result codes 202 and 201.
	 */
	private void followWizard(boolean reget) {
		if (wizard != null)
			wizard.follow(reget);
	}

	protected void onPrepareView() {
		super.onPrepareView();

		// -------用户名
		userNameInput = (EditText) findViewById(R.id.et_user_name);
		// -------密码
		passwordInput = (EditText) findViewById(R.id.et_password);
		// -------忘记密码
		forgetPassView = (TextView) findViewById(R.id.tv_forget_pass);
		forgetPassView.setOnClickListener(this);

		// Saved credentials are filled in, but on a forced login the password field stays empty,
		// so the password must be typed again.
		UserPrefs prefs = UserPrefs.load();
		if (prefs != null) {
			userNameInput.setText(prefs.userName);

			passwordInput.setText(forceLogin ? "" : prefs.password);
		}

		// --------登陆
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		// --------注册
		registerView = (TextView) findViewById(R.id.tv_register);
		registerView.setOnClickListener(this);

		// --------WIFI配置
		wifiButton = (Button) findViewById(R.id.bt_wifi);
		wifiButton.setOnClickListener(this);

		// --------背景
		if (!forceLogin && splashPanel != null) {

			// The splash image covers the form until onInterrupt removes it on result code 201;
			// forced logins never add it.
			splashImage = new ImageView(this);
			splashImage.setImageResource(R.drawable.splash);
			splashImage.setScaleType(ScaleType.FIT_XY);
			splashPanel.addView(splashImage, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			ViewHelper.hideSoftKeyboard(LoginActivity.this);

			// Pressing login ends any forced-login state and clears the wizard's busy flag before
			// validation, even if validation then fails.
			forceLogin = false;
			wizard.setBusy(forceLogin);

			String name = userNameInput.getText().toString().trim();
			if (Assert.isEmpty(name)) {
				ToastConsole.show(R.string.toast_input_user_name);
				return;
			}

			String pass = passwordInput.getText().toString().trim();
			if (Assert.isEmpty(pass)) {
				ToastConsole.show(R.string.toast_input_password);
				return;
			}

			showWaitting();
			// The password field may hold the saved password, which is already hashed.
			UserPrefs saved = UserPrefs.load();
			// If the field still holds the saved hash, it is sent unchanged; a newly typed
			// password such as abc differs from it, so it is hashed with MD5 first. The reply
			// arrives in onLoginResult.
			AccountManager.loginAsync(name, pass.equals(saved.password) ? pass : MD5.encrypt(pass), this);
			break;

		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			// 272 is the only request code onActivityResult checks, and all three child screens
			// share it.
			startActivityForResult(intent, 272);
			overridePendingTransition(com.evtetec.balconyagri.R.anim.slide_in_right,
					android.R.anim.fade_out);
			break;

		case R.id.tv_forget_pass:
			Intent forgetpass_intent = new Intent(this, FindPasswordActivity.class);
			startActivityForResult(forgetpass_intent, 272);
			break;

		case R.id.bt_wifi:
			Intent wifi_intent = new Intent(this, WifiConfigActivity.class);
			startActivityForResult(wifi_intent, 272);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK carries "user_name"; for forgot-password it is the phone, which
		// FindPasswordThirdlyActivity returns through the two earlier steps.
		if (requestCode == 272) {

			if (resultCode == RESULT_OK) {
				String username = data.getStringExtra("user_name");
				userNameInput.setText(username);
			}
		}
	}

	@Override
	public final void onLoginResult(boolean success, String warn) {
		// On success the waiting indicator stays up and the wizard continues; on failure it is
		// hidden and the warning is shown.
		if (success)
			followWizard(success);
		else {
			hideWaitting();
			ToastConsole.show(warn);
		}
	}

	@Override
	public void onProgressUpdate(int progress) {
	}

	@Override
	public void onFinish() {
		// Skipped if this screen is already finishing, for example after UpdateDownloadListener
		// closed it.
		if (!isFinishing()) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			finish();
		}
	}

	@Override
	public void onInterrupt(WizardTaskResult result) {
		// The waiting indicator is hidden first, and codes 202 and 201 show it again where the
		// wizard keeps going. Only -6, -1 and -102 set a toast text, which falls back to a string
		// resource when the result has no message; other codes show nothing.
		hideWaitting();

		String tip = null;
		if (result != null) {

			switch (result.code) {
			case -500:
				// Starts the update download; UpdateDownloadListener installs it and closes this
				// screen.
				Version.downloadApk(new UpdateDownloadListener(this));
				break;

			case -6:
				tip = Assert.notEmpty(result.message) ? result.message
						: E.getString(R.string.toast_login_fail);
				break;

			case -1:
				tip = Assert.notEmpty(result.message) ? result.message
						: E.getString(R.string.toast_connect_error);
				break;

			case 202:
				showWaitting();
				followWizard(true);
				break;

			case 201:
				if (splashPanel != null && splashImage != null
						&& splashPanel.indexOfChild(splashImage) != -1)
					splashPanel.removeView(splashImage);
				followWizard(true);
				// The waiting indicator appears only on a normal start where a user name and
				// password are both saved.
				if (!forceLogin) {
					UserPrefs prefs = UserPrefs.load();
					if (prefs != null && Assert.notEmpty(prefs.userName)
							&& Assert.notEmpty(prefs.password))
						showWaitting();
				}
				break;

			case -102:
				tip = Assert.notEmpty(result.message) ? result.message
						: E.getString(R.string.toast_relogin);
				break;
			}
		}

		if (Assert.notEmpty(tip))
			ToastConsole.show(tip);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.exit(0);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			long now = SystemClock.uptimeMillis();
			// Two back presses less than 2000 ms apart close the screen. A first press at 10000
			// shows the exit toast and stores 10000. A second press at 11500 (1500 apart)
			// finishes, while one at 12500 (2500 apart) shows the toast again and restarts the
			// window.
			if (lastBackTime > 0 && now - lastBackTime < 2000) {
				lastBackTime = 0;
				GlobalState.currentActivity = null;
				finish(true);

			} else {
				ToastConsole.show(R.string.toast_exit);
				lastBackTime = now;
			}
			break;
		}
		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}
}
