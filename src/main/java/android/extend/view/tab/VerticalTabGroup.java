/*
 * Builds a vertical column of tab buttons, with optional dividers and an optional sliding thumb
 * image, and reports tab selection to an OnTabChangeListener. setTabs creates one Button for each
 * text tab or ImageButton for each icon-only tab inside a vertical LinearLayout. It gives each
 * view its index as id and routes taps through one shared click listener. That listener updates
 * mCurrentIndex, mLastIndex and the selected state. When a thumb exists, it slides the thumb to
 * the tapped tab and reports the change only after the slide ends, through mTabHandler. The
 * per-tab setters act only on views setTabs made, so they do nothing before it runs; setTopMargin
 * must come before setTabs and addUnAnimTabIndex after it.
 */
package android.extend.view.tab;

import android.assist.Assert;
import android.content.Context;
import android.content.res.ColorStateList;
import android.framework.Shape;
import android.framework.event.EventAgent;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashSet;

/**
 * Function: 选项卡<br>
 */
public class VerticalTabGroup extends TabGroup {
	/**
	 * Message codes for mTabHandler: a finished tab change carrying the index in arg1, a repeat
	 * click the handler takes no action for, and revealing the thumb.
	 */
	private static final int MSG_TAB_CHANGED = 1000;
	private static final int MSG_CLICK_AGAIN = 1010;
	private static final int MSG_SHOW_THUMB_VIEW = 1020;

	private static final int TEXT_SIZE = 14;

	/**
	 * Thumb slide time in milliseconds, used only while mIsThumbScroll is set; otherwise the slide
	 * runs with duration 0.
	 */
	private static final int ANIMATION_DURATION = 200;

	/**
	 * Tabs given to setTabs; their tabParams also record text size and style changes made later.
	 */
	private Tab[] mTabs;// 标签属性

	/**
	 * Views built from mTabs in the same order, so entry i is tab i; a null Tab leaves a null
	 * entry.
	 */
	View[] mTabViews;// 标签视图

	/**
	 * Divider i sits below tab i, so there is one fewer divider than tabs and none after the last.
	 */
	private ImageView[] mDividerViews;// 标签分割线视图

	ImageView mThumbView;// 滑块视图

	/**
	 * Tab indices whose taps skip the selection update and the thumb slide but still reach
	 * onTabChanged; setTabs replaces it with an empty set.
	 */
	private HashSet unAnimSet;// 不带动画的tab项索引集合

	OnTabChangeListener mTabChangeListener;// 标签改变监听器

	private LinearLayout mPanelTab;// tab选择面板

	/**
	 * Number of tab views that are not VISIBLE, recounted by setTabVisibility.
	 */
	private int mGoneViewCount;// 未显示的Tab

	/**
	 * Set when a thumb slide starts and cleared when the delayed change message reaches a
	 * listener; while set, a repeat tap on the selected tab is ignored.
	 */
	boolean isAnimationRunning;// 动画是否正在执行

	/**
	 * Tab shown as selected; -1 after clearSelection means none.
	 */
	int mCurrentIndex;// 当前选择下标

	/**
	 * Tab of the last recorded change; a tap on this index counts as a repeat click, not a change.
	 */
	int mLastIndex = -1;// 上次选择下标

	/**
	 * Thumb's Y offset from this group's top where the last slide ended; -1 until the first slide.
	 */
	int mLastPosition = -1;// 上次滑动的像素

	/**
	 * When false, the next slide has zero duration; every slide sets it back to true, so
	 * setSelectedTabIndex(..., false) makes only one jump instant.
	 */
	boolean mIsThumbScroll;// 是否有滚动Thumb

	private int marginTop = 0;

