/*
 * Runs the deferred steps that follow a finished thumb animation in HorizontalTabGroup: it reports
 * the new index from arg1 to the group's listener and shows the thumb if it is still hidden. It
 * handles messages on the looper of the thread that created it.
 */
package android.extend.view.tab;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TabChangeHandler extends Handler {
	
	final HorizontalTabGroup group;
	
	TabChangeHandler (HorizontalTabGroup horizontalTabGroup) {
		group = horizontalTabGroup;
	}

	@Override
	public void handleMessage(Message msg)
	{
	  switch (msg.what) {
      // Tab切换完成
      case HorizontalTabGroup.MSG_TAB_CHANGED:
        if (group.mTabChangeListener != null)
        {
          group.mTabChangeListener.onTabChanged(group, msg.arg1);
          // isAnimationRunning is cleared only here, after onTabChanged, so repeat taps stay
          // ignored until the callback has run.
          group.isAnimationRunning = false;
        }
        break;

      // 显示游标
      case HorizontalTabGroup.MSG_SHOW_THUMB_VIEW:
        if (group.hasThumbView() && group.mThumbView.getVisibility() != View.VISIBLE) {
          group.mThumbView.setVisibility(View.VISIBLE);
        }
        
        break;

      default:
        break;
    }
  }
}
