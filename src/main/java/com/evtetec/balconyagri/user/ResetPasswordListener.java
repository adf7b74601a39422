/*
 * Reset button on step three: it checks both password fields and rejects a new password whose MD5
 * equals the saved one. It then sends the phone, the new password and the code through the
 * activity's shared puller, and ResetPasswordPullListener handles the reply.
 */
package com.evtetec.balconyagri.user;

import android.algorithm.MD5;
import android.assist.Assert;
import android.extend.view.module.ToastConsole;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.helper.ApiUrls;
import android.helper.UserPrefs;
import android.view.View;

import com.evtetec.balconyagri.R;

final class ResetPasswordListener implements View.OnClickListener {
    
    final FindPasswordThirdlyActivity activity;
    
    ResetPasswordListener(final FindPasswordThirdlyActivity activity){
        
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		String password = this.activity.passwordInput.getText().toString().trim();
		String confirm = this.activity.confirmInput.getText().toString().trim();
		// Checks run in this order: empty new password, empty confirmation, mismatch, then same as
		// saved; the first failure shows its toast and stops.
		if (Assert.isEmpty(password)) {
		    ToastConsole.show(R.string.toast_input_valid, "新密码");
			return;
		}

		if (Assert.isEmpty(confirm)) {
			ToastConsole.show(R.string.toast_input_new_password_again);
			return;
		}

		if (!password.equals(confirm)) {
			ToastConsole.show(R.string.toast_new_password_not_equal);
			return;
		}

		String old = UserPrefs.load().password;
		// The saved password is stored hashed, so the new one is hashed before comparing; typing
		// the current password again is therefore refused.
		if (MD5.encrypt(password).equals(old)) {
			ToastConsole.show(R.string.toast_new_old_cant_equal);
			return;
		}

		// An unfinished earlier request is cancelled, so repeated taps leave only the latest one
		// running; the puller is built on first use.
		if (this.activity.pullTask != null && !this.activity.pullTask.isDone())
			this.activity.pullTask.cancel(true);
		if (this.activity.dataPuller == null)
			this.activity.dataPuller = new DataPullover(this.activity);

		this.activity.pullTask = this.activity.dataPuller.pullData(
                        -1,
                        ApiUrls.resetPasswordUrl(
                                this.activity.phone,
                                password,
                                this.activity.code),
                        ResultEntity.class,
                        null,
                        new ResetPasswordPullListener(this.activity),
                        true);
	}

}
