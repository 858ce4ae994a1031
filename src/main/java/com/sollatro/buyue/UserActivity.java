/*
 * Shows one user's profile: a nickname title, three count tiles, a total-likes line, a rotating
 * avatar and a three-page ViewPager of UserCardFragment pages. The user comes from the "userid"
 * intent extra, or is the signed-in user by default. onCreate starts CardService.fetchUser and
 * builds the pager and header from whatever CardService.getUser already holds for that id. Every
 * non-logout broadcast then runs bindUser, which redraws the figures, loads the avatar and starts
 * the orientation listener. Tile taps move the pager, and onPageSelected restyles the tiles
 * through selectTab. Once created, the orientation listener is enabled in onResume and disabled in
 * onPause.
 */
package com.sollatro.buyue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.DensityUtil;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.fragment.UserCardFragment;
import com.sollatro.buyue.service.CardService;
import com.sollatro.buyue.widget.MyScrollView;
import com.sollatro.buyue.widget.RotateView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends FragmentActivity
  implements ViewPager.OnPageChangeListener, MyScrollView.OnScrollListener
{
  ViewPager viewPager;
  private SectionsPagerAdapter pagerAdapter;
  Activity activity;
  private RotateView avatarView;
  private OrientationListener orientationListener;
  /**
   * Tiles in page order, filled once by initHeader. Index, page position and ImageView tag must
   * agree.
   */
  private List<View> tabViews = new ArrayList();

  private String TAG = "UserActivity";
  /**
   * Id of the profile on screen. It is fixed in onCreate and passed to every page fragment.
   */
  private long userId;
  /**
   * Registered in onCreate and unregistered in onDestroy. Logout closes the screen; any other
   * action redraws the profile through bindUser.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
      if ("logout.finish".equals(paramAnonymousIntent.getAction())) {
        UserActivity.this.finish();
      } else {
        UserActivity.this.bindUser();
      }
    }
  };
  /**
   * Light icons for tiles 0 to 2 come first, and each gray icon sits three places after its light
   * one.
   */
  private int[] tabIcons = { R.drawable.ic_edit_light, R.drawable.ic_like_light, R.drawable.ic_share_light, R.drawable.ic_edit_gray, R.drawable.ic_like_grayl, R.drawable.ic_share_gray };
  /**
   * counts and titles come from CardService.getCounts() when the object is built, not from the
   * viewed user, and they only feed the pager's page titles.
   */
  private int[] counts = CardService.getCounts();
  private String[] titles = { this.counts[0] + "", this.counts[1] + "", this.counts[2] + "" };

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The window feature is requested before setContentView, and the ab_user title layout is set
    // with setFeatureInt after it. The window requires this order.
    getWindow().requestFeature(7);
    View localView = LayoutInflater.from(this).inflate(R.layout.activity_user, null);
    setContentView(localView);
    getWindow().setFeatureInt(7, R.layout.ab_user);
    this.activity = this;
    BuyueApp.getInstance().currentActivity = this;
    PushAgent.getInstance(this.activity).onAppStart();

    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("logout.finish");
    localIntentFilter.addAction("updateuser");

    registerReceiver(this.receiver, localIntentFilter);

    // Without a "userid" extra, the signed-in user's id is used and the screen shows that user's
    // own profile. The default is read from getCurrentUser even when the extra is present.
    this.userId = getIntent().getLongExtra("userid", CardService.getCurrentUser().getId());

    // The fetch starts before any view is filled. Until bindUser runs, the screen shows what
    // CardService.getUser already holds for the id.
    CardService.fetchUser(this.userId, this.activity);
    initViews();
  }

  private void initViews()
  {
    ImageView localImageView = (ImageView)findViewById(R.id.btn_right);
    localImageView.setOnClickListener(new CloseClickListener(this, localImageView));
    FragmentManager localFragmentManager = getSupportFragmentManager();

    this.pagerAdapter = new SectionsPagerAdapter(localFragmentManager);

    this.viewPager = ((ViewPager)findViewById(R.id.viewpager));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setCurrentItem(0);
    // With three pages, a limit of 3 keeps all fragments alive once built.
    this.viewPager.setOffscreenPageLimit(3);
    this.viewPager.setOnPageChangeListener(this);

    // initHeader must run before selectTab, which only styles tiles found in tabViews.
    initHeader();
    selectTab(0);
  }

	/**
	 * Runs on each "updateuser" broadcast; it creates the OrientationListener on the first call
	 * and enables that same listener every time.
	 */
	final void bindUser()
  {
    // Reads the cached user on each call, so the screen shows whatever CardService holds for
    // userId when the broadcast arrives.
    User localUser = CardService.getUser(this.userId);

    TextView localTextView = (TextView)findViewById(R.id.ab_title);
    localTextView.setText(localUser.getNickname());

    TextView localText1 = (TextView)findViewById(R.id.edit_num);
    TextView localText2 = (TextView)findViewById(R.id.like_num);
    TextView localText3 = (TextView)findViewById(R.id.share_num);

    // Zero counts show as "-"; posts 3, likes 0 and shares 7 display as 3, -, 7.
    localText1.setText(localUser.getPosts() == 0 ? "-" : new StringBuilder(String.valueOf(localUser.getPosts())).toString());
    localText2.setText(localUser.getLikes() == 0 ? "-" : new StringBuilder(String.valueOf(localUser.getLikes())).toString());
    localText3.setText(localUser.getShares() == 0 ? "-" : new StringBuilder(String.valueOf(localUser.getShares())).toString());

    TextView localTextView1 = (TextView)findViewById(R.id.like_sum);
    
    localTextView1.setText("集赞数：" + (localUser.getLikesum() == 0 ? "-" : new StringBuilder(String.valueOf(localUser.getLikesum())).toString()));

    this.avatarView = ((RotateView)findViewById(R.id.avatar));
    ImageLoader localImageLoader = ImageLoader.getInstance();
    // avatarView is kept in a field so OrientationListener can rotate it. The listener ignores
    // events while the field is null.
    localImageLoader.displayImage(localUser.getAvatar(), this.avatarView);

    // The listener is built once and then reused. onResume and onPause toggle it only after it
    // exists, so no orientation events arrive before the first bindUser.
    if (this.orientationListener == null) {
      this.orientationListener = new OrientationListener(this);
    }
    this.orientationListener.enable();
  }

	private void initHeader()
  {
    TextView localTextView = (TextView)findViewById(R.id.ab_title);
    User localUser = CardService.getUser(this.userId);

    localTextView.setText(localUser.getNickname());

    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.btn_con);
    View tab01 = localLinearLayout.findViewById(R.id.edit_con);
    final View tab02 = localLinearLayout.findViewById(R.id.like_con);
    View tab03 = localLinearLayout.findViewById(R.id.share_con);

    tab01.setOnClickListener(new TabClickListener(this, tab01, 0));
    tab02.setOnClickListener(new TabClickListener(this, tab02, 1));
    tab03.setOnClickListener(new TabClickListener(this, tab03, 2));
    Resources localResources = getResources();
    int i = (int)localResources.getDimension(R.dimen.margin);
    int j = (int)localResources.getDimension(R.dimen.grid_space);
    // Three square tiles split the width left after two grid gaps and two margins. For example,
    // 720px with grid_space 8 and margin 16 gives (720 - 16 - 32) / 3 = 224px, with the remainder
    // dropped.
    int k = (this.activity.getResources().getDisplayMetrics().widthPixels - j * 2 - i * 2) / 3;

    // One LayoutParams object is shared, giving every tile the same size and right margin.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(k, k);
    localLayoutParams.rightMargin = i;
    tab01.setLayoutParams(localLayoutParams);
    tab02.setLayoutParams(localLayoutParams);
    tab03.setLayoutParams(localLayoutParams);

    // Inserting at indexes 0 to 2 assumes the list starts empty; initHeader runs only once, from
    // initViews.
    this.tabViews.add(0, tab01);
    this.tabViews.add(1, tab02);
    this.tabViews.add(2, tab03);

    TextView localTextView1 = (TextView)findViewById(R.id.like_sum);

    localTextView1.setText("集赞数：" + (localUser.getLikesum() == 0 ? "-" : new StringBuilder(String.valueOf(localUser.getLikesum())).toString()));

    updateCounts(false);
    // The fetch is started with the activity. The views are next redrawn from CardService when the
    // receiver calls bindUser.
    CardService.fetchUser(this.userId, this.activity);
  }

  private void updateCounts(boolean paramBoolean) {
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.btn_con);
    TextView localText1 = (TextView)localLinearLayout.findViewById(R.id.edit_num);
    TextView localText2 = (TextView)localLinearLayout.findViewById(R.id.like_num);
    TextView localText3 = (TextView)localLinearLayout.findViewById(R.id.share_num);
    User localUser = CardService.getUser(this.userId);

    // Uses the viewed user's posts, likes and shares, each shown as "-" when zero.
    int[] arrayOfInt = { localUser.getPosts(), localUser.getLikes(), localUser.getShares() };

    localText1.setText(arrayOfInt[0] == 0 ? "-" : new StringBuilder(String.valueOf(arrayOfInt[0])).toString());
    localText2.setText(arrayOfInt[1] == 0 ? "-" : new StringBuilder(String.valueOf(arrayOfInt[1])).toString());
    localText3.setText(arrayOfInt[2] == 0 ? "-" : new StringBuilder(String.valueOf(arrayOfInt[2])).toString());
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public void onPageSelected(int paramInt)
  {
    selectTab(paramInt);
  }

  @SuppressLint("ResourceAsColor") 
	private void selectTab(int paramInt)
  {
    int i = this.tabViews.size();
    Resources localResources = getResources();
    int j = 0;
    while (j < i)
    {
      ((View)this.tabViews.get(j)).setEnabled(true);

      ImageView localImageView = (ImageView)((View)this.tabViews.get(j)).findViewWithTag("" + j);
      // A tile without an ImageView tagged with its index stays enabled but is otherwise left
      // unstyled.
      if (localImageView == null) {
        j++;
        continue;
      }
      TextView localTextView = null;
      switch (j)
      {
      case 0:
        localTextView = (TextView)((LinearLayout)this.tabViews.get(j)).findViewById(R.id.edit_num);

        break;
      case 1:
        localTextView = (TextView)((LinearLayout)this.tabViews.get(j)).findViewById(R.id.like_num);

        break;
      case 2:
         localTextView = (TextView)((LinearLayout)this.tabViews.get(j)).findViewById(R.id.share_num);

         break;
      }

      int k = j;

      if (j > 2)
        k -= 3;

      // Here the loop index, not the tag, picks the highlight. With position 0, tile 0 gets
      // tabIcons[0], while tiles 1 and 2 get tabIcons[4] and tabIcons[5].
      if (paramInt == j) {
        localImageView.setBackgroundResource(R.drawable.info_btn_bg_active);
        localImageView.setImageResource(this.tabIcons[j]);
        localTextView.setTextColor(getResources().getColor(R.color.main_btn_bg));
      } else {
        localImageView.setBackgroundResource(R.drawable.info_btn_bg_normal);
        localImageView.setImageResource(this.tabIcons[(j + 3)]);
        localTextView.setTextColor(getResources().getColor(R.color.main_btn_bg_dark));
      }

      j++;
    }
  }

  public void onPageScrollStateChanged(int paramInt)
  {
  }

  public void onScrollChanged(int paramInt)
  {
    // Offsets at or past 160dp, converted by DensityUtil, show the bottom-reached message; smaller
    // ones are only logged.
    if (paramInt >= DensityUtil.dpToPx(this.activity, 160.0F)) {
      LogUtil.show("到底了", this.activity);
    }
    else
      Log.e("txt", paramInt + "");
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // For key code 4 the screen finishes with the slide transition, and the event still goes on to
    // super.
    if (paramInt == 4) {
      finish();
      overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  protected void onDestroy()
  {
    try {
      // The IllegalArgumentException thrown for an unregistered receiver is swallowed so
      // super.onDestroy always runs.
      unregisterReceiver(this.receiver);
    } catch (IllegalArgumentException localIllegalArgumentException) {
    }
    super.onDestroy();
  }

  protected void onResume()
  {
    super.onResume();
    // The listener is null until the first bindUser creates it, hence the checks here and in
    // onPause.
    if (this.orientationListener != null) {
      this.orientationListener.enable();
    }

    MobclickAgent.onPageStart("user");
    MobclickAgent.onResume(this);
  }

  protected void onPause()
  {
    super.onPause();
    if (this.orientationListener != null) {
      // Disabling stops orientation events while the screen is paused; onResume turns them back
      // on.
      this.orientationListener.disable();
    }
    MobclickAgent.onPageEnd("user");
    MobclickAgent.onPause(this);
  }

  private class OrientationListener extends OrientationEventListener
  {
    Context context;

    public OrientationListener(Context context)
    {
      super(context);
      this.context = context;
    }

    public void onOrientationChanged(int paramInt) {
      // -1 is OrientationEventListener's unknown-orientation value and is skipped, as is any event
      // before the avatar view is set. Other readings are angles in degrees passed to the avatar.
      if ((paramInt != -1) && (UserActivity.this.avatarView != null))
        UserActivity.this.avatarView.setOrientation(paramInt, true);
    }
  }

  public class SectionsPagerAdapter extends FragmentPagerAdapter
  {
    public SectionsPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    public Fragment getItem(int paramInt)
    {
      UserCardFragment localUserCardFragment = new UserCardFragment();
      Bundle localBundle = new Bundle();
      // Positions 0 to 2 become types 1 to 3, and the viewed user's id goes along, so each page
      // gets both values.
      localBundle.putInt("type", paramInt + 1);
      localBundle.putLong("userid", UserActivity.this.userId);
      localUserCardFragment.setArguments(localBundle);
      return localUserCardFragment;
    }

    public int getCount()
    {
      return 3;
    }

    public CharSequence getPageTitle(int paramInt)
    {
      // Titles are the counts captured at construction; upper-casing leaves digits unchanged.
      return UserActivity.this.titles[paramInt].toUpperCase();
    }
  }

  static class CloseClickListener implements View.OnClickListener
  {
    final UserActivity userActivity;
    final ImageView btnRight;

    CloseClickListener(UserActivity paramUserActivity, ImageView paramImageView)
    {
      this.userActivity = paramUserActivity;
      this.btnRight = paramImageView;
    }

    public void onClick(View paramView)
    {
      // Disabling first means a repeat tap while the activity finishes triggers nothing more.
      this.btnRight.setEnabled(false);
      this.userActivity.finish();
      this.userActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }
  }

  /**
   * Shows the tile's page; selectTab enables the tile again once the page is selected.
   */
  static class TabClickListener implements View.OnClickListener
  {
    final UserActivity userActivity;
    final View tab;
    final int page;

    TabClickListener(UserActivity paramUserActivity, View paramView, int page)
    {
      this.userActivity = paramUserActivity;
      this.tab = paramView;
      this.page = page;
    }

    public void onClick(View paramView)
    {
      this.tab.setEnabled(false);
      this.userActivity.viewPager.setCurrentItem(this.page);
    }
  }
}
