/*
 * A two-state on/off switch drawn from three bitmaps: an "off" background, an "on" background and
 * a thumb. A tap flips the status and starts a background thread that steps the thumb across. A
 * drag moves the thumb within 10 to 40 pixels and settles on release by a 35-pixel threshold.
 * status and thumbX are shared between the UI thread and the animator threads under the view's own
 * lock. onDraw picks one of three layouts from status, and each release reports the result to the
 * listener.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sollatro.buyue.R;

public class SwitchButton extends View {

	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	/**
	 * While status is STATE_SLIDING, onDraw draws the thumb at thumbX and then settles status back
	 * to on or off.
	 */
	public static final int STATE_SLIDING = 2;

	private String onText = "";
	private String offText = "";

	// 背景图片
	Bitmap offBackground;
	Bitmap onBackground;
	Bitmap thumb;

	/**
	 * Written by animator threads inside synchronized blocks; onTouchEvent and onDraw hold the
	 * same instance lock.
	 */
	private int status = STATE_OFF;
	private int width = 0;
	private int height = 0;
	private int thumbWidth = 0;
	private int touchDownX = 0;
	/**
	 * The thumb's centre x in pixels during sliding; onDraw places the thumb at thumbX minus half
	 * its width.
	 */
	private int thumbX = 0;
	private boolean dragging = false;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnSwitchChangedListener listener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadBitmaps();
	}

	private void loadBitmaps() {
		Resources res = getResources();

		offBackground = BitmapFactory.decodeResource(res,
				R.drawable.switch_off_bg_a);
		onBackground = BitmapFactory.decodeResource(res,
				R.drawable.switch_on_bg_a);
		thumb = BitmapFactory.decodeResource(res, R.drawable.switch_thumb_a);
		// The view's size is taken from the "on" background bitmap, and setLayoutParams forces
		// this size.
		width = onBackground.getWidth();
		height = onBackground.getHeight();
		thumbWidth = thumb.getWidth();
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// Overrides whatever size the caller asked for, so the view always matches the bitmaps.
		params.width = width;
		params.height = height;
		super.setLayoutParams(params);
	}

	public void setTexts(String onText, String offText) {
		this.onText = onText;
		this.offText = offText;
		invalidate();
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 *            开关状态
	 */
	public void setStatus(boolean status) {
		// Redraws so the new state shows at once.
		this.status = status ? STATE_ON : STATE_OFF;
		invalidate();
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clamped like thumbX so both compare on the same 10 to 40 scale: a touch at x=5 gives
			// 10 and one at x=55 gives 40.
			touchDownX = Math.min(Math.max((int) event.getX(), 10), 40);
			break;
		case MotionEvent.ACTION_MOVE:
			// 滑块位置限制在 10 到 40 之间
			thumbX = Math.max((int) event.getX(), 10);
			thumbX = Math.min(thumbX, 40);
			// With animate 0 the animator only marks the switch as sliding and posts a redraw;
			// touchDownX then moves on so the next move compares against this position.
			if (touchDownX != thumbX) {
				dragging = true;
				SwitchAnimator animator = new SwitchAnimator(touchDownX,
						thumbX, 0);
				Thread thread = new Thread(animator);
				thread.start();
				touchDownX = thumbX;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				int startX;
				int endX;
				// Flips 0 to 1 and 1 to 0; a leftover STATE_SLIDING (2) also gives 1, so it turns
				// on.
				this.status = Math.abs(this.status - 1);
				if (this.status == STATE_OFF) {
					startX = 62;
					endX = 10;
				} else {
					startX = 10;
					endX = 62;
				}
				SwitchAnimator animator = new SwitchAnimator(startX, endX, 1);
				Thread thread = new Thread(animator);
				thread.start();
			} else {
				// A released drag is on only when thumbX is 36 to 40; 10 to 35 turns it off.
				status = thumbX > 35 ? STATE_ON : STATE_OFF;
				invalidate();
				dragging = false;
			}
			// Fires on every release, including after a drag, with the settled on or off status.
			if (listener != null) {
				listener.onSwitchChanged(this, status);
			}
		}
		return true;
	}

	private class SwitchAnimator implements Runnable {

		private int startX;
		private int endX;
		private int animate = 0;

		public SwitchAnimator(float startX, float endX, int animate) {
			this.startX = (int) startX;
			this.endX = (int) endX;
			this.animate = animate;
		}

		@Override
		public void run() {
			// The thumb moves 5 pixels per step, with the sign set by the direction.
			int d = 5;

			if (endX > startX) {
				d = 5;
			} else {
				d = -5;
			}

			if (animate == 0) {
				synchronized (SwitchButton.this) {
					status = STATE_SLIDING;
				}
				postInvalidate();
			} else {
				int x = startX + d;
				// From 10 to 62 it draws x = 15, 20, … 55 (9 frames, about 10 ms apart) and stops
				// at 60, since 60 is within 5 of 62; the thumb then snaps to 62.
				while (Math.abs(x - endX) > 5) {
					synchronized (SwitchButton.this) {
						thumbX = x;
						status = STATE_SLIDING;
					}
					// postInvalidate is used because this runs off the UI thread.
					postInvalidate();
					x += d;

					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				synchronized (SwitchButton.this) {
					thumbX = endX;
					// The end point decides the status: 62 gives on and 10 gives off.
					status = thumbX > 35 ? STATE_ON : STATE_OFF;
				}
				postInvalidate();
			}
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		textPaint.setTextSize(14);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		if (status == STATE_OFF) {
			// 画背景图
			drawImage(canvas, null, null, offBackground);
			drawImage(canvas, null, null, thumb);

			textPaint.setColor(Color.rgb(105, 105, 105));
			// In the off state the text starts just right of the thumb at the left edge.
			canvas.translate(thumb.getWidth(), 0);
			canvas.drawText(offText, 0, 20, textPaint);
		} else if (status == STATE_ON) {
			// 画背景图
			drawImage(canvas, null, null, onBackground);
			int count = canvas.save();
			// In the on state the thumb sits flush against the right edge.
			canvas.translate(onBackground.getWidth() - thumb.getWidth(), 0);
			drawImage(canvas, null, null, thumb);
			textPaint.setColor(Color.WHITE);
			canvas.restoreToCount(count);

			canvas.drawText(onText, 17, 20, textPaint);
		} else {
			// Settles status during the draw, so a later redraw with no new sliding update shows
			// the plain on or off layout.
			status = thumbX > 35 ? STATE_ON : STATE_OFF;
			drawImage(canvas, new Rect(0, 0, thumbX, height), new Rect(0, 0,
					thumbX, height), onBackground);
			textPaint.setColor(Color.WHITE);

			canvas.drawText(onText, 17, 20, textPaint);

			int count = canvas.save();
			canvas.translate(thumbX, 0);
			drawImage(canvas,
					new Rect(thumbX, 0, onBackground.getWidth(), height),
					new Rect(0, 0, onBackground.getWidth() - thumbX, height),
					offBackground);
			canvas.restoreToCount(count);

			int countText = canvas.save();
			// The clip keeps the off text inside the "off" part right of thumbX.
			canvas.clipRect(thumbX, 0, onBackground.getWidth(), height);
			canvas.translate(thumbWidth, 0);
			textPaint.setColor(Color.rgb(105, 105, 105));
			canvas.drawText(offText, 0, 20, textPaint);
			canvas.restoreToCount(countText);

			int count2 = canvas.save();
			// With a 30-pixel thumb and thumbX 25, the thumb is drawn from x=10, centred on
			// thumbX.
			canvas.translate(thumbX - (thumbWidth >> 1), 0);
			drawImage(canvas, null, null, thumb);
			canvas.restoreToCount(count2);
		}

	}

	/**
	 * A null src draws the whole bitmap, and a null des draws it at its own size at the origin.
	 */
	private void drawImage(Canvas canvas, Rect src, Rect des, Bitmap bm) {
		canvas.drawBitmap(bm, src, des == null ? new Rect(0, 0, bm.getWidth(),
				bm.getHeight()) : des, new Paint());
	}

	/**
	 * 设定开关状态变化监听器
	 * 
	 * @param listener
	 */
	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		// A null listener is ignored, so the previous listener stays set.
		if (listener == null) {
			return;
		}
		this.listener = listener;
	}

	/**
	 * @return the mSwitchStatus
	 */
	public int getmSwitchStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the mSwitchStatus to set
	 */
	public void setmSwitchStatus(int status) {
		// Unlike setStatus this does not request a redraw, and it accepts any int; onDraw treats
		// values other than 0 and 1 as sliding.
		this.status = status;
	}

	/**
	 * 开关状态变化监听器
	 */
	public interface OnSwitchChangedListener {

		/**
		 * 开关状态变化时执行
		 * 
		 * @param button
		 *            开关本身
		 * @param status
		 *            开关状态
		 */
		void onSwitchChanged(SwitchButton button, int status);
	}

}
