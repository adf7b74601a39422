/*
 * Account menu with four rows. The nickname, password and phone rows each open their own screen
 * with a slide-in-right and fade-out transition. The logout row clears the parent's activity
 * group, closes this screen and calls AccountManager.logout. The screen subscribes to event kind 4
 * for its whole life, and each such event reloads the nickname label from UserPrefs.
 */
package com.evtetec.balconyagri.user;

import android.annotation.inject.FindView;
import android.content.Intent;
import android.framework.E;
import android.framework.context.ActivityGroupHelper;
import android.helper.AccountManager;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.balconyagri.Event;
import com.evtetec.balconyagri.EventDispatcher;
import com.evtetec.balconyagri.EventListener;
import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.app.StackActivity;

public class UserCenterActivity extends StackActivity implements View.OnClickListener, EventListener {

  @FindView(R.id.tv_nickname)
  private TextView nicknameText;
  @FindView(R.id.ll_update_nickname)
  private LinearLayout nicknameLayout;
  @FindView(R.id.ll_update_pass)
  private LinearLayout passwordLayout;
  @FindView(R.id.ll_update_phone)
  private LinearLayout phoneLayout;
  @FindView(R.id.ll_logout)
  private LinearLayout logoutLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_user_center);
    setDisplayHomeAsUpEnabled(true);
    setDisplayShowHomeEnabled(false);

    // Registered in onCreate and unregistered in onDestroy.
    EventDispatcher.register(4, this);
  }

  @Override
  protected void onPrepareView() {
    super.onPrepareView();

    setTitle(R.string.title_user_center);

    nicknameLayout.setOnClickListener(this);
    passwordLayout.setOnClickListener(this);
    phoneLayout.setOnClickListener(this);
    logoutLayout.setOnClickListener(this);

    // The label is filled once during setup; any later change arrives through onEvent with kind 4.
    refreshNickname();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    final Intent intent;

    switch (v.getId()) {
      case R.id.ll_update_nickname:
        intent = new Intent(this, UpdateNicknameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        break;
      case R.id.ll_update_pass:
        intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        break;
      case R.id.ll_update_phone:
        intent = new Intent(this, UpdatePhoneActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        break;
      case R.id.ll_logout:
        // The order is fixed: the parent's group is cleared, then this screen finishes, and only
        // after that is the account logged out.
        ActivityGroupHelper.clear(getParent());

        finish();
        AccountManager.logout();
        break;
    }
  }

  @Override
  public final void onEvent(int kind, Event event) {
    // Only kind 4 is handled, the one kind registered in onCreate; any other kind does nothing.
    switch (kind) {
      case 4:
        refreshNickname();
        break;
    }
  }

  private void refreshNickname() {
    // While the view is not yet bound, the refresh is skipped instead of failing.
    if (nicknameText != null) {
      // UserPrefs is read again on each call, and the nickname is inserted into the
      // title_update_nickname format string.
      nicknameText.setText(E.getString(R.string.title_update_nickname,
        UserPrefs.load().nickname));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventDispatcher.unregister(this);
  }

}
