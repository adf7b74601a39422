/*
 * Wraps its content in a FrameLayout that can be dragged vertically to reveal a header panel above
 * its top edge or a footer panel below its bottom edge, and starts a refresh when the drag passes
 * the panel's height. On ACTION_DOWN, onInterceptTouchEvent records the start point and uses
 * findTargetView to pick the child that accepts the touch. Once a move passes the touch slop
 * toward an edge that child has reached, the layout takes the gesture, and onTouchEvent scrolls
 * the whole layout by a damped distance while switching the panel's arrow and label. On release it
 * either holds the panel open and calls OnRefreshListener.onRefresh, or scrolls back to zero. The
 * panel stays open until the caller invokes doHeaderViewRefreshComplete or
 * doFooterViewRefreshComplete.
 */
package android.extend.view.widget;

import android.content.Context;
import android.framework.AppGlobals;
import android.framework.R;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

public class RefreshLayout extends FrameLayout
{
	/**
	 * mPullState holds only STATE_RESET, STATE_DOWN or STATE_UP. mHeaderViewState and
	 * mFooterViewState use STATE_RESET, STATE_PULL, STATE_RELEASE and STATE_REFRESH.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_UP = 0x1;
	private static final int STATE_DOWN = 0x2;
	private static final int STATE_PULL = 0x3;
	private static final int STATE_RELEASE = 0x4;
	private static final int STATE_REFRESH = 0x5;
	// 下拉刷新listener
	private OnRefreshListener mOnHeaderViewRefreshListener;
	// 上拉刷新listener
	private OnRefreshListener mOnFooterViewRefreshListener;
	// The mode currently in use
	private RefreshMode mMode;
	// Y轴的坐标
	private int mLastScrollY;
	/**
	 * Copy of the event that drag distances are measured from; it is set on ACTION_DOWN and moved
	 * to the current event whenever a move cannot pull a panel.
	 */
	private MotionEvent mLastMotion;
	/**
	 * Copy of the latest move event, used by the refresh-complete methods to rebase mLastMotion to
	 * where the finger is now.
	 */
	private MotionEvent mLastMotionTemp;
	/**
	 * A move shorter than this many pixels is never intercepted.
	 */
	private int mTouchSlop;
	// 开始下拉及释放的状态
	private int mHeaderViewState;
	// 拖拽的方向（STATE_DOWN 或 STATE_UP）
	private int mPullState;
	// 用于命中检测的矩形
	private Rect mRect;
	// 拖拽的目标
	private View mTargetView;
	/**
	 * When false, onTouchEvent defers straight to FrameLayout and onInterceptTouchEvent never
	 * takes the gesture; a refresh already running is not ended.
	 */
	private boolean refreshEnable = true;
	// 下拉刷新
	private TextView mTVHeaderLabel;
	private ImageView mIMVHeaderDrawable;
	private ProgressBar mPGBHeaderLoading;

	private Animation mANIMHeaderDrawableUp;
	private Animation mANIMHeaderDrawableDown;
	// Header View
	private LinearLayout mPanelHeader;
	// 向下拉到可以松开事的信息提示
	private String mSTRRefreshDown;
	// 松开刷新的信息提示
	private String mSTRRefresh;
	// 正在刷新的信息提示
	private String mSTRLoading;
	/**
	 * Measured once in initViews; it is both the pull distance that arms a refresh and the scroll
	 * offset held while refreshing.
	 */
	private int mHeaderViewHeight;
	// Footer view state
	private int mFooterViewState;
	private TextView mTVFooterLabel;
	private ImageView mIMVFooterDrawable;
	private ProgressBar mPGBFooterLoading;

