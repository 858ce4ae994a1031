/*
 * Screen for composing and publishing a card: the user writes a description, may pick and crop a
 * photo, and, depending on intent flags, gives an address, a contact and a reward. initStage reads
 * the intent extras into cataId and the three *Enabled flags. These flags decide which input rows
 * are shown, when the publish button is enabled and which fields postCard requires. Photo and
 * location choices come back through onActivityResult, the ImageDealListener callbacks and the
 * reverse-geocode callback, which update imageUri, lat, lng and address. postCard passes these to
 * UserCenter.publishCard, and postReceiver, registered for the "post_commin" action in regCasts,
 * then closes the screen or shows the returned message.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnTextChanged;

import com.sollatro.buyue.dialog.FDialog;
import com.sollatro.buyue.interf.ImageDealListener;
import com.sollatro.buyue.pick.CropFragment;
import com.sollatro.buyue.pick.PickFragment;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.util.BitmapUtils;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.FileUtils;
import com.sollatro.buyue.util.FragmentUtils;
import com.sollatro.buyue.util.MapUtils;
import com.sollatro.buyue.util.SafeUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.Utilities;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PostCardActivity extends BaseActivity implements
        ImageDealListener , GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Request code for MapPickActivity; the REQUEST_MAP branch of onActivityResult reads lat, lng
     * and address from its result.
     */
    public static final int REQUEST_MAP = 1006;
    @InjectView(R.id.tv_left)TextView tvLeft;
    @InjectView(R.id.tv_title)TextView tvTitle;
    @InjectView(R.id.tv_right)TextView tvRight;
    @InjectView(R.id.et_des) EditText etDes;
    @InjectView(R.id.iv_img)ImageView ivImg;
    @InjectView(R.id.tv_tip)TextView tvTip;
    @InjectView(R.id.iv_marker)ImageView ivMarker;
    @InjectView(R.id.iv_more)ImageView ivMore;
    @InjectView(R.id.line_marker)View lineMarker;
    @InjectView(R.id.rl_marker)RelativeLayout rlMarker;
    @InjectView(R.id.et_marker)TextView etMarker;
    @InjectView(R.id.iv_phone)ImageView ivPhone;
    @InjectView(R.id.et_phone)EditText etPhone;
    @InjectView(R.id.rl_phone)RelativeLayout rlPhone;
    @InjectView(R.id.line_gift)View lineGift;
    @InjectView(R.id.iv_gift)ImageView ivGift;
    @InjectView(R.id.et_gift)EditText etGift;
    @InjectView(R.id.rl_gift)RelativeLayout rlGift;
    @InjectView(R.id.ll_add2)LinearLayout llAdd2;
    @InjectView(R.id.ll_addall)LinearLayout llAddall;
    @InjectView(R.id.frag_container)FrameLayout flFragment;
    @InjectView(R.id.ll_img)LinearLayout llImg;
    @InjectView(R.id.fl_postcard)FrameLayout flPostcard;



    /**
     * Category passed to publishCard, read from the "cataid" extra; a value of -1 forces a fixed
     * setup and is then stored as 1.
     */
    private int cataId = 1;
    /**
     * Photo to publish. It is replaced by setImageUri, dealCrop and the photo branches of
     * onActivityResult, and it stays null if none of them ran.
     */
    private Uri imageUri;
    /**
     * Position starts as the app-wide lat/lng copied in initStage and is overwritten by a map
     * picker result; both are sent with the card.
     */
    double lat = 0;
    double lng = 0;
    /**
     * Full address passed to publishCard; the marker view shows only the part after the city or
     * province.
     */
    String address = "";

    /**
     * Handles the result of the publish request. On success the result intent goes back to the
     * caller with RESULT_OK and the screen closes. Otherwise the "msg" extra is shown and the
     * screen stays open for a retry.
     */
    private final BroadcastReceiver postReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Undoes the showPro(true) from postCard, whatever the outcome.
            showPro(false);
            if(isSuccess(intent)){
                PostCardActivity.this.setResult(RESULT_OK,intent);
                PostCardActivity.this.closeWithAnim();
            }else{
                PostCardActivity.this.msg(intent.getStringExtra("msg"));
            }
        }
    };

    /**
     * Finishes with no enter animation and out_from_bottom_400 as the exit animation; the override
     * comes after finish so it applies to this closing transition.
     */
    final void closeWithAnim(){
        finish();
        overridePendingTransition(0, R.anim.out_from_bottom_400);
    }

    /**
     * Asks for confirmation before leaving. The cancel button only dismisses the dialog and keeps
     * the edit, and the confirm button closes the screen. onBackPressed also routes here, so back
     * never exits without the dialog.
     */
    public void goBack(final View view){
        view.setEnabled(false);
        final FDialog.Builder builder = new FDialog.Builder(this);
        builder.setTitle("提示");
        builder.setSubMessage("退出此次编辑吗？");
        builder.setHighlightConfirm(false);
        builder.setCancelButton("按错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dg, int i) {
                dg.dismiss();
                view.setEnabled(true);
            }
        }).setConfirmButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                closeWithAnim();
            }
        });

        // Any dialog still held in cDialog is dismissed first, so only one dialog is on screen.
        DealUtils.dismissSafely(cDialog);
        cDialog = builder.build();
        cDialog.show();
        view.setEnabled(true);
    }


    private String cataName = "附近帖子";
    private String placeholder = "";
    private int addressEnabled = 0;
    private int contactEnabled = 0;
    private int rewardEnabled = 0;

    /**
     * Runs after every edit of the description, contact and reward fields and rereads all three,
     * so the argument is ignored. The local named enabled is true when something required is
     * empty, and that disables the publish button. For example, with contactEnabled 1, a
     * description "hi" and an empty phone, the button is disabled. The address is not checked
     * here; postCard checks it.
     */
    @OnTextChanged(value = {R.id.et_des, R.id.et_phone, R.id.et_gift}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void updateSubmitState(Editable s) {
        String des = this.etDes.getText().toString().trim();
        String phone = this.etPhone.getText().toString().trim();
        String gift = this.etGift.getText().toString().trim();
        boolean enabled = false;
        if ("".equalsIgnoreCase(des)) {
            enabled = true;
        } else if (this.contactEnabled == 1 && "".equalsIgnoreCase(phone)) {
            enabled = true;
        } else if (this.rewardEnabled == 1 && "".equalsIgnoreCase(gift)) {
            enabled = true;
        }
        if (enabled) {
            this.tvRight.setEnabled(false);
        } else {
            this.tvRight.setEnabled(true);
        }
    }

    /**
     * Checks the description, then the address, contact and reward, and stops at the first empty
     * required field with a message. The view is re-enabled on every path, so the user can try
     * again.
     */
    public void postCard(View view) {
        view.setEnabled(false);
        String des = this.etDes.getText().toString().trim();
        if ("".equalsIgnoreCase(des)) {
            msg("说点啥吧");
            view.setEnabled(true);
            return;
        }
        String marker = this.etMarker.getText().toString().trim();
        String phone = this.etPhone.getText().toString().trim();
        String gift = this.etGift.getText().toString().trim();
        if (this.addressEnabled == 1 && "".equalsIgnoreCase(marker)) {
            msg("请填写地址");
            view.setEnabled(true);
            return;
        } else if (this.contactEnabled == 1 && "".equalsIgnoreCase(phone)) {
            msg("请填写联系方式");
            view.setEnabled(true);
            return;
        } else if (this.rewardEnabled == 1 && "".equalsIgnoreCase(gift)) {
            // Uses the gift field's hint, set in initStage, as the field name in the message.
            msg("请填写" + this.etGift.getHint());
            view.setEnabled(true);
            return;
        } else {
            // The outcome is handled by postReceiver, which hides the progress shown here and then
            // closes the screen or shows a message.
            showPro(true);
            UserCenter.publishCard(this.imageUri, des, this.address, this.lat, this.lng, phone, gift, this.cataId);
            view.setEnabled(true);
            return;
        }
    }

    /**
     * Opens the map picker at the current lat and lng with the "cataname" extra as its title; the
     * choice comes back under REQUEST_MAP.
     */
    public void openMap(View view) {
        view.setEnabled(false);
        final Intent it = new Intent(this, MapPickActivity.class);
        it.putExtra("title", this.getIntent().getStringExtra("cataname"));
        it.putExtra("lat", this.lat);
        it.putExtra("lng", this.lng);
        this.startActivityForResult(it, REQUEST_MAP);
        view.setEnabled(true);
    }

    /**
     * Hides the keyboard first so it does not cover the picker, then shows step 0 of the image
     * flow.
     */
    public void pickPhoto(View view) {
        SystemUtils.hideKeyboard(this);
        showImageFragment(0, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_postcard);
        // Views must be injected before initStage, which uses nearly all of them.
        ButterKnife.inject(this);
        this.initStage();
        DealUtils.hideSystemUi(this);
    }

    @Override
    public void initAb() {

    }

    /**
     * Sets up the title bar and click handlers and reads the intent extras into the category and
     * flags. The flags decide which rows are shown; a delayed reverse geocode of the start
     * position is then scheduled.
     */
    @Override
    public void initStage() {
        this.tvLeft.setText("取消");
        this.tvRight.setText("发布");
        // Publish starts disabled and only updateSubmitState enables it once the required text is
        // present.
        this.tvRight.setEnabled(false);
        this.tvRight.setTextColor(getResources().getColorStateList(R.color.color_btn));

        this.rlMarker.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostCardActivity.this.openMap(view);
            }
        }));
        this.llImg.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostCardActivity.this.pickPhoto(view);
            }
        }));
        this.tvRight.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostCardActivity.this.postCard(view);
            }
        }));
        this.tvLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostCardActivity.this.goBack(view);
            }
        }));

        // Start position is the app-wide one; the map picker may replace it later.
        this.lat = (BuyueApp.getInstance()).lat;
        this.lng = (BuyueApp.getInstance()).lng;

        // Missing extras keep the defaults: category 1 and all three flags 0.
        this.cataId = this.getIntent().getIntExtra("cataid", 1);
        this.placeholder = getString(this.getIntent(), "placeholder");
        this.addressEnabled = this.getIntent().getIntExtra("address", this.addressEnabled);
        this.contactEnabled = this.getIntent().getIntExtra("contact", this.contactEnabled);
        this.rewardEnabled = this.getIntent().getIntExtra("reward", this.rewardEnabled);
        this.cataName = SafeUtils.getSafeExtraOrDefault(this.getIntent(), "cataname", "附近帖子");
        // cataId -1 selects a fixed setup: a standard placeholder, address required, and no
        // contact or reward rows. The card is then published as category 1.
        if (this.cataId == -1) {
            this.placeholder = "晒晒新鲜事，和附近的人聊聊生活…";
            this.addressEnabled = 1;
            this.contactEnabled = 0;
            this.rewardEnabled = 0;
        }
        this.cataId = this.cataId == -1 ? 1 : this.cataId;

        if (this.cataName.equalsIgnoreCase("附近楼宇")) {
            this.cataName = "圈子";
        }

        this.tvTitle.setText(cataName);
        // An empty or missing placeholder falls back to the holer_default string resource.
        this.placeholder = TextUtils.isEmpty(this.placeholder) ? this.getString(R.string.holer_default) : this.placeholder;
        this.etDes.setHint(this.placeholder);
        this.etPhone.setHint("联系方式");
        this.etMarker.setHint("你在哪里");
        this.etGift.setHint("赏点什么");

        // With address disabled, the marker row and its separator are hidden, and postCard does
        // not require an address.
        if (this.addressEnabled == 0) {
            this.lineMarker.setVisibility(View.GONE);
            this.rlMarker.setVisibility(View.GONE);
        }

        // The marker starts with the "code_address" extra, or a fixed text when that extra is
        // empty, until a geocode or map result replaces it.
        String value = getString(this.getIntent(), "code_address", "");
        value = "".equalsIgnoreCase(value) ? "一个神秘的地方" : value;
        this.etMarker.setText(StringUtils.afterCityOrProvince(value));
        // look up the address of the current position after a short delay
        ThreadUtils.executeDelayed(new Runnable() {
            @Override
            public void run() {
                PostCardActivity.this.reverseGeocode(PostCardActivity.this.lat, PostCardActivity.this.lng);
            }
        }, 1000L);

        // Row layout by flag: with reward and contact both on, everything shows. Reward only hides
        // the phone row and gift separator. Contact only hides llAdd2, and neither hides the whole
        // llAddall block.
        if (this.rewardEnabled == 1) {
            if (this.contactEnabled == 0) {
                this.lineGift.setVisibility(View.GONE);
                this.rlPhone.setVisibility(View.GONE);
            }
        } else {
            if (this.contactEnabled == 0) {
                this.llAddall.setVisibility(View.GONE);
            } else {
                this.llAdd2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initClick() {

    }
    @Override
    public void regCasts() {
        // Registers postReceiver for "post_commin"; unregCasts removes the same instance, so the
        // field must not be replaced.
        SystemUtils.registerReceiver(this.postReceiver, "post_commin", this);
    }
    @Override
    public void unregCasts() {
        SystemUtils.unregisterReceiver(this.postReceiver, this);
    }

    /**
     * Dispatches on the request code. 1001 prepares a newly taken photo and opens the crop step,
     * and REQUEST_MAP stores the picked position. 1007 takes a finished image from the "newuri"
     * extra, and 10001 fills the phone or gift field chosen by the "key" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Without storage the photo is not processed and only a message is shown.
                    if (Utilities.hasSdcard()) {
                        FileUtils.scanUri(this.imageUri, this);
                        Uri newUri = BitmapUtils.prepareImage(this.imageUri);
                        // If prepareImage returns null the earlier URI is kept, so the failure
                        // message appears only when imageUri itself is null.
                        this.imageUri = (null != newUri) ? newUri : this.imageUri;
                        if (null != this.imageUri) {
                            // Step 1 opens the crop fragment on the prepared image.
                            this.showImageFragment(1, this.imageUri.toString());
                        } else {
                            this.msg("照片保存失败，请重试");
                        }
                    } else {
                        this.msg("未找到存储卡，无法存储照片");
                    }
                } else {
                    this.msg("拍照取消啦");
                }
                break;
            case REQUEST_MAP:
                if (RESULT_OK == resultCode) {
                    // Missing extras give 0 for lat and lng.
                    this.lat = data.getDoubleExtra("lat", 0);
                    this.lng = data.getDoubleExtra("lng", 0);
                    this.address = data.getStringExtra("address");
                    this.etMarker.setText(StringUtils.afterCityOrProvince(this.address));
                }
                break;
            case 1007:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        // Without data, the imageUri already set, for example through setImageUri,
                        // is used.
                        this.imageUri = Uri.parse(data.getStringExtra("newuri"));
                    }
                    if (null != this.imageUri) {
                        ImageLoader.getInstance().displayImage(FileUtils.getPathFromUri(this.imageUri, this), this.ivImg);
                        this.tvTip.setVisibility(View.GONE);
                        FragmentManager fm = this.getSupportFragmentManager();
                        // Once the image is shown, every attached DialogFragment is dismissed;
                        // null entries in the fragment list are skipped.
                        final List<Fragment> fragmentList = fm.getFragments();
                        if (fragmentList != null) {
                            for (Fragment fg : fragmentList) {
                                if ((null != fg) && ((fg) instanceof DialogFragment)) {
                                    ((DialogFragment) fg).dismiss();
                                }
                            }
                        }
                    } else {
                        this.msg("照片保存失败，请重试");
                    }
                }
                break;
            case 10001:
                if (RESULT_OK == resultCode) {
                    // key 0 fills the phone field and key 1 the gift field; any other key is
                    // ignored, and a missing value gives an empty text.
                    final int key = data.getIntExtra("key", 0);
                    final String value = getString(data, "value", "");
                    if (key == 0) {
                        this.etPhone.setText(value);
                    } else if (key == 1) {
                        this.etGift.setText(value);
                    }
                }
                break;
        }
    }

    /**
     * Shows the fragment container and replaces its content. Step 0 is the picker with animations
     * turned off, and step 1 is the crop fragment for value. Each step goes on the back stack
     * under its number, so any other step commits only a back stack entry.
     */
    @Override
    public void showImageFragment(int step, String value) {
        flFragment.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (step) {
            case 0: //first show pick image dialog
                transaction.setCustomAnimations(0, 0, 0, 0);
                transaction.replace(R.id.frag_container, PickFragment.newInstance(), "dg_pick");
                break;
            case 1: //then show crop dialog
                transaction.replace(R.id.frag_container, CropFragment.newInstance(value), "dg_crop");
                break;
        }
        transaction.addToBackStack(String.valueOf(step));
        // commitAllowingStateLoss lets this run even after the activity state was saved, at the
        // cost of losing the change if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setImageUri(Uri newUri) {
        this.imageUri = newUri;
    }

    /**
     * Crop callback: an empty path means failure and shows msg. Otherwise the path becomes
     * imageUri and is prepared as in the camera branch. It is then shown in ivImg with the tip
     * hidden, and open dialog fragments are dismissed.
     */
    @Override
    public void dealCrop(String path, String msg) {
        if ("".equalsIgnoreCase(path)) {
            msg(msg);
        } else {
            this.imageUri = Uri.parse(path);
            Uri newUri = BitmapUtils.prepareImage(this.imageUri);
            this.imageUri = (null != newUri) ? newUri : this.imageUri;
            if (null != this.imageUri) {
                // The preview loads the cropped path, not the prepared URI.
                ImageLoader.getInstance().displayImage(path, this.ivImg);
                this.tvTip.setVisibility(View.GONE);
                FragmentManager fm = this.getSupportFragmentManager();
                final List<Fragment> fragmentList = fm.getFragments();
                if (fragmentList != null) {
                    for (Fragment fg : fragmentList) {
                        if ((null != fg) && ((fg) instanceof DialogFragment)) {
                            ((DialogFragment) fg).dismiss();
                        }
                    }
                }
            } else {
                msg("照片保存失败，请重试");
            }
        }
    }

    @Override
    public void dealPickBack() {
        // Leaving the picker removes both the pick and crop fragments by the tags used in
        // showImageFragment.
        FragmentUtils.removeFragmentsByTags(new String[]{"dg_pick", "dg_crop"}, this);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The callback may arrive after the screen has closed or its views were reset; it is then
        // ignored.
        if (isFinishing() || null == this.etMarker) {
            return;
        }
        try {
            if (MapUtils.applyRegeocodeResult(regeocodeResult, i)) {
                this.address = BuyueApp.getInstance().address;
            }
            // An empty address falls back to a fixed placeholder text.
            this.address = "".equalsIgnoreCase(this.address) ? "一个神秘的地方" : this.address;
            // runOnUiThread keeps the view update on the UI thread, whichever thread delivered the
            // callback.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PostCardActivity.this.etMarker.setText(StringUtils.afterCityOrProvince(PostCardActivity.this.address));
                }
            });
        } catch (Throwable e) {}
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        //Not used
    }

    private void reverseGeocode(final CameraPosition position) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        final LatLonPoint latLonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
        final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Starts a lookup with a 1000 radius around the point using the AMAP source; the answer comes
     * back in onRegeocodeSearched because this activity is the listener.
     */
    public void reverseGeocode(double lat , double lon) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        final LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Back goes to the confirmation dialog instead of finishing directly, and is ignored while
     * finishing or after the views were reset.
     */
    @Override
    public void onBackPressed() {
        if(null != tvLeft && !isFinishing())
            goBack(tvLeft);
    }
}
