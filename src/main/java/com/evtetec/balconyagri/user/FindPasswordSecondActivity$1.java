package com.evtetec.balconyagri.user;

import android.view.View;

final class FindPasswordSecondActivity$1 implements View.OnClickListener {
    
    final FindPasswordSecondActivity activity;
    
    FindPasswordSecondActivity$1(final FindPasswordSecondActivity activity){
        
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		this.activity.showConfirmAndPull(
		        this.activity.phone,
				1,
				new FindPasswordSecondActivity$1$1(this));
	}

	
}
