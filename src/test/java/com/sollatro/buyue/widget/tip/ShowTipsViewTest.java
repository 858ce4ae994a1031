/*
 * Shows ShowTipsView tips on a CropActivity and checks them. A tip attaches to the window's decor
 * view and is removed when tapped, calling its callback's onDismiss. The same displayOneTime id is
 * not shown a second time, while another id still is. show builds a tip aimed at the frame view,
 * shows it and runs 200 ms of looper time so it can attach.
 */
package com.sollatro.buyue.widget.tip;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sollatro.buyue.CropActivity;
import com.sollatro.buyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowTipsViewTest {

    private static ShowTipsView show(Activity activity, int tipId) {
        ShowTipsView tip = new ShowTipsBuilder(activity).target(activity.findViewById(R.id.frame))
                .displayOneTime(tipId).build();
        tip.show(activity);
        // The 200 ms let the tip's posted work run before its parent is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return tip;
    }

    @Test
    public void aTipShowsOnceThenGoesWhenTapped() {
        Activity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();

        ShowTipsView first = show(activity, 8);
        assertEquals(decor, first.getParent());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertTrue(first.getChildCount() > 0);
        final boolean[] dismissed = new boolean[1];
        first.setCallback(new TipCallback() {
            @Override
            public void onDismiss() {
                dismissed[0] = true;
            }
        });
        // Clicking the tip itself dismisses it. The callback flag and the null parent confirm both
        // effects.
        first.performClick();
        assertTrue(dismissed[0]);
        assertNull(first.getParent());

        ShowTipsView again = show(activity, 8);
        // Id 8 was already shown once, so this tip is never attached.
        assertNull(again.getParent());
        // A different id has not been shown yet, so this tip attaches to the decor.
        assertEquals(decor, show(activity, 7).getParent());
    }
}
