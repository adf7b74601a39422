/*
 * Runs only when the code request from step one reports code 0. It opens
 * FindPasswordSecondActivity with the trimmed phone under "user_phone", then finishes step one so
 * it is not left on the back stack.
 */
package com.evtetec.balconyagri.user;

import android.content.Intent;
import android.extend.view.ViewHelper;
import android.os.Bundle;

final class FindPasswordCodeSentCallback implements RetryCallback {
    
    final FindPasswordGetCodeListener clickListener;
    
    FindPasswordCodeSentCallback(final FindPasswordGetCodeListener clickListener){
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onResend() {
        
        ViewHelper.hideSoftKeyboard(this.clickListener.activity);
        Intent intent = new Intent();
        intent.setClass(this.clickListener.activity.getApplicationContext(),
                FindPasswordSecondActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one FindPasswordSecondActivity.onPrepareData reads.
        bundle.putString("user_phone", this.clickListener.activity.phoneInput
                .getText().toString().trim());
        intent.putExtras(bundle);
        // The result of the last step goes to the screen that opened this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        this.clickListener.activity.startActivity(intent);
        this.clickListener.activity.finish();
    }
}
