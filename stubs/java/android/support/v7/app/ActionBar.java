/*
 * Stand-in for appcompat v7's ActionBar (not served): hands each call on to the platform
 * android.app.ActionBar.
 */
package android.support.v7.app;

/**
 * Only these six calls exist here. Appcompat's ActionBar also has others, such as setTitle, so
 * code that uses them will not compile against this stub.
 */
public class ActionBar {

	private final android.app.ActionBar actionBar;

	ActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setLogo(int resId) {
		actionBar.setLogo(resId);
	}

	public void setIcon(int resId) {
		actionBar.setIcon(resId);
	}

	public void setSubtitle(CharSequence subtitle) {
		actionBar.setSubtitle(subtitle);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		actionBar.setDisplayShowHomeEnabled(showHome);
	}

	public void hide() {
		actionBar.hide();
	}
}
