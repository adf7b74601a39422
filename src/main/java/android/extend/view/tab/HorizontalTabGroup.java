/*
 * Builds a row of tab views with an optional sliding thumb image and reports selection changes to
 * an OnTabChangeListener. setTabs turns each Tab into a Button (with text) or an ImageButton (icon
 * only), lays them in a horizontal panel with dividers between them, and gives each view its
 * position as its id. Every tap goes to one shared TabItemClickListener, which marks the selected
 * view and, when a thumb exists, slides it with a TranslateAnimation; ThumbAnimationListener then
 * posts to TabChangeHandler, which calls onTabChanged. These classes share mCurrentIndex,
 * mLastIndex, mLastDistance and isAnimationRunning, and the per-tab setters do nothing until
 * setTabs has run.
 */
package android.extend.view.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.framework.event.EventAgent;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashSet;

/**
 * 文 件 名: HorizontalTabGroup.java
 * 提供了如下的接口
 * <pre>
 * setTabParams
 * setTabParams
 * setOnTabChangeListener
 * setSelectedTabIndex
 * setSelectedTabIndex
 * getSelectedTabIndex
 * setTabTextSize
 * setTabTextSize
 * setTabTextStyle
 * setTabTextStyle
 * setTabVisibility
 * setTabCompoundDrawable 根据资源ID，设置对应Tab的Image。
 * setTabCompoundDrawable
 * setThumbDrawableResource
 * setTabDividerResource
 * setTabTitleColorStateListResource
 * setTabTitleColorStateList
 * setTabTitleColorStateList
 * setTabTitleColorStateList
 * setTabTitleColorResource
 * setTabTitleColor
 * setTabTitleColorStateListResource
 * setTabBackgroundResource
 * setTabBackgroundResource
 * setTabs
 * createTabView
 * </pre>
 */

public class HorizontalTabGroup extends TabGroup
{

    /** 设置文本大小 */
    private static final int TEXT_SIZE = 14;
    /** 游标动画执行时间 */
    private static final int ANIMATION_DURATION = 200;

    /** Message codes for mTabHandler */
    static final int MSG_TAB_CHANGED = 1000;
    private static final int MSG_CLICK_AGAIN = MSG_TAB_CHANGED + 10;
    /**
     * Posted after a thumb animation ends; TabChangeHandler then makes the thumb visible if it is
     * still hidden.
     */
    static final int MSG_SHOW_THUMB_VIEW = MSG_TAB_CHANGED + 20;

    /** 游标组件 */
    ImageView mThumbView;

    /** 上一次游标位移距离 */
    int mLastDistance;

    /** 点中的index */
    int mCurrentIndex;
    /**
     * Index the thumb last moved to, or the last tab reported. It starts at -1, so the first tap
     * on any tab, tab 0 included, counts as a change rather than a repeat click.
     */
    int mLastIndex = -1;
    
  /** tab组件所在panel */
  private LinearLayout mPanelTab;

  /**
   * Divider i sits right after tab i in the panel, so there is one fewer divider than tabs, and
   * setTabVisibility hides a tab together with the divider on its right.
   */
  private ImageView[] mDividerViews;

    /** 游标视图宽度 */
    int mThumbWidth;

    /** 记录已隐藏View的个数 */
    private int mGoneViewCount;

  /** 是否正在执行动画 */
  boolean isAnimationRunning;

  /** 游标是否需要移动，默认为true */
  boolean mIsThumbScroll;

  /** 监听事件 */
  OnTabChangeListener mTabChangeListener;

  /** 存储tab的View */
  View[] mTabViews;

  /** 存储与参数有关的Tab信息（View+TabParams) */
  private Tab[] mTabs;

  /** <pre>
   * 1.Tab切换时，游标动画完成后，通知调用者。
   * 2.游标显示。
   * </pre>
   */
    Handler mTabHandler = new TabChangeHandler(this);

  /**
   * One listener instance serves every tab and tells them apart by view id, which createTabView
   * sets to the tab's index.
   */
  private View.OnClickListener mClickListener = new TabItemClickListener(this);

