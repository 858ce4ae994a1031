/*
 * Reports the vertical scroll offset to one listener, during touches and after release while the
 * content keeps moving. Each touch event sends the current offset. ACTION_UP starts a handler loop
 * that reads getScrollY every 5 ms, reports each change and stops at the first read that matches
 * the last one. The view intercepts a child's touches only when ScrollView itself would and the
 * gesture detector sees a mostly vertical scroll step.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
	private GestureDetector gestureDetector;
	public MyScrollView(Context context) {
		this(context,null);
	}
	public MyScrollView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,	defStyle);
		this.gestureDetector = new GestureDetector(context,
				new ScrollGestureListener());
	}
	/* 可滚动接口 */
	public static interface OnScrollListener {
		void onScrollChanged(int x);
	}
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}
	OnScrollListener scrollListener;
	/**
	 * Last offset sent to the listener; onTouchEvent and the handler share it, so the polling loop
	 * ends once two reads agree.
	 */
	int lastScrollY;

	public int getSY() {
		return this.getScrollY();
	}

	/**
	 * Runs the polling on the thread that created the view, so getScrollY and listener calls
	 * happen there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = MyScrollView.this.getScrollY();
			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if(lastScrollY != scrollY){
				lastScrollY = scrollY;
				sendMessageDelayed(obtainMessage(), 5);
				if (scrollListener != null) {
					scrollListener.onScrollChanged(scrollY);
				}
			}
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollListener != null) {
            // Setting lastScrollY here means the first poll after release reports only if the view
            // has moved since this touch event.
            lastScrollY = getScrollY();
            scrollListener.onScrollChanged(lastScrollY);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // Fed every intercepted event so the detector can see a full down-and-move sequence before
        // judging direction.
        boolean vertical = gestureDetector.onTouchEvent(ev);
        // Both must agree: a drag that ScrollView would take but that is mostly horizontal stays
        // with the child.
        return intercept && vertical;
    }
    class ScrollGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY
                        ) {
            Log.e("myscrollview", "xy:"+(Math.abs(distanceY) > Math.abs(distanceX))+"");
            // Example: distances dx 4, dy 10 return true; dx 12, dy 5 return false; equal
            // distances return false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
