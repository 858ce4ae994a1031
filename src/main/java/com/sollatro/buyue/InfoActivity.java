/*
 * Shows the current user's profile (avatar, nickname, gender, school, city, coin balance and cover
 * image) and opens a dialog or fragment to edit each of them. Views are bound by ButterKnife in
 * onCreate, filled from UserCenter.getCurrentUser(), and then refreshed when an edit broadcast
 * reports success. Avatar changes go through pick and crop fragments shown in fragContainer, then
 * through onActivityResult or dealCrop, into BitmapUtils.saveImage and UserCenter.updateAvatar.
 * The receivers registered in regCasts must be unregistered in onDestroy, and the imageUri field
 * is shared by the image callbacks.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.sollatro.buyue.config.Config;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.fragment.CitypathEditFragment;
import com.sollatro.buyue.fragment.DialogEdit;
import com.sollatro.buyue.fragment.GenderEditFragment;
import com.sollatro.buyue.fragment.NameEditFragment;
import com.sollatro.buyue.fragment.NewCoverEditFragment;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.interf.ImageDealListener;
import com.sollatro.buyue.pick.CropFragment;
import com.sollatro.buyue.pick.PickFragment;
import com.sollatro.buyue.round.RoundedImageView;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.BitmapUtils;
import com.sollatro.buyue.util.DealUtils;
import com.sollatro.buyue.util.FragmentUtils;
import com.sollatro.buyue.util.NameUitls;
import com.sollatro.buyue.util.ObjectUtils;
import com.sollatro.buyue.util.StringUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * DialogEdit.dealEditListener brings onEditSaved for the school dialog. ImageDealListener brings
 * showImageFragment, setImageUri, dealCrop and dealPickBack for the avatar flow.
 */
public class InfoActivity extends BaseActivity implements DialogEdit.dealEditListener, ImageDealListener {

    /**
     * Request code checked in onActivityResult. Results carrying any other code are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 1501;

    /**
     * The three dialog tags let the row click handlers find and replace an existing dialog of the
     * same kind, so only one is attached at a time.
     */
    private static final String NAME_DIALOG_TAG = "dg_name";

    private static final String CITY_DIALOG_TAG = "dg_city";

    private static final String GENDER_DIALOG_TAG = "dg_gender";

    /**
     * Maps a cover key to a drawable resource id. It is loaded in onCreate and read again in
     * onEventMainThread.
     */
    private HashMap<String, Integer> coverResources;

    @InjectView(R.id.avatar_text)
    TextView avatarText;

    @InjectView(R.id.avatar_content)
    RoundedImageView avatarContent;

    @InjectView(R.id.avatar_con)
    RelativeLayout avatarCon;

    @InjectView(R.id.name_text)
    TextView nameText;

    @InjectView(R.id.name_content)
    TextView nameContent;

    @InjectView(R.id.name_con)
    RelativeLayout nameCon;

    @InjectView(R.id.gender_text)
    TextView genderText;

    @InjectView(R.id.gender_content)
    TextView genderContent;

    @InjectView(R.id.gender_con)
    RelativeLayout genderCon;

    @InjectView(R.id.school_text)
    TextView schoolText;

    @InjectView(R.id.school_content)
    TextView schoolContent;