	// 监听器Handler
	Handler mTabHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The thumb slide posts here 10 ms after it ends, so the listener hears of the change
			// with the thumb already in place.
			if (msg.what == MSG_TAB_CHANGED) {
				if (mTabChangeListener != null) {
					mTabChangeListener.onTabChanged(VerticalTabGroup.this, msg.arg1);
					isAnimationRunning = false;
				}
			}
			else if (msg.what == MSG_CLICK_AGAIN) {

			}
			else if (msg.what == MSG_SHOW_THUMB_VIEW) {
				// The thumb is created INVISIBLE; it is shown once the first slide ends, or
				// earlier by setSelectedTabIndex.
				if (mThumbView != null && mThumbView.getVisibility() != View.VISIBLE) {
					mThumbView.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Shared by every tab view; the view id, set to the tab index by createTabView, tells which
	 * tab was tapped. There are three outcomes: a repeat tap, a tap on a tab in unAnimSet, or a
	 * normal change, which waits for the slide to finish when a thumb exists.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int index = v.getId();
			// 当前点击连续点击
			if (index == mLastIndex) {
				// A repeat tap during a slide is dropped; otherwise the listener hears
				// onTabClickAgain and the selected state is reapplied.
				if (!isAnimationRunning) {
					if (mTabChangeListener != null) {
						mTabChangeListener.onTabClickAgain(VerticalTabGroup.this, mCurrentIndex);
						refreshSelection();
					}
				}
			}
			else {
				// Tabs in unAnimSet skip this block: mCurrentIndex and mLastIndex stay as they
				// were, and only onTabChanged below runs.
				if (!isUnAnimated(index)) {
					mCurrentIndex = index;
					if (mTabChangeListener != null) {
						// onPrepare fires before the selected state changes and before any slide
						// starts.
						mTabChangeListener.onPrepare(mCurrentIndex);
					}
					refreshSelection();
					// 有滑块时，标签改变在动画结束后通知
					if (hasThumbView()) {
						// 是否需要动画
						if (mCurrentIndex != mLastIndex && hasThumbView() && !isUnAnimated(mCurrentIndex)) {
							// Target Y of the thumb: the tab's top within this group if the tab view
							// exists, else an estimate from its layout height.
							int toPos = 0;
							final int fromPos;
							int[] tabLoc = getTabLocation(mCurrentIndex);
							if (tabLoc != null) {
								toPos = tabLoc[1];
							}
							else {
								if (Assert.checkIndex(mTabViews, mCurrentIndex) && mTabViews[mCurrentIndex] != null) {
									ViewGroup.LayoutParams params = mTabViews[mCurrentIndex].getLayoutParams();
									if (params != null) {
										// Example: a MATCH_PARENT height (-1), a Shape height of
										// 1200 and 4 tabs give 300 per tab; an explicit height of
										// 80 is used as is.
										toPos = params.height == -1 ? (int) (Shape.getShape().height / (float) mTabViews.length)
												: params.height;
									}
								}
								// Multiplying by the index gives the tab's top, e.g. 300 * 2 = 600
								// for tab 2, assuming all tabs have equal heights.
								toPos *= mCurrentIndex;
							}
							// No earlier position yet, so the thumb starts from the first tab's
							// top, or 0 if there is no first tab.
							if (mLastPosition == -1) {
								tabLoc = getTabLocation(0);
								mLastPosition = tabLoc != null ? tabLoc[1] : 0;
							}
							fromPos = mLastPosition;
							// X stays at 0, while Y moves from fromPos to toPos in absolute
							// pixels, measured from the thumb's laid-out position at the group's
							// top.
							TranslateAnimation tf = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, fromPos, Animation.ABSOLUTE, toPos);
							// Keeps the thumb drawn at toPos after the slide, since its layout
							// position never changes; the next slide starts from mLastPosition to
							// match.
							tf.setFillAfter(true);
							tf.setDuration(mIsThumbScroll ? ANIMATION_DURATION : 0);
							tf.setAnimationListener(new TranslateAnimation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
									isAnimationRunning = true;
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									// Both messages are delayed 10 ms; the change message carries
									// the tapped index in arg1.
									if (mTabHandler != null) {
										// 滑块到达选项位置后再通知标签改变
										mTabHandler.sendMessageDelayed(
												mTabHandler.obtainMessage(MSG_TAB_CHANGED, index, 0, null), 10);
										mTabHandler.sendEmptyMessageDelayed(MSG_SHOW_THUMB_VIEW, 10);
									}
								}
							});
							mThumbView.startAnimation(tf);
							// State is updated when the slide starts, not when it ends, so a quick
							// second tap slides from this toPos.
							mLastIndex = mCurrentIndex;
							mLastPosition = toPos;
							mIsThumbScroll = true;
						}
						// Returning here skips the immediate onTabChanged below; with a thumb, the
						// handler sends it instead.
						return;
					}
					// Without a thumb, the change is recorded and reported at once.
					mLastIndex = index;
				}
				// Also reached for tabs in unAnimSet, which report the change with no selection
				// update.
				if (mTabChangeListener != null) {
					mTabChangeListener.onTabChanged(VerticalTabGroup.this, index);
				}
			}
		}
	};

	public VerticalTabGroup(Context context) {
		super(context);
		getCompoundIndexes();
	}

	public VerticalTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		getCompoundIndexes();
	}

	public VerticalTabGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getCompoundIndexes();
	}

	/**
	 * 
	 * setTopMargin:(上边距) <br>
	 * 
	 */
	public void setTopMargin(int marginTop) {
		// Read only by setTabs, so it must be set before that call; it becomes the panel's top
		// margin and so also shifts the tab positions the thumb slides to.
		this.marginTop = marginTop;
	}

	/**
	 * 
	 * setTabs:(设置选项视图) <br>
	 * 
	 */
	public void setTabs(Tab... tabs) {
		// A second call replaces the old panel and all tab and divider views; the thumb view is
		// kept.
		if (mPanelTab != null && indexOfChild(mPanelTab) != -1) {
			removeView(mPanelTab);
		}
		this.mTabs = tabs;
		// 一个线性布局装所有Tab
		LinearLayout panel = new LinearLayout(getContext());
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setOrientation(LinearLayout.VERTICAL);
		// The panel fills this group below marginTop.
		FrameLayout.LayoutParams tabPanelParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tabPanelParams.topMargin = marginTop;
		addView(panel, tabPanelParams);
		if (mTabs != null && mTabs.length > 0) {
			mTabViews = new View[mTabs.length];
			if (mTabs.length > 1) {
				// A single tab gets no divider array.
				mDividerViews = new ImageView[mTabs.length - 1];
			}
			for (int i = 0; i < mTabs.length; i++) {
				if (mTabs[i] != null) {
					// Button tabs read text size, style and compound side from tabParams in
					// createTabView, so a default is filled in first.
					if (mTabs[i].tabParams == null) {
						mTabs[i].tabParams = createTabParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					}
					mTabViews[i] = createTabView(i);
					panel.addView(mTabViews[i], mTabs[i].tabParams);
					// A divider follows each non-null tab except the last.
					if (i < mTabs.length - 1) {
						mDividerViews[i] = createDivider();
						panel.addView(mDividerViews[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}
		mPanelTab = panel;
		// A listener set before the tabs now reaches them.
		setOnTabChangeListener(mTabChangeListener);
		if (unAnimSet != null) {
			unAnimSet.clear();
			unAnimSet = null;
		}
		// Earlier unAnimSet entries are discarded; the new set is sized to the tab count.
		unAnimSet = new HashSet(tabs != null ? tabs.length : 0);
	}

	/**
	 * 
	 * addUnAnimTabIndex:(添加不带动画的Tab) <br>
	 * 
	 */
	public void addUnAnimTabIndex(int... indices) {
		// Does nothing before setTabs, while unAnimSet is null; the set keeps a duplicate index
		// only once.
		if (indices == null || indices.length <= 0 || unAnimSet == null)
			return;
		int i = 0;
		for (; i < indices.length; i++) {
			unAnimSet.add(indices[i]);
		}
	}

	/**
	 * 
	 * setTabVisibility:(设置Tab可见项) <br>
	 * 
	 */
	public void setTabVisibility(int index, int visibility) {
		// Indices out of range are ignored.
		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index)
			return;
		mTabViews[index].setVisibility(visibility);
		// The divider under the tab takes the same visibility; the last tab has none.
		if (index < mTabViews.length - 1) {
			mDividerViews[index].setVisibility(visibility);
		}
		// Recounted over all tabs each time, so repeated calls on one index don't add up.
		mGoneViewCount = 0;
		for (View v : mTabViews) {
			if (v != null && v.getVisibility() != View.VISIBLE) {
				mGoneViewCount++;
			}
		}
	}

	/**
	 * 
	 * setTabCompoundDrawable:(设置首选项图标) <br>
	 * 
	 */
	public void setTabCompoundDrawable(int index, Compound compound, int resid) {
		// Button tabs take the drawable on the given compound side through the inherited
		// setTabDrawable; ImageButtons replace their image and ignore compound. resid must be
		// positive.
		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || resid <= 0)
			return;
		if (mTabViews[index] instanceof Button) {
			setTabDrawable((Button) mTabViews[index], compound, resid);
		}
		else if (mTabViews[index] instanceof ImageButton) {
			((ImageButton) mTabViews[index]).setImageResource(resid);
		}
	}

	/**
	 * 
	 * setTabCompoundDrawable:(设置首选项图标) <br>
	 * 
	 */
	public void setTabCompoundDrawable(int index, Compound compound, Drawable res) {
		// Same as the resource version, but for a Drawable; null is ignored.
		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || res == null)
			return;
		if (mTabViews[index] instanceof Button) {
			setTabDrawable((Button) mTabViews[index], compound, res);
		}
		else if (mTabViews[index] instanceof ImageButton) {
			((ImageButton) mTabViews[index]).setImageDrawable(res);
		}
	}

	/**
	 * 
	 * setTabTextSize:(设置首选项文本大小) <br>
	 * 
	 */
	public void setTabTextSize(int index, int dp) {
		// Only Button tabs change; the size is applied in sp and saved in tabParams.textSize.
		if (dp <= 0 || getTabCount() <= 0 || index < 0 || mTabViews.length <= index)
			return;
		if (mTabViews[index] instanceof Button) {
			((Button) mTabViews[index]).setTextSize(TypedValue.COMPLEX_UNIT_SP, dp);
			if (mTabs[index].tabParams != null) {
				mTabs[index].tabParams.textSize = dp;
			}
		}
	}

	/**
	 * 
	 * setTabTextSize:(设置首选项文本大小) <br>
	 * 
	 */
	public void setTabTextSize(int dp) {
		if (dp <= 0 || getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabTextSize(i, dp);
		}
	}

	/**
	 * 
	 * setTabTextStyle:(设置首选项文本样式) <br>
	 * 
	 */
	public void setTabTextStyle(int index, TextStyle style) {
		if (style == null || getTabCount() <= 0 || index < 0 || mTabViews.length <= index || mTabViews[index] == null)
			return;
		// Only Button tabs change; the style is also saved in tabParams.
		if (mTabViews[index] instanceof Button) {
			setTabTextStyle((Button) mTabViews[index], style);
			if (mTabs[index].tabParams != null) {
				mTabs[index].tabParams.textStyle = style;
			}
		}
	}

	/**
	 * 
	 * setTabTextStyle:(设置首选项文本样式) <br>
	 * 
	 */
	public void setTabTextStyle(TextStyle style) {
		if (style == null || getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabTextStyle(i, style);
		}
	}

	/**
	 * 
	 * setTabTitleColorStateListResource:(设置首选项文本颜色列表) <br>
	 * 
	 */
	public void setTabTitleColorStateListResource(int index, int res) {
		setTabTitleColorStateList(index, getResources().getColorStateList(res));
	}

	/**
	 * 
	 * setTabTitleColorStateList:(设置首选项文本颜色列表) <br>
	 * 
	 */
	public void setTabTitleColorStateList(int index, ColorStateList color) {
		// Ignored for a null colour, a bad index, a null view or an ImageButton tab.
		if (color == null || getTabCount() <= 0 || index < 0 || index >= mTabViews.length || mTabViews[index] == null
				|| !(mTabViews[index] instanceof Button)) {
			return;
		}
		((Button) mTabViews[index]).setTextColor(color);
	}

	/**
	 * 
	 * setTabTitleColorStateList:(设置首选项文本颜色列表) <br>
	 * 
	 */
	public void setTabTitleColorStateList(int index, int color) {
		// Takes one ARGB colour, e.g. 0xFFFF0000 for opaque red, and applies it to Button tabs
		// only.
		if (getTabCount() <= 0 || index < 0 || index >= mTabViews.length || mTabViews[index] == null
				|| !(mTabViews[index] instanceof Button)) {
			return;
		}
		((Button) mTabViews[index]).setTextColor(color);
	}

	/**
	 * 
	 * setTabTitleColorStateList:(设置首选项文本颜色列表) <br>
	 * 
	 */
	public void setTabTitleColorStateList(ColorStateList color) {
		if (color == null || getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabTitleColorStateList(i, color);
		}
	}

	/**
	 * 
	 * setTabTitleColorResource:(设置首选项文本颜色) <br>
	 * 
	 */
	public void setTabTitleColorResource(int color) {
		// Resolves the colour resource id and applies that colour to every Button tab.
		setTabTitleColor(getResources().getColor(color));
	}

	/**
	 * 
	 * setTabTitleColor:(设置首选项文本颜色) <br>
	 * 
	 */
	public void setTabTitleColor(int argb) {
		if (getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabTitleColorStateList(i, argb);
		}
	}

	/**
	 * 
	 * setTabTitleColorStateListResource:(设置首选项文本颜色列表) <br>
	 * 
	 */
	public void setTabTitleColorStateListResource(int res) {
		setTabTitleColorStateList(getResources().getColorStateList(res));
	}

	/**
	 * 
	 * setTabBackgroundResource:(设置首选项视图背景) <br>
	 * 
	 */
	public void setTabBackgroundResource(int index, int resid) {
		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || mTabViews[index] == null)
			return;
		mTabViews[index].setBackgroundResource(resid);
	}

	/**
	 * 
	 * setTabBackgroundResource:(设置首选项视图背景) <br>
	 * 
	 */
	public void setTabBackgroundResource(int resid) {
		if (getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabBackgroundResource(i, resid);
		}
	}

	/**
	 * 
	 * invalidateChildInParent:(更新视图显示) <br>
	 * 
	 * @see android.view.ViewGroup#invalidateChildInParent(int[],
	 *      android.graphics.Rect)
	 * 
	 */
	@Override
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
		return super.invalidateChildInParent(location, dirty);
	}

	/**
	 * 
	 * invalidate:(刷新) <br>
	 * 
	 * @see android.view.View#invalidate()
	 * 
	 */
	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * 
	 * onLayout:(layout) <br>
	 * 
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 * 
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 
	 * setThumbDrawableResource:(设置滑块图标) <br>
	 * 
	 */
	public void setThumbDrawableResource(int resid) {
		// Removing the thumb makes taps report changes at once, without a slide.
		if (resid == 0) {// 资源为0时移除滑块视图
			if (mThumbView != null && indexOfChild(mThumbView) != -1) {
				removeView(mThumbView);
			}
			mThumbView = null;
		}
		else {
			if (mThumbView == null) {
				Context context = getContext();
				ImageView thumb = new ImageView(context);
				// Hidden until the first slide ends or setSelectedTabIndex shows it.
				thumb.setVisibility(View.INVISIBLE);
				FrameLayout.LayoutParams tabLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The thumb sits at the top, from where it is moved to a tab's top.
				tabLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				addView(thumb, tabLp);
				mThumbView = thumb;
			}
			mThumbView.setImageDrawable(resid != 0 ? getResources().getDrawable(resid) : null);
			if (mPanelTab != null) {
				// Keeps the tab panel above the thumb, which was added later and would otherwise
				// draw over the tabs.
				mPanelTab.bringToFront();
			}
		}
	}

	/**
	 * 
	 * setTabDividerResource:(设置两个选项的分割线) <br>
	 * 
	 */
	public void setTabDividerResource(int dividerDrawable) {
		// A positive resource shows every divider with that image; zero or a negative value hides
		// them with GONE, so they take no space.
		if (mDividerViews == null || mDividerViews.length <= 0) {
			return;
		}
		ImageView divider = null;
		for (int i = 0; i < mDividerViews.length; i++) {
			if ((divider = mDividerViews[i]) != null) {
				if (dividerDrawable > 0) {
					divider.setImageResource(dividerDrawable);
					divider.setVisibility(View.VISIBLE);
				}
				else {
					divider.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 
	 * setTabDividerResource:(设置两个选项的分割线) <br>
	 * 
	 */
	public void setTabDividerResource(int dividerDrawable, int height) {
		if (mDividerViews == null || mDividerViews.length <= 0) {
			return;
		}
		ImageView divider = null;
		for (int i = 0; i < mDividerViews.length; i++) {
			if ((divider = mDividerViews[i]) != null) {
				if (dividerDrawable > 0 && height > 0) {
					// Sets the divider height in pixels through its existing layout params; both
					// the resource and the height must be positive, or the dividers are hidden.
					divider.getLayoutParams().height = height;
					divider.setImageResource(dividerDrawable);
					divider.setVisibility(View.VISIBLE);
				}
				else {
					divider.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 
	 * setTabParams:(设置Tab布局参数) <br>
	 * 
	 */
	public void setTabParams(int index, int width, int height, int weight) {

		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || mTabViews[index] == null) {
			return;
		}
		// The cast assumes the tab's layout params are a TabParams, as given to the panel by
		// setTabs.
		TabParams params = (TabParams) mTabViews[index].getLayoutParams();
		params.width = width;
		params.height = height;
		params.weight = weight;
		requestLayout();
		invalidate();
	}

	/**
	 * 
	 * setTabParams:(设置Tab布局参数) <br>
	 * 
	 */
	public void setTabParams(int width, int height, int weight) {
		if (getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabParams(i, width, height, weight);
		}
	}

	/**
	 * 
	 * setTabPadding:(设置Tab内边距) <br>
	 * 
	 */
	public void setTabPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		if (getTabCount() <= 0) {
			return;
		}
		for (int i = 0; i < mTabViews.length; i++) {
			setTabPadding(i, paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	/**
	 * 设置单个Tab内边距，值为-1时保留原内边距
	 */
	public void setTabPadding(int index, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || mTabViews[index] == null)
			return;

		// For example, (-1, 8, -1, 8) changes only the top and bottom padding.
		mTabViews[index].setPadding(paddingLeft == -1 ? mTabViews[index].getPaddingLeft() : paddingLeft,
				paddingTop == -1 ? mTabViews[index].getPaddingTop() : paddingTop,
				paddingRight == -1 ? mTabViews[index].getPaddingRight() : paddingRight,
				paddingBottom == -1 ? mTabViews[index].getPaddingBottom() : paddingBottom);
	}

	/**
	 * 
	 * setTabEnable:(是否可用) <br>
	 * 
	 */
	public void setTabEnable(int index, boolean enable) {
		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || mTabViews[index] == null) {
			return;
		}
		mTabViews[index].setEnabled(enable);
	}

	/**
	 * 
	 * getTabCount:(获取Tab数量) <br>
	 * 
	 */
	public int getTabCount() {
		// Counts tab view slots, including null entries from null Tabs; 0 before setTabs.
		return mTabViews != null ? mTabViews.length : 0;
	}

	/**
	 * 
	 * getTabView:(获取Tab视图) <br>
	 * 
	 */
	public View getTabView(int index) {
		return getTabCount() > 0 && index >= 0 && mTabViews.length > index ? mTabViews[index] : null;

	}

	/**
	 * 
	 * setTabCompoundPadding:(设置图标和文字间距) <br>
	 * 
	 */
	public void setTabCompoundPadding(int pad) {
		if (getTabCount() <= 0) {
			return;
		}
		for (View view : mTabViews) {
			if (view != null && view instanceof Button) {
				((Button) view).setCompoundDrawablePadding(pad);
			}
		}
	}

	/**
	 * 
	 * clearSelection:(清除视图选择状态) <br>
	 * 
	 */
	public void clearSelection() {
		// -1 matches no tab, so every view is deselected, and the next tap on any tab counts as a
		// change.
		mLastIndex = -1;
		mCurrentIndex = -1;
		refreshSelection();
	}

	/**
	 * 
	 * setSelectedTabIndex:(设置选项索引) <br>
	 * 
	 */
	public void setSelectedTabIndex(int index) {
		setSelectedTabIndex(index, true);
	}

	/**
	 * 
	 * setSelectedTabIndex:(设置选项索引，是否有动画) <br>
	 * 
	 */
	public void setSelectedTabIndex(int index, boolean isThumbScroll) {
		setSelectedTabIndex(index, true, isThumbScroll);
	}

	/**
	 * 
	 * setSelectedTabIndex:(是否需要执行监听器,是否有动画) <br>
	 * 
	 */
	public void setSelectedTabIndex(int index, boolean isNotify, boolean isThumbScroll) {

		if (getTabCount() <= 0 || index < 0 || mTabViews.length <= index || mTabViews[index] == null) {
			return;
		}
		// Set before the click so that the slide it triggers uses this duration.
		mIsThumbScroll = isThumbScroll;
		if (mIsThumbScroll && mThumbView != null && mThumbView.getVisibility() != View.VISIBLE) {
			mThumbView.setVisibility(View.VISIBLE);
		}
		// Without notify, only the selection state moves: no listener call and no slide, and
		// mLastPosition keeps the last slide's end, where the next slide starts. With notify, the
		// tab goes through the same wrapped click listener a tap uses, so selecting the current
		// tab again gives onTabClickAgain.
		if (!isNotify && mClickListener != null) {
			mLastIndex = index;
			mCurrentIndex = index;
			refreshSelection();
		}
		else if (mClickListener != null) {
			((View.OnClickListener) EventAgent.wrap(mClickListener)).onClick(mTabViews[index]);
		}
	}

	/**
	 * 
	 * getSelectedTabIndex:(获取选择Tab) <br>
	 * 
	 */
	public int getSelectedTabIndex() {
		// During a slide this is already the new tab; a tap on a tab in unAnimSet never changes
		// it.
		return mCurrentIndex;
	}

	/**
	 * 
	 * setColorFilter:(Tab视图颜色过滤，空实现) <br>
	 * 
	 */
	public void setColorFilter(final ColorFilter cf) {

	}

	/**
	 * 
	 * setOnTabChangeListener:(Tab视图状态改变监听器) <br>
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void setOnTabChangeListener(OnTabChangeListener listener) {
		// Click handlers are attached to the tab views that exist; setTabs attaches them to new ones.
		mTabChangeListener = listener;
		if (getTabCount() <= 0) {
			return;
		}
		for (View view : mTabViews) {
			if (view != null) {
				// Each view gets the click listener wrapped by EventAgent.wrap; a null listener
				// clears them, so taps then do nothing, though setSelectedTabIndex still runs the
				// click path.
				view.setOnClickListener(listener != null ? (View.OnClickListener) EventAgent.wrap(mClickListener) : null);
			}
		}
	}

	/**
	 * Start with tab 0 current and slides animated; mLastIndex stays -1, so the first tap on tab 0
	 * still counts as a change.
	 */
	private void getCompoundIndexes() {
		mIsThumbScroll = true;
		mCurrentIndex = 0;
	}

	// 创建TabView
	public View createTabView(int index) {
		// Tabs with empty text become icon-only ImageButtons showing iconRes. The others become
		// Buttons with text, iconRes as a compound drawable and 3 sp of extra line spacing. An
		// index outside mTabs gives null.
		View tabView = null;
		if (mTabs != null && index >= 0 && index < mTabs.length) {
			if (TextUtils.isEmpty(mTabs[index].text)) {
				ImageButton button = new ImageButton(getContext(), null, 0);
				tabView = button;
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setImageResource(mTabs[index].iconRes);
			}
			else {
				Button button = new Button(getContext(), null, 0);
				tabView = button;
				button.setGravity(Gravity.CENTER);
				button.setLineSpacing(
						TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getResources().getDisplayMetrics()), 1f);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabs[index].tabParams.textSize);
				setTabTextStyle(button, mTabs[index].tabParams.textStyle);
				button.setText(mTabs[index].text);
				setTabDrawable(button, mTabs[index].tabParams.compound, mTabs[index].iconRes);
			}
			// The id is the tab index, which the click listener reads back.
			tabView.setId(index);
		}
		return tabView;
	}

	/**
	 * 
	 * refreshSelection:(刷新视图显示) <br>
	 * 
	 */
	final void refreshSelection() {
		if (getTabCount() <= 0) {
			return;
		}
		// Exactly one view is selected when mCurrentIndex is in range, and none otherwise.
		for (int i = 0; i < mTabViews.length; i++) {
			if (mTabViews[i] != null) {
				mTabViews[i].setSelected(i == mCurrentIndex);
			}
		}
	}

	/**
	 * 
	 * getTabLocation:(获取Tab视图坐标) <br>
	 * 
	 */
	final int[] getTabLocation(int index) {
		int[] tabLoc = null;
		// Coordinates are relative to this group, where the thumb is laid out.
		if (Assert.checkIndex(mTabViews, index)) {
			tabLoc = new int[2];
			mTabViews[index].getLocationOnScreen(tabLoc);
			int[] groupLoc = new int[2];
			getLocationOnScreen(groupLoc);
			tabLoc[0] -= groupLoc[0];
			// E.g. a tab at screen Y 500 in a group at screen Y 200 gives 300.
			tabLoc[1] -= groupLoc[1];
		}
		return tabLoc;
	}

	/**
	 * 
	 * isUnAnimated:(是否不带动画) <br>
	 * 
	 */
	final boolean isUnAnimated(int index) {
		// False before setTabs, while the set is null.
		return unAnimSet != null && unAnimSet.contains(index);
	}

	/**
	 * 
	 * hasThumbView:(是否有滑块视图) <br>
	 * 
	 */
	final boolean hasThumbView() {
		return mThumbView != null;
	}
}
