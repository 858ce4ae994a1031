/*
 * Checks the profile editor, InfoActivity, one field at a time. Each test opens a field's dialog,
 * finds it by its fragment tag, and acts on it. It then checks the screen's text at once, and
 * finally awaits both the change in the backend's account record and the broadcast named for that
 * field. SignedIn signs in an account with a preset nickname before the activity is built, and
 * settles after each test. runFor advances the looper so dialogs appear and answers are handled.
 * The city tests first save the login user's province and city codes so the wheels open on a known
 * place.
 */
package com.sollatro.buyue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.NameUitls;
import com.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private BackendServer server;
    private Store.User account;
    /**
     * Built through setup in each test's setUp, after sign-in, so the screen opens on this
     * account.
     */
    private InfoActivity activity;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including one that failed.
        SignedIn.settle();
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // Sign-in comes before the activity is built, so the screen starts with this account's
        // profile.
        account = SignedIn.account(server, "小明");
        activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
    }

    /** The dialog of this tag once it is up (its keyboard request included). */
    private View dialog(String tag) {
        // Half a second of running lets the dialog fragment attach and create its view before the
        // lookup. A missing tag gives a null fragment here.
        SignedIn.runFor(500);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Waits for the server to hold the change and for the screen to have the answer (the action's broadcast). */
    private void awaitServer(final String action, Backend.Condition condition) throws Exception {
        // Two waits in sequence: first the server state, then any broadcast with this action among
        // all sent so far. Because that history is cumulative, it does not matter which of the two
        // happened first.
        Backend.await(condition);
        Backend.await(new Backend.Condition() {
            public boolean met() {
                for (Intent intent : shadowOf(BuyueApp.getInstance()).getBroadcastIntents()) {
                    if (action.equals(intent.getAction())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // A final 100 ms lets the screen handle the broadcast before the test's later asserts.
        SignedIn.runFor(100);
    }

    /** Each edit shows here at once and reaches the server. */
    @Test
    public void nicknameShowsHereAndReachesTheServer() throws Exception {
        activity.nameCon.performClick();
        View name = dialog("dg_name");
        ((EditText) name.findViewById(R.id.dialog_input)).setText("小红");
        name.findViewById(R.id.item_positive).performClick();
        // The screen updates before the server answers, which is why this assert comes ahead of
        // awaitServer.
        assertEquals("小红", activity.nameContent.getText().toString());
        awaitServer("edit_name", new Backend.Condition() {
            public boolean met() {
                return "小红".equals(account.nickname);
            }
        });
    }

    @Test
    public void genderShowsHereAndReachesTheServer() throws Exception {
        activity.genderCon.performClick();
        dialog("dg_gender").findViewById(R.id.gender_female_con).performClick();
        assertEquals("女", activity.genderContent.getText().toString());
        awaitServer("edit_gender", new Backend.Condition() {
            public boolean met() {
                // The female choice shows as 女 on screen but is stored on the server as "0".
                return "0".equals(account.gender);
            }
        });
    }

    /** The school's quick pick. */
    @Test
    public void schoolShowsHereAndReachesTheServer() throws Exception {
        activity.schoolCon.performClick();
        // select_one is the dialog's quick pick, which fills in 本校 without any typing.
        dialog("dg_edit").findViewById(R.id.select_one).performClick();
        assertEquals("本校", activity.schoolContent.getText().toString());
        awaitServer("edit_school", new Backend.Condition() {
            public boolean met() {
                return "本校".equals(account.college);
            }
        });
    }

    /** The city from the province and city wheels, read from the region table. */
    @Test
    public void cityShowsHereAndReachesTheServer() throws Exception {
        activity.placeCon.performClick();
        // Confirms without turning the wheels, so the test checks only the shape of the result: a
        // province and a city joined by a space.
        dialog("dg_city").findViewById(R.id.item_positive).performClick();
        final String citypath = activity.placeContent.getText().toString();
        assertTrue(citypath, citypath.contains(" "));
        awaitServer("edit_citypath", new Backend.Condition() {
            public boolean met() {
                return citypath.equals(account.citypath);
            }
        });
        // Saving the city path also fills the account's separate province and city fields.
        assertFalse(account.province.isEmpty());
        assertFalse(account.city.isEmpty());
    }

    /** Opens the city editor for a user in 浙江省 宁波市, the second city of its province. */
    private View cityEditorInNingbo() {
        User user = BuyueApp.getInstance().getLoginUser();
        // The editor takes its starting place from the saved login user, so these codes must be
        // saved before the click.
        user.setProvince("3");
        user.setCity("302");
        BuyueApp.getInstance().saveUser(user);
        activity.placeCon.performClick();
        return dialog("dg_city");
    }

    /** The texts a view draws. */
    private static List<String> drawn(View view) {
        final List<String> texts = new ArrayList<String>();
        // A Canvas that records each string passed to this four-argument drawText. Text drawn
        // through other overloads is not captured.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void cityWheelsShowNames() throws Exception {
        View editor = cityEditorInNingbo();
        // Reads what the wheels actually draw, so the test sees the labels the user would see.
        assertTrue(drawn(editor.findViewById(R.id.country)).contains("浙江省"));
        assertTrue(drawn(editor.findViewById(R.id.city)).contains("宁波市"));
    }

    /** The province wheel turned away and back: 确定 keeps the user's city, here and on the server. */
    @Test
    public void provinceTurnedAwayAndBackKeepsTheCity() throws Exception {
        View editor = cityEditorInNingbo();
        WheelView province = (WheelView) editor.findViewById(R.id.country);
        // Turning to index 3 and back to index 2 reloads the city wheel twice. Index 2 is the
        // user's province, and the city must come back as the saved one.
        province.setCurrentItem(3);
        province.setCurrentItem(2);
        editor.findViewById(R.id.item_positive).performClick();
        assertEquals("浙江省 宁波市", activity.placeContent.getText().toString());
        awaitServer("edit_citypath", new Backend.Condition() {
            public boolean met() {
                return "浙江省 宁波市".equals(account.citypath);
            }
        });
        // The city code must also be the saved 302, not only the displayed text.
        assertEquals("302", account.city);
    }

    /** A nickname the server refuses: its answer is shown and the server keeps the old one. */
    @Test
    public void refusedNicknameShowsTheServersAnswer() throws Exception {
        activity.nameCon.performClick();
        View name = dialog("dg_name");
        ((EditText) name.findViewById(R.id.dialog_input)).setText("一二三四五六七八九十一二三四五六七八九十一");
        name.findViewById(R.id.item_positive).performClick();
        awaitServer("edit_name", new Backend.Condition() {
            public boolean met() {
                return "昵称需为1到20个字".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal, the account keeps the nickname it was signed in with.
        assertEquals("小明", account.nickname);
    }

    /** A cover picked from the twelve, and a cropped avatar uploaded, both reach the server. */
    @Test
    public void coverAndAvatarReachTheServer() throws Exception {
        activity.coverCon.performClick();
        View cover = dialog("dg_cover_new");
        GridView grid = (GridView) cover.findViewById(R.id.grid_bg);
        // Twelve cover choices. Tapping position 4 should store 5.jpg on the server, since file
        // names count from 1, and show drawable info_bg_4 on screen.
        assertEquals(12, grid.getAdapter().getCount());
        grid.getAdapter().getView(4, null, grid).performClick();
        awaitServer("edit_cover", new Backend.Condition() {
            public boolean met() {
                return (NameUitls.PROFILE_BG_URL_PREFIX + "5.jpg").equals(account.profilecover);
            }
        });
        assertEquals(R.drawable.info_bg_4, shadowOf(activity.coverContent.getDrawable()).getCreatedFromResId());

        // An 8 by 8 PNG written to a temp file is handed to dealCrop as the cropped picture, and
        // the server's new avatar address must start with the API base URL plus /avatar/.
        File picture = File.createTempFile("crop", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity.dealCrop(picture.getPath(), "");
        awaitServer("edit_avatar", new Backend.Condition() {
            public boolean met() {
                return account.avatar.startsWith(ApiUtils.BASE_URL + "/avatar/");
            }
        });
    }
}
