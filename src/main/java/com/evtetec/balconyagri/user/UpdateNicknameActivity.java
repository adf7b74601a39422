/*
 * Lets the user change the nickname. The field is prefilled with the stored nickname, and submit
 * sends a new, non-empty value through the inherited dataPuller. On an accepted response the
 * nickname is saved to UserPrefs, dispatch(4) is called and the screen closes.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover.OnPullListener;
import android.helper.ApiUrls;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.R;

public class UpdateNicknameActivity extends BaseActivity {
	
	EditText nicknameInput;
	
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_nickname);
		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
	}
	
	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_nickname);
		
		nicknameInput = (EditText) findViewById(R.id.et_nickname);
		nicknameInput.setText(UserPrefs.load().nickname);
		nicknameInput.requestFocus();
		
		submitButton = (Button) findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String nickname = nicknameInput.getText().toString().trim();
				// After trimming, an empty value or one equal to the stored nickname is refused
				// with the same toast, so an unchanged name never reaches the server.
				if (!Assert.notEmpty(nickname) || nickname.equals(UserPrefs.load().nickname)) {
					ToastConsole.show(R.string.toast_input_new_nickname);
					return;
				}
				
				// pullTask and dataPuller are inherited. An unfinished request is cancelled, and
				// the puller is created on first use.
				if (pullTask != null && !pullTask.isDone()) {
					pullTask.cancel(true);
				}
				if (null == dataPuller) {
					dataPuller = new DataPullover(UpdateNicknameActivity.this);
				}
				pullTask = dataPuller.pullData(-1, ApiUrls.modifyNicknameUrl(nickname),
						ResultEntity.class, null, new OnPullListener() {

							@Override
							public void onPulled(int responseId, Object result, String dataTag) {
								ResultEntity entity = (ResultEntity) result;
								// The keyboard is hidden only once a response arrives, so after an
								// error it stays open for editing.
								ViewHelper.hideSoftKeyboard(UpdateNicknameActivity.this);
								ToastConsole.show(entity.message);
								if (!entity.check()) {
									return;
								}
								
								// 保存并通知
								UserPrefs.updateProfile(nickname, null, null);
								EventDispatcher.dispatch(4);
								finish();
							}

							@Override
							public void onError(int responseId, String errorMsg) {
								ToastConsole.show(errorMsg);
							}
						}, true);
				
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
