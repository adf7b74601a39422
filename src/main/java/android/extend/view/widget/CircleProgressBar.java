/*
 * Draws a ring-shaped progress indicator: a full grey track, a coloured arc from twelve o'clock
 * clockwise for the current share of maxProgress, and the percentage text centred inside. The
 * setters store style values and progress in fields that onDraw reads on every pass. Only the two
 * progress setters request a redraw, so style changes appear on the next redraw.
 */
package android.extend.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

	private int maxProgress = 100;
	private int progress = 0;
	private int strokeWidth = 2;
	private int backgroundColor = 0xff888888;
	private int progressColor = 0xff0000ff;

	private RectF oval = new RectF();
	private Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = getWidth();
		int h = getHeight();
		
		int l = w;
		int t = h;
		if (w != h) {
			// The ring is sized from the shorter side and anchored at the top-left. For example, a
			// 200x120 view draws into a 120x120 square.
			l = t = Math.min(w, h);
		}
		
		paint.setAntiAlias(true);
		paint.setColor(backgroundColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		
		// The stroke is centred on the oval's edge, so insetting by half the stroke keeps it
		// inside the square. With stroke 2 and side 120, the oval spans 1 to 119.
		oval.left = strokeWidth / 2;
		oval.top = strokeWidth / 2;
		oval.right = l - strokeWidth / 2;
		oval.bottom = t - strokeWidth / 2;
		
		canvas.drawColor(Color.TRANSPARENT);
		// A start angle of -90 puts zero at twelve o'clock, and a 360 sweep draws the whole
		// background track.
		canvas.drawArc(oval, -90, 360, false, paint);
		
		paint.setColor(progressColor);
		// The float cast avoids integer division. For example, progress 25 of 100 gives 0.25 * 360
		// = 90 degrees, a quarter turn clockwise.
		float sweepAngle = 360 * (progress / (float)maxProgress);
		canvas.drawArc(oval, -90, sweepAngle, false, paint);
		
		if (progress == 0) {
			paint.setColor(backgroundColor);
		}
		paint.setStrokeWidth(1);
		// The text height is a third of the square's side, and the width is measured after setting
		// it so the centring uses the final size.
		int textSize = t / 3;
		paint.setTextSize(textSize);
		String percent = new StringBuilder(String.valueOf(progress)).append("%").toString();
		int textW = (int)paint.measureText(percent, 0, percent.length());
		paint.setStyle(Paint.Style.FILL);
		// The baseline sits at the centre plus half the text size, so the glyphs land roughly
		// centred vertically.
		canvas.drawText(percent, l / 2 - textW / 2, t / 2 + textSize / 2, paint);
	}
	
	public void setMaxProgress(int max) {
		maxProgress = max;
	}
	
	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}
	
	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}
	
	public void setProgressColor(int color) {
		progressColor = color;
	}
	
	/**
	 * A redraw is requested only when the value actually changes.
	 */
	public void setProgress(int p) {
		if (progress != p) {
			progress = p;
			invalidate();
		}
	}
	
	/**
	 * postInvalidate lets a thread other than the UI thread schedule the redraw.
	 */
	public void setProgressNotInUiThread(int p) {
		if (progress != p) {
			progress = p;
			postInvalidate();
		}
	}
}
