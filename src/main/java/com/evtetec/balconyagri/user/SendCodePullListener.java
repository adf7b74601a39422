/*
 * Handles the send-code reply: it always shows the server message and calls the retry callback
 * only when the response code is 0. The callback sets what success does: step one moves on to step
 * two, and step two restarts its countdown.
 */
package com.evtetec.balconyagri.user;

import android.extend.view.module.ToastConsole;
import android.framework.entity.ResultEntity;
import android.framework.pullover.Pullover;

final class SendCodePullListener implements Pullover.OnPullListener {
    
    private final RetryCallback        callback;
    
    SendCodePullListener(final SendCodeConfirmListener dialogListener, 
            final RetryCallback callback){
        
        this.callback = callback;
    }
    
    @Override
    public final void onPulled(final int tabIndex, 
            final Object result, final String paging) {
        
        ResultEntity response = (ResultEntity)result;
        ToastConsole.show(response.message);
                        
        if(this.callback!=null){
                            
            if(response.code==0){
                
                this.callback.onResend();
            }
        }
    }
    
    @Override
    public final void onError(final int errCode,
            final String errMsg) {
        
        // On an error, only the message is shown and the callback is never called.
        ToastConsole.show(errMsg);
    }
}
