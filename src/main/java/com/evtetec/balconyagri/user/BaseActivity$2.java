package com.evtetec.balconyagri.user;

import android.content.DialogInterface;

final class BaseActivity$2 implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
	
	BaseActivity$2(final BaseActivity activity){
		
	    this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, 
	        final int which) {
	    
		dialog.dismiss();
	}
}
