/*
 * The push agent in LoginActivity is given this callback, which copies a reported device token
 * into GlobalState.deviceToken.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;

import com.evtetec.balconyagri.app.GlobalState;

final class DeviceTokenListener implements com.umeng.message.a {
    
    final LoginActivity activity;
    
    DeviceTokenListener(final LoginActivity activity){
        
        this.activity = activity;
    }

	@Override
	public final void a(String token) {
		
		// Null or empty tokens are ignored, so the value set earlier is kept.
		if (Assert.notEmpty(token)) {

			GlobalState.deviceToken = token;
		}
	}

}
