/*
 * Single-method callback that a caller runs after a resend; here it restarts the countdown.
 */
package com.evtetec.balconyagri.user;

public interface RetryCallback {

  public void onResend();

}
