/*
 * Stand-in for SpaceImageDetailActivity (com.example.smoothimagedemo), an image-viewer screen that
 * is not served: it shows the image at "position" of the "images" URLs it is given, full screen
 * (through the app's image loader), and closes on a tap.
 */
package com.example.smoothimagedemo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SpaceImageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        setContentView(image);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        if (images != null && position >= 0 && position < images.size()) {
            ImageLoader.getInstance().displayImage(images.get(position), image);
        }
    }
}
