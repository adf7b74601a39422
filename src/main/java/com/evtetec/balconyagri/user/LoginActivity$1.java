package com.evtetec.balconyagri.user;

import android.assist.Assert;

import com.evtetec.balconyagri.app.GlobalState;

final class LoginActivity$1 implements com.umeng.message.a {
    
    final LoginActivity activity;
    
    LoginActivity$1(final LoginActivity activity){
        
        this.activity = activity;
    }

	@Override
	public final void a(String token) {
		
		if (Assert.notEmpty(token)) {

			GlobalState.sessionKey = token;
		}
	}

}