  /** Tab面板的顶部边距 */
  private int marginTop = 0;

    @Override
  public ViewParent invalidateChildInParent(int[] location, Rect dirty)
  {
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
  public void invalidate()
  {
        super.invalidate();
    }

    @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    /**
     * 创建HorizontalTabGroup对象<br>
     * 用于java代码中创建此对象
     */
  public HorizontalTabGroup(Context context)
  {
        super(context);

        // Runs before any tabs exist, so the first thumb width divides the screen's shorter side
        // by a default of 4 tabs, e.g. 1080 / 4 = 270.
        getCompoundIndexes();

    }

    /**
     * 创建HorizontalTabGroup对象<br>
     * 用于在xml文件中定义并加载的使用，Inflate会调用此构造方法
     */
  public HorizontalTabGroup(Context context, AttributeSet attrs)
  {
        super(context, attrs);

        getCompoundIndexes();

    }

  public HorizontalTabGroup(Context context, AttributeSet attrs, int defStyle)
  {
        super(context, attrs, defStyle);

        getCompoundIndexes();

    }

    /**
     * <pre>
     * 	设置   Tab面板的顶部边距
     * 用法   setTopMargin
     * 用例   setTopMargin(15)
     * <pre/>
     */
  public void setTopMargin(int marginTop)
  {
    // Read only when setTabs builds the panel, so it must be set before setTabs to take effect.
    this.marginTop = marginTop;
  }
    
  /**
   * 设置需要放置到Tab组件中的各Tab <br>
   * 默认皆等分
   * @param tabs 需要放置的Tab
   */
  public void setTabs(Tab... tabs)
  {
    // Removing the previous panel lets setTabs be called again to rebuild the row; the old tab
    // views go with it.
    if (mPanelTab != null && indexOfChild(mPanelTab) != -1)
    {
      removeView(mPanelTab);
    }
    mTabs = tabs;
    // The new tabs all start visible.
    mGoneViewCount = 0;
    // Depends only on mTabs.length and the hidden count, so the thumb width follows the new tab
    // count before any view exists.
    updateThumbWidth();
    LinearLayout panelTab = new LinearLayout(getContext());
    panelTab.setGravity(Gravity.CENTER_VERTICAL);
    panelTab.setOrientation(LinearLayout.HORIZONTAL);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    layoutParams.topMargin = marginTop;
    // The panel is added even when tabs is null or empty, which leaves an empty row.
    addView(panelTab, layoutParams);
    if (mTabs != null && mTabs.length > 0)
    {
      mTabViews = new View[mTabs.length];
      if (mTabs.length > 1)
      {
        mDividerViews = new ImageView[mTabs.length - 1];
      }
      // All dividers share this one params object, so changing the width on one divider's params
      // changes it for every divider.
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      for (int index = 0; index < mTabs.length; ++index)
      {
        // Null entries are skipped. They leave null slots in mTabViews, which the setters check
        // for, and no divider follows them.
        if (mTabs[index] != null)
        {
          // Tabs without their own params get the same width and weight 1, so they share the row
          // equally. The default object is stored in the Tab and reused if the same Tab is passed
          // to setTabs again.
          if (mTabs[index].tabParams == null)
          {
            mTabs[index].tabParams = new TabParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTabs[index].tabParams.gravity = Gravity.CENTER_VERTICAL;
            mTabs[index].tabParams.weight = 1;
          }
          mTabViews[index] = createTabView(index);
          // The tabParams object becomes the view's layout params, and setTabParams later casts it
          // back to TabParams.
          panelTab.addView(mTabViews[index], mTabs[index].tabParams);
          if (index < mTabs.length - 1)
          {
            mDividerViews[index] = createDivider();
            panelTab.addView(mDividerViews[index], dividerParams);
          }
        }
      }
    }
    mPanelTab = panelTab;
    // A listener set before the tabs now reaches them.
    setOnTabChangeListener(mTabChangeListener);
    if (unAnimSet != null)
    {
      unAnimSet.clear();
      unAnimSet = null;
    }
    // Reset on every setTabs call, so indexes added by addUnAnimTabIndex must be added again
    // afterwards.
    unAnimSet = new HashSet(tabs != null ? tabs.length : 0);
  }

  private HashSet unAnimSet;

  /**
   * 不需要动画显示的index；<br/>
   * @param indexs 不需要动画显示的tab indexs
   */
  public void addUnAnimTabIndex(int... indexs)
  {
    // Does nothing before the first setTabs, because unAnimSet is only created there. Tabs in this
    // set are never marked selected and never move the thumb when tapped; TabItemClickListener
    // only reports onTabChanged for them.
    if (indexs == null || indexs.length <= 0 || unAnimSet == null)
    {
      return;
    }
    for (int i = 0; i < indexs.length; i++)
    {
      unAnimSet.add(indexs[i]);
    }
  }

  /**
     * 设置指定索引标签的显示状态
     * 
     * @param index 指定索引值
     * @param visibility 显示状态
     */
  public void setTabVisibility(int index, int visibility)
  {
    // Hiding a tab with either GONE or INVISIBLE also hides the divider to its right. The last tab
    // has no divider of its own.
    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index)
    {
      mTabViews[index].setVisibility(visibility);
      if (index < mTabViews.length - 1)
      {
        mDividerViews[index].setVisibility(visibility);
      }

            // 重新设置游标组件宽度
            mGoneViewCount = 0;

      // 计算已隐藏标签数
      for (View tabView : mTabViews)
      {
        // Counts both INVISIBLE and GONE tabs, so the thumb width is split only over the fully
        // visible ones.
        if (tabView != null && tabView.getVisibility() != View.VISIBLE)
        {
          mGoneViewCount++;
        }
      }

            // 重新设置宽度
            updateThumbWidth();
        }
    }

