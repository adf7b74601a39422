/*
 * Receives the finished update download started from LoginActivity.onInterrupt, starts the install
 * and finishes the login screen, so its onFinish check skips opening MainActivity.
 */
package com.evtetec.balconyagri.user;

import android.framework.entity.VersionInfoMeta;
import android.framework.module.Version;
import android.framework.module.Version.OnAPKDownloadListener;

final class UpdateDownloadListener implements OnAPKDownloadListener {
    
    final LoginActivity activity;
    
    UpdateDownloadListener(final LoginActivity activity){
        
        this.activity = activity;
    }

    @Override
    public final void onFinished(VersionInfoMeta data) {

        Version.installApk();
        this.activity.finish();
    }

}
