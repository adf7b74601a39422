/*
 * Handles every tab tap in a HorizontalTabGroup, using the tapped view's id as the tab index. A
 * new index updates the selection and either slides the thumb, leaving onTabChanged to run after
 * the animation, or reports onTabChanged at once when there is no thumb. A tap on the last index
 * reports onTabClickAgain instead.
 */
package android.extend.view.tab;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TabItemClickListener implements View.OnClickListener {

	final HorizontalTabGroup group;
	
	TabItemClickListener(HorizontalTabGroup horizontalTabGroup) {
		group = horizontalTabGroup;
	}
	
  @Override
  public void onClick(View target)
  {
    int current = target.getId();
    if (current != group.mLastIndex) {
      // Indexes in the unanimated set skip selection and thumb movement and keep mLastIndex
      // unchanged, so each tap on them reports onTabChanged right away.
      if (!group.isUnAnimIndex(current)) {
        group.mCurrentIndex = current;
        
        if (group.mTabChangeListener != null) {
          group.mTabChangeListener.onPrepare(group.mCurrentIndex);
        }
        group.updateTabSelection();
        if (group.hasThumbView()) {
          // 执行结束后，更新游标。
          int newIndex = group.mCurrentIndex;
          if (newIndex != group.mLastIndex && group.hasThumbView() && !group.isUnAnimIndex(newIndex)) {
            int[] locationArray = new int[2];
            if (group.mTabViews != null && newIndex >= 0 && newIndex < group.mTabViews.length) {
              group.mTabViews[newIndex].getLocationOnScreen(locationArray);
            }

            int newDistance;
            // Index 0 always maps to 0. Other tabs use their on-screen x, or, if that is 0 as
            // before layout, index times thumb width, e.g. 2 × 240 = 480.
            if (newIndex != 0 && locationArray[0] != 0) {
              newDistance = locationArray[0];
            } else {
              newDistance = group.mThumbWidth * newIndex;
            }
            Animation animation = new TranslateAnimation(Animation.ABSOLUTE, group.mLastDistance, Animation.ABSOLUTE, newDistance, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            // fillAfter keeps the thumb drawn at the end offset while its layout stays put, so
            // mLastDistance records where the next animation starts.
            animation.setFillAfter(true);
            // 游标动画执行时间
            animation.setDuration(group.mIsThumbScroll ? 200 : 0);
            animation.setAnimationListener(new ThumbAnimationListener(group, newIndex));
            group.mThumbView.startAnimation(animation);
            group.mLastIndex = newIndex;
            group.mLastDistance = newDistance;
            group.mIsThumbScroll = true;
          }
          // Returns early so that onTabChanged is left to TabChangeHandler after the animation
          // ends.
          return;
        }
        group.mLastIndex = current;
      }
      if (group.mTabChangeListener != null) {
        group.mTabChangeListener.onTabChanged(group, current);
            }
    } else {
      // 重复点击了
        if (!group.isAnimationRunning && group.mTabChangeListener != null) {
            group.mTabChangeListener.onTabClickAgain(group, group.mCurrentIndex);
        group.updateTabSelection();
      }
    }
    }
}
