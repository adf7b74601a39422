/*
 * Tracks one thumb slide. It sets the group's isAnimationRunning when the slide starts and, when
 * it ends, posts the tab-changed and show-thumb messages to the group's handler.
 */
package android.extend.view.tab;

import android.view.animation.Animation;

class ThumbAnimationListener implements Animation.AnimationListener {

	final HorizontalTabGroup group;
  private final int index;

  ThumbAnimationListener(HorizontalTabGroup horizontalTabGroup, int newIndex) {
		group = horizontalTabGroup;
    index = newIndex;
	}

    @Override
  public void onAnimationStart(Animation animation)
  {
    group.isAnimationRunning = true;
    }

    @Override
  public void onAnimationRepeat(Animation animation)
  {
    }

    @Override
  public void onAnimationEnd(Animation animation)
  {
    if (group.mTabHandler != null) {
      // Both messages wait 10 ms; arg1 carries the new tab index that TabChangeHandler passes to
      // onTabChanged.
      group.mTabHandler.sendMessageDelayed(group.mTabHandler.obtainMessage(HorizontalTabGroup.MSG_TAB_CHANGED, index, 0, null), 10);
      group.mTabHandler.sendEmptyMessageDelayed(HorizontalTabGroup.MSG_SHOW_THUMB_VIEW, 10);
      }
    }
  }
