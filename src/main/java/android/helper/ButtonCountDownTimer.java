/*
 * Turns a button into a 90-second countdown: on each one-second tick it disables the button and
 * shows the whole seconds left plus a suffix character, and on finish it restores the btn_get_code
 * text and makes it clickable again.
 */
package android.helper;

import android.framework.E;
import android.os.CountDownTimer;
import android.widget.Button;

import com.evtetec.balconyagri.R;

public final class ButtonCountDownTimer extends CountDownTimer {
  private Button button;

  public ButtonCountDownTimer(Button button) {
    super(90000L, 1000L);
    this.button = button;
  }

  public final void onFinish() {
    this.button.setText(E.getString(R.string.btn_get_code));
    this.button.setClickable(true);
  }

  public final void onTick(long millisUntilFinished) {
    this.button.setClickable(false);
    Button timerButton = this.button;
    // Integer division floors the value: 89500 ms left shows 89.
    StringBuilder secondsText = new StringBuilder(String.valueOf(millisUntilFinished / 1000L));
    timerButton.setText(secondsText.append("\u79d2").toString());
  }
}
