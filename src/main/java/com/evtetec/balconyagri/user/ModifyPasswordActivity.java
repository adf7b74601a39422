/*
 * Lets a signed-in user change the password: the modify button checks the three inputs, sends the
 * old and new passwords through a DataPullover, and on an accepted change logs out remotely and
 * closes every activity on the stack. The pullover and the Future of the latest request are kept
 * in fields so that a new click can cancel the previous request and onDestroy can cancel and
 * release both. Back and up navigation share the same exit animation.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.context.ActivityManager;
import android.framework.context.SuperActivity;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover.OnPullListener;
import android.helper.AccountManager;
import android.helper.ApiUrls;
import android.helper.ResultCallback;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.StackActivity;

import java.util.concurrent.Future;

public class ModifyPasswordActivity extends StackActivity {
	
	/**
	 * Created on the first valid click and reused for the logout call, so it has to stay alive
	 * until that call returns.
	 */
	DataPullover pullover;
	/**
	 * Future of the most recent request, replaced on every valid click.
	 */
	Future pullFuture;
	
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	
	private Button modifyButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_pwd);
		setDisplayHomeAsUpEnabled(true);
		setDisplayShowHomeEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPrepareView() {
		super.onPrepareView();
		setTitle(R.string.title_modify_password);
		
		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		oldPasswordInput.requestFocus();
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
		
		modifyButton = (Button) findViewById(R.id.btn_modify);
		modifyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewHelper.hideSoftKeyboard(ModifyPasswordActivity.this);
				
				// 校验数据是否合法
				String oldPwd = oldPasswordInput.getText().toString().trim();
				if (Assert.isEmpty(oldPwd)) {
					ToastConsole.show(R.string.toast_input_old_password);
					return;
				}
				
				String newPwd = newPasswordInput.getText().toString().trim();
				if (Assert.isEmpty(newPwd)) {
					ToastConsole.show(R.string.toast_input_new_password);
					return;
				}
				// The comparison uses trimmed text, so an old "pw1" and a new " pw1 " are rejected
				// here as the same password.
				if (oldPwd.equals(newPwd)) {
					ToastConsole.show(R.string.toast_new_can_not_equal_old_pwd);
					return;
				}
				
				String conPwd = confirmPasswordInput.getText().toString().trim();
				if (Assert.isEmpty(conPwd)) {
					ToastConsole.show(R.string.toast_input_new_password_again);
					return;
				}
				if (!conPwd.equals(newPwd)) {
					ToastConsole.show(R.string.toast_new_password_not_equal);
					return;
				}
				
				// 获取数据
				if (pullFuture != null && !pullFuture.isDone()) {
					pullFuture.cancel(true);
				}
				if (null == pullover) {
					pullover = new DataPullover(ModifyPasswordActivity.this);
				}
				pullFuture = pullover
						.pullData(
								-1,
								ApiUrls.modifyPasswordUrl(oldPwd, newPwd),
								ResultEntity.class,
								null,
								new OnPullListener() {

									@Override
									public void onPulled(int responseId,
											Object result, String dataTag) {
										ResultEntity entity = (ResultEntity) result;
										ToastConsole.show(entity.message);
										// A wrong old password keeps the session.
										if (!entity.check()) {
											return;
										}
										// 调用注销
										AccountManager.logoutRemote(pullover,
												new ResultCallback(){

													@Override
													public void onSuccess() {
														// 清退所有
														finish();
														// After finishing itself, the activity pops and
														// finishes each activity held by ActivityManager
														// until pop returns null, so no screen from the old
														// session stays open.
														SuperActivity act = ActivityManager.getInstance().pop();
														while (act != null){
															act.finish();
															act = ActivityManager.getInstance().pop();
														}
													}
											});
									}

									@Override
									public void onError(int responseId,
											String errorMsg) {
										ToastConsole.show(errorMsg);
									}
									
								}, true);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The request is cancelled before the pullover it runs on is released with destory.
		if (pullFuture != null) {
			pullFuture.cancel(true);
		}
		if (pullover != null) {
			pullover.destory();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = super.onOptionsItemSelected(item);
		// Up and back both get the fade-in and slide-out-right transition, applied after the
		// superclass has handled the event.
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
