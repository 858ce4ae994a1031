/*
 * Builds LoginActivityV1 and checks that its toolbar field is the layout's toolbar and that the
 * toolbar title reads "手机号登录".
 */
package com.sollatro.buyue.signv1;

import android.widget.TextView;

import com.sollatro.buyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityV1Test {

    @Test
    public void opensWithItsToolbarAndTitle() {
        LoginActivityV1 activity = Robolectric.buildActivity(LoginActivityV1.class).setup().get();
        // assertSame requires the very view in the layout, not just an equal one.
        assertSame(activity.toolbar, activity.findViewById(R.id.id_tool_bar));
        TextView title = (TextView) activity.toolbar.findViewById(R.id.tv_title);
        assertEquals("手机号登录", title.getText().toString());
    }
}
