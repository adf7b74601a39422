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
      // 1000: Tab切换完成，1020: 显示游标
      group.mTabHandler.sendMessageDelayed(group.mTabHandler.obtainMessage(1000, index, 0, null), 10);
      group.mTabHandler.sendEmptyMessageDelayed(1020, 10);
      }
    }
  }
