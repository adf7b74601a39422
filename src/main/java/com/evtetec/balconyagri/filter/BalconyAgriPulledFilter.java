/*
 * Checks each pulled result's code before it reaches its listener and handles app-wide cases in
 * one place: -1 shows the message and ends the process half a second later, -3 is only logged, -2
 * carries version info that may start an APK download and install, and -5 or -6 shows a prompt
 * whose button forces a logout. accept returns true only for -1 and when a download starts; every
 * other path returns false.
 */
package com.evtetec.balconyagri.filter;

import android.assist.Assert;
import android.content.DialogInterface;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.IRuntime;
import android.framework.context.SuperActivity;
import android.framework.entity.PullEntity;
import android.framework.entity.VersionEntity;
import android.framework.entity.VersionInfoMeta;
import android.framework.module.Version;
import android.framework.pullover.Pullover;
import android.helper.AccountManager;
import android.helper.DialogHelper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.GlobalState;

/**
 * 阳台农业拉取数据拦截器，统一处理一些常见的错误、框架事件
 */
public class BalconyAgriPulledFilter implements Pullover.PulledFilter {

    @Override
    public boolean accept(PullEntity entity) {
        // finished is never reassigned, so both returns that use it give true.
        boolean finished = true;
        if (entity != null) {
            if (entity.code == -1) {
                ToastConsole.show(entity.message);
                // The handler is bound to the main looper, so the exit runs there whatever thread
                // calls accept, 500 ms after the toast is shown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 500L);
                return finished;
            } else if (entity.code == -3) {
                Log.d("AgriculturePulledFilter", ">>>: " + entity.message);
                // -3 results are logged with their message and not acted on further.
                return false;
            } else if (entity.code == -2) {
                // 安装包检测
                if (Assert.isInstanceOf(VersionEntity.class, entity)) {
                    VersionEntity result = (VersionEntity) entity;
                    if (result.info != null) {
                        // Version info is stored before the main-activity check, so it is kept
                        // even when no update starts.
                        Version.info = result.info;
                        // Once the main activity has finished, no download is started.
                        if (IRuntime.isMainActivityFinish()) return false;
                        if (Version.needToUpdate()){
                            Version.downloadApk(new Version.OnAPKDownloadListener() {

                                @Override
                                public void onFinished(VersionInfoMeta info) {
                                    Version.installApk();
                                }

                            });
                            return finished;
                        }
                    }
                }
            } else if ((entity.code == -5) ||
                    (entity.code == -6)) {
				if (IRuntime.isMainActivityFinish()) return false;
                // With no current activity recorded, the main activity hosts the dialog; the cast
                // requires it to be a SuperActivity.
                if(GlobalState.currentActivity == null){
                    GlobalState.currentActivity = E.sMainActivity;
                }
				DialogHelper.showAlertDialog((SuperActivity)GlobalState.currentActivity, 
							E.getString(R.string.title_dialog_prompt), 
							entity.message, 
							new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Logout happens only when the dialog's button is pressed; no second
						// listener is given.
						AccountManager.forceLogout();
					}
				}, null);
			}
		}
		// Null entities, other codes, and -2 results that start no download all end here.
		return false;
	}
}
