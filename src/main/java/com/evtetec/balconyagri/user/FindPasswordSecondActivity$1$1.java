package com.evtetec.balconyagri.user;

final class FindPasswordSecondActivity$1$1 implements RetryCallback {
    
    final FindPasswordSecondActivity$1 clickListener;
    
    FindPasswordSecondActivity$1$1(final FindPasswordSecondActivity$1 clickListener){
        
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onResend() {

        this.clickListener.activity.countdown.start();
    }
}
