/*
 * Sound settings screen: a switch turns sound on or off, and two rows open SelectFragment pickers
 * for the shake sound and the "change" option, whose saved choices are shown as labels. The click
 * and switch handlers are static nested classes that each keep a reference to the activity and
 * reach back into its fields and methods. onCreate registers three broadcast receivers and
 * onDestroy unregisters them, so they stay live while the screen is in the background.
 */
package com.sollatro.buyue;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.sollatro.buyue.fragment.SelectFragment;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.util.SpUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.widget.SwitchButtonA;
import com.sollatro.buyue.signv1.click.SingleClickListener;
import com.umeng.message.PushAgent;
import android.content.Context;
import android.content.Intent;
import com.sollatro.buyue.signv1.LoginActvt;
import com.sollatro.buyue.help.Out;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class SoundSetActivity extends com.sollatro.buyue.toolbar.BaseActivity {

	private final static String SELECT_TAG = "dg_select";
	/**
	 * The picker currently or last shown; each row click replaces it with a new instance.
	 */
	SelectFragment selectFragment;

	/**
	 * All three title views are optional injections, so each stays null when the layout lacks its
	 * id.
	 */
	@InjectView(R.id.tv_left)
	@Optional
	TextView tvLeft;

	@InjectView(R.id.iv_right)
	@Optional
	ImageView ivRight;

	@InjectView(R.id.tv_mid)
	@Optional
	TextView tvMid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before ButterKnife.inject, which looks the views up in that
		// content; initTitleBar and bindBackClick then rely on the injected fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soundset);
		ButterKnife.inject(this);

		initTitleBar();
		bindBackClick();

		startPush();
		// Receivers are registered here rather than in onResume and stay registered until
		// onDestroy calls onInvisible.
		onVisible();

		refreshSelectedLabels();
		initListeners();
	}

	@Override
	protected void initContent() {
		inflateLayoutWithTitle(R.layout.tb_normal, "");
	}

	private void initTitleBar() {
		tvLeft.setVisibility(View.VISIBLE);

		tvMid.setText("声音设置");
		tvMid.setVisibility(View.VISIBLE);
	}

	private void initListeners() {
		// The switch starts from the stored flag; each toggle writes it back through
		// SoundSwitchListener.
		SwitchButtonA shake = (SwitchButtonA) findViewById(R.id.btn_sound);
		shake.setChecked(UserCenter.isSoundEnabled());

		shake.setOnChangedListener(new SoundSwitchListener(this));

		LinearLayout shakelayout = ((LinearLayout) this
				.findViewById(R.id.action_shark_con));
		LinearLayout changelayout = ((LinearLayout) this
				.findViewById(R.id.action_change_con));

		shakelayout.setOnClickListener(new MusicClickListener(this));

		changelayout.setOnClickListener(new ChangeClickListener(this));

	}

	private void startPush() {
		PushAgent.getInstance(this).onAppStart();
	}

	private void bindBackClick() {
		// BackClickListener disables the back view before exiting, so further taps on it do
		// nothing while the screen closes.
		tvLeft.setOnClickListener(new SingleClickListener(new BackClickListener(this)));
	}

	@Override
	public void onVisible() {
		// The receivers are kept in final fields because unregistering needs the very same
		// instances.
		SystemUtils.registerReceiver(logoutReceiver, "logout.finish", this);
		SystemUtils.registerReceiver(failReceiver, "show_fail", this);
		SystemUtils.registerReceiver(timeoutReceiver, "timeout", this);
	}

	@Override
	public void onInvisible() {
		SystemUtils.unregisterReceiver(logoutReceiver, this);
		SystemUtils.unregisterReceiver(failReceiver, this);
		SystemUtils.unregisterReceiver(timeoutReceiver, this);
	}

	/**
	 * Labels indexed by the ints stored under "change" and "music"; the same arrays are handed to
	 * the pickers.
	 */
	final String[] changeOptions = { "呼呼声" };
	final String[] musicOptions = { "吓老子一跳", "亚美蝶~" };

	public void refreshSelectedLabels() {
		final LinearLayout action1 = (LinearLayout) findViewById(R.id.action_shark_con);
		final LinearLayout action2 = (LinearLayout) findViewById(R.id.action_change_con);

		// The row click listeners disable the tapped row before opening a picker; this is where
		// both rows are turned back on.
		action1.setEnabled(true);
		action2.setEnabled(true);

		final TextView tv = (TextView) findViewById(R.id.select_shark);
		int index = SpUtils.getInt("music");

		// Out-of-range stored values fall back to the first label: with two music options, a
		// stored 5 or -1 becomes 0, while 1 is kept and shows the second label.
		index = index > musicOptions.length - 1 || index < 0 ? 0 : index;

		tv.setText(musicOptions[index]);

		final TextView tv2 = (TextView) findViewById(R.id.select_change);
		int index2 = SpUtils.getInt("change");

		index2 = index2 > changeOptions.length - 1 || index2 < 0 ? 0 : index2;

		tv2.setText(changeOptions[index2]);
	}

	private final BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	private final BroadcastReceiver timeoutReceiver = new TimeoutReceiver(this);

	private final BroadcastReceiver failReceiver = new ShowFailReceiver(this);

	/**
	 * finish() comes first because overridePendingTransition applies to the transition that
	 * follows a finish or start call.
	 */
	final void exitActivity() {
		finish();

		playExitAnimation();

	}
	
	private void playExitAnimation() {
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	private void playEnterAnimation() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
	}

	@Override
	public void onBackPressed() {
		playExitAnimation();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		onInvisible();
		// A screen that is only recreated, as on a rotation, is not finished.
		if (isFinishing()) {
			exitActivity();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		SystemUtils.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SystemUtils.onPagePause(this);
	}

	static class LogoutReceiver extends BroadcastReceiver {

		LogoutReceiver(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onReceive( final Context context, final Intent intent ) {
			final Intent intent2 = new Intent();
			intent2.setClass( activity, LoginActvt.class );
			activity.startActivity( intent2 );
			activity.finish();
		}

	}

	static class TimeoutReceiver extends BroadcastReceiver {

		TimeoutReceiver(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onReceive( final Context context, final Intent intent ) {
			// The intent's content is ignored; a timeout only shows the fixed network-timeout
			// message.
			Out.sendResString( R.string.msg_net_timeout );
		}

	}

	static class ShowFailReceiver extends BroadcastReceiver {

		ShowFailReceiver(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onReceive( final Context context, final Intent intent ) {
			// getStringExtra returns null when the broadcast has no "msg" extra, and that null is
			// what sendNotice receives.
			Out.sendNotice( intent.getStringExtra( "msg" ) );
		}
	}

	static class SoundSwitchListener implements SwitchButtonA.OnChangedListener {

		SoundSwitchListener(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onChanged( final boolean checkState ) {
			// 是否播放声音
			UserCenter.setSoundEnabled( checkState );
			// The choice is stored locally first, then passed together with the activity to
			// pushLikeSetting.
			UserCenter.pushLikeSetting( checkState, activity );
		}
	}

	static class MusicClickListener implements View.OnClickListener {

		MusicClickListener(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onClick( final View v ) {
			// The row stays disabled until refreshSelectedLabels re-enables it, so a second tap
			// cannot stack another picker.
			v.setEnabled( false );

			final FragmentManager fm = activity.getSupportFragmentManager();

			final FragmentTransaction fragmentTransaction = fm.beginTransaction();

			// The picker gets the music labels, the raw stored "music" index as the preselection
			// and "music" as the key that refreshSelectedLabels also reads.
			activity.selectFragment = SelectFragment.newInstance( "摇一摇", activity.musicOptions,
					SpUtils.getInt( "music" ), "music" );
			// DialogFragment.show with a transaction adds the dialog under that tag and commits
			// the transaction itself.
			activity.selectFragment.show( fragmentTransaction, "dg_select" );
		}
	}

	static class ChangeClickListener implements View.OnClickListener {

		ChangeClickListener(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onClick( final View v ) {
			v.setEnabled( false );

			final FragmentManager fm = activity.getSupportFragmentManager();

			final FragmentTransaction fragmentTransaction = fm.beginTransaction();

			// Unlike the music picker, the preselection is always 0, the only valid index while
			// changeOptions holds one entry.
			activity.selectFragment = SelectFragment.newInstance( "切换帖子", activity.changeOptions, 0,
					"change" );
			activity.selectFragment.show( fragmentTransaction, "dg_select" );
		}

	}

	static class BackClickListener implements View.OnClickListener {

		BackClickListener(final SoundSetActivity activity) {
			super();

			this.activity = activity;
		}

		final SoundSetActivity activity;

		@Override
		public void onClick( final View arg0 ) {
			// The back view is never re-enabled, since the screen is closing.
			arg0.setEnabled( false );

			activity.exitActivity();
		}
	}
}
