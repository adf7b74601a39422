/*
 * Final recovery step: it receives the phone and the verification result under "user_phone" and
 * "user_code", takes the new password twice, and hands the reset request to ResetPasswordListener.
 * The result it sets is forwarded back to the screen that opened step one.
 */
package com.evtetec.balconyagri.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.balconyagri.R;

/**
 * 忘记密码的第三步页面
 */
public class FindPasswordThirdlyActivity extends BaseActivity {

	private Button resetButton;
	private TextView phoneText;

	EditText passwordInput;
	EditText confirmInput;

	String phone;
	/**
	 * This comes from the verify response's datas, not from what the user typed, and it goes into
	 * the reset request.
	 */
	String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_resetpass);
	}

	@Override
	protected void onPrepareData(Bundle savedInstanceState) {
		super.onPrepareData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phone = bundle.getString("user_phone");
			code = bundle.getString("user_code");
		}
	}

	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_find_password);

		// 将之前的手机号显示在界面上
		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneText.setText(phone);

		passwordInput = (EditText) findViewById(R.id.et_password);
		passwordInput.requestFocus();
		confirmInput = (EditText) findViewById(R.id.et_confirm_password);
		
		resetButton = (Button) findViewById(R.id.bt_resetpass);
		resetButton.setOnClickListener(new ResetPasswordListener(this));
	}
}
