/*
 * Stand-in for the camera-cloud SDK's web page screen (not served): the page a sign-out returns
 * to.
 */
package com.videogo.main;

import android.app.Activity;

public class EzvizWebViewActivity extends Activity {
}
