/*
 * Runs the second registration step. It takes the nickname, phone and password from the intent
 * extras, shows the phone, and asks for a check code. A ButtonCountDownTimer on the get-code
 * button starts as soon as the view is built and restarts whenever showConfirmAndPull calls back
 * onResend. The register button sends all four values through a DataPullover. On an accepted
 * response it returns RESULT_OK with the phone under user_name and finishes.
 */
package com.evtetec.balconyagri.user;

import android.app.Activity;
import android.assist.Assert;
import android.content.Intent;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover.OnPullListener;
import android.helper.ApiUrls;
import android.helper.ButtonCountDownTimer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.balconyagri.R;

import java.util.concurrent.Future;

public class RegisterSecondActivity extends BaseActivity {
	
	DataPullover pullover;
	Future pullFuture;

	/**
	 * These are filled from the extras in onPrepareData. They stay null when the activity starts
	 * without extras, and the register click then stops at the first empty one.
	 */
	String nickname;
	String phone;
	String userPassword;
	String checkCode;
	/**
	 * Bound to the get-code button. It is created in onPrepareView, before any click can reach
	 * onResend.
	 */
	ButtonCountDownTimer countDownTimer;
	
	private TextView phoneText;
	EditText checkCodeInput;
	
	private Button getCodeButton;
	private Button registerButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_code);
		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
	}
	
	@Override
	protected void onPrepareData(Bundle extrasBundle) {
		super.onPrepareData(extrasBundle);
		
		// Reads the activity's own intent rather than the extrasBundle argument.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			nickname = bundle.getString("user_nick");
			phone = bundle.getString("user_phone");
			userPassword = bundle.getString("user_pass");
		}
	}
	
	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_check_code);
		
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneText.setText(phone);
		checkCodeInput = (EditText) findViewById(R.id.et_check_code);
		checkCodeInput.requestFocus();
		
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmAndPull(phone, 0, new RetryCallback() {
					
					@Override
					public void onResend() {
						countDownTimer.start();
					}
				});
			}
		});
		// Started at once, so the countdown on the get-code button runs from the moment the screen
		// opens.
		countDownTimer = new ButtonCountDownTimer(getCodeButton);
		countDownTimer.start();
		
		registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHelper.hideSoftKeyboard(RegisterSecondActivity.this);
				
				// 校验数据是否合法
				if (Assert.isEmpty(nickname)) {
					ToastConsole.show(R.string.toast_input_valid, "昵称");
					return;
				}
				
				if (Assert.isEmpty(phone)) {
					ToastConsole.show(R.string.toast_input_valid, "手机");
					return;
				}
				
				if (Assert.isEmpty(userPassword)) {
					ToastConsole.show(R.string.toast_input_valid, "密码");
					return;
				}
				
				checkCode = checkCodeInput.getText().toString().trim();
				if (Assert.isEmpty(checkCode)) {
					ToastConsole.show(R.string.toast_input_valid, "验证码");
					return;
				}
				
				// A request still in flight is cancelled, so repeated taps leave only the latest
				// registration pending.
				if (pullFuture != null && !pullFuture.isDone()) {
					pullFuture.cancel(true);
				}
				if (null == pullover) {
					pullover = new DataPullover(RegisterSecondActivity.this);
				}
				pullFuture = pullover.pullData(-1, ApiUrls.registerUrl(phone, userPassword, nickname, checkCode),
						ResultEntity.class, null, new OnPullListener() {

							@Override
							public void onPulled(int responseId, Object result, String dataTag) {
								ResultEntity entity = (ResultEntity) result;
								ToastConsole.show(entity.message);
								// A refused registration (a taken phone, a wrong code) stays here.
								if (!entity.check()) {
									return;
								}
								
								// 回填用户手机
								Intent postIntent = new Intent();
								// The phone goes back under the key user_name. Since
								// RegisterActivity forwarded the result, this intent is what the
								// screen that started registration receives.
								postIntent.putExtra("user_name", phone);
								setResult(Activity.RESULT_OK, postIntent);
								finish();
							}

							@Override
							public void onError(int responseId, String errorMsg) {
								// An error only shows its message, and the screen stays open for
								// another try.
								ToastConsole.show(errorMsg);
							}
						}, true);
			}
		});
	}
}
