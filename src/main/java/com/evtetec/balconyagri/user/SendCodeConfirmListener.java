/*
 * Positive button of the send-code dialog: it requests an SMS code for the stored phone and code
 * type, and it passes the retry callback on to SendCodePullListener.
 */
package com.evtetec.balconyagri.user;

import android.content.DialogInterface;
import android.framework.entity.ResultEntity;
import android.helper.ApiUrls;

final class SendCodeConfirmListener implements DialogInterface.OnClickListener {
	
	private final String phone;
	
	private final int codeType;
	
	private final  RetryCallback callback;
	
	final BaseActivity activity;
	
	SendCodeConfirmListener(final BaseActivity activity, 
	        final String phone,
	        final int codeType,
	        final RetryCallback callback){
	    
	    this.activity = activity;
	    this.phone = phone;
	    this.codeType = codeType;
	    this.callback = callback;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, 
            final int which) {
		// dataPuller is not null-checked here because showConfirmAndPull builds it before the
		// dialog appears. The task is kept in pullTask so that the next call or onDestroy can
		// cancel it.
		this.activity.pullTask = this.activity.dataPuller.pullData(
		        -1,
				ApiUrls.smsCodeUrl(
					this.phone,
					this.codeType),
				ResultEntity.class,
				null,
				new SendCodePullListener(this, this.callback), 
				true);
	}
}
