/*
 * Builds a card that can be dragged with a finger. The constructor inflates widget_card_item,
 * fixes its image and text areas at 1000 and 200 px high, and adds it as the only child. On the
 * first press of a drag, onTouchEvent records the card's bounds and size. On each move it shifts
 * the card by resetting FrameLayout margins and tilts it by its left offset. On release it
 * compares the new position with the recorded bounds.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.buyue.R;
import com.sollatro.buyue.util.DensityUtil;

public class CardView extends LinearLayout {

    private Context context;
    float downX;
    float downY;
    /**
     * Fraction of width or height the card must be displaced on release; with width 600, the left
     * edge must move more than 180 px.
     */
    float threshold = 0.3f;
    int boundLeft;
    int boundRight;
    int boundTop;
    int boundBottom;
    public int cardWidth;
    public int cardHeight;
    private CardView cardView;

    /**
     * When true, the next ACTION_DOWN records the resting bounds. It is cleared after recording,
     * so later drags keep measuring from the first position, and it is set again only when a
     * release passes the threshold.
     */
    boolean boundsRecorded = true;

    public CardView(Context context) {
        super(context);
        this.context = context;
        cardView = this;
        initView(context);
    }

    private LinearLayout contentView;

    private void initView(Context context) {
        // Inflating with a null root discards the XML root's layout params, so they are set
        // explicitly here and below.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_card_item, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        FrameLayout imgCon = (FrameLayout) contentView.findViewById(R.id.item_img_con);
        FrameLayout textCon = (FrameLayout) contentView.findViewById(R.id.item_text_con);
        // These heights are raw pixels, not dp, so the card's proportions differ across screen
        // densities.
        imgCon.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                1000));
        textCon.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                200));
        ImageView cardImg = (ImageView) contentView.findViewById(R.id.item_img);
        TextView cardText = (TextView) contentView.findViewById(R.id.item_text);
        cardImg.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        cardText.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));


        cardView.addView(contentView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final CardView view = cardView;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (boundsRecorded) {
                    boundsRecorded = false;
                    boundLeft = view.getLeft();
                    boundRight = view.getRight();
                    boundTop = view.getTop();
                    boundBottom = view.getBottom();
                    cardWidth = view.getWidth();
                    cardHeight = view.getHeight();
                }

                // Raw coordinates are screen-based, so they stay consistent while the card moves
                // under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                float upDx = event.getRawX() - downX;
                float upDy = event.getRawY() - downY;
                // upDx is only the step since the last move event, because downX is reset on every
                // ACTION_MOVE; the current left already contains the drag.
                float newUpLeft = view.getLeft() + upDx;
                float newUpTop = view.getTop() + upDy;
                float newUpRight = view.getRight() + upDx;
                float newUpBottom = view.getBottom() + upDy;
                int upWidth = view.getWidth();
                int upHeight = view.getHeight();

                // Example: width 600 gives a 180 px limit; recorded left 20 and new left -200
                // differ by -220, which is below -180, so the release counts.
                if ((newUpLeft - boundLeft < -threshold * upWidth)
                        || (newUpRight - boundRight > threshold * upWidth)
                        || (newUpTop - boundTop < -threshold * upHeight)
                        || (newUpBottom - boundBottom > threshold * upHeight)) {
                    // Only the recorded bounds are re-armed here; onTouchEvent keeps receiving
                    // events regardless of the listener.
                    view.setOnTouchListener(null);
                    boundsRecorded = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveDx = event.getRawX() - downX;
                float moveDy = event.getRawY() - downY;

                float left = moveDx + view.getLeft();
                float top = moveDy + view.getTop();

                // Set maximum rotation to 15deg:

                int w = getResources().getDisplayMetrics().widthPixels;
                int sidePadding = DensityUtil.dpToPx(context, 10);
                // Half the usable width scales the tilt: screen 1080 px and padding 30 px give
                // 510, so left 540 rotates 15 degrees and left -225 rotates -7.5; the value is not
                // clamped.
                int diameter = (w - 2 * sidePadding) / 2;
                // Both branches compute the same signed angle, so only a left edge exactly at
                // sidePadding gives 0.
                if (view.getLeft() > sidePadding) {
                    view.setRotation(15 * ((float) (view.getLeft() - sidePadding) / (float) diameter));
                } else if (view.getLeft() < sidePadding) {
                    view.setRotation(15 * ((float) (view.getLeft() - sidePadding) / (float) diameter));
                } else {
                    view.setRotation(0);
                }

                int diff = view.getLeft() - sidePadding;
                // The size recorded on ACTION_DOWN keeps the card's dimensions fixed while margins
                // move it; the parent must accept FrameLayout params.
                FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(
                        cardWidth, cardHeight);

                lParam.setMargins((int) left, (int) top, 0, 0);

                view.setLayoutParams(lParam);

                // Resetting the reference makes the next move add only its own step; the int cast
                // drops fractional pixels.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
        }

        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }
}