	private Animation mANIMFooterDrawableDown;
	private Animation mANIMFooterDrawableUp;
	// Footer View
	private LinearLayout mPanelFooter;
	// 向上拉到可以松开事的信息提示
	private String mSTRFooterScrollUp;
	// 松开刷新的信息提示
	private String mSTRFooterRefresh;
	// 正在刷新的信息提示
	private String mSTRFooterLoading;
	private int mFooterViewHeight;
	// Error view
	private ScrollView mErrorView;
	// ErrorView textView
	private TextView mErrorTextView;
	private String mErrorViewNoneText;
	// ErrorView imageView
	private ImageView mErrorImageView;

	public RefreshLayout(Context context)
	{
		super(context);
		// Every constructor builds the panels here, before any XML children are added, so the
		// header, footer and error view are this layout's first three children.
		initViews(context);
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public RefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public RefreshLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context mContext)
	{
		// Only pull-down refresh is active until setMode changes this.
		mMode = RefreshMode.DOWN;

		ViewConfiguration configuration = ViewConfiguration.get(mContext);
		mTouchSlop = configuration.getScaledTouchSlop();
		mPullState = STATE_RESET;
		mRect = new Rect();

		//
		// Header View
		//
		mHeaderViewState = STATE_RESET;
		// rotate animation
		mANIMHeaderDrawableUp = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mANIMHeaderDrawableUp.setInterpolator(new LinearInterpolator());
		mANIMHeaderDrawableUp.setDuration(300);
		// Both arrow animations are linear 300 ms half-turns about the image centre; fill-after
		// leaves the arrow at its end angle, so the Up and Down pair toggle it between two
		// orientations.
		mANIMHeaderDrawableUp.setFillAfter(true);
		// rotate animation
		mANIMHeaderDrawableDown = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mANIMHeaderDrawableDown.setInterpolator(new LinearInterpolator());
		mANIMHeaderDrawableDown.setDuration(300);
		mANIMHeaderDrawableDown.setFillAfter(true);
		mSTRRefreshDown = AppGlobals.getString(R.string.refresh_pull_down);
		mSTRRefresh = AppGlobals.getString(R.string.refresh_release);
		mSTRLoading = AppGlobals.getString(R.string.refresh_loading);

		// Inflating with a null root leaves the panel without layout params, so measureView falls
		// back to MATCH_PARENT by WRAP_CONTENT.
		mPanelHeader = (LinearLayout)View.inflate(mContext, R.layout.refresh_header, null);
		mIMVHeaderDrawable = (ImageView)mPanelHeader.findViewById(R.id.header_drawable);
		mIMVHeaderDrawable.setVisibility(View.VISIBLE);
		mPGBHeaderLoading = (ProgressBar)mPanelHeader.findViewById(R.id.header_loading);
		mPGBHeaderLoading.setVisibility(View.GONE);
		mTVHeaderLabel = (TextView)mPanelHeader.findViewById(R.id.header_label);
		mTVHeaderLabel.setText(mSTRRefreshDown);

		//
		// Footer View
		//
		mFooterViewState = STATE_RESET;
		// rotate animation
		mANIMFooterDrawableDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mANIMFooterDrawableDown.setInterpolator(new LinearInterpolator());
		mANIMFooterDrawableDown.setDuration(300);
		mANIMFooterDrawableDown.setFillAfter(true);

		mANIMFooterDrawableUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mANIMFooterDrawableUp.setInterpolator(new LinearInterpolator());
		mANIMFooterDrawableUp.setDuration(300);
		mANIMFooterDrawableUp.setFillAfter(true);
		mSTRFooterScrollUp = mContext.getString(R.string.refresh_pull_up);
		mSTRFooterRefresh = mContext.getString(R.string.refresh_release);
		mSTRFooterLoading = mContext.getString(R.string.refresh_loading);

		mPanelFooter = (LinearLayout)View.inflate(mContext, R.layout.refresh_footer, null);
		mIMVFooterDrawable = (ImageView)mPanelFooter.findViewById(R.id.footer_drawable);
		mIMVFooterDrawable.setVisibility(View.VISIBLE);
		mPGBFooterLoading = (ProgressBar)mPanelFooter.findViewById(R.id.footer_loading);
		mPGBFooterLoading.setVisibility(View.GONE);
		mTVFooterLabel = (TextView)mPanelFooter.findViewById(R.id.footer_label);
		mTVFooterLabel.setText(mSTRFooterScrollUp);

		//
		// Header View
		//
		measureView(mPanelHeader);
		// The panel is measured before any layout pass so its height is known immediately. A top
		// margin of minus that height parks it just above the visible area. For example, a 60 px
		// header sits at -60, and scrollTo(0, -60) shows all of it.
		mHeaderViewHeight = mPanelHeader.getMeasuredHeight();
		LayoutParams HeaderViewPl = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		HeaderViewPl.gravity = Gravity.TOP;
		HeaderViewPl.topMargin = -mHeaderViewHeight;
		addView(mPanelHeader, HeaderViewPl);

		//
		// Footer View
		//
		measureView(mPanelFooter);
		// Mirror of the header: the footer hangs just below the bottom edge, and a positive scroll
		// of its height reveals it.
		mFooterViewHeight = mPanelFooter.getMeasuredHeight();
		LayoutParams FooterViewPl = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
		FooterViewPl.gravity = Gravity.BOTTOM;
		FooterViewPl.bottomMargin = -mFooterViewHeight;
		addView(mPanelFooter, FooterViewPl);

		//
		// Error View: an image above a message, hidden until showErrorView
		//
		mErrorView = new ScrollView(mContext);
		LinearLayout errorPanel = new LinearLayout(mContext);
		errorPanel.setOrientation(LinearLayout.VERTICAL);
		errorPanel.setGravity(Gravity.CENTER);
		mErrorImageView = new ImageView(mContext);
		mErrorTextView = new TextView(mContext);
		errorPanel.addView(mErrorImageView);
		errorPanel.addView(mErrorTextView);
		mErrorView.addView(errorPanel);
		// While INVISIBLE and not animating, findTargetView skips this view, so it cannot become
		// the drag target.
		mErrorView.setVisibility(View.INVISIBLE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mErrorView != null)
		{
			addView(mErrorView, layoutParams);
		}
	}

