/*
 * Drives PostCardActivity end to end against the local BackendServer. Each test opens the screen
 * through open with category, contact and reward extras, fills the form and taps tvRight.
 * postedCard then waits for the screen to finish and checks that the card in the result intent is
 * the single card stored on the server. setUp empties the server's cards, signs in a new account
 * and fixes the app's location, so every test starts with no cards and a known latitude. The
 * picture test fills the static pictures array and registers Pictures, so the pick screen lists
 * exactly those files.
 */
package com.sollatro.buyue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatro.buyue.dialog.FDialog;
import com.sollatro.buyue.entity.GPS_Card;
import com.sollatro.buyue.pick.CropFragment;
import com.sollatro.buyue.pick.ImageBean;
import com.sollatro.buyue.pick.PickFragment;
import com.sollatro.buyue.util.ApiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.Backend;
import server.BackendServer;
import server.Cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a card: the form, the picture (pick, crop, upload) and the post to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostCardActivityTest {
    private BackendServer server;
    /**
     * Static so the Pictures provider, which Robolectric instantiates itself, can read it; only
     * the picture test sets it, and it does so before registering the provider.
     */
    private static File[] pictures;

    /** The device's picture library: the pictures this test wrote, newest first. */
    public static class Pictures extends EditActivityTest.MediaScanner {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Ignores the projection, selection and sort it is given and always answers a single
            // DATA column with one row per file, in array order; with the two files the picture
            // test writes, that is two rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getPath()});
            }
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // Cleared so postedCard's check of exactly one stored card counts only this test's post.
        server.cards.cards.clear();
        SignedIn.account(server, "小红");
        // The post's coordinates come from here: the picture test reads 30.2454 back as the card's
        // latitude, and the map picker is started with it.
        BuyueApp.getInstance().lat = 30.2454;
        BuyueApp.getInstance().lng = 120.2100;
    }

    /**
     * The contact and reward extras decide which fields the post button waits for: with 1 and 1 it
     * stays disabled until the phone and gift fields are filled, with 0 and 0 the description
     * alone enables it. The 1500 ms of looper time let the screen's delayed start-up steps run
     * before the test touches it.
     */
    private PostCardActivity open(int cataid, int contact, int reward) {
        Intent start = new Intent(BuyueApp.getInstance(), PostCardActivity.class).putExtra("cataname", "悬赏启事")
                .putExtra("cataid", cataid).putExtra("address", 1).putExtra("contact", contact).putExtra("reward", reward);
        PostCardActivity activity = Robolectric.buildActivity(PostCardActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        return activity;
    }

    private static File picture(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // A 120×90 bitmap filled with one color and written as JPEG at quality 90; mkdirs runs
        // first so the file can be created in a folder that does not exist yet.
        Bitmap bm = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Each check advances the main looper 100 ms so the post's reply can be delivered, and stops
     * at either outcome: the screen finishing on success, or any toast on failure.
     */
    private void awaitPosted(final PostCardActivity activity) throws Exception {
        Backend.await(new Backend.Condition() {
            public boolean met() {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    /**
     * Asserts success, then that the server holds exactly one card whose id and memo equal those
     * of the GPS_Card returned in the "gpscard" extra, and returns the server's copy so callers
     * can check its other fields.
     */
    private Cards.Card postedCard(PostCardActivity activity) throws Exception {
        awaitPosted(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GPS_Card card = (GPS_Card) shadowOf(activity).getResultIntent().getSerializableExtra("gpscard");
        assertEquals(1, server.cards.cards.size());
        Cards.Card stored = server.cards.cards.get(0);
        assertEquals(stored.id, card.getId());
        assertEquals(stored.memo, card.getMemo());
        return stored;
    }

    @Test
    public void pickCropAndPostWithThePicture() throws Exception {
        File camera = new File(BuyueApp.getInstance().getExternalFilesDir(null), "DCIM/Camera");
        // Two pictures in two folders, Camera and Screenshots, so the picker shows two folders
        // besides the all-pictures entry.
        pictures = new File[]{picture(camera, "a.jpg", Color.RED), picture(new File(camera.getParentFile(), "Screenshots"), "b.jpg", Color.GREEN)};
        // Registering under MediaStore's authority routes the pick screen's image query to
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostCardActivity activity = open(-1, 0, 0);
        activity.llImg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final PickFragment pick = (PickFragment) activity.getSupportFragmentManager().findFragmentByTag("dg_pick");
        // The grid's adapter is set only once the picture query completes, so the test polls
        // instead of asserting right after the click.
        Backend.await(new Backend.Condition() {
            public boolean met() {
                return pick.getView().findViewById(R.id.image_grid) != null
                        && ((GridView) pick.getView().findViewById(R.id.image_grid)).getAdapter() != null;
            }
        });
        GridView grid = (GridView) pick.getView().findViewById(R.id.image_grid);
        // The camera cell first, then every picture; the folders: all pictures, then each folder.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("手机相册", ((TextView) pick.getView().findViewById(R.id.spinner_open)).getText().toString());
        ListView folders = (ListView) pick.getView().findViewById(R.id.folder_list);
        // 3 = the all-pictures entry plus the Camera and Screenshots folders; the first entry
        // counts both pictures.
        assertEquals(3, folders.getAdapter().getCount());
        assertEquals(2, ((ImageBean) folders.getAdapter().getItem(0)).getImageCount());

        // The first cell starts the camera.
        grid.performItemClick(null, 0, 0);
        // The camera cell starts image capture for a result instead of opening the crop step.
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(1001, shot.requestCode);

        // A picture opens the crop step; it turns the picture and saves the crop.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The click at position 1 picked the first picture, position 0 being the camera cell; the
        // crop step is shown as the dg_crop fragment.
        CropFragment crop = (CropFragment) activity.getSupportFragmentManager().findFragmentByTag("dg_crop");
        crop.getView().findViewById(R.id.btn_mid).performClick();
        crop.getView().findViewById(R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tip over the picture area is hidden once a cropped picture is set.
        assertEquals(View.GONE, activity.tvTip.getVisibility());

        activity.etDes.setText("捡到一把伞");
        // Contact and reward were opened as 0, so the description is the only required field.
        assertTrue(activity.tvRight.isEnabled());
        activity.tvRight.performClick();
        Cards.Card card = postedCard(activity);
        assertEquals(1, card.ctype);
        assertEquals(30.2454, Double.parseDouble(card.lat), 1e-9);
        // The picture was uploaded first; the card names the address it is served at.
        assertTrue(card.media, card.media.startsWith(ApiUtils.BASE_URL + "/avatar/"));
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(card.media).openStream());
        assertNotNull(uploaded);
    }

    @Test
    public void formRulesPlaceAndPostWithoutPicture() throws Exception {
        PostCardActivity activity = open(3, 1, 1);
        // With contact and reward both required, the button stays disabled until description,
        // phone and gift are all set.
        assertFalse(activity.tvRight.isEnabled());
        activity.etDes.setText("寻猫");
        assertFalse(activity.tvRight.isEnabled());
        activity.etPhone.setText("13800000000");
        assertFalse(activity.tvRight.isEnabled());
        activity.etGift.setText("200元");
        assertTrue(activity.tvRight.isEnabled());

        // The place comes from the map picker.
        activity.rlMarker.performClick();
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapPickActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals(30.2454, map.intent.getDoubleExtra("lat", 0), 1e-9);
        // Plays the picker returning a place: the field shows a shortened form of the address,
        // while the card stores the full address and the returned latitude instead of the app's
        // location.
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent()
                .putExtra("lat", 30.2312).putExtra("lng", 120.1486).putExtra("address", "浙江省杭州市西湖区南山路"));
        assertEquals("西湖区南山路", activity.etMarker.getText().toString());

        activity.tvRight.performClick();
        Cards.Card card = postedCard(activity);
        // No picture was chosen, so the card is posted with an empty media value.
        assertEquals("", card.media);
        assertEquals(3, card.ctype);
        assertEquals("13800000000", card.contact);
        assertEquals("200元", card.reward);
        assertEquals("浙江省杭州市西湖区南山路", card.address);
        assertEquals(30.2312, Double.parseDouble(card.lat), 1e-9);
        // The map's nearby query at that place finds it.
        String nearby = new Scanner(new URL(ApiUtils.getNearbyUrl()
                + "?latmin=30.22&lngmin=120.14&latmax=30.24&lngmax=120.16&catas=3").openStream(), "UTF-8").useDelimiter("\\A").next();
        // The box 30.22–30.24 by 120.14–120.16 contains the posted point 30.2312, 120.1486, and
        // catas=3 matches the card's type 3, so the server's nearby answer must include the
        // description.
        assertTrue(nearby, nearby.contains("寻猫"));
    }

    @Test
    public void aFailedUploadPostsWithoutThePictureAndAFailAnswerIsShown() throws Exception {
        PostCardActivity activity = open(1, 0, 0);
        // Points the screen at a file that does not exist, so the upload fails; the card is still
        // posted, with empty media.
        activity.setImageUri(Uri.fromFile(new File(BuyueApp.getInstance().getCacheDir(), "gone.jpg")));
        activity.etDes.setText("图片没了");
        activity.tvRight.performClick();
        assertEquals("", postedCard(activity).media);

        // Emptied so the later zero count shows that the refused post stored nothing.
        server.cards.cards.clear();
        // Category 42 is refused by the server: the screen shows the server's message as a toast
        // and stays open.
        activity = open(42, 0, 0);
        activity.etDes.setText("没有这个分类的帖子");
        activity.tvRight.performClick();
        awaitPosted(activity);
        assertEquals("没有这个分类", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.cards.cards.size());
    }

    @Test
    public void cancelAsksBeforeLeaving() throws Exception {
        PostCardActivity activity = open(1, 0, 0);
        // Cancel and back both ask through an FDialog; its cancel button keeps the screen, its
        // confirm button finishes it.
        activity.tvLeft.performClick();
        FDialog dialog = (FDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog = (FDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
