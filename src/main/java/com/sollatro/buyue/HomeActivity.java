/*
 * Shows the signed-in user's home screen: a custom title with the nickname, three square count
 * tiles, a total-likes line and a three-page ViewPager of CardFragment pages. Tiles and pages stay
 * in step both ways: a tile tap moves the pager, and every page change runs selectTab, which
 * re-enables all tiles and highlights the one at the selected index. Tile numbers come from
 * CardService's cached counts when the header is built and again on every non-logout broadcast,
 * while a "logout.finish" broadcast closes the screen. initHeader must fill tabViews before
 * selectTab can style anything.
 */
package com.sollatro.buyue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.DensityUtil;
import com.sollatro.buyue.util.LogUtil;
import com.sollatro.buyue.fragment.CardFragment;
import com.sollatro.buyue.service.CardService;
import com.sollatro.buyue.widget.MyScrollView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import android.content.Intent;

public class HomeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, MyScrollView.OnScrollListener {

	SectionsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private List<View> tabViews = new ArrayList<View>();
    String TAG="HomeActivity";
    Activity activity;
    /**
     * Registered in onCreate for "logout.finish" and "updateuser" and unregistered in onDestroy.
     * Any action other than logout redraws the tile numbers from CardService's cached counts.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, android.content.Intent intent) {
		  if ("logout.finish".equals(intent.getAction())) {
			  finish();
		  } else {
			  updateCounts(true);
		  }
		}
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, and the custom title layout is
        // set with setFeatureInt only after the content exists, so these steps keep this order.
        getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
        View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_home, null);
		setContentView(contentView);
       
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ab_home);
      
        activity=this;
        BuyueApp.getInstance().currentActivity=this;
        PushAgent.getInstance(activity).onAppStart();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout.finish");
		filter.addAction("updateuser");
		registerReceiver(receiver, filter);
		
        initViews();
    }
    private void initViews(){
    	initHeader();
    	// selectTab only walks tabViews, which initHeader has just filled, so it can style tile 0
    	// before the pager exists. Called any earlier, it would loop over an empty list.
    	selectTab(0);
    	ImageView btnRight=(ImageView) findViewById(R.id.btn_right);
    	btnRight.setOnClickListener(new CloseClickListener(this, btnRight));
    	FragmentManager fragmentManager=getSupportFragmentManager();
        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        pagerAdapter = new SectionsPagerAdapter(fragmentManager);

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every fragment alive once built, so moving
        // between any two pages never tears one down.
        viewPager.setOffscreenPageLimit(3);
        // Page changes come back through onPageSelected, which restyles the tiles to match the new
        // page.
        viewPager.setOnPageChangeListener(this);
        ImageView btnLeft=(ImageView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(new ActionClickListener(this, btnLeft));
    }
    /** 顶部信息 */
	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.ab_title);
        User user=CardService.getCurrentUser();
		title.setText(user.getNickname());
		

		LinearLayout btnCon = (LinearLayout) findViewById(R.id.btn_con);
		final View tab01 = btnCon.findViewById(R.id.edit_con);
		final View tab02 = btnCon.findViewById(R.id.like_con);
		final View tab03 = btnCon.findViewById(R.id.share_con);

		tab01.setOnClickListener(new TabClickListener(this, tab01, 0));
		tab02.setOnClickListener(new TabClickListener(this, tab02, 1));
		tab03.setOnClickListener(new TabClickListener(this, tab03, 2));
		// 填充每个tab的宽度
		Resources re = getResources();
		int margin = (int) re.getDimension(R.dimen.margin);
		int gridSpace = (int) re.getDimension(R.dimen.grid_space);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// Three equal square tiles share the width left after two grid gaps and two margins, and
		// integer division drops any remainder. For example, 1080px wide with grid_space 10 and
		// margin 20 gives (1080 - 20 - 40) / 3 = 340px per side.
		int width = (screenWidth - gridSpace * 2 - margin * 2) / 3;
		LinearLayout.LayoutParams bigAlbumparams = new LinearLayout.LayoutParams(width, width);
		// One LayoutParams object is shared by all three tiles, so each gets the same size and
		// right margin.
		bigAlbumparams.rightMargin=margin;
		tab01.setLayoutParams(bigAlbumparams);
		tab02.setLayoutParams(bigAlbumparams);
		tab03.setLayoutParams(bigAlbumparams);
		// List index, page position and the tag on each tile's ImageView must agree, because
		// selectTab treats them as one. initHeader runs once per activity, so the list holds
		// exactly three tiles.
		tabViews.add(0, tab01);
		tabViews.add(1, tab02);
		tabViews.add(2, tab03);
		
		// A zero like total shows as "-". After that the tiles show the cached counts at once, and
		// CardService.fetchCounts is started with the activity. The tiles change again only when
		// the receiver calls updateCounts.
		final TextView like_sum=(TextView) findViewById(R.id.like_sum);
		like_sum.setText("集赞数：" + (user.getLikesum() == 0 ? "-"
					: "" + user.getLikesum()));
		// 更新个数
		updateCounts(false);
		//get Count
		CardService.fetchCounts(activity);
	}
	private void updateCounts(boolean bool) {
		LinearLayout btnCon = (LinearLayout) findViewById(R.id.btn_con);
		final TextView tab01=(TextView) btnCon.findViewById(R.id.edit_num);
		final TextView tab02=(TextView) btnCon.findViewById(R.id.like_num);
		final TextView tab03=(TextView) btnCon.findViewById(R.id.share_num);
		// Each tile shows its count, or "-" for zero; counts {5, 0, 12} display as 5, -, 12.
		// Indexes 0 to 2 are read, so getCounts must return at least three entries.
		int[] counts = CardService.getCounts();
		tab01.setText(counts[0]==0?"-":counts[0]+"");
		tab02.setText(counts[1]==0?"-":counts[1]+"");
		tab03.setText(counts[2]==0?"-":counts[2]+"");
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}
	@Override
	public void onPageSelected(int arg0) {
	
		// Keeps the tile row in step with swipes as well as with tile taps.
		selectTab(arg0);
	}
	/**
	 * The first three icons are the highlighted ones for tiles 0 to 2 and the last three the gray
	 * ones, so a tile's gray icon sits three places after its light one.
	 */
	private int[] tabIcons = { R.drawable.ic_edit_light, R.drawable.ic_like_light, R.drawable.ic_share_light,  R.drawable.ic_edit_gray, R.drawable.ic_like_grayl, R.drawable.ic_share_gray };
	 /**
	  * counts and titles are taken once, when the activity object is built. updateCounts does not
	  * refresh them, so the page titles keep those first numbers.
	  */
	 private int[] counts = CardService.getCounts();
	private String[] titles = {counts[0]+"", counts[1]+"", counts[2]+""};
	
	/**
	 * 选择tab效果
	 * 
	 * @param position
	 */
	 @SuppressLint("ResourceAsColor")
	private void selectTab(int position) {
		final int count = tabViews.size();
		Resources res = getResources();
		for (int j = 0; j < count; j++) {
			
			// 有的位置在选中的时候和为选中的时候背景和值不一样
			final View view = tabViews.get(j);

			// Re-enables every tile, including the one TabClickListener disabled before switching
			// pages.
			view.setEnabled(true);

			// Each tile must contain an ImageView tagged with the tile's index as a string. That
			// tag is parsed back below to pick the icon pair.
			final ImageView image = (ImageView) tabViews.get(j).findViewWithTag("" + j);
			TextView textView=null;
			switch (j) {
			case 0:
				textView=(TextView) ((LinearLayout)tabViews.get(j)).findViewById(R.id.edit_num);
				break;
			case 1:
				textView=(TextView) ((LinearLayout)tabViews.get(j)).findViewById(R.id.like_num);
				break;
			case 2:
				textView=(TextView) ((LinearLayout)tabViews.get(j)).findViewById(R.id.share_num);
				break;
			default:
				break;
			}
			
			int tag = Integer.valueOf(image.getTag().toString());

			if (j > 2) {
				int k = j - 3;
			}

			// With position 1, tile 1 gets the active background, tabIcons[1] and the main colour.
			// Tiles 0 and 2 get the normal background, tabIcons[3] and tabIcons[5], and the dark
			// colour.
			if (position == tag) {
				image.setBackgroundResource(R.drawable.info_btn_bg_active);
				image.setImageResource(tabIcons[tag]);
				textView.setTextColor(getResources().getColor(R.color.main_btn_bg));
			} else {
				image.setBackgroundResource(R.drawable.info_btn_bg_normal);
				image.setImageResource(tabIcons[tag+3]);
				textView.setTextColor(getResources().getColor(R.color.main_btn_bg_dark));
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onScrollChanged(int paramInt) {
		// Scroll offsets at or beyond 160dp, converted to pixels by DensityUtil, show the
		// bottom-reached message; smaller offsets are only logged.
		if (paramInt >= DensityUtil.dpToPx(activity, 160.0F)) {
			LogUtil.show("到底了", activity);
		} else {
			Log.e("txt", paramInt + "");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the slide transition, and the key event still goes on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		}
		return super.onKeyDown(keyCode, event);
	}
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
        	CardFragment fragment = new CardFragment();
            Bundle args = new Bundle();
            // Page positions 0 to 2 become fragment types 1 to 3.
            args.putInt("type", position+1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three tiles in tabViews, since page positions and tile indexes are
            // used interchangeably.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
           
            // Titles are the count numbers captured at construction; upper-casing leaves digits
            // unchanged.
            return titles[position].toUpperCase();
        }
    }
	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. The exception is swallowed so super.onDestroy always runs.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same "home" page name.
		MobclickAgent.onPageStart("home");
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("home");
		MobclickAgent.onPause(this);
		
	}


	static class CloseClickListener implements View.OnClickListener
	{
		final HomeActivity homeActivity;
		final ImageView btnRight;

		CloseClickListener(HomeActivity paramHomeActivity, ImageView paramImageView)
		{
			this.homeActivity = paramHomeActivity;
			this.btnRight = paramImageView;
		}

		public void onClick(View paramView)
		{
			// Disabling first means a second tap while the activity finishes does nothing more.
			this.btnRight.setEnabled(false);
			this.homeActivity.finish();
			this.homeActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		}
	}

	static class ActionClickListener implements View.OnClickListener
	{
		final HomeActivity homeActivity;
		final ImageView btnLeft;

		ActionClickListener(HomeActivity paramHomeActivity, ImageView paramImageView)
		{
			this.homeActivity = paramHomeActivity;
			this.btnLeft = paramImageView;
		}

		public void onClick(View paramView)
		{
			this.btnLeft.setEnabled(false);
			// Opens ActionActivity through the outer activity's field, sliding in from the left,
			// the reverse of the closing transition.
			Intent localIntent = new Intent();
			localIntent.setClass(this.homeActivity.activity, ActionActivity.class);
			this.homeActivity.startActivity(localIntent);
			this.homeActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
			this.btnLeft.setEnabled(true);
		}
	}

	/**
	 * Shows the tile's page; selectTab enables the tile again once the page is selected.
	 */
	static class TabClickListener implements View.OnClickListener
	{
		final HomeActivity homeActivity;
		final View tab;
		final int page;

		TabClickListener(HomeActivity paramHomeActivity, View paramView, int page)
		{
			this.homeActivity = paramHomeActivity;
			this.tab = paramView;
			this.page = page;
		}

		public void onClick(View paramView)
		{
			// This early return is needed: setCurrentItem on the page already shown fires no
			// onPageSelected, so a tile disabled below would never be re-enabled by selectTab.
			if (this.homeActivity.viewPager.getCurrentItem() == this.page)
			{
				return;
			}
			this.tab.setEnabled(false);
			this.homeActivity.viewPager.setCurrentItem(this.page);
		}
	}
}
