package android.extend.view.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.extend.view.wheel.WheelView;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateWheelPickerTest {

	/** drags the wheel up by the items, as a finger would */
	private static void drag(WheelView wheel, int items) {
		long now = SystemClock.uptimeMillis();
		// One item is taken as 1.6 times the text size, so 24 × 1.6 = 38.4 px per step. The
		// picker's text size must be 24 for this to hold.
		float step = 24 * 1.6f;
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		for (int i = 1; i <= items; i++) {
			wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - i * step, 0));
		}
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - items * step, 0));
	}

	@Test
	public void scrollingAnyWheelChangesTheChosenDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DateWheelPicker picker = new DateWheelPicker(activity);
		picker.setPickerVisibility(true, true, true);
		picker.setTextSize(24);
		List<Long> scrolled = new ArrayList<Long>();
		picker.setOnDateChangedListener(new DateWheelPicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(long date) {
			}

			@Override
			public void onScrolled(long date) {
				scrolled.add(date);
			}
		});
		// Months count from 0, so 11 is December and 0 below is January.
		picker.setDate(2026, 11, 30, 8, 15, 0);
		// month 12 to 1 round the cyclic wheel, then day 30 to 2 and 8 o'clock to 10
		drag((WheelView) picker.getChildAt(1), 1);
		drag((WheelView) picker.getChildAt(2), 3);
		drag((WheelView) picker.getChildAt(3), 2);
		// Each drag reports exactly one onScrolled.
		assertEquals(3, scrolled.size());
		// Wrapping from December to January leaves the year at 2026.
		assertEquals("2026-01-02 10:15:00", picker.toString());

		// 31 January moved to February keeps to the month's last day
		picker.setDate(2024, 0, 31, 8, 15, 0);
		drag((WheelView) picker.getChildAt(1), 1);
		// 2024 is a leap year, so the last day of February is the 29th.
		assertEquals("2024-02-29 08:15:00", picker.toString());

		// a date set in a shorter month offers only that month's days
		picker.setDate(2023, 1, 10, 8, 15, 0);
		// February 2023 has 28 days, read from the day wheel's adapter by reflection.
		assertEquals(28, ((android.extend.view.wheel.WheelAdapter) android.assist.ClazzLoader.getFieldValue(
				picker.getChildAt(2), "adapter")).getItemsCount());
	}
}
