/*
 * Static helpers for views. They post work to the main thread, color numbers in text, query and
 * change the children of a ViewGroup (selection, backgrounds, visibility, hit testing), hide the
 * soft keyboard and share text. They also set private fields of View, AbsSeekBar and ProgressBar
 * through reflection. Reflection failures are caught, and only forceInvalidate logs them.
 */
package android.extend.view;

import android.app.Activity;
import android.assist.Assert;
import android.assist.Log;
import android.content.Context;
import android.content.Intent;
import android.framework.AppGlobals;
import android.framework.R;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewHelper
{
	public static void runOnMainThread(Runnable runnable)
	{
		// The runnable is always posted, even from the main thread, so it runs when the main
		// looper reaches it rather than immediately.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(runnable);
	}

	public static SpannableString spanNumberColor(CharSequence text, int color)
	{
		SpannableString ss = null;
		if (Assert.notEmpty(text))
		{
			ss = new SpannableString(text);
			// The pattern matches an optional minus followed by digits and dots. For "Price -12.5
			// of 3" it colors "-12.5" at 6 to 11 and "3" at 15 to 16, and a lone "." also matches.
			// Empty text returns null.
			Pattern pattern = Pattern.compile("-?[0-9\\.]+");
			Matcher matcher = pattern.matcher(text);
			while (matcher.find())
			{
				ss.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return ss;
	}

	public static Object getLayoutParams(View view)
	{
		ViewGroup.LayoutParams layoutParams = null;
		if (view != null)
		{
			layoutParams = view.getLayoutParams();
		}

		return layoutParams;
	}

	public static boolean notEmpty(View container)
	{
		// True only for a ViewGroup with at least one child; any other view gives false.
		return !Assert.isInstanceOf(ViewGroup.class, container) ? false : ((ViewGroup)container).getChildCount() > 0;
	}

	public static boolean checkIndex(ViewGroup parent, int index)
	{
		// Valid indices run from 0 to childCount minus 1.
		return parent != null && index >= 0 && parent.getChildCount() > index;
	}

	public static void setChildSelected(ViewGroup children, View target)
	{
		if (children != null && target != null)
		{
			final int childCount = children.getChildCount();
			if (childCount > 0)
			{
				View child = null;
				for (int k = 0; k < childCount; k++)
				{
					child = children.getChildAt(k);
					if (child != null)
					{
						// Children are compared by identity, so if target is not a child, every
						// child ends up deselected.
						child.setSelected(child == target);
					}
				}
			}
		}
	}

	public static void setChildSelected(ViewGroup children, int position)
	{
		if (children != null && position >= 0)
		{
			final int childCount = children.getChildCount();
			// An out-of-range position leaves every child's selection unchanged.
			if (childCount > 0 && childCount > position)
			{
				View child = null;
				for (int k = 0; k < childCount; k++)
				{
					child = children.getChildAt(k);
					if (child != null)
					{
						child.setSelected(k == position);
					}
				}
			}
		}
	}

	public static void setItemSelectedBackground(AdapterView adapterView, int position, Drawable background)
	{
		if (adapterView != null)
		{
			final int childCount = adapterView.getChildCount();
			if (childCount > 0)
			{
				View child = null;
				for (int k = 0; k < childCount; k++)
				{
					// position is matched against the index among the children currently attached,
					// not the adapter position; an unmatched position clears every background.
					child = adapterView.getChildAt(k);
					if (child != null)
					{
						child.setBackgroundDrawable(position == k ? background : null);
					}
				}
			}
		}
	}

	public static void setChildVisibility(ViewGroup parent, int visibility)
	{
		if (parent != null)
		{
			final int childCount = parent.getChildCount();
			if (childCount > 0)
			{
				for (int k = 0; k < childCount; k++)
				{
					View child = parent.getChildAt(k);
					if (child != null)
					{
						child.setVisibility(visibility);
					}
				}
			}
		}
	}

	public static View pointToPosition(View container, int x, int y)
	{
		View retView = null;

		if (container != null)
		{
			if (container instanceof ViewGroup)
			{
				ViewGroup viewGroup = (ViewGroup)container;

				int childCount = viewGroup.getChildCount();
				View child = null;

				// Scanning from the last child finds the topmost one first, since later children
				// draw above earlier ones. x and y are in the container's coordinates, because
				// getHitRect gives each child's bounds in its parent.
				for (int k = childCount - 1; k >= 0; k--)
				{
					child = viewGroup.getChildAt(k);
					if (isPointToView(child, x, y))
					{
						retView = child;
						break;
					}
				}
			}
			else
			{
				// a plain view is its own target
				retView = container;
			}
		}

		return retView;
	}

	public static boolean isPointToView(View view, int x, int y)
	{
		boolean result = false;

		if (view != null)
		{
			// Only VISIBLE views count, so INVISIBLE and GONE views never match.
			if (view.getVisibility() == View.VISIBLE)
			{
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				result = bounds.contains(x, y);
			}
		}

		return result;
	}

	public static void hideSoftKeyboard(Activity activity)
	{
		if (activity != null)
		{
			// The keyboard is hidden through the focused view's window token, so with no focused
			// view nothing happens.
			View currentFocus = activity.getCurrentFocus();

			if (currentFocus != null)
			{
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
	}

	public static void setVisibility(final int visibility, View... views)
	{
		if (Assert.notEmpty(views))
		{
			for (View v : views)
			{
				if (v != null)
				{
					v.setVisibility(visibility);
				}
			}
		}
	}

	public static void visible(View... views)
	{
		ViewHelper.setVisibility(View.VISIBLE, views);
	}

	public static void gone(View... views)
	{
		ViewHelper.setVisibility(View.GONE, views);
	}

	public static void invisible(View... views)
	{
		ViewHelper.setVisibility(View.INVISIBLE, views);
	}

	public static boolean isVisible(View view)
	{
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public static void forceInvalidate(View view)
	{
		if (view != null)
		{
			try
			{
				// Sets a flag bit in View's private mPrivateFlags and then invalidates; any
				// reflection failure is logged and the view is left unchanged.
				Field privateFlags = View.class.getDeclaredField("mPrivateFlags");
				if (privateFlags != null)
				{
					privateFlags.setAccessible(true);
					int privateValue = privateFlags.getInt(view);
					int DRAWN = getDrawnFlag();
					privateFlags.setInt(view, (privateValue | DRAWN));
					view.invalidate();
				}
			}
			catch (Exception ex)
			{
				Log.e("ViewHelper", ex);
			}
		}
	}

	/**
	 * Caches the flag read by getDrawnFlag, where 0 means not yet resolved.
	 */
	private static int drawnFlag = 0;

	private static int getDrawnFlag()
	{
		if (drawnFlag == 0)
		{
			try
			{
				Field DRAWN = View.class.getDeclaredField("DRAWN");
				if (DRAWN != null)
				{
					DRAWN.setAccessible(true);
					drawnFlag = DRAWN.getInt(null);
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				if (drawnFlag == 0)
				{
					// If the field cannot be read or reads 0, this fixed value is used, so after
					// the first call drawnFlag is never 0 and the reflection is not retried.
					drawnFlag = 0x00000020;
				}
			}
		}

		return drawnFlag;
	}

	public static void setUserSeekable(AbsSeekBar seekBar, boolean seekable)
	{
		if (seekBar != null)
		{
			try
			{
				// Reflection errors, such as a missing field, are silently ignored and the bar
				// keeps its current behavior.
				Field field = AbsSeekBar.class.getDeclaredField("mIsUserSeekable");
				if (field != null)
				{
					field.setAccessible(true);
					field.setBoolean(seekBar, seekable);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	public static void setSeekBarMinHeight(SeekBar seekBar, int minHeight)
	{
		setProgressBarField(seekBar, "mMinHeight", minHeight);
	}

	public static void setSeekBarMaxHeight(SeekBar seekBar, int maxHeight)
	{
		setProgressBarField(seekBar, "mMaxHeight", maxHeight);
	}

	public static void setProgressBarField(ProgressBar progressBar, String fieldName, int value)
	{
		if (progressBar != null)
		{
			try
			{
				// getDeclaredField searches only ProgressBar itself, so fieldName must name an int
				// field declared there; fields of superclasses or subclasses are not found, and
				// the call then does nothing.
				Field field = ProgressBar.class.getDeclaredField(fieldName);
				if (field != null)
				{
					field.setAccessible(true);
					field.setInt(progressBar, value);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	// 弹出分享对话框.
	public static void shareApp(Context context, String shareTitle, String shareMsg)
	{
		if (context != null)
		{
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The subject always comes from the share_subject string; shareTitle is used only as
			// the chooser's title.
			intent.putExtra(Intent.EXTRA_SUBJECT, AppGlobals.getString(R.string.share_subject));
			intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
			// NEW_TASK on the chooser allows starting it from a non-Activity context.
			context.startActivity(Intent.createChooser(intent, shareTitle).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
