/*
 * Parsing helpers that fall back to defaults, plus dip-to-pixel conversion through the shared
 * application context, month length, and bounded random numbers from one shared Random.
 */
package android.algorithm;

import android.framework.AppGlobals;

import java.util.Calendar;
import java.util.Random;

/**
 * 数值转换与计算。
 */
public final class Maths {

	private static final Random random = new Random();

	private Maths() {
	}

	public static int valueOf(String text, int defaultValue) {
		try {
			// A null text throws NullPointerException here, which is caught, so null, non-numeric
			// or out-of-range text all give defaultValue.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static boolean valueOf(String text, boolean defaultValue) {
		if (text == null || text.trim().length() == 0) {
			return defaultValue;
		}
		// Besides "true" in any case, the text "1" counts as true; any other non-blank text, such
		// as "yes", is false.
		return Boolean.parseBoolean(text.trim()) || "1".equals(text.trim());
	}

	public static boolean valueOf(String text) {
		return valueOf(text, false);
	}

	/** dip转为像素 */
	public static int dipInt(float dip) {
		// Adding 0.5 before truncation rounds to nearest: 3 dip at density 1.5 is 4.5, plus 0.5
		// gives 5.
		return (int) (dip * AppGlobals.sAppContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** month从0起 */
	public static int getDayInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** [min, max]中的随机数 */
	public static int random(int min, int max) {
		// Inclusive range: random(1, 6) calls nextInt(6), giving 0 to 5, shifted to 1 to 6; max
		// must be at least min or nextInt throws.
		return min + random.nextInt(max - min + 1);
	}
}
