package com.evtetec.balconyagri.user;

import android.content.DialogInterface;
import android.framework.entity.ResultEntity;
import android.helper.ApiUrls;

final class BaseActivity$1 implements DialogInterface.OnClickListener {
	
	private final String phone;
	
	private final int codeType;
	
	private final  RetryCallback callback;
	
	final BaseActivity activity;
	
	BaseActivity$1(final BaseActivity activity, 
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
		this.activity.pullTask = this.activity.dataPuller.pullData(
		        -1,
				ApiUrls.smsCodeUrl(
					this.phone,
					this.codeType),
				ResultEntity.class,
				null,
				new BaseActivity$1$1(this, this.callback), 
				true);
	}
}
