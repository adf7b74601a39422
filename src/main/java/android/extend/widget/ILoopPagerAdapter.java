package android.extend.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * PagerAdapter
 */
public class ILoopPagerAdapter extends PagerAdapter {
	public List pages;
	private int realCount;

	public ILoopPagerAdapter(List pages) {
		this.pages = pages;
		this.realCount = pages.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A single page reports a count of 1 so it does not loop, and no page a count of 0.
		// Otherwise it reports Integer.MAX_VALUE so the pager can scroll without end.
		return this.realCount <= 1 ? this.realCount : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A position is wrapped onto the real list. realCount is mutated here, so after this call
		// getCount may differ from pages.size().
		if (position >= pages.size()) {
			position %= pages.size();
			this.realCount++;
		}
		if (position < 0) {
			position = -position;
			this.realCount--;
		}
		// An error from adding a view that is already attached is swallowed, so a page can be
		// reused.
		try {
			((ViewPager) container).addView((View) pages.get(position), 0);
		} catch (Exception ex) {
		}
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
