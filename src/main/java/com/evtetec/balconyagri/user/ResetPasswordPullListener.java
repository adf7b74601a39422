/*
 * Handles the reset reply: the server message is always shown, and on success the phone is
 * returned as "user_name" with RESULT_OK.
 */
package com.evtetec.balconyagri.user;

import android.app.Activity;
import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.framework.entity.ResultEntity;
import android.framework.pullover.Pullover.OnPullListener;

final class ResetPasswordPullListener implements OnPullListener {
    
    final FindPasswordThirdlyActivity activity;
    
    ResetPasswordPullListener(final FindPasswordThirdlyActivity activity){
        
        this.activity = activity;
    }
    
    @Override
    public final void onPulled(int tabIndex, Object result, String paging) {

        ResultEntity entity = (ResultEntity) result;
        ToastConsole.show(entity.message);
        // A refused reset stays on this screen.
        if (!entity.check()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("user_name", this.activity.phone);
        // Steps one and two forwarded their result, so this reaches LoginActivity.onActivityResult
        // under request code 272, which fills the user-name field.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        
        // On an error, only the message is shown and the screen stays open.
        ToastConsole.show(errMsg);
    }
}
