/*
 * SendCodePullListener calls this only when the send reports code 0; it restarts step two's
 * countdown on the get-code button.
 */
package com.evtetec.balconyagri.user;

final class ResendCountdownCallback implements RetryCallback {
    
    final ResendCodeListener clickListener;
    
    ResendCountdownCallback(final ResendCodeListener clickListener){
        
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onResend() {

        this.clickListener.activity.countdown.start();
    }
}
