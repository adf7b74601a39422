/*
 * Runs the first registration step. The register button checks that the nickname, phone and
 * password are filled in, then passes the phone to showConfirmAndPull with 0. That call's
 * RetryCallback opens RegisterSecondActivity with the three values and closes this screen. A
 * second link opens the bundled licence page in WebContentActivity. Back and up navigation both
 * play the slide-out exit.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;
import android.content.Intent;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.more.WebContentActivity;

public class RegisterActivity extends BaseActivity {
	
	EditText nicknameInput;
	EditText phoneInput;
	EditText passwordInput;
	
	private Button registerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
	}
	
	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_register);
		
		nicknameInput = (EditText) findViewById(R.id.et_nickname);
		nicknameInput.requestFocus();
		passwordInput = (EditText) findViewById(R.id.et_password);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		
		registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHelper.hideSoftKeyboard(RegisterActivity.this);
				
				// 校验数据是否合法
				String nickname = nicknameInput.getText().toString().trim();
				if (Assert.isEmpty(nickname)) {
					ToastConsole.show(R.string.toast_input_valid, "昵称");
					return;
				}
				
				final String phone = phoneInput.getText().toString().trim();
				if (Assert.isEmpty(phone)) {
					ToastConsole.show(R.string.toast_input_valid, "手机");
					return;
				}
				
				String password = passwordInput.getText().toString().trim();
				if (Assert.isEmpty(password)) {
					ToastConsole.show(R.string.toast_input_valid, "密码");
					return;
				}
				
				// The next step starts only from onResend. If showConfirmAndPull never calls it,
				// the user stays on this screen with the inputs intact.
				showConfirmAndPull(phone, 0, new RetryCallback() {
					
					@Override
					public void onResend() {
						// 下一步
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), RegisterSecondActivity.class);
						Bundle bundle = new Bundle();
						// The keys user_nick, user_phone and user_pass must match the ones
						// RegisterSecondActivity reads in onPrepareData. The inputs are read and
						// trimmed again here, at the moment onResend runs.
						bundle.putString("user_nick", nicknameInput.getText().toString().trim());
						bundle.putString("user_phone", phoneInput.getText().toString().trim());
						bundle.putString("user_pass", passwordInput.getText().toString().trim());
						intent.putExtras(bundle);
						// The result of the last step goes to the screen that opened this one.
						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(intent);
						// Finishing here removes this step from the back stack, so leaving the
						// next screen does not return to it.
						finish();
					}
				});
			}
		});
		findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, WebContentActivity.class);
				Bundle bundle = new Bundle();
				// The licence page is loaded from the app's assets through a file URL, and its
				// title comes from a string resource.
				bundle.putString("web_url", "file:///android_asset/license/license.html");
				bundle.putString("web_title", E.getString(R.string.title_license));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		if (item.getItemId() == android.R.id.home) {
			overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
	}
}
