/*
 * Negative-button listener for the confirm dialog from BaseActivity.showConfirmAndPull; it only
 * closes the dialog, so no code is sent.
 */
package com.evtetec.balconyagri.user;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
	
	DismissDialogListener(final BaseActivity activity){
		
	    this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, 
	        final int which) {
	    
		dialog.dismiss();
	}
}