  public void setTabCompoundDrawable(int index, Compound compound, int drawable)
  {
    // A resource id of 0 or below is ignored. For an ImageButton the compound position is not
    // used, and the image replaces its content.
    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index && drawable > 0)
    {
      if (mTabViews[index] instanceof Button)
      {
        setTabDrawable((Button) mTabViews[index], compound, drawable);
      }
      else if (mTabViews[index] instanceof ImageButton)
      {
        ((ImageButton) mTabViews[index]).setImageResource(drawable);
      }
    }
  }

  public void setTabCompoundDrawable(int index, Compound compound, Drawable drawable)
  {
    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index && drawable != null)
    {
      if (mTabViews[index] instanceof Button)
      {
        setTabDrawable((Button) mTabViews[index], compound, drawable);
      }
      else if (mTabViews[index] instanceof ImageButton)
      {
        ((ImageButton) mTabViews[index]).setImageDrawable(drawable);
      }
    }
  }

    /**
     * 设置指定tab的大小
     * 
     * @param index
     * @param textSize
     */
  public void setTabTextSize(int index, int textSize)
  {
    if (textSize > 0 && getTabCount() > 0 && index >= 0 && mTabViews.length > index && mTabViews[index] instanceof Button)
    {
      ((Button) mTabViews[index]).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      // Storing the size in the Tab's params lets createTabView apply it again if the same Tab
      // objects are passed to setTabs later.
      if (mTabs[index].tabParams != null)
      {
        mTabs[index].tabParams.textSize = textSize;
      }
    }
  }

    /**
     * 设置所有tab的大小
     * 
     * @param textSize
     */
  public void setTabTextSize(int textSize)
  {
    if (textSize > 0 && getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabTextSize(i, textSize);
      }
    }
  }

    /**
     * 设置tab的风格
     * 
     * @param index
     * @param textStyle
     */
  public void setTabTextStyle(int index, TextStyle textStyle)
  {
    if (textStyle != null && getTabCount() > 0 && index >= 0 && mTabViews.length > index && mTabViews[index] != null && mTabViews[index] instanceof Button)
    {
      setTabTextStyle((Button) mTabViews[index], textStyle);
      // Stored in the params for the same reason as the text size, so a rebuilt view keeps the
      // style.
      if (mTabs[index].tabParams != null)
      {
        mTabs[index].tabParams.textStyle = textStyle;
      }
    }
  }

    /**
     * 设置所有tab的风格
     * 
     * @param textStyle
     */
  public void setTabTextStyle(TextStyle textStyle)
  {
    if (textStyle != null && getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabTextStyle(i, textStyle);
      }
    }
  }

    /**
     * 设置标签的颜色
     * 
     * @param index 指定的索引号
     * @param colorStateList 颜色状态
     */
    public void setTabTitleColorStateListResource(int index, int colorStateList)
    {
        setTabTitleColorStateList(index, getResources().getColorStateList(colorStateList));
    }

    /**
     * 设置标签的颜色
     * 
     * @param index 指定的索引号
     * @param colorStateList 颜色状态
     */
  public void setTabTitleColorStateList(int index, ColorStateList colorStateList)
  {
    // Ignored for ImageButton tabs, because only Button views carry text.
    if (colorStateList != null && getTabCount() > 0 && index >= 0 && index < mTabViews.length && mTabViews[index] != null && mTabViews[index] instanceof Button)
    {
      ((Button) mTabViews[index]).setTextColor(colorStateList);
    }
  }

  /**
   * Takes a single color, not a state list, so the tab shows that color in every state, selected
   * or not.
   */
  public void setTabTitleColorStateList(int index, int color)
  {
    if (getTabCount() > 0 && index >= 0 && index < mTabViews.length && mTabViews[index] != null && mTabViews[index] instanceof Button)
    {
      ((Button) mTabViews[index]).setTextColor(color);
    }
  }

    /**
     * 设置所有标签的颜色
     * 
     * @param colorStateList
     */
  public void setTabTitleColorStateList(ColorStateList colorStateList)
  {
    if (colorStateList != null && getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabTitleColorStateList(i, colorStateList);
      }
    }
  }

    /**
     * 设置所有标签的颜色
     * 
     * @param color
     */
    public void setTabTitleColorResource(int color)
    {
        setTabTitleColor(getResources().getColor(color));
    }

  /**
     * 设置所有标签的颜色
     * 
     * @param color
     */
  public void setTabTitleColor(int color)
  {
    if (getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabTitleColorStateList(i, color);
      }
    }
  }

    /**
     * 设置所有标签的颜色的状态
     * 
     * @param colorStateList
     */
    public void setTabTitleColorStateListResource(int colorStateList)
    {
        setTabTitleColorStateList(getResources().getColorStateList(colorStateList));
    }

    /**
     * 设置指定索引号的背景图
     * 
     * @param index 指定的索引号
     * @param backgroundResID 背景图资源文件
     */
  public void setTabBackgroundResource(int index, int backgroundResID)
  {

    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index && mTabViews[index] != null)
    {
      mTabViews[index].setBackgroundResource(backgroundResID);
    }
  }

    /**
     * 设置所有状态的背景
     * 
     * @param backgroundResID
     */
  public void setTabBackgroundResource(int backgroundResID)
  {
    if (getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabBackgroundResource(i, backgroundResID);
      }
    }
  }

    /**
     * <pre>
     * 设置游标
     * resID 游标资源
     * <pre/>
     */
  public void setThumbDrawableResource(int resID)
  {
    // Passing 0 removes the thumb. Later taps then skip the animation and report onTabChanged at
    // once.
    if (resID == 0)
    {
      // 删除游标
      if (mThumbView != null && indexOfChild(mThumbView) != -1)
      {
        removeView((View) mThumbView);
      }
      mThumbView = null;
    }
    else
    {
      // The thumb is created only once, as wide as one visible tab and INVISIBLE until a selection
      // or MSG_SHOW_THUMB_VIEW shows it. Later calls only swap its image.
      if (mThumbView == null)
      {
        // 新建游标组件
        Context context = getContext();
        ImageView thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbView.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(mThumbWidth, LayoutParams.MATCH_PARENT);
        thumbParams.gravity = Gravity.CENTER_VERTICAL;
        addView(thumbView, thumbParams);
        mThumbView = thumbView;
      }
      Drawable drawable = null;
      if (resID != 0)
      {
        drawable = getResources().getDrawable(resID);
      }

      mThumbView.setImageDrawable(drawable);
      if (mPanelTab != null)
      {
        // The thumb is added after the panel and so would draw above the tabs; bringing the panel
        // to the front keeps the tabs on top of the thumb.
        mPanelTab.bringToFront();
      }
    }
  }

  /**
   * ColorFilter 滤镜（空实现）
   */
  public void setColorFilter(ColorFilter colorFilter)
  {
  }

    /**
     * 设置分隔符资源
     * 
     * @param resourse 资源图片
     */
  public void setTabDividerResource(int resourse)
  {
    if (mDividerViews != null && mDividerViews.length > 0)
    {
      for (ImageView divider : mDividerViews)
      {
        if (divider != null)
        {
          // A resource id of 0 or below removes the dividers from the layout with GONE instead of
          // leaving blank gaps.
          if (resourse > 0)
          {
            divider.setImageResource(resourse);
            divider.setVisibility(View.VISIBLE);
          }
          else
          {
            divider.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * 设置分隔符资源
   * @param resourse
   */
  public void setTabDividerResource(int resourse, int width)
  {
    if (mDividerViews != null && mDividerViews.length > 0)
    {
      for (ImageView divider : mDividerViews)
      {
        if (divider != null)
        {
          if (resourse > 0 && width > 0)
          {
            // This width is written to the params object that all dividers share.
            divider.getLayoutParams().width = width;
            divider.setImageResource(resourse);
            divider.setVisibility(View.VISIBLE);
          }
          else
          {
            divider.setVisibility(View.GONE);
          }
        }
      }
    }
  }

    /**
     * 设置指定索引的Tab布局参数
     * @param width 宽度
     * @param height 高度
     * @param weight 权分
     */
  public void setTabParams(int index, int width, int height, int weight)
  {
    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index && mTabViews[index] != null)
    {
      // Relies on the view still holding the TabParams passed in setTabs. The values are written
      // into that same object, and then a new layout is requested.
      TabParams layoutParams = (TabParams) mTabViews[index].getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      layoutParams.weight = weight;
      requestLayout();
      invalidate();
    }
  }

    /**
     * 设置所有Tab布局<br>
     * 
     * @param width 宽度
     * @param height 高度
     * @param weight 权分
     */
  public void setTabParams(int width, int height, int weight)
  {
    if (getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabParams(i, width, height, weight);
      }
    }
  }

    /**
     *  
     * 设置Tab的内容边距
     * 
     * @param left 左侧内容与边距的距离
     * @param top 顶部内容与边距的距离
     * @param right 右侧内容与边距的距离
     * @param bottom 底部内容与边距的距离
     */
  public void setTabPadding(int left, int top, int right, int bottom)
  {
    if (getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        setTabPadding(i, left, top, right, bottom);
      }
    }
  }

    /**
     * 指定要设置Tab的内容边距
     * 
     * @param index 指定要设置Teb标签的索引
     * @param left 左侧内容与边距的距离
     * @param top 顶部内容与边距的距离
     * @param right 右侧内容与边距的距离
     * @param bottom 底部内容与边距的距离
     */
  public void setTabPadding(int index, int left, int top, int right, int bottom)
  {
    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index && mTabViews[index] != null)
    {
      // -1 keeps that side's current padding. For example, (2, 10, -1, -1, 5) sets left 10 and
      // bottom 5 on tab 2 and keeps its top and right.
      mTabViews[index].setPadding(left == -1 ? mTabViews[index].getPaddingLeft() : left, top == -1 ? mTabViews[index].getPaddingTop() : top, right == -1 ? mTabViews[index].getPaddingRight()
          : right, bottom == -1 ? mTabViews[index].getPaddingBottom() : bottom);
    }
  }

    /**
     * 设置Tab是否有效<br>
     * 此设置不影响Tab是否可见
     * @param index 指定要设置索引
     * @param enable true为可用，否则为false
     */
  public void setTabEnable(int index, boolean enable)
  {
    if (getTabCount() > 0 && index >= 0 && mTabViews.length > index && mTabViews[index] != null)
    {
      mTabViews[index].setEnabled(enable);
    }
  }

    /**
     * 返回Tab组件总数
     * @return 组件总数
     */
  public int getTabCount()
  {
    // 0 before setTabs or after setTabs with no tabs; most setters test this first and do nothing
    // in that case.
    return mTabViews != null ? mTabViews.length : 0;
  }

    /**
     * 返回Tab组件
     * @param index 指定索引值
     * @return Tab组件
     */
  public View getTabView(int index)
  {
    // Returns null for an out-of-range index and for a slot left by a null Tab.
    return  getTabCount() > 0 && index >= 0 && mTabViews.length > index ? mTabViews[index] : null;
  }

    /**
     * 设置Tab标签图片与文本间的间隔<br>
     * 
     * @param padding 间隔
     */
  public void setTabCompoundPadding(int padding)
  {
    if (getTabCount() > 0)
    {
      for (View tabView : mTabViews)
      {
        if (tabView != null && tabView instanceof Button)
        {
          ((Button) tabView).setCompoundDrawablePadding(padding);
        }
      }
    }
  }
    
    /**
     * 清除当前已选择TAB索引值
     */
  public void clearSelection()
  {
    // Both indexes become -1, so no tab is selected and the next tap on any tab counts as a
    // change. The thumb stays where it last moved.
    mLastIndex = mCurrentIndex = -1;
    updateTabSelection();
  }

    /**
     * 更改当前所选择TAB的索引值<br>
     * 使用此函数时，游标移动有动画效果
     * @param newTabIndex 指定新选择TAB的索引值
     */
    public void setSelectedTabIndex(int newTabIndex)
    {
        setSelectedTabIndex(newTabIndex, true);
    }

    /**
     * 更改当前所选择TAB的索引值
     * @param newTabIndex 指定新选择TAB的索引值
     * @param isThumbScroll 游标是否滚动
     */
    public void setSelectedTabIndex(int newTabIndex, boolean isThumbScroll)
    {
        // This overload always goes through the click path, so the listener is notified.
        setSelectedTabIndex(newTabIndex, true, isThumbScroll);
    }

    /**
     * TAB选择状态改变
     * 
     * @param newTabIndex 新的索引
     * @param clickListener 是否触发点击事件
     * @param isThumbScroll 是否移动游标视图
     */
    public void setSelectedTabIndex(int newTabIndex, boolean clickListener, boolean isThumbScroll)
    {
        // Out-of-range indexes and null slots are ignored.
        if (getTabCount() > 0 && newTabIndex >= 0 && mTabViews.length > newTabIndex && mTabViews[newTabIndex] != null)
        {
            // When false, the next thumb animation runs with 0 duration, so the thumb jumps
            // instead of sliding; TabItemClickListener sets it back to true after starting the
            // animation.
            mIsThumbScroll = isThumbScroll;
            // 如果游标不显示，则显示
            if (mIsThumbScroll && mThumbView != null && mThumbView.getVisibility() != View.VISIBLE)
            {
                mThumbView.setVisibility(View.VISIBLE);
            }
            // 触发点击事件，或者直接更新选择状态
            if (clickListener || mClickListener == null)
            {
                // Runs the same code as a real tap, with animation, onPrepare and onTabChanged. If
                // the index equals mLastIndex, it counts as a repeat click and calls
                // onTabClickAgain instead.
                if (mClickListener != null)
                {
                    ((View.OnClickListener) EventAgent.wrap(mClickListener)).onClick(mTabViews[newTabIndex]);
                }
            }
            else
            {
                // Setting both indexes marks the tab selected with no callback and no thumb
                // movement, and it makes a later tap on that tab a repeat click.
                this.mLastIndex = newTabIndex;
                mCurrentIndex = newTabIndex;
                updateTabSelection();
            }
        }
    }

    /**
     * 获取当前已选择TAB的索引值
     * @return 当前已选择TAB的索引值
     */
  public int getSelectedTabIndex()
  {
    // 0 before any selection and -1 after clearSelection.
    return mCurrentIndex;
  }
    
    /**
     * Tab切换事件
     */
    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener)
    {
        this.mTabChangeListener = onTabChangeListener;

        if (getTabCount() > 0)
        {
            for (View tabView : mTabViews)
            {
                if (tabView != null)
                {
                    // A null listener leaves the tabs with no click handler, so taps do nothing.
                    // Otherwise each tab gets the shared mClickListener.
                    tabView.setOnClickListener(onTabChangeListener != null ? (View.OnClickListener) EventAgent.wrap(mClickListener) : null);
                }
            }
        }
    }

    /**
     * 初始化游标状态与游标宽度
     */
    private void getCompoundIndexes()
  {
    mIsThumbScroll = true;
    mCurrentIndex = 0;
        mThumbWidth = computeThumbWidth();
    }

    /**
     * 重新刷新滚动条组件的宽度值
     */
    private void updateThumbWidth() {
        getContext();
        mThumbWidth = computeThumbWidth();
        if (mThumbView != null) {
            // The thumb's params are changed in place, and a layout is requested so the new width
            // shows.
            mThumbView.getLayoutParams().width = mThumbWidth;
            mThumbView.requestLayout();
        }
    }    
    
    /**
   * 创建Tab View
   * @param index tab索引
   */
  public View createTabView(int index)
  {
    View tabView = null;
    // Returns null for an index outside mTabs. For text tabs, mTabs[index] and its tabParams must
    // be non-null, which setTabs ensures.
    if (mTabs != null && index >= 0 && index < mTabs.length)
    {
      // A tab without text becomes an image-only ImageButton; a tab with text becomes a Button
      // that can also carry a compound icon.
      if (TextUtils.isEmpty(mTabs[index].text))
      {
        ImageButton imageView = new ImageButton(getContext(), null, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(mTabs[index].iconRes);
        tabView = imageView;
      }
      else
      {
        Button button = new Button(getContext(), null, 0);
        tabView = button;
        button.setGravity(Gravity.CENTER);
        // Adds 3sp of extra spacing between lines of multi-line titles, converted to pixels for
        // this display.
        button.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3, getResources().getDisplayMetrics()), 1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabs[index].tabParams.textSize);
        setTabTextStyle(button, mTabs[index].tabParams.textStyle);

        button.setText(mTabs[index].text);
        setTabDrawable(button, mTabs[index].tabParams.compound, mTabs[index].iconRes);
      }
      // The id equals the tab's index. TabItemClickListener reads it back with getId, so it must
      // not be changed.
      tabView.setId(index);
    }
    return tabView;
  }

  final void updateTabSelection()
  {
    if (getTabCount() > 0)
    {
      for (int i = 0; i < mTabViews.length; i++)
      {
        if (mTabViews[i] != null)
        {
          // Exactly the tab at mCurrentIndex is selected; with -1, none is.
          mTabViews[i].setSelected(i == mCurrentIndex);
        }
      }
    }
        }

    /**
     * 计算组件的大小宽
     * @return 组件宽度
     */
    private int computeThumbWidth()
  {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Uses the shorter screen side, so a 1280x720 display gives 720 in either orientation.
        int screenW = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        // Example: 720 px across with 4 tabs and 1 hidden gives 720 / 3 = 240. With no tab shown,
        // the thumb takes the whole width.
        return screenW / Math.max(1, (mTabs == null ? 4 : mTabs.length) - mGoneViewCount);
    }

  final boolean isUnAnimIndex(int index)
  {
    // The index is boxed to an Integer for the lookup, matching how addUnAnimTabIndex stored it.
    return unAnimSet != null && unAnimSet.contains(index);
  }

  final boolean hasThumbView()
  {
    return mThumbView != null;
    }
}
