/*
 * Click handler for the step-one button: it checks that the phone number is present and well
 * formed, then opens the send-code confirm dialog with code type 1.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;
import android.extend.view.module.ToastConsole;
import android.view.View;

import com.evtetec.balconyagri.R;

final class FindPasswordGetCodeListener implements View.OnClickListener {
    
    final FindPasswordActivity activity;
    
	FindPasswordGetCodeListener(final FindPasswordActivity activity){

	    this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {

	    // phoneInput is only set in onPrepareView, so a click before then does nothing.
	    if (this.activity.phoneInput != null) {
	        String phone = this.activity.phoneInput.getText().toString().trim();
	        if (Assert.isEmpty(phone)) {
	            ToastConsole.show(R.string.label_find_phone);
	            return;
	        }
	               
	        // The number must have exactly eleven digits and start with 13, 14, 15, 17 or 18, and
	        // after 15 the next digit may not be 4. For example, 13812345678 passes, while
	        // 15412345678 and 12345678901 fail.
	        String phoneregex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
	        if (!phone.matches(phoneregex)) {
	            ToastConsole.show(R.string.hint_right_phone);
	            return;
	        }

	        this.activity.showConfirmAndPull(phone, 1,
	                new FindPasswordCodeSentCallback(this));
	    }
    }
}
