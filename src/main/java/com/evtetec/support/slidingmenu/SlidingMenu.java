package com.evtetec.support.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu behind the content: opening it slides the content aside by the menu's width, so the menu
 * shows on the chosen side. A horizontal swipe toward the content opens it and back closes it.
 */
public class SlidingMenu extends FrameLayout {

	/** menu side: b(int) */
	public static final int LEFT = 0, RIGHT = 1;
	/** where a swipe may start: c(int) */
	public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout menuFrame;
	private final FrameLayout contentFrame;
	private final View shadowView;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private float fadeDegree;
	private boolean slidingEnabled;
	private boolean menuShowing;
	private final int touchSlop;
	private final int margin;
	private float downX, downY;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The margin is 48 dp: the strip of content left in view while the menu shows, and the
		// edge strip where a swipe may start. At density 2 it is 96 px.
		margin = (int) (48 * getResources().getDisplayMetrics().density);
		menuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		shadowView = new View(context);
		// The order of the children sets the drawing order: the menu at the bottom, the content
		// over it, the shadow on top.
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadowView, new LayoutParams((int) (8 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
		// This runs after the addView calls because showState reads the menu frame's layout
		// params. It applies the closed state at once.
		showState();
	}

	public void setMenu(View menu) {
		menuFrame.removeAllViews();
		menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content) {
		contentFrame.removeAllViews();
		contentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** the menu from a layout */
	public void a(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, false));
	}

	/** how much the content dims while the menu shows, 0 to 1 */
	public void a(float degree) {
		fadeDegree = degree;
		showState();
	}

	/** the menu's side: LEFT or RIGHT */
	public void b(int side) {
		mode = side;
		showState();
	}

	/** where a swipe may start: TOUCHMODE_MARGIN (the edge on the menu's side) or TOUCHMODE_FULLSCREEN */
	public void c(int mode) {
		touchMode = mode;
	}

	/** the shadow drawn at the content's edge toward the menu */
	public void d(int drawableResId) {
		shadowView.setBackgroundResource(drawableResId);
	}

	/** shows the content: the menu closes */
	public void i() {
		menuShowing = false;
		showState();
	}

	/** lets swipes open and close the menu */
	public void j() {
		slidingEnabled = true;
	}

	public void showMenu() {
		menuShowing = true;
		showState();
	}

	public void toggle() {
		if (menuShowing) {
			i();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** how far the content moves when the menu shows: toward the side away from the menu */
	private int contentOffset() {
		// Before the first layout the width is 0, so the screen width stands in. For example, a
		// width of 1080 and a margin of 96 give 984 for LEFT and -984 for RIGHT.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int offset = width - margin;
		return mode == RIGHT ? -offset : offset;
	}

	private void showState() {
		LayoutParams menuParams = (LayoutParams) menuFrame.getLayoutParams();
		// The menu stops short of the strip where the content stays visible. A LEFT menu gets a
		// right margin, and a RIGHT menu gets a left one.
		menuParams.leftMargin = mode == RIGHT ? margin : 0;
		menuParams.rightMargin = mode == RIGHT ? 0 : margin;
		menuFrame.setLayoutParams(menuParams);
		menuFrame.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		contentFrame.setTranslationX(menuShowing ? contentOffset() : 0);
		// A fadeDegree of 0.3 leaves the content at alpha 0.7 while the menu shows.
		contentFrame.setAlpha(menuShowing ? 1 - fadeDegree : 1);
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		shadowView.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		// The shadow follows the content's shift. For LEFT it sits its own width to the left of
		// the content's edge, and for RIGHT it sits just past the content's right edge.
		shadowView.setTranslationX(contentFrame.getTranslationX() + (mode == RIGHT ? width : -shadowView.getLayoutParams().width));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// After a size change the offset is worked out again from the real width.
		if (changed) {
			showState();
		}
	}

	/** a swipe may start here */
	private boolean inTouchArea(float x) {
		// While the menu shows, a touch anywhere may start the swipe that closes it.
		if (menuShowing || touchMode == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return mode == RIGHT ? x >= getWidth() - margin : x <= margin;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!slidingEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// a drag away from opening, while the menu is closed, is the content's (a page turn)
			boolean towardOpen = mode == RIGHT ? dx < 0 : dx > 0;
			// The gesture is taken from the children only once it passes the touch slop and is
			// more horizontal than vertical. Taps and vertical scrolls stay with the content.
			if (inTouchArea(downX) && (towardOpen || menuShowing) && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(event.getY() - downY)) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidingEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Returning false on a down outside the touch area means no more events of that
			// gesture come here.
			return inTouchArea(downX);
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			// toward the content opens: a right menu opens with a leftward swipe
			boolean towardOpen = mode == RIGHT ? dx < 0 : dx > 0;
			// The content does not follow the finger: only the release decides. A swipe within the
			// slop changes nothing.
			if (Math.abs(dx) > touchSlop) {
				if (towardOpen && !menuShowing) {
					showMenu();
				} else if (!towardOpen && menuShowing) {
					i();
				}
			}
			dragging = false;
			return true;
		}
		// Every other event of a gesture already taken is consumed.
		return true;
	}
}
