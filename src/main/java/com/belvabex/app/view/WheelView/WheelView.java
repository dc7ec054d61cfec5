package com.belvabex.app.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the current item of its adapter in the middle row, followed by the label, and
 * its neighbours above and below. Drag or fling to turn it, or tap above / below the middle row to
 * step one item. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

	/**
	 * Text size of the items in pixels. The callers set it for the screen density before the wheel
	 * is laid out.
	 */
	public static int TEXT_SIZE = 24;

	/** rows drawn: the current one and two on each side */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** how far the rows are moved down (px) by a drag not yet worth a whole row */
	private float scrollOffset;
	private float lastY;
	private float downY;
	private boolean moved;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int lastFlingY;
	private int touchSlop;
	private int minFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item. On a cyclic wheel an index outside the items wraps round;
	 * otherwise it is ignored.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 1);
		float width = paint.measureText("0") * (maxLength + 2);
		if (label != null) {
			width += paint.measureText(label) + TEXT_SIZE / 2;
		}
		int w = resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		paint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;

		// lines around the middle row
		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

		int half = VISIBLE_ITEMS / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (index < 0 || index >= count) {
				if (!isCyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + k * itemHeight + scrollOffset;
			paint.setFakeBoldText(k == 0);
			paint.setColor(k == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0x99, 0x99, 0x99));
			canvas.drawText(text, centerX, y + baseline, paint);
			if (k == 0 && label != null) {
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, centerX + paint.measureText(text) / 2 + TEXT_SIZE / 4f, y + baseline, paint);
				paint.setTextAlign(Paint.Align.CENTER);
			}
		}
		paint.setFakeBoldText(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastY = downY = event.getY();
				moved = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getY() - downY) > touchSlop) {
					moved = true;
				}
				if (moved) {
					scrollBy(event.getY() - lastY);
				}
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				if (moved && Math.abs(velocity) > minFlingVelocity) {
					lastFlingY = 0;
					scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
					invalidate();
				} else if (moved) {
					justify();
				} else {
					// a tap above or below the middle row steps one item
					float centerY = getHeight() / 2f;
					if (event.getY() < centerY - getItemHeight() / 2f) {
						setCurrentItem(currentItem - 1);
					} else if (event.getY() > centerY + getItemHeight() / 2f) {
						setCurrentItem(currentItem + 1);
					}
					performClick();
				}
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			case MotionEvent.ACTION_CANCEL:
				justify();
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * Moves the rows down by dy px (up when negative); each whole row passed makes the previous
	 * (next) item the current one. A wheel that is not cyclic stops at its first and last item.
	 */
	private void scrollBy(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollOffset += dy;
		int steps = (int) (scrollOffset / itemHeight);
		if (steps != 0) {
			scrollOffset -= steps * itemHeight;
			int target = currentItem - steps;
			if (!isCyclic && (target < 0 || target >= count)) {
				target = Math.max(0, Math.min(count - 1, target));
				scrollOffset = 0;
				scroller.forceFinished(true);
			}
			setCurrentItem(target);
		}
		if (!isCyclic && ((currentItem == 0 && scrollOffset > 0) || (currentItem == count - 1 && scrollOffset < 0))) {
			scrollOffset = 0;
		}
		invalidate();
	}

	/**
	 * Settles the rows on the nearest item.
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		if (scrollOffset > itemHeight / 2f) {
			scrollBy(itemHeight - scrollOffset);
		} else if (scrollOffset < -itemHeight / 2f) {
			scrollBy(-itemHeight - scrollOffset);
		}
		scrollOffset = 0;
		invalidate();
	}
}
