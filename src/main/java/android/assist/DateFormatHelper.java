package android.assist;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatHelper {
	/**
	 * 根据指定格式，从一个String转换成Date.
	 * 
	 * @param dateStr
	 *            date字串
	 * @param format
	 *            格式，比如yyyy/MM/dd,yyyy-MM-dd
	 * @return 转换后的Date
	 */
	public static Date stringToDate(String dateStr, String format) {
		Date date = null;
		if (Assert.notEmpty(dateStr)) {
			// A null format makes the SimpleDateFormat constructor throw, and that happens outside
			// the try. Empty dateStr returns null.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try {
				// 根据指定格式将String转成java.util.Date
				date = sdf.parse(dateStr);
			} catch (Exception ex) {
				Log.e("DateFormat", ex);
			}// end try..catch
		}// end if
		return date;
	}// end stringToDate

	/**
	 * 将Date对象按照format格式转换成一个String
	 * 
	 * @param date
	 *            Date
	 * @param format
	 *            格式，yyyy-MM-dd , yyyy/MM/dd等等
	 * @return Date值输出为format
	 */
	public static String dateToString(Date date, String format) {

		// A null date returns an empty string rather than null.
		if (date == null) {
			return "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(date);
		}
	}// end dateToString

	/**
	 * 将long值按照format格式转换成一个String
	 * 
	 * @param format
	 *            格式，为空时使用yyyy/MM/dd HH:mm:ss
	 * @param date
	 *            毫秒时间，为负时使用当前时间
	 * @return 格式化后的字串
	 */
	public static String longToFormatString(String format, long date) {
		// An empty or null format falls back to "yyyy/MM/dd HH:mm:ss". Any negative time means
		// now, so times before 1970 cannot be formatted.
		SimpleDateFormat sdf = new SimpleDateFormat(!Assert.notEmpty(format)
				? "yyyy/MM/dd HH:mm:ss" : format);
		return sdf.format(date < 0 ? new Date() : new Date(date));
	}// end longToFormatString
}// end class
