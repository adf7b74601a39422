/*
 * Runs the first step of changing the phone number. It shows the current number from
 * UserPrefs.userName and checks that a new, different number was typed, then passes that number to
 * showConfirmAndPull with 2. The callback's onResend hides the keyboard, opens
 * UpdatePhoneSecondActivity with the new number under user_phone, and finishes this screen.
 */
package com.evtetec.balconyagri.user;

import android.content.Intent;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.balconyagri.R;

public class UpdatePhoneActivity extends BaseActivity {
	
	EditText phoneInput;
	
	private TextView oldPhoneText;
	
	private Button getCodeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_phone);
		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
	}
	
	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_update_phone);
		
		phoneInput = (EditText) findViewById(R.id.et_phone);
		phoneInput.requestFocus();
		oldPhoneText = (TextView) findViewById(R.id.tv_old_phone);
		// The label and the stored user name are joined directly, with no separator added here.
		oldPhoneText.setText(new StringBuilder().append(E.getString(R.string.label_old_phone)).append(UserPrefs.load().userName).toString());
		
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input is trimmed before it is checked, so spaces alone count as empty and "
				// 123 " matches a stored "123".
				final String phone = phoneInput.getText().toString().trim();
				if (phone.isEmpty()) {
					ToastConsole.show(R.string.toast_input_new_phone);
					return;
				} else {
					if (phone.equals(UserPrefs.load().userName)) {
						ToastConsole.show(R.string.toast_input_different_phone);
						return;
					}
				}
				
				// The input is read and trimmed again here, which gives the same text as phone.
				// The bundle later uses the captured phone value.
				showConfirmAndPull(phoneInput.getText().toString().trim(), 2, new RetryCallback() {
					
					@Override
					public void onResend() {
						// 下一步
						ViewHelper.hideSoftKeyboard(UpdatePhoneActivity.this);
						
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								UpdatePhoneSecondActivity.class);
						Bundle bundle = new Bundle();
						// The key user_phone carries the new number on to the second step.
						bundle.putString("user_phone", phone);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing removes this step from the back stack.
						finish();
					}
				});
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
