/*
 * Second step of changing the phone number: it shows the phone passed in the "user_phone" extra
 * and starts the get-code button's countdown at once. The get-code button calls showConfirmAndPull
 * with the phone, the value 2 and a RetryCallback whose onResend restarts that countdown. The
 * submit button checks that the phone and the typed code are not empty. It then sends
 * verifySmsCodeUrl(phone, code, 2) through a DataPullover that is created lazily and reused. On a
 * passing result, the phone replaces "user_name" in the "system.xml" preferences and the screen
 * closes.
 */
package com.evtetec.balconyagri.user;

import android.assist.Assert;
import android.content.Context;
import android.content.SharedPreferences;
import android.extend.view.ViewHelper;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.entity.ResultEntity;
import android.framework.pullover.DataPullover;
import android.framework.pullover.Pullover.OnPullListener;
import android.helper.ApiUrls;
import android.helper.ButtonCountDownTimer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtetec.balconyagri.R;

import java.util.concurrent.Future;

public class UpdatePhoneSecondActivity extends BaseActivity {

  private TextView phoneText;
  EditText codeEdit;
  private Button getCodeButton;
  private Button registerButton;

  /**
   * Started in onPrepareView before any click can happen, so the button opens in its countdown
   * state; only onResend starts it again.
   */
  ButtonCountDownTimer countdown;

  String phone;
  String code;

  /**
   * Created on the first submit and kept; pendingRequest holds the Future of the last verify call
   * so that a later submit can cancel it.
   */
  DataPullover puller;
  Future pendingRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_send_code);
    setDisplayHomeAsUpEnabled(true);
    setDisplayShowHomeEnabled(false);
  }

  @Override
  protected void onPrepareData(Bundle savedInstanceState) {
    super.onPrepareData(savedInstanceState);

    Bundle extras = getIntent().getExtras();
    // Without extras phone stays null, and every submit then stops at the empty-phone toast.
    if (extras != null) {
      phone = extras.getString("user_phone");
    }

  }

  @Override
  protected void onPrepareView() {
    super.onPrepareView();

    setTitle(R.string.title_check_code);

    phoneText = (TextView) findViewById(R.id.tv_phone);
    phoneText.setText(phone);

    codeEdit = (EditText) findViewById(R.id.et_check_code);
    codeEdit.requestFocus();

    getCodeButton = (Button) findViewById(R.id.bt_get_code);
    getCodeButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // This 2 is the same value the submit passes to verifySmsCodeUrl; the countdown restarts
        // only when onResend is called.
        showConfirmAndPull(phone, 2, new RetryCallback() {
          @Override
          public void onResend() {
            countdown.start();
          }
        });
      }
    });

    countdown = new ButtonCountDownTimer(getCodeButton);
    countdown.start();

    registerButton = (Button) findViewById(R.id.bt_register);
    registerButton.setText(R.string.btn_complete);
    registerButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ViewHelper.hideSoftKeyboard(UpdatePhoneSecondActivity.this);

        if (Assert.isEmpty(phone)) {
          ToastConsole.show(R.string.toast_input_valid, "手机");
          return;
        }

        code = codeEdit.getText().toString().trim();
        if (Assert.isEmpty(code)) {
          ToastConsole.show(R.string.toast_input_valid, "验证码");
          return;
        }

        // A verify call still running from an earlier tap is cancelled before the new one is sent.
        if (pendingRequest != null && !pendingRequest.isDone()) {
          pendingRequest.cancel(true);
        }
        if (puller == null) {
          puller = new DataPullover(UpdatePhoneSecondActivity.this);
        }
        pendingRequest = puller.pullData(-1, ApiUrls.verifySmsCodeUrl(phone, code,
          2), ResultEntity.class, null, new OnPullListener() {
          @Override
          public void onPulled(int id, Object result, String method) {
            ResultEntity retObj = (ResultEntity) result;
            ToastConsole.show(retObj.message);
            // A wrong code keeps the old phone.
            if (!retObj.check()) {
              return;
            }

            // The phone is copied when the result arrives, not when the button was pressed.
            final String phone_number = phone;
            SharedPreferences pref =
              E.sAppContext.getSharedPreferences("system.xml",
                Context.MODE_PRIVATE);
            // commit writes the value synchronously before finish closes the screen.
            pref.edit().putString("user_name", phone_number).commit();

            finish();
          }

          @Override
          public void onError(int id, String error) {
            // On a network error the screen stays open, so the user can submit again.
            ToastConsole.show(error);
          }
        }, true);
      }
    });

  }

}