	/**
	 * 测量View的宽高
	 */
	private static void measureView(View child)
	{
		// Produces a measured size for a view that has no parent yet.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from a zero, unspecified parent spec, so this layout's own width
		// does not constrain the measured width.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is measured exactly. WRAP_CONTENT, MATCH_PARENT or 0 give
		// UNSPECIFIED, so the panel reports its natural content height.
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		}
		else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	/**
	 * Hit-tests the container's children from the topmost (last index) down, replays the event to
	 * each hit child as ACTION_DOWN, and returns the first child that consumes it, or null. The
	 * action and location are changed in place and restored before every return, so callers pass a
	 * copy.
	 */
	protected View findTargetView(ViewGroup container, MotionEvent event)
	{
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		// Hit rects are in the container's content coordinates, so the container's own scroll
		// offsets are added to the touch point first.
		float scrolledX = x + container.getScrollX();
		float scrolledY = y + container.getScrollY();
		Rect rect = mRect;
		event.setAction(MotionEvent.ACTION_DOWN);
		int tmpX = (int)scrolledX;
		int tmpY = (int)scrolledY;
		for (int i = container.getChildCount() - 1; i >= 0; i--)
		{

			View view = container.getChildAt(i);
			// Hidden children are skipped unless an animation is running on them.
			if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null)
			{
				continue;
			}

			view.getHitRect(rect);
			if (!rect.contains(tmpX, tmpY))
			{
				continue;
			}

			event.setLocation(scrolledX - view.getLeft(), scrolledY - view.getTop());
			if (view.dispatchTouchEvent(event))
			{
				// The probe DOWN is followed at once by CANCEL so the chosen child does not keep
				// tracking a touch that was only a test.
				event.setAction(MotionEvent.ACTION_CANCEL);
				view.dispatchTouchEvent(event);
				event.setAction(action);
				event.setLocation(x, y);
				return view;
			}
		}
		event.setAction(action);
		event.setLocation(x, y);
		return null;
	}

	/**
	 * Returns false for null or for any view other than an AdapterView, ScrollView or WebView, so
	 * a pull-down needs one of those three as the target.
	 */
	private static boolean isScrolledToTop(View view)
	{

		if (view == null)
		{
			return false;
		}

		boolean returnValue = true;
		if (view instanceof AdapterView)
		{
			AdapterView<?> adapterView = (AdapterView<?>) view;
			// In this branch the first visible position is 0, so getChildAt(0) is the first row. A
			// negative top means that row is partly scrolled off. With an empty adapter the child
			// is null and the result stays true.
			if (adapterView.getFirstVisiblePosition() == 0)
			{
				View child = adapterView.getChildAt(adapterView.getFirstVisiblePosition());
				if (child != null && child.getTop() < 0)
				{
					returnValue = false;
				}
			}
			else
			{
				returnValue = false;
			}
		}
		else if (view instanceof ScrollView)
		{
			if (((ScrollView) view).getScrollY() > 0)
			{
				returnValue = false;
			}
		}
		else if (view instanceof WebView)
		{
			if (((WebView) view).getScrollY() > 0)
			{
				returnValue = false;
			}
		}
		else
		{
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Like isScrolledToTop but for the lower edge; the AdapterView and ScrollView checks compare
	 * against this layout's height, not the target's.
	 */
	private boolean isScrolledToBottom(View view)
	{

		if (view == null)
		{
			return false;
		}

		boolean returnValue = true;
		if (view instanceof AdapterView)
		{
			AdapterView<?> adapterView = (AdapterView<?>) view;
			if (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1)
			{
				View child = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (child != null && child.getBottom() > getHeight())
				{
					returnValue = false;
				}
			}
			else
			{
				returnValue = false;
			}
		}
		else if (view instanceof ScrollView)
		{
			View child = ((ScrollView) view).getChildAt(0);
			// For example, with a content child 2000 px tall, a height of 800 and scrollY 1200:
			// 2000 is not greater than 2000, so the view counts as at the bottom.
			if (child != null && child.getMeasuredHeight() > getHeight() + ((ScrollView) view).getScrollY())
			{
				returnValue = false;
			}
		}
		else if (view instanceof WebView)
		{
			WebView webView = (WebView) view;
			// Content height is scaled to screen pixels before comparing. For example, content
			// 1000 at scale 2 is 2000, which exceeds 800 + 1000, so the view is not yet at the
			// bottom.
			if (webView.getContentHeight() * webView.getScale() > webView.getHeight() + webView.getScrollY())
			{
				returnValue = false;
			}
		}
		else
		{
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!refreshEnable)
		{
			return super.onTouchEvent(event);
		}
		switch (event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				// Keeps the latest position for the refresh-complete methods to rebase onto.
				mLastMotionTemp = MotionEvent.obtain(event);
				int y = (int) event.getY();
				int b = (int) mLastMotion.getY();
				// mLastScrollY was the scroll offset at the start of the gesture, so dragging an
				// already-held panel continues from its held position. For example, with the
				// header held at -60 and the finger 30 px lower, dY = 30 + 60 = 90.
				int dY = y - b - mLastScrollY;
				if (dY > 0)
				{
					boolean flag1 = true;
					// A pull-down is refused when the mode excludes it or while the footer is
					// refreshing; the footer branch below mirrors this.
					if ((mMode != RefreshMode.BOTH && mMode != RefreshMode.DOWN) || mFooterViewState == STATE_REFRESH)
					{
						flag1 = false;
					}

					if (flag1 && isScrolledToTop(mTargetView))
					{
						mPullState = STATE_DOWN;

						if (mHeaderViewState != STATE_REFRESH)
						{
							// Outside a refresh the finger moves three times as far as the layout.
							// For example, 180 px of drag gives 60, which arms a 60 px header.
							dY = dY / 3;
						}
						else if (Math.abs(dY) > mHeaderViewHeight)
						{
							// Y轴移动距离大于可刷新的距离，提供一个弹跳的效果
							dY = mHeaderViewHeight + (Math.abs(dY) - mHeaderViewHeight) * (getHeight() / 3 - mHeaderViewHeight) / (getHeight() - mHeaderViewHeight);
						}

						scrollTo(0, -dY);
						if (mOnHeaderViewRefreshListener != null)
						{
							mOnHeaderViewRefreshListener.onScrollChanged(-dY);
						}

						if (mHeaderViewState != STATE_REFRESH)
						{
							// The arrow and label change only when crossing the height threshold,
							// not on every move, so the animation is not restarted each frame.
							if (Math.abs(dY) >= mHeaderViewHeight)
							{
								if (mHeaderViewState != STATE_RELEASE)
								{
									mIMVHeaderDrawable.clearAnimation();
									mIMVHeaderDrawable.startAnimation(mANIMHeaderDrawableUp);
									mTVHeaderLabel.setText(mSTRRefresh);
									mHeaderViewState = STATE_RELEASE;
								}
							}
							else if (Math.abs(dY) < mHeaderViewHeight && mHeaderViewState == STATE_RELEASE)
							{
								mIMVHeaderDrawable.clearAnimation();
								mIMVHeaderDrawable.startAnimation(mANIMHeaderDrawableDown);
								mTVHeaderLabel.setText(mSTRRefreshDown);
								mHeaderViewState = STATE_PULL;
							}
						}
						return true;
					}

					// The target is not at its edge, or the pull is refused. The layout snaps back
					// and the start point moves here, so a later pull is measured from the moment
					// the edge is reached, not from the original ACTION_DOWN.
					scrollTo(0, 0);
					if (mOnHeaderViewRefreshListener != null)
					{
						mOnHeaderViewRefreshListener.onScrollChanged(0);
					}
					mLastMotion = MotionEvent.obtain(event);
					mLastScrollY = getScrollY();
				}
				else if (dY < 0)
				{
					boolean flag = true;
					if ((mMode != RefreshMode.BOTH && mMode != RefreshMode.UP) || mHeaderViewState == STATE_REFRESH)
					{
						flag = false;
					}

					if (flag && isScrolledToBottom(mTargetView))
					{
						mPullState = STATE_UP;

						if (mFooterViewState != STATE_REFRESH)
						{
							// Integer division truncates toward zero, for example -100 / 3 = -33.
							dY /= 3;
						}
						else if (Math.abs(dY) > mFooterViewHeight)
						{
							// Y轴移动距离大于可刷新的距离，提供一个弹跳的效果
							dY = mFooterViewHeight + (Math.abs(dY) - mFooterViewHeight) * (getHeight() / 3 - mFooterViewHeight) / (getHeight() - mFooterViewHeight);
							// The compression formula yields a positive distance, which is negated
							// to stay an upward drag; scrollTo(0, -dY) then gives the positive
							// offset that reveals the footer.
							dY = -dY;
						}

						scrollTo(0, -dY);
						if (mOnFooterViewRefreshListener != null)
						{
							mOnFooterViewRefreshListener.onScrollChanged(-dY);
						}

						if (mFooterViewState != STATE_REFRESH)
						{
							if (Math.abs(dY) >= mFooterViewHeight)
							{
								if (mFooterViewState != STATE_RELEASE)
								{
									mIMVFooterDrawable.clearAnimation();
									mIMVFooterDrawable.startAnimation(mANIMFooterDrawableUp);
									mTVFooterLabel.setText(mSTRFooterRefresh);
									mFooterViewState = STATE_RELEASE;
								}
							}
							else if (Math.abs(dY) < mFooterViewHeight && mFooterViewState == STATE_RELEASE)
							{
								mIMVFooterDrawable.clearAnimation();
								mIMVFooterDrawable.startAnimation(mANIMFooterDrawableDown);
								mTVFooterLabel.setText(mSTRFooterScrollUp);
								mFooterViewState = STATE_PULL;
							}
						}
						return true;
					}

					scrollTo(0, 0);
					if (mOnFooterViewRefreshListener != null)
					{
						mOnFooterViewRefreshListener.onScrollChanged(0);
					}
					mLastMotion = MotionEvent.obtain(event);
					mLastScrollY = getScrollY();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// mPullState is the direction of the last drag that moved a panel; it is not
				// cleared on ACTION_DOWN.
				if (mPullState == STATE_DOWN)
				{
					if (mHeaderViewState != STATE_REFRESH)
					{
						// A drag released at or past the panel height starts the refresh; anything
						// shorter snaps back.
						if (Math.abs(getScrollY()) >= mHeaderViewHeight)
						{
							startHeaderRefresh();
						}
						else
						{
							scrollTo(0, 0);
							if (mOnHeaderViewRefreshListener != null)
							{
								mOnHeaderViewRefreshListener.onScrollChanged(0);
							}
						}
					}
					else
					{
						// While already refreshing, an over-pull snaps back to the held offset. A
						// release short of the panel height leaves the scroll where it is.
						if (Math.abs(getScrollY()) >= mHeaderViewHeight)
						{
							scrollTo(0, -mHeaderViewHeight);
							if (mOnHeaderViewRefreshListener != null)
							{
								mOnHeaderViewRefreshListener.onScrollChanged(-mHeaderViewHeight);
							}
						}
					}
				}
				else if (mPullState == STATE_UP)
				{
					if (mFooterViewState != STATE_REFRESH)
					{
						if (Math.abs(getScrollY()) >= mFooterViewHeight)
						{
							startFooterRefresh();
						}
						else
						{
							scrollTo(0, 0);
							if (mOnFooterViewRefreshListener != null)
							{
								mOnFooterViewRefreshListener.onScrollChanged(0);
							}
						}
					}
					else
					{
						if (Math.abs(getScrollY()) >= mFooterViewHeight)
						{
							scrollTo(0, mFooterViewHeight);
							if (mOnFooterViewRefreshListener != null)
							{
								mOnFooterViewRefreshListener.onScrollChanged(mFooterViewHeight);
							}
						}
					}
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean flag = false;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mLastMotion = null;
				mLastMotionTemp = null;
				mLastScrollY = 0;
				mTargetView = null;

				// These copies are kept apart from the event the framework recycles.
				// findTargetView gets its own copy because it rewrites the action and location.
				mLastMotion = MotionEvent.obtain(event);
				mLastMotionTemp = MotionEvent.obtain(event);
				mLastScrollY = getScrollY();
				mTargetView = findTargetView(this, MotionEvent.obtain(event));
				break;

			case MotionEvent.ACTION_MOVE:
				// 判断是否给当前视图下的重载视图处理视图滚动，还是由父视图处理
				int i = (int) event.getY();
				int j = (int) mLastMotion.getY();
				int k = i - j - mLastScrollY;
				// Below the slop this returns false right away, bypassing FrameLayout's own
				// interception.
				if (Math.abs(k) >= mTouchSlop)
				{
					// Only NONE is excluded here; whether the mode allows this direction is
					// checked later in onTouchEvent. Returning true sends the child a cancel and
					// routes the rest of the gesture to onTouchEvent.
					if (refreshEnable && mMode != RefreshMode.NONE
							&& (k > 0 && isScrolledToTop(mTargetView) || k < 0 && isScrolledToBottom(mTargetView)))
					{
						return true;
					}
				}
				else
				{
					return flag;
				}
				break;
		}
		flag = super.onInterceptTouchEvent(event);

		return flag;
	}

	/**
	 * 进入下拉刷新状态
	 */
	private void startHeaderRefresh()
	{
		// The state is set before any listener call, so isHeaderViewRefresh already returns true
		// inside onRefresh. This method has no guard: calling it while already refreshing scrolls
		// and calls onRefresh again.
		mHeaderViewState = STATE_REFRESH;
		scrollTo(0, -mHeaderViewHeight);
		if (mOnHeaderViewRefreshListener != null)
		{
			mOnHeaderViewRefreshListener.onScrollChanged(-mHeaderViewHeight);
		}

		mIMVHeaderDrawable.clearAnimation();
		mIMVHeaderDrawable.setVisibility(View.GONE);
		mPGBHeaderLoading.setVisibility(View.VISIBLE);
		mTVHeaderLabel.setText(mSTRLoading);
		// onRefresh is called last, after the panel is held open and shows the progress bar and
		// loading text.
		if (mOnHeaderViewRefreshListener != null)
		{
			mOnHeaderViewRefreshListener.onRefresh();
		}
	}

	private void startFooterRefresh()
	{
		mFooterViewState = STATE_REFRESH;
		// Positive offset, mirroring the header's negative one.
		scrollTo(0, mFooterViewHeight);
		if (mOnFooterViewRefreshListener != null)
		{
			mOnFooterViewRefreshListener.onScrollChanged(mFooterViewHeight);
		}

		mIMVFooterDrawable.clearAnimation();
		mIMVFooterDrawable.setVisibility(View.GONE);
		mPGBFooterLoading.setVisibility(View.VISIBLE);
		mTVFooterLabel.setText(mSTRFooterLoading);
		if (mOnFooterViewRefreshListener != null)
		{
			mOnFooterViewRefreshListener.onRefresh();
		}
	}

	/**
	 * Call this when you want to start the current view's fresh
	 */
	public void doHeaderViewRefresh()
	{
		// Starts a header refresh from code, without checking the mode or refreshEnable.
		startHeaderRefresh();
	}

	public void doFooterViewRefresh()
	{
		// Starts a footer refresh from code, without checking the mode or refreshEnable.
		startFooterRefresh();
	}

	/**
	 * 下拉刷新完成，更新完数据后调用这里
	 */
	public void doHeaderViewRefreshComplete()
	{
		mHeaderViewState = STATE_RESET;
		scrollTo(0, 0);
		if (mOnHeaderViewRefreshListener != null)
		{
			mOnHeaderViewRefreshListener.onScrollChanged(0);
		}

		mPGBHeaderLoading.setVisibility(View.GONE);
		mIMVHeaderDrawable.setVisibility(View.VISIBLE);
		mTVHeaderLabel.setText(mSTRRefreshDown);
		// mLastMotionTemp is only non-null after an ACTION_DOWN, which also set mLastMotion.
		// Moving the start point to the latest finger position with mLastScrollY at 0 keeps a drag
		// still in progress from jumping by the panel height.
		if (mLastMotionTemp != null)
		{
			mLastMotion.setLocation(mLastMotionTemp.getX(), mLastMotionTemp.getY());
			mLastScrollY = getScrollY();
		}
	}

	/**
	 * 上拉刷新完成，更新完数据后调用这里
	 */
	public void doFooterViewRefreshComplete()
	{
		mFooterViewState = STATE_RESET;
		scrollTo(0, 0);
		if (mOnFooterViewRefreshListener != null)
		{
			mOnFooterViewRefreshListener.onScrollChanged(0);
		}

		mPGBFooterLoading.setVisibility(View.GONE);
		mIMVFooterDrawable.setVisibility(View.VISIBLE);
		mTVFooterLabel.setText(mSTRFooterScrollUp);
		// Same rebase as in doHeaderViewRefreshComplete.
		if (mLastMotionTemp != null)
		{
			mLastMotion.setLocation(mLastMotionTemp.getX(), mLastMotionTemp.getY());
			mLastScrollY = getScrollY();
		}
	}

	/**
	 * 是否在刷新中
	 */
	public boolean isHeaderViewRefresh()
	{
		// True from startHeaderRefresh until doHeaderViewRefreshComplete.
		return mHeaderViewState == STATE_REFRESH;
	}

	public boolean isFooterViewRefresh()
	{
		return mFooterViewState == STATE_REFRESH;
	}

	/**
	 * 显示错误信息
	 */
	public void showErrorView()
	{
		if (mErrorView != null)
		{
			// Only the visibility changes; the message and image come from setErrorMessage and
			// setErrorImage.
			mErrorView.setVisibility(View.VISIBLE);
		}

	}

	public void hideErrorView()
	{
		if (mErrorView != null)
		{
			mErrorView.setVisibility(View.INVISIBLE);
		}

	}

	public boolean isErrorViewShow()
	{
		return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
	}

	public void setErrorMessage(String message)
	{
		if (mErrorTextView != null)
		{
			mErrorTextView.setText(message);
		}
	}

	public void resetErrorMessage()
	{
		if (mErrorTextView != null)
		{
			// mErrorViewNoneText is assigned nowhere in this class.
			mErrorTextView.setText(mErrorViewNoneText);
		}
	}

	/**
	 * 设置错误视图显示的图片
	 */
	public void setErrorImage(int resId)
	{
		if (mErrorImageView != null)
		{
			mErrorImageView.setImageResource(resId);
		}
	}

	/**
	 * 设置下拉刷新头部，文字的颜色
	 */
	public void setHeaderTextViewColor(int color)
	{
		if (mTVHeaderLabel != null)
		{
			mTVHeaderLabel.setTextColor(color);
		}
	}

	/**
	 * 设置下拉刷新头部，图片的样式
	 */
	public void setHeaderImageView(int id)
	{
		if (mIMVHeaderDrawable != null)
		{
			mIMVHeaderDrawable.setImageResource(id);
		}
	}

	/**
	 * The header's measured height, which is also the pull distance that arms a refresh.
	 */
	public int getHeaderViewHeight()
	{
		return mHeaderViewHeight;
	}

	/**
	 * 可设置上下拉刷新与单独设置一个功能
	 */
	public void setMode(RefreshMode mode)
	{
		// Read on each move event, so a change takes effect on the next drag step.
		mMode = mode;
	}

	public void setOnHeaderViewRefreshListener(OnRefreshListener listener)
	{
		mOnHeaderViewRefreshListener = listener;
	}

	public void setOnFooterViewRefreshListener(OnRefreshListener listener)
	{
		mOnFooterViewRefreshListener = listener;
	}

	/**
	 * 设置刷新功能可用还是不可用 true : can be use false : not can use
	 */
	public void setRefreshEnable(boolean enable)
	{
		refreshEnable = enable;
	}
	
	public void setHeaderViewPadding(int left,int top,int right,int bottom)
	{
		if(mPanelHeader != null)
		{
			// Only the padding changes; the height and negative top margin set in initViews are
			// not recomputed here.
			mPanelHeader.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * The interface for implementing a listener to listen to when views get
	 * refreshed.
	 * 
	 */
	public interface OnRefreshListener
	{
		/**
		 * 滚动的y 坐标
		 * 
		 * @param y
		 */
		public void onScrollChanged(int y);

		/**
		 * onRefresh is called once the panel is held open, and the panel stays there until the
		 * matching complete method runs. onScrollChanged receives the new scroll offset: negative
		 * for the header, positive for the footer, 0 on reset.
		 */
		public void onRefresh();

	}

	/**
	 * 拉动刷新的模式
	 * 
	 */
	public enum RefreshMode
	{
		/**
		 * 禁止上下拉，刷新功能
		 */
		NONE,

		/**
		 * 允許上下拉刷新
		 */
		BOTH,

		/**
		 * 允許向上拉刷新
		 */
		UP,

		/**
		 * 允許向下拉刷新
		 */
		DOWN
	}
}
