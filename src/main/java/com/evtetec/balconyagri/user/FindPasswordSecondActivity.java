/*
 * Second recovery step: it shows the phone passed in "user_phone" and lets the user resend the
 * code through the base confirm dialog (ResendCodeListener). It also checks the entered code
 * (VerifyCodeListener), which opens the third step on success. Verification uses its own task and
 * puller (sendCodeTask, verifyPuller), kept apart from the base pullTask used for resends, so
 * neither request cancels the other.
 */
package com.evtetec.balconyagri.user;

import android.framework.pullover.DataPullover;
import android.helper.ButtonCountDownTimer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.balconyagri.R;

import java.util.concurrent.Future;

/**
 * 忘记密码的第二步页面
 */
public class FindPasswordSecondActivity extends BaseActivity {

	private Button getCodeButton;
	private Button registerButton;
	private TextView phoneText;
	ButtonCountDownTimer countdown;

	EditText codeInput;
	String phone;
	Future sendCodeTask;
	DataPullover verifyPuller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_code);
	}

	@Override
	protected void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("user_phone");
		}
	}

	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_check_code);

		// 显示电话号
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneText.setText(phone);

		// 填写验证码
		codeInput = (EditText) findViewById(R.id.et_check_code);
		codeInput.requestFocus();

		// 重新获取验证码
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		getCodeButton.setOnClickListener(new ResendCodeListener(this));

		// 获取验证码按钮的倒计时
		countdown = new ButtonCountDownTimer(getCodeButton);
		// Started at once because this screen only opens after a send succeeded;
		// ResendCountdownCallback restarts it after each later successful send.
		countdown.start();

		// 校验验证码，成功后进入下一步输入新密码
		registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(new VerifyCodeListener(this));
	}
}
