/*
 * Draws adapter items as rows around a selected index and turns vertical drags into selection
 * changes. Touch handling accumulates a pixel offset; each whole row height of drag moves the
 * selection by one, and release rounds the remainder to the nearest row. onDraw renders from the
 * selection and offset, and indexAt maps a row distance to an item index, wrapping when cyclic and
 * -1 past the ends otherwise. Registered listeners hear once when a drag starts and once when it
 * ends.
 */
package android.extend.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the selected item in the middle, its neighbours above and below, the label
 * after the selected item. Dragging scrolls it; on release it settles on the nearest item. A cyclic
 * wheel goes round from the last item to the first.
 */
public class WheelView extends View {

	/** items shown above and below the selected one */
	private static final int VISIBLE_AROUND = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private WheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int selection;
	private float textSize = 24;
	/**
	 * lastY is the previous touch y; offset is the drag not yet turned into selection steps, in
	 * pixels, positive downward.
	 */
	private float lastY, offset;
	/**
	 * True from the first move of a gesture until its release, so start and finish callbacks fire
	 * once per drag.
	 */
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Re-clamps the current selection to the new adapter's item count.
		setSelection(selection);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** selects the item at the index, kept inside the items */
	public void setSelection(int index) {
		int count = count();
		// With 10 items, index 12 becomes 9 and -3 becomes 0; an empty or missing adapter gives 0.
		selection = count == 0 ? 0 : Math.max(0, Math.min(count - 1, index));
		invalidate();
	}

	/** in pixels */
	public void setTextSize(int size) {
		textSize = size;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	public int getSelectedItemPosition() {
		return selection;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float itemHeight() {
		// Row height is 1.6 times the text size: 24 px text gives 38.4 px rows.
		return textSize * 1.6f;
	}

	/** the item index at the distance from the selection, -1 where there is none */
	private int indexAt(int distance) {
		int count = count(), index = selection + distance;
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			// The double modulo keeps negative indices in range: selection 1, distance -3, count
			// 10 gives -2, then (-2 % 10 + 10) % 10 = 8.
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// At least two characters wide even for short or unknown (-1) lengths; two extra digit
		// widths pad the text, and the label's width is added since it follows the selected item.
		int longest = adapter == null ? 0 : Math.max(adapter.getMaximumLength(), 2);
		int width = (int) (paint.measureText("0") * (longest + 2) + (label == null ? 0 : paint.measureText(label)));
		// Five rows tall, two above and two below the selection; 24 px text gives 192 px.
		int height = (int) (itemHeight() * (VISIBLE_AROUND * 2 + 1));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(textSize);
		// The drag offset shifts every row, so items follow the finger between selection steps.
		float centerY = getHeight() / 2f + offset;
		// One extra row on each side fills the edge that a partial drag exposes.
		for (int distance = -VISIBLE_AROUND - 1; distance <= VISIBLE_AROUND + 1; distance++) {
			int index = indexAt(distance);
			if (index < 0) {
				continue;
			}
			String text = adapter.getItem(index);
			if (distance == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(distance == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the text vertically on the row's y.
			float y = centerY + distance * itemHeight() - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Each gesture starts with no leftover drag.
			offset = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : listeners) {
					listener.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// whole items scrolled past move the selection
			int steps = (int) (offset / itemHeight());
			if (steps != 0) {
				// Dragging down (positive offset) moves toward lower indices, hence the negated
				// steps; the consumed rows are then taken off. With 38.4 px rows, an offset of 90
				// gives 2 steps and leaves 13.2.
				move(-steps);
				offset -= steps * itemHeight();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover rounds to the nearest row: 20 of 38.4 px gives one more step, 15 gives
			// none.
			move(-Math.round(offset / itemHeight()));
			offset = 0;
			invalidate();
			// A tap without movement never set scrolling, so no finish callback fires.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : listeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void move(int steps) {
		// On a non-cyclic wheel a step beyond either end stops at the first or last item instead
		// of being ignored.
		int index = indexAt(steps);
		if (index >= 0) {
			selection = index;
		} else if (count() > 0) {
			selection = steps < 0 ? 0 : count() - 1;
		}
	}
}
