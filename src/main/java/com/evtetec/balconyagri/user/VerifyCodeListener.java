/*
 * Confirm button on step two: it hides the keyboard and requires a non-empty code. It then sends
 * the phone, the code and type 1 for checking through the activity's own puller, and
 * VerifyCodePullListener handles the reply.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.pullover.DataPullover;
import android.helper.ApiUrls;
import android.view.View;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.CheckResultEntity;

final class VerifyCodeListener implements View.OnClickListener {
    
    final FindPasswordSecondActivity activity;
    
    VerifyCodeListener(final FindPasswordSecondActivity activity){
        
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
        
		ViewHelper.hideSoftKeyboard(this.activity);
		String code = this.activity.codeInput.getText().toString().trim();
		if (Assert.isEmpty(code)) {
			ToastConsole.show(R.string.toast_input_valid, "验证码");
			return;
		}

		// This uses sendCodeTask and verifyPuller rather than the base pullTask, so an unfinished
		// resend keeps running; only an unfinished earlier check is cancelled, and the puller is
		// built on first use.
		if (this.activity.sendCodeTask != null 
		            && !this.activity.sendCodeTask.isDone())
			this.activity.sendCodeTask.cancel(true);
		if (this.activity.verifyPuller == null)
			this.activity.verifyPuller = new DataPullover(this.activity);

		this.activity.sendCodeTask = this.activity.verifyPuller
				.pullData(
						-1,
						ApiUrls.verifySmsCodeUrl(
						        this.activity.phone,
								code,
								1),
						CheckResultEntity.class,
						null,
						new VerifyCodePullListener(this.activity),
						true);
	}

}
