package com.sollatro.buyue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollatro.buyue.service.CardService;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.util.LunarCalendar;
import com.sollatro.buyue.widget.tip.ShowTipsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

import server.BackendServer;
import server.Cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    private static BackendServer server;
    private ActivityController<EditActivity> controller;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new BackendServer(0).start();
            System.setProperty("buyue.base_url", server.getBaseUrl());
        }
        System.clearProperty("umeng.filter");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private EditActivity start(Intent intent) {
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        idle(300);
        return controller.get();
    }

    private EditActivity startNew() {
        return start(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the background work (a filter, a request) end and its answer reach the main thread. */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.met(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.met());
    }

    interface Condition {
        boolean met();
    }

    private static Uri savePicture(int color) throws Exception {
        Bitmap bm = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Picks a picture in the gallery, then answers the crop screen with it as the crop. */
    private static Uri choosePhotoAndCrop(EditActivity activity, int color) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_sdcard).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(savePicture(color)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("file", crop.intent.getStringExtra("type"));
        Uri cropped = savePicture(color);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("newuri", cropped.toString()));
        return cropped;
    }

    private static int shownPixel(EditActivity activity) {
        ImageView img = (ImageView) activity.findViewById(R.id.item_img);
        return ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(30, 30);
    }

    /** The device's media scanner, which Android asks about a camera's file output; it knows no file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void cameraShotGoesToTheCropScreenAndTheCropIsShown() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        EditActivity activity = startNew();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes its picture where it was told to
        File photo = new File(activity.photoUri.getPath());
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap bm = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("camera", crop.intent.getStringExtra("type"));
        assertTrue(new File(Uri.parse(crop.intent.getStringExtra("uri")).getPath()).exists());

        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("newuri", savePicture(Color.BLUE).toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.camera_holder).getVisibility());
        assertEquals(Color.BLUE, shownPixel(activity));
    }

    @Test
    public void filtersChangeThePhotoAndOriginalRestoresIt() throws Exception {
        System.setProperty("umeng.filter", "on");
        EditActivity activity = startNew();
        choosePhotoAndCrop(activity, Color.rgb(200, 40, 40));

        activity.findViewById(R.id.item_img).performClick();
        View filterBar = activity.findViewById(R.id.filter_bar);
        assertEquals(View.VISIBLE, filterBar.getVisibility());
        ViewGroup items = (ViewGroup) ((ViewGroup) filterBar).getChildAt(0);
        assertEquals("黑白", ((TextView) items.getChildAt(3).findViewById(R.id.filter_text)).getText());

        items.getChildAt(3).performClick();
        final EditActivity a = activity;
        waitFor(new Condition() {
            public boolean met() {
                return a.currentBitmap != null;
            }
        });
        int grey = shownPixel(activity);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        ((ViewGroup) ((ViewGroup) filterBar).getChildAt(0)).getChildAt(0).performClick();
        assertNull(activity.currentBitmap);
        assertEquals(Color.rgb(200, 40, 40), shownPixel(activity));
    }

    @Test
    public void withTheFilterBarOffTappingThePhotoKeepsTheActions() throws Exception {
        EditActivity activity = startNew();
        choosePhotoAndCrop(activity, Color.GREEN);
        activity.findViewById(R.id.item_img).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.filter_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_con).getVisibility());
    }

    @Test
    public void templatesShowPlaceDateAndMoodAndTextTakesColours() throws Exception {
        EditActivity activity = startNew();
        TextView title = (TextView) activity.findViewById(R.id.text_title);
        TextView content = (TextView) activity.findViewById(R.id.text_content);
        // the location device's fix (its default place)
        assertEquals("上城区", title.getText().toString());
        assertEquals("浙江省杭州市上城区湖滨路", content.getText().toString());

        activity.findViewById(R.id.btn_change).performClick();
        assertEquals(LogUtil.getDateText(), title.getText().toString());
        assertEquals(new LunarCalendar(Calendar.getInstance()).getLunarDate(), content.getText().toString());
        assertTrue(content.getText().toString().startsWith("农历"));

        activity.findViewById(R.id.btn_change).performClick();
        assertEquals("无聊", title.getText().toString());
        assertEquals("我什么都不想说", content.getText().toString());

        activity.findViewById(R.id.btn_text).performClick();
        EditText text = (EditText) activity.findViewById(R.id.item_text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.templet).getVisibility());
        assertTrue(text.isEnabled());
        int[] bgs = activity.getResources().getIntArray(R.array.font_bgs);
        int[] fonts = activity.getResources().getIntArray(R.array.font_colors);
        activity.findViewById(R.id.btn_bg).performClick();
        View textCon = activity.findViewById(R.id.item_text_con);
        assertEquals(bgs[1], ((ColorDrawable) textCon.getBackground()).getColor());
        assertEquals(fonts[1], text.getCurrentTextColor());
    }

    @Test
    public void postingSendsTheCardToTheServerAndOpensTheMap() throws Exception {
        EditActivity activity = startNew();
        Uri cropped = choosePhotoAndCrop(activity, Color.YELLOW);
        activity.findViewById(R.id.btn_text).performClick();
        ((EditText) activity.findViewById(R.id.item_text)).setText("江边散步");
        activity.findViewById(R.id.btn_bg).performClick();
        activity.findViewById(R.id.btn_right).performClick();

        final ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // the gallery and crop screens opened before
        }
        waitFor(new Condition() {
            public boolean met() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("needshare"));
        assertEquals(cropped.toString(), next.getStringExtra("uri"));
        Cards.Card stored = find(next.getStringExtra("cardid"));
        assertEquals("江边散步", stored.memo);
        // the picture was uploaded: the card's media is its address on the server
        assertTrue(stored.media, stored.media.startsWith(ApiUtils.BASE_URL + "/avatar/"));
        assertEquals(Color.YELLOW, BitmapFactory.decodeStream(new URL(stored.media).openStream()).getPixel(30, 30));
        assertTrue(stored.data.contains("\"bgcolor\":\"333333\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeUpdatesTheCardAndAFailAnswerLetsTheUserRetry() throws Exception {
        Cards.Card card = server.cards.add(1, "旧的话", 30.25, 120.2, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("mode", "edit").putExtra("cardid", card.id).putExtra("memo", "旧的话")
                .putExtra("template", "2").putExtra("media", "")
                .putExtra("styledata", "{\"bgcolor\":\"2BB673\",\"fontcolor\":\"FFFFFF\",\"templatestr1\":\"\",\"templatestr2\":\"\"}");
        EditActivity activity = start(intent);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_camera_con).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.text_content)).getText().toString().startsWith("农历"));

        activity.findViewById(R.id.btn_right).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        waitFor(new Condition() {
            public boolean met() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", card.template);
        assertTrue(card.data.contains("\"bgcolor\":\"2BB673\""));
        controller.pause().stop().destroy();

        intent.putExtra("cardid", "999999");
        final EditActivity again = start(intent);
        final View post = again.findViewById(R.id.btn_right);
        post.performClick();
        assertFalse(post.isEnabled());
        waitFor(new Condition() {
            public boolean met() {
                return post.isEnabled();
            }
        });
        assertEquals("卡片不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theTwoTipsShowOnceEach() throws Exception {
        EditActivity activity = startNew();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ShowTipsView camera = tipOn(decor);
        assertNotNull(camera);
        assertEquals(8, camera.getDisplayOneTimeID());
        camera.performClick();
        idle(300);
        ShowTipsView template = tipOn(decor);
        assertEquals(7, template.getDisplayOneTimeID());
        template.performClick();
        idle(300);
        assertEquals(null, tipOn(decor));
        assertTrue(CardService.isTipShown(8) && CardService.isTipShown(7));
        controller.pause().stop().destroy();

        EditActivity second = startNew();
        assertEquals(null, tipOn((ViewGroup) second.getWindow().getDecorView()));
    }

    private static ShowTipsView tipOn(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowTipsView) {
                return (ShowTipsView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static Cards.Card find(String id) {
        for (Cards.Card card : server.cards.cards) {
            if (card.id.equals(id)) {
                return card;
            }
        }
        throw new AssertionError("no card " + id);
    }
}