    /**
     * Removes any fragment tagged "dg_edit" before showing a new DialogEdit, so repeated taps
     * never stack two dialogs. The 0 passed first is the only type onEditSaved acts on.
     */
    @OnClick(R.id.school_con)
    @Optional
    public void showSchoolEditDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentUtils.removeFragmentByTag("dg_edit", this);
        DialogEdit dg = DialogEdit.newInstance(0, "学校", "输入学校", "保存", "取消");
        dg.show(fm, "dg_edit");
    }

    @InjectView(R.id.school_con)
    RelativeLayout schoolCon;

    @InjectView(R.id.place_text)
    TextView placeText;

    @InjectView(R.id.place_content)
    TextView placeContent;

    @InjectView(R.id.place_con)
    RelativeLayout placeCon;

    @InjectView(R.id.frag_container)
    FrameLayout fragContainer;

    @InjectView(R.id.cash_text)
    TextView cashText;

    @InjectView(R.id.cash_content)
    TextView cashContent;

    @InjectView(R.id.cash_con)
    RelativeLayout cashCon;

    /**
     * An old "dg_cover_new" dialog is removed in its own commit before the new one is shown under
     * the same tag. commitAllowingStateLoss lets this run even after the activity's state has been
     * saved.
     */
    @OnClick(R.id.cover_con)
    public void coverEdit(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentByTag("dg_cover_new") != null) {
            ft.remove((NewCoverEditFragment) fm.findFragmentByTag("dg_cover_new"));
            ft.commitAllowingStateLoss();
        }
        NewCoverEditFragment newcoverEdit = new NewCoverEditFragment();
        newcoverEdit.show(fm, "dg_cover_new");

    }

    @InjectView(R.id.cover_con)
    RelativeLayout coverCon;

    @InjectView(R.id.cover_content)
    ImageView coverContent;

    @Optional
    @InjectView(R.id.tv_left)
    TextView tvLeft;

    @Optional
    @InjectView(R.id.iv_right)
    ImageView ivRight;

    @Optional
    @InjectView(R.id.tv_mid)
    TextView tvMid;

    /**
     * Shows the "data" extra of an "error" broadcast as a notice.
     */
    private final BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("data");
            Out.sendNotice(msg);
        }
    };

    /**
     * Any "timeout" broadcast shows the network timeout message, whatever its extras.
     */
    private final BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Out.sendResString(R.string.msg_net_timeout);
        }
    };

    /**
     * Handles every edit action. On success it shows the message, closes all dialogs and refreshes
     * the edited row. On failure it only shows the message and closes the dialogs.
     */
    private final BroadcastReceiver editReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String ret = intent.getStringExtra("ret");
            String content = intent.getStringExtra("data");
            // "SUCCESS" is matched ignoring case and is the receiver of the call, so a missing
            // "ret" extra simply counts as failure.
            if ("SUCCESS".equalsIgnoreCase(ret)) {
                Out.sendNotice(content);
                FragmentManager fm = getSupportFragmentManager();
                // The support FragmentManager can return null here, and the list can hold null
                // slots, hence both checks.
                List<Fragment> fgs = fm.getFragments();
                if (fgs != null) {
                    for (Fragment fragment : fgs) {
                        if (fragment != null
                                && fragment instanceof DialogFragment)
                            ((DialogFragment) fragment).dismissAllowingStateLoss();
                    }
                }
                // The broadcast action picks which row to refresh. An action with no branch, such
                // as "edit_school", refreshes nothing.
                String name = intent.getAction();
                if ("edit_avatar".equalsIgnoreCase(name))
                    refreshAvatar();
                else if ("edit_name".equalsIgnoreCase(name))
                    refreshName();
                else if ("edit_gender".equalsIgnoreCase(name))
                    refreshGender();
                else if ("edit_citypath".equalsIgnoreCase(name))
                    refreshCitypath();
            } else {
                Out.sendNotice(content);
                FragmentManager fm = getSupportFragmentManager();
                List<Fragment> fgs = fm.getFragments();
                if (fgs != null) {
                    for (Fragment fragment : fgs) {
                        if (fragment != null
                                && fragment instanceof DialogFragment)
                            ((DialogFragment) fragment).dismissAllowingStateLoss();
                    }
                }
            }
        }
    };

    /**
     * setContentView must come before ButterKnife.inject, and inject before initTitleBar and
     * initClick, which dereference the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.inject(this);
        DealUtils.hideSystemUi(this);
        // mBuilder and mSlidrConfig are not declared in this class.
        DealUtils.enableSwipeBackWithConfig(this, mBuilder, mSlidrConfig);
        initTitleBar();
        regCasts();
        initClick();
        coverResources = ObjectUtils.getProfileBackgrounds(this);
        User user = UserCenter.getCurrentUser();
        // Fall back to the default cover unless the user's cover is a bundled one
        boolean isBgUrl = true;
        // The user's cover is used only if it is non-empty and a key of coverResources. Otherwise
        // isBgUrl stays true and the bundled key PROFILE_BG_URL_PREFIX + "9.jpg" is shown.
        if (!"".equalsIgnoreCase(user.getProfilecover())
                && coverResources != null
                && coverResources.containsKey(user.getProfilecover())) {
            coverContent.setImageResource(coverResources.get(user
                    .getProfilecover()).intValue());
            isBgUrl = false;
        }
        if (isBgUrl)
            coverContent.setImageResource(coverResources
                    .get(NameUitls.PROFILE_BG_URL_PREFIX + "9.jpg").intValue());
    }

    /**
     * initAb and initStage do nothing for this screen.
     */
    @Override
    public void initAb() {

    }

    @Override
    public void initStage() {

    }

    /**
     * editReceiver is registered once for all five edit actions, and onReceive branches on the
     * action.
     */
    @Override
    public void regCasts() {
        SystemUtils.registerReceiver(errorReceiver, "error", this);
        SystemUtils.registerReceiver(timeoutReceiver, "timeout", this);
        String[] actions = new String[]{"edit_school",
                "edit_avatar",
                "edit_name",
                "edit_gender",
                "edit_citypath"};
        SystemUtils.registerReceivers(editReceiver, actions, this);
    }

    /**
     * Unregisters each receiver that regCasts registered. It is called from onDestroy.
     */
    @Override
    public void unregCasts() {
        SystemUtils.unregisterReceiver(errorReceiver, this);
        SystemUtils.unregisterReceiver(timeoutReceiver, this);
        SystemUtils.unregisterReceiver(editReceiver, this);
    }

    /**
     * Dereferences the optional title bar fields without null checks, so the layout has to contain
     * tv_left, iv_right and tv_mid.
     */
    private void initTitleBar() {
        tvLeft.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_set_dark);
        ivRight.setVisibility(View.VISIBLE);
        tvMid.setText("我");
        tvMid.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        tvLeft.setOnClickListener(new SingleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back label disables itself before exitActivity, so a second tap during the
                // exit animation does nothing. It is never re-enabled, because the activity
                // finishes.
                v.setEnabled(false);
                exitActivity();
            }
        }));
        ivRight.setOnClickListener(new SingleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled around startActivity and animRight, then re-enabled right away, since
                // this activity stays open behind ActionActivity.
                v.setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(InfoActivity.this, ActionActivity.class);
                startActivity(intent);
                animRight();
                v.setEnabled(true);
            }
        }));
        // The rows are looked up again by id instead of through the injected fields. They are used
        // only to attach listeners.
        RelativeLayout avatar_con = (RelativeLayout) findViewById(R.id.avatar_con);
        RelativeLayout name_con = (RelativeLayout) findViewById(R.id.name_con);
        RelativeLayout gender_con = (RelativeLayout) findViewById(R.id.gender_con);
        RelativeLayout place_con = (RelativeLayout) findViewById(R.id.place_con);

        // Fills every row from the user object as it is now. Later changes arrive through the
        // refresh methods or onResume.
        User userData = UserCenter.getCurrentUser();
        ((TextView) findViewById(R.id.name_content)).setText(userData
                .getNickname());
        ((TextView) findViewById(R.id.place_content)).setText(StringUtils
                .getCityOrDefault(userData));
        ((TextView) findViewById(R.id.gender_content)).setText("0"
                .equalsIgnoreCase(userData.getGender()) ? "女" : "男");
        // Config.optionsWithFallback supplies default_avatar as the fallback image for this call.
        ImageLoader.getInstance().displayImage(userData.getAvatar(),
                avatarContent, Config.optionsWithFallback(R.drawable.default_avatar));
        cashContent.setText(UserCenter.getFormattedCoins());
        name_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                // With no dialog under the tag, the new one is shown on the fresh transaction.
                // DialogFragment.show(transaction, tag) adds and commits it.
                if (fragmentManager.findFragmentByTag(NAME_DIALOG_TAG) == null) {
                    NameEditFragment nameEdit = new NameEditFragment();
                    nameEdit.show(transaction, NAME_DIALOG_TAG);
                } else {
                    // Otherwise the old dialog is removed and committed first. The new one is then
                    // shown on a second transaction, because the first has already been committed.
                    transaction
                            .remove((NameEditFragment) fragmentManager
                                    .findFragmentByTag(NAME_DIALOG_TAG));
                    transaction.commitAllowingStateLoss();
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    NameEditFragment nameEdit = new NameEditFragment();
                    nameEdit.show(ft, NAME_DIALOG_TAG);
                }
            }
        });
        gender_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                if (fragmentManager.findFragmentByTag(GENDER_DIALOG_TAG) == null) {
                    GenderEditFragment genderEdit = new GenderEditFragment();
                    genderEdit.show(transaction, GENDER_DIALOG_TAG);
                } else {
                    transaction
                            .remove((GenderEditFragment) fragmentManager
                                    .findFragmentByTag(GENDER_DIALOG_TAG));
                    transaction.commitAllowingStateLoss();
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    GenderEditFragment genderEdit = new GenderEditFragment();
                    genderEdit.show(ft, GENDER_DIALOG_TAG);
                }
            }
        });
        place_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                if (fragmentManager.findFragmentByTag(CITY_DIALOG_TAG) == null) {
                    CitypathEditFragment citypathEdit = new CitypathEditFragment();
                    citypathEdit.show(transaction, CITY_DIALOG_TAG);
                } else {
                    transaction
                            .remove((CitypathEditFragment) fragmentManager
                                    .findFragmentByTag(CITY_DIALOG_TAG));
                    transaction.commitAllowingStateLoss();
                    FragmentTransaction ft = fragmentManager
                            .beginTransaction();
                    CitypathEditFragment citypathEdit = new CitypathEditFragment();
                    citypathEdit.show(ft, CITY_DIALOG_TAG);
                }
            }
        });
        // Type 0 with an empty path opens the picker fragment through showImageFragment.
        avatar_con.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                showImageFragment(0, "");
                v.setEnabled(true);
            }
        });
        schoolContent.setText(userData.getSchoolName());
    }

    /**
     * Only REQUEST_PICK_IMAGE with RESULT_OK is handled. The picked image's uri comes from the
     * "newuri" extra and is copied by BitmapUtils.saveImage before upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode != RESULT_OK)
                    break;
                if (data != null) {
                    imageUri = Uri.parse(data.getStringExtra("newuri"));
                    imageUri = BitmapUtils.saveImage(imageUri);
                }
                // If data is null, imageUri keeps whatever setImageUri or an earlier result
                // stored, and that uri is uploaded. If it is still null, the save failed notice is
                // shown.
                if (imageUri != null)
                    UserCenter.updateAvatar(imageUri, this);
                else
                    Out.sendNotice("照片保存失败，请重试");
                break;
        }
    }

    /**
     * Back closes the crop step first, then the pick step, and only then leaves the screen, in
     * that order of priority.
     */
    @Override
    public void onBackPressed() {
        CropFragment cropFragment = (CropFragment) getSupportFragmentManager().findFragmentByTag("dg_crop");
        if (cropFragment != null && cropFragment.isVisible()) {
            cropFragment.popBackStack();
        } else {
            PickFragment pickFragment = (PickFragment) getSupportFragmentManager().findFragmentByTag("dg_pick");
            if (pickFragment != null && pickFragment.isVisible()) {
                pickFragment.onBackClick();
            } else {
                exitActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers are removed before super.onDestroy, while the context is still valid.
        unregCasts();
        super.onDestroy();
    }

    /**
     * Reapplies the cover with the same rule as onCreate. It does nothing once the activity is
     * finishing, and any exception, for example from a null user, is swallowed so the event cannot
     * crash the screen.
     */
    public void onEventMainThread(MainEvent event) {
        if (!isFinishing()) {
            User user = null;
            try {
                user = UserCenter.getCurrentUser();
                boolean isBgUrl = true;
                if (!"".equalsIgnoreCase(user.getProfilecover())
                        && coverResources != null
                        && coverResources.containsKey(user.getProfilecover())) {
                    coverContent.setImageResource(coverResources.get(user
                            .getProfilecover()).intValue());
                    isBgUrl = false;
                }
                if (isBgUrl)
                    coverContent.setImageResource(coverResources
                            .get(NameUitls.PROFILE_BG_URL_PREFIX + "9.jpg").intValue());
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The coin count is read again on each resume, so a balance changed on another screen
        // shows up when the user returns.
        cashContent.setText(String.valueOf(UserCenter.getFormattedCoins()));
        SystemUtils.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SystemUtils.onPagePause(this);
    }

    /**
     * overridePendingTransition is called after finish so the animation applies to this activity's
     * exit.
     */
    final void exitActivity() {
        finish();
        animLeft();
    }

    @Override
    public void animLeft() {
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public void animRight() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /**
     * The refresh methods read UserCenter.getCurrentUser() at call time, so they show the value as
     * updated before the broadcast arrived.
     */
    public void refreshName() {
        ((TextView) findViewById(R.id.name_content)).setText(UserCenter
                .getCurrentUser().getNickname());
    }

    /**
     * "0" gives the first label, and any other value, including null, gives the second, the same
     * rule initClick uses.
     */
    public void refreshGender() {
        ((TextView) findViewById(R.id.gender_content)).setText("0"
                .equalsIgnoreCase(UserCenter.getCurrentUser().getGender()) ? "女"
                : "男");
    }

    public void refreshCitypath() {
        ((TextView) findViewById(R.id.place_content)).setText(UserCenter
                .getCurrentUser().getCitypath());
    }

    /**
     * Unlike initClick, this load passes no fallback options.
     */
    public void refreshAvatar() {
        User userData = UserCenter.getCurrentUser();
        ImageLoader.getInstance().displayImage(userData.getAvatar(),
                avatarContent);
    }

    /**
     * Only type 0, the school dialog, is handled. Any other type is ignored.
     */
    @Override
    public void onEditSaved(int type) {
        switch (type) {
            case 0:
                schoolContent.setText(UserCenter.getCurrentUser().getSchoolName());
                break;
        }
    }

    /**
     * Makes fragContainer visible and replaces its content. Type 0 shows the picker as "dg_pick"
     * with no animations. Type 1 shows the cropper for path as "dg_crop". For example, type 1 adds
     * the back stack entry "1". Any other type still adds an entry and commits without replacing
     * anything.
     */
    @Override
    public void showImageFragment(int type, String path) {
        fragContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (type) {
            case 0:
                ft.setCustomAnimations(0, 0, 0, 0);
                ft.replace(R.id.frag_container, PickFragment.newInstance(), "dg_pick");
                break;
            case 1:
                ft.replace(R.id.frag_container, CropFragment.newInstance(path), "dg_crop");
                break;
        }
        ft.addToBackStack(String.valueOf(type));
        ft.commitAllowingStateLoss();
    }

    /**
     * Keeps the uri as a fallback for onActivityResult when the result carries no data.
     */
    @Override
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * An empty file means cropping failed, and info is shown as the reason. Otherwise the file is
     * parsed, saved and uploaded just as in onActivityResult.
     */
    @Override
    public void dealCrop(String file, String info) {
        if ("".equalsIgnoreCase(file)) {
            Out.sendNotice(info);
        } else {
            imageUri = Uri.parse(file);
            imageUri = BitmapUtils.saveImage(imageUri);
            if (imageUri != null)
                UserCenter.updateAvatar(imageUri, this);
            else
                Out.sendNotice("照片保存失败，请重试");
        }
    }

    /**
     * Closing the picker removes both image fragments, so a crop step cannot be left on screen.
     */
    @Override
    public void dealPickBack() {
        FragmentUtils.removeFragmentsByTags(new String[]{"dg_pick", "dg_crop"}, this);
    }

    /**
     * Shared by setImageUri, onActivityResult and dealCrop. It holds the last uri set or saved, or
     * null when a save failed.
     */
    private Uri imageUri;
}
