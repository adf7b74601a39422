/*
 * Handles the verify reply: the message is always shown, and a failed check keeps step two open. A
 * passed check opens step three with the phone and the returned datas, then finishes step two.
 */
package com.evtetec.balconyagri.user;

import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.framework.pullover.Pullover.OnPullListener;
import android.os.Bundle;

import com.evtetec.balconyagri.entity.CheckResultEntity;

final class VerifyCodePullListener implements OnPullListener {
    
    final FindPasswordSecondActivity activity;
    
    VerifyCodePullListener(final FindPasswordSecondActivity activity){
        
        this.activity = activity;
    }
    
    @Override
    public final void onPulled(int tabIndex, Object result, String paging) {

        CheckResultEntity entity = (CheckResultEntity) result;
        ToastConsole.show(entity.message);
        // A wrong code stays on this screen.
        if (!entity.check()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this.activity.getApplicationContext(),
                FindPasswordThirdlyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_phone", this.activity.phone);
        // The server's datas, not the typed code, becomes "user_code", and it is later sent in the
        // reset request.
        bundle.putString("user_code", entity.datas);
        intent.putExtras(bundle);
        // The result of the last step goes to the screen that opened the first one.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        
        // On an error, only the message is shown; step two stays open and the code can be sent
        // again.
        ToastConsole.show(errMsg);
    }

}
