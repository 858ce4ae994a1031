/*
 * Builds the screen in code, with no layout file: the card arrives as the serializable "data"
 * extra, and its picture sits above its text in a vertical layout.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.buyue.entity.GPS_Card;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One card ("data"): its picture and its text; a tap on the picture closes it.
 */
public class CardDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GPS_Card card = (GPS_Card) getIntent().getSerializableExtra("data");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // Lets the image take the picture's aspect ratio instead of a fixed box.
        image.setAdjustViewBounds(true);
        // The shared image loader fetches the card's media URI in the background and fills the
        // view when it arrives.
        ImageLoader.getInstance().displayImage(card.getMedia(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = new TextView(this);
        // The padding is 24 raw pixels on each side, not scaled by screen density.
        text.setPadding(24, 24, 24, 24);
        text.setText(card.getMemo());
        layout.addView(image);
        layout.addView(text);
        setContentView(layout);
    }
}
