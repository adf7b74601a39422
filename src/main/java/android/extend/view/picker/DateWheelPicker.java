/*
 * Lays out up to six number wheels for year, month, day, hour, minute and second in a LinearLayout
 * and keeps the chosen values in one DateMeta. The constructors build every wheel from the current
 * time through initWheels. Only the date wheels are shown until setPickerVisibility changes that.
 * setDate writes DateMeta and moves each wheel to match. When a scroll ends, onScrollingFinished
 * reads the wheel position back into DateMeta, and getTime turns DateMeta into epoch milliseconds
 * for the listener and the getters. Year and month changes go through fitDayToMonth, so the held
 * day and the day wheel fit the month's length.
 */
package android.extend.view.picker;

import android.algorithm.Maths;
import android.content.Context;
import android.extend.view.wheel.OnWheelScrollListener;
import android.extend.view.wheel.WheelView;
import android.framework.AppGlobals;
import android.framework.R;
import android.framework.Shape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The picker registers itself as the scroll listener of every wheel it creates, so all wheel
 * changes arrive through onScrollingStarted and onScrollingFinished.
 */
public class DateWheelPicker extends LinearLayout implements OnWheelScrollListener {
    
    /**日期的改变*/
    public interface OnDateChangedListener {
        
        /**当滚动日期控制时，调用此方法*/
        void onDateChanged(long date);
        
        /**当日期滚动完成调用此方法*/
        void onScrolled(long date);
    }
    
    /**
     * Holds the selection in Calendar form: month is 0-based like Calendar.MONTH, day is 1-based,
     * and hour runs from 0 to 23.
     */
    private class DateMeta {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
    }
    
    private WheelView mWVYear;
    private OnDateChangedListener mDateChangedListener;
    
    private boolean mIsShowDatePicker;
    private boolean mIsShowTimerPicker;
    private boolean mIsShowSecondPicker;
    
    /**
     * Stored, but applied only by setWheelViewBackgroundResource, to the wheels that exist at that
     * call.
     */
    private int mBackgroundResId;
    /**
     * The year wheel shows mStartYear through mEndYear, so its position is the year minus
     * mStartYear; with mStartYear 2015, position 3 means 2018.
     */
    private int mStartYear;
    private int mEndYear;
    /**
     * Read by insertWheel, so wheels that setStartYear or setEndYear build later get the current
     * size.
     */
    private int mTextSize;
    
    private DateMeta mDateMeta;
    private WheelView mWVMonth;
    private WheelView mWVDay;
    private WheelView mWVHours;
    private WheelView mWVMinute;
    private WheelView mWVSecond;
    
