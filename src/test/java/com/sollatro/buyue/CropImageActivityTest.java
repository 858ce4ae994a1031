package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void confirmingReturnsTheSquareUnderTheBorder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.putExtra("uri", CropActivityTest.savePicture(300, 500, Color.MAGENTA).toString());
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_mid).performClick();
        // The 500 px side is taller than the 470 px screen, so the picture is decoded at half size.
        assertEquals(250, activity.cropLayout.getmZoomImageView().getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.btn_right).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri newUri = Uri.parse(shadow.getResultIntent().getStringExtra("newuri"));
        Bitmap cropped = BitmapFactory.decodeFile(newUri.getPath());
        assertEquals(activity.cropLayout.getWidth(), cropped.getWidth());
        assertEquals(cropped.getWidth(), cropped.getHeight());
        int centre = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) > 200 && Color.green(centre) < 50);
        assertTrue(activity.isFinishing());
    }
}
