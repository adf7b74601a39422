/*
 * First password-recovery step: the user types a phone number, and FindPasswordGetCodeListener
 * validates it and asks for an SMS code. LoginActivity opens this screen with request code 272.
 * After a successful send, FindPasswordCodeSentCallback replaces it with the second step.
 */
package com.evtetec.balconyagri.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.evtetec.balconyagri.R;

/**
 * 忘记密码的第一步页面
 */
public class FindPasswordActivity extends BaseActivity {

	/**
	 * Package-private so that the click listener and the send callback can read the typed number.
	 */
	EditText phoneInput;
	private Button getCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_find_pass);
		setDisplayHomeAsUpEnabled(true);//左角带箭头，点击即关闭该页面
		setDisplayShowHomeEnabled(false);
	}

	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_find_password);

		// 手机号
		phoneInput = (EditText) findViewById(R.id.et_phone);
		phoneInput.requestFocus();

		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		getCodeButton.setOnClickListener(new FindPasswordGetCodeListener(this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		// The up arrow and the back key both use the same slide-out-right exit animation.
		if (item.getItemId() == android.R.id.home)
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.slide_out_right);
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				R.anim.slide_out_right);
	}

}