    public DateWheelPicker(Context context) {
        super(context);
        
        initWheels();
    }
    public DateWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initWheels();
    }

    /**设置显示选择器,参数boolean类型，true-show,false-hide*/
    public void setPickerVisibility(boolean showDatePicker,boolean showTimerPicker,boolean showSecondPicker){
        // setTextSize with a negative size reads mIsShowTimerPicker, so call this first to get the
        // smaller automatic size when the time wheels show.
        mIsShowDatePicker = showDatePicker;
        mIsShowTimerPicker = showTimerPicker;
        mIsShowSecondPicker = showSecondPicker;
        
        updateWheelVisibility();
    }
    
    /**设置文字显示大小*/
    public void setTextSize(int textSize) {
        // A negative size is derived from Shape.getShape().height with integer division: for
        // height 1920, 1920/100 = 19, which gives 57 when the time wheels show and 76 otherwise.
        if( textSize < 0 ) {
            final int height = Shape.getShape().height;
            if(mIsShowTimerPicker) {
                textSize = height / 100 * 3;
            } else {
                textSize = height / 100 * 4;
            }
        }
        
        mTextSize = textSize;
        
        final int childCount = getChildCount();
        if( childCount > 0 ) {
            for( int i = 0; i < childCount; ++i ) {
                final View view = getChildAt(i);
                if( view != null && view instanceof WheelView ) {
                    final WheelView wv = (WheelView) view;
                    wv.setTextSize(mTextSize);
                }
            }
        }
    }
    
    /*
     *日期改变时,响应界面
     */
    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mDateChangedListener = listener;
    }
    
    /*设置WheelViewBackground*/
    public void setWheelViewBackgroundResource(int resid) {
        // insertWheel does not read this field, so call this after setStartYear or setEndYear if
        // the rebuilt year wheel should get the background too.
        mBackgroundResId = resid;

        final int childCount = getChildCount();
        if( childCount > 0 ) {
            for( int i = 0; i < childCount; ++i ) {
                final View view = getChildAt(i);
                if( view != null && view instanceof WheelView ) {
                    final WheelView wv = (WheelView) view;
                    wv.setBackgroundResource(mBackgroundResId);
                }
            }
        }
    }
    
    /**获取开始年份*/
    public int getStartYear(){
        return mStartYear;
    }
    
    /**设置开始年份*/
    public void setStartYear(int startYear){
        // ensureDateMeta comes first because the new year wheel's selection is computed from
        // mDateMeta.year.
        ensureDateMeta();
        
        mStartYear = startYear;
        
        // The old year wheel is removed and a new one is inserted at index 0, which keeps it the
        // first child; insertWheel sets neither a listener nor visibility, so both are set here.
        if(mWVYear!=null && indexOfChild(mWVYear)>=0){
            removeViewInLayout(mWVYear);
        }
        
        // With mDateMeta.year 2024 and a start year of 2020, the new wheel selects position 4.
        mWVYear = insertWheel(0, AppGlobals.getString(R.string.r), mDateMeta.year-mStartYear, mStartYear, mEndYear);
        mWVYear.addScrollingListener(DateWheelPicker.this);
        mWVYear.setVisibility(mIsShowDatePicker?VISIBLE:GONE);
        
        if( mWVDay != null ) {
            mWVDay.setAdapter(new NumericWheelAdapter(1, Maths.getDayInMonth(mDateMeta.year, mDateMeta.month)));
        }
    }
    
    /**获取结束年份*/
    public int getEndYear(){
        return mEndYear;
    }
    
    /**设置结束年份*/
    public void setEndYear(int endYear){
        ensureDateMeta();

        mEndYear = endYear;
        
        // Same rebuild as in setStartYear; only the adapter's upper bound differs.
        if(mWVYear!=null && indexOfChild(mWVYear)>=0){
            removeViewInLayout(mWVYear);
        }
        
        mWVYear = insertWheel(0, AppGlobals.getString(R.string.r), mDateMeta.year-mStartYear, mStartYear, mEndYear);
        mWVYear.addScrollingListener(DateWheelPicker.this);
        mWVYear.setVisibility(mIsShowDatePicker?VISIBLE:GONE);
        
        if( mWVDay != null ) {
            mWVDay.setAdapter(new NumericWheelAdapter(1, Maths.getDayInMonth(mDateMeta.year, mDateMeta.month)));
        }
    }
    
    /**设置日期*/
    public void setDate(long date){
        // Calendar.MONTH is 0-based and Calendar.DATE is the day of the month, which matches the
        // fields the int overload expects.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        
        setDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }
    
    /**设置日期*/
    public void setDate(int year, final int month, final int day, final int hour, final int minute, final int second){
        
        ensureDateMeta();
        
        mDateMeta.year = year;
        // month must be 0-based, because the month wheel selects position month and getTime passes
        // it straight to Calendar.set.
        mDateMeta.month = month;
        mDateMeta.day = day;
        mDateMeta.hour = hour;
        mDateMeta.minute = minute;
        mDateMeta.second = second;
        // The day wheel offers the days of the month set here.
        fitDayToMonth();
        
        // The selections follow fitDayToMonth, so the day wheel already has the new month's
        // adapter; if Maths.getDayInMonth gives 30, a day of 31 is held as 30 and position 29 is
        // selected.
        if(mWVYear != null) {
            mWVYear.setSelection(mDateMeta.year-mStartYear);
        }
        if(mWVMonth != null) {
            mWVMonth.setSelection(mDateMeta.month);
        }
        if(mWVDay != null) {
            mWVDay.setSelection(mDateMeta.day-1);
        }
        if(mWVHours != null) {
            mWVHours.setSelection(mDateMeta.hour);
        }
        if(mWVMinute != null) {
            mWVMinute.setSelection(mDateMeta.minute);
        }
        if(mWVSecond != null) {
            mWVSecond.setSelection(mDateMeta.second);
        }
    }
    

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // This fires before onScrollingFinished updates mDateMeta, so the time reported is the one
        // held before this scroll.
        if( mDateChangedListener != null ) {
            mDateChangedListener.onDateChanged(getTime());
        }
    }
    
	@Override
	public void onScrollingFinished(WheelView wheel) {
		// A null wheel skips the update, but onScrolled still fires with the held time.
		if( wheel != null ) {
		    ensureDateMeta();
		    
            // The position maps back through the same offsets used when selecting: year adds
            // mStartYear, day adds 1, and month, hour, minute and second use the position as it
            // is.
            final int position = wheel.getSelectedItemPosition();
            
			if( wheel == mWVYear ) {
			    mDateMeta.year = mStartYear+position;
                // Only the year and month branches refit the day, since only those two fields
                // change the day count.
                fitDayToMonth();
			
            } else if( wheel == mWVMonth ) {
                mDateMeta.month = position;
                fitDayToMonth();
            } else if( wheel == mWVDay ) {
                mDateMeta.day = position+1;
            } else if( wheel == mWVHours ) {
                mDateMeta.hour = position;
            } else if( wheel == mWVMinute ) {
                mDateMeta.minute = position;
            } else if( wheel == mWVSecond ) {
                mDateMeta.second = position;
            }
		}

        if( mDateChangedListener != null ) {
            mDateChangedListener.onScrolled(getTime());
        }
	}
	
    /**
     * Year and month both determine the day count, so either change brings the held day within
     * the new month and rebuilds the day adapter.
     */
    private void fitDayToMonth() {
        final int days = Maths.getDayInMonth(mDateMeta.year, mDateMeta.month);
        // A day of 31 in a 30-day month becomes 30; a day already within range is left unchanged.
        mDateMeta.day = Math.min(mDateMeta.day, days);
        if( mWVDay != null ) {
            mWVDay.setAdapter(new NumericWheelAdapter(1, days));
        }
    }

    private void updateWheelVisibility() {
        
        // Year, month and day share the date flag and hour and minute share the timer flag, while
        // second has its own flag, independent of the timer flag.
        final int visibleDate = mIsShowDatePicker ? VISIBLE : GONE;
        if( mWVYear != null ) {
            mWVYear.setVisibility(visibleDate);
        }
        if( mWVMonth != null ) {
            mWVMonth.setVisibility(visibleDate);
        }
        if( mWVDay != null ) {
            mWVDay.setVisibility(visibleDate);
        }
        
        final int visibleTime = mIsShowTimerPicker ? VISIBLE : GONE;
        if( mWVHours != null ) {
            mWVHours.setVisibility(visibleTime);
        }
        if( mWVMinute != null ) {
            mWVMinute.setVisibility(visibleTime);
        }
        if( mWVSecond != null ) {
            mWVSecond.setVisibility(mIsShowSecondPicker ? VISIBLE : GONE);
        }
    }
	
	/**获取选中的时间*/
    public long getTime(){
        // The current time is returned only while mDateMeta is null.
        long time = System.currentTimeMillis();
        if(mDateMeta != null){
            final Calendar calendar = Calendar.getInstance();
            // Calendar.set keeps the milliseconds of the moment getInstance was called, so two
            // calls with the same fields can differ by less than a second; the default lenient
            // Calendar rolls out-of-range fields over instead of rejecting them.
            calendar.set(mDateMeta.year, mDateMeta.month , mDateMeta.day, mDateMeta.hour,mDateMeta.minute,mDateMeta.second);
            time = calendar.getTimeInMillis();
        }
        return time;
    }
    
    /**获取选中的时间*/
    public Date getDate(){
        return new Date(getTime());
    }
    
    /**返回格式化后的选中时间*/
    @Override
    public String toString(){
        return toString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }
    
    /**格式化时间*/
    public String toString(DateFormat format){
        // A null format falls back to the fixed yyyy-MM-dd HH:mm:ss pattern.
        return format != null ? format.format(new Date(getTime())) : toString();
    }
	
	private void initWheels() {
	    ensureDateMeta();
	    
		final Calendar calendar = Calendar.getInstance();
		final int curYear = calendar.get(Calendar.YEAR);
		
		// The range spans ten years on either side of the current year, for example 2014 to 2034
		// in 2024.
		mStartYear = curYear - 10;
		mEndYear = curYear + 10;
		
		Maths.dipInt(16.0F);
		final int height = Shape.getShape().height;
		// mIsShowTimerPicker is still false at construction, so this takes the height / 100 * 4
		// branch.
		mTextSize = mIsShowTimerPicker ? height / 100 * 3 : height / 100 * 4;

		// Only the date flag is set, so updateWheelVisibility at the end hides the hour, minute
		// and second wheels.
		mIsShowDatePicker = true;
		
        mWVYear = addWheel(AppGlobals.getString(R.string.r), mDateMeta.year-mStartYear, mStartYear, mEndYear);
		mWVYear.addScrollingListener(DateWheelPicker.this);

        // The wheel shows the values 1 to 12, but its selection is the 0-based Calendar month, so
        // position 0 shows 1.
        mWVMonth = addWheel(AppGlobals.getString(R.string.p), mDateMeta.month, 1, 12);
        mWVMonth.addScrollingListener(DateWheelPicker.this);

        // The day range comes from the held year and month, and the 1-based day becomes a 0-based
        // position.
        mWVDay = addWheel(AppGlobals.getString(R.string.m), mDateMeta.day-1, 1, Maths.getDayInMonth(mDateMeta.year, mDateMeta.month));
        mWVDay.addScrollingListener(DateWheelPicker.this);

        mWVHours = addWheel(AppGlobals.getString(R.string.n), mDateMeta.hour, 0, 23);
        mWVHours.addScrollingListener(DateWheelPicker.this);

        mWVMinute = addWheel(AppGlobals.getString(R.string.o), mDateMeta.minute, 0, 59);
        mWVMinute.addScrollingListener(DateWheelPicker.this);

        mWVSecond = addWheel(AppGlobals.getString(R.string.q), mDateMeta.second, 0, 59);
        mWVSecond.addScrollingListener(DateWheelPicker.this);
        
        updateWheelVisibility();
	}
	
	private WheelView addWheel(String label, int minutes, int minValue, int maxValue) {
	    // An index of -1 makes addView append, so the order of the addWheel calls in initWheels
	    // sets the child order.
	    return insertWheel(-1, label, minutes, minValue, maxValue);
	}
	
	private WheelView insertWheel(final int index, String label, final int selection, final int minValue, final int maxValue) {
		final WheelView wheel = new WheelView(getContext());
		wheel.setAdapter(new NumericWheelAdapter(minValue, maxValue));
		wheel.setCyclic(true);
		wheel.setLabel(label);
		wheel.setSelection(selection);
		wheel.setTextSize(mTextSize);
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A weight of 1 on every wheel shares the leftover space evenly among the visible wheels.
		lp1.weight = 1;
		addView(wheel, index, lp1);
		
		return wheel;
	}
	
	private DateMeta ensureDateMeta() {
	    // The fields are seeded from the current time once, and later calls return the same
	    // object; second is not set here and stays 0.
	    if(mDateMeta == null) {
	        mDateMeta = new DateMeta();
            final Calendar now = Calendar.getInstance();
            mDateMeta.year = now.get(Calendar.YEAR);
            mDateMeta.month = now.get(Calendar.MONTH);
            mDateMeta.day = now.get(Calendar.DAY_OF_MONTH);
            mDateMeta.hour = now.get(Calendar.HOUR_OF_DAY);
            mDateMeta.minute = now.get(Calendar.MINUTE);
	    }
	    return mDateMeta;
	}
}
