/*
 * Resend button on step two: it opens the base confirm dialog for the same phone with code type 1,
 * and ResendCountdownCallback restarts the countdown once the send succeeds.
 */
package com.evtetec.balconyagri.user;

import android.view.View;

final class ResendCodeListener implements View.OnClickListener {
    
    final FindPasswordSecondActivity activity;
    
    ResendCodeListener(final FindPasswordSecondActivity activity){
        
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		this.activity.showConfirmAndPull(
		        this.activity.phone,
				1,
				new ResendCountdownCallback(this));
	}

	
}
