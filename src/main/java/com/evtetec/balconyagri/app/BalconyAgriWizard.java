/*
 * Startup wizard that registers, in order, a fixed pause, a login attempt and a restore of cached
 * device info with the Wizard base. Each task returns a WizardTaskResult; null means the task
 * finished without a code. A busy flag, set from outside, makes the next login run return -101.
 * Login progress accumulates in the progress field, which starts at -1.
 */
package com.evtetec.balconyagri.app;

import android.algorithm.Maths;
import android.assist.Assert;
import android.assist.Log;
import android.framework.E;
import android.framework.module.Wizard;
import android.helper.AccountManager;
import android.helper.UserPrefs;
import android.network.NetworkState;
import android.orm.IDatabaseManager;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.entity.DeviceInfo;

public class BalconyAgriWizard extends Wizard {

	boolean busy;
	int progress = -1;

	public BalconyAgriWizard() {
		super();
		// skipToLogin passes index 1 and so depends on this order; reordering changes which task
		// it names.
		registerWizardTask(delayTask, loginTask, syncTask);
	}

	private final Wizard.WizardTask initTask = new Wizard.WizardTask() {
		
		@Override
		public WizardTaskResult onWizard(int progress) throws Exception {
	        IDatabaseManager.onPrepare();
	        IDatabaseManager.onCreate("BalconyAgri.db", 1);
			return null;
		}
	};
	
	private final Wizard.WizardTask delayTask = new Wizard.WizardTask() {

		@Override
		public WizardTaskResult onWizard(int progress) throws Exception {
			// Always waits 1.8 seconds, then returns code 201 instead of null.
			Thread.sleep(1800);
			return new Wizard.WizardTaskResult(201, null);
		}

	};

	private final Wizard.WizardTask emptyTask = new Wizard.WizardTask() {

		@Override
		public WizardTaskResult onWizard(int progress) throws Exception {
			return null;
		}

	};

	private final Wizard.WizardTask loginTask = new Wizard.WizardTask() {

		@Override
		public WizardTaskResult onWizard(int progress) throws Exception {
			WizardTaskResult result = null;
			
			// Codes returned: busy or no saved user id gives -101; no network gives -1; no saved
			// password gives -102; a failed or throwing login gives -6. A live session, missing
			// prefs or an empty user name return null.
			if (busy) {
				result = new WizardTaskResult(-101, "");
			} else if (!NetworkState.isAvailable()) {
				result = new WizardTaskResult(-1,
						E.getString(R.string.error_connect));
			} else {
				boolean logined = false;
				if (GlobalState.session != null) {
					// An existing session counts as logged in only when both check and isValid
					// pass; otherwise the saved credentials are tried.
					logined = GlobalState.session.check() && GlobalState.session.isValid();
				}
				
				if (!logined) {
					UserPrefs prefs = UserPrefs.load();
					if (prefs != null) {
						if (Assert.isEmpty(prefs.userId)) {
							result = new WizardTaskResult(-101, "");
						} else if (Assert.isEmpty(prefs.password)) {
							result = new WizardTaskResult(-102,
									E.getString(R.string.toast_relogin));
						} else {
							logined = Assert.notEmpty(prefs.userName) && Assert.notEmpty(prefs.password);

							if (logined) {
								try {
									if (AccountManager.login(
											prefs.userName, prefs.password)) {
										// The outer class is named explicitly because the progress
										// parameter hides the field. For example, a first
										// successful login with a random step of 25 moves the
										// field from -1 to 24 and publishes 24.
										publishProgress(BalconyAgriWizard.this.progress += Maths.random(23, 32));
									} else {
										result = new WizardTaskResult(-6, 
												E.getString(R.string.toast_login_fail));
									}
								} catch (Throwable e) {
									Log.e("BalconyAgriWizard", e);
									result = new WizardTaskResult(-6, 
											E.getString(R.string.toast_login_fail));
								}
							}
						}
					}
				}
			}
			
			// Each run that returns clears busy, so a setBusy(true) mark affects only one run.
			busy = false;
			return result;
		}
	};

	private final Wizard.WizardTask syncTask = new Wizard.WizardTask() {

		@Override
		public WizardTaskResult onWizard(int progress) throws Exception {
			// Restores device info from the cache on every run; the null result reports no code.
			DeviceInfo.restoreFromCache();
			return null;
		}

	};

	public final void skipToLogin() {
		skipTo(1);
	}

	public final void setBusy(boolean mark) {
		this.busy = mark;
	}
}
