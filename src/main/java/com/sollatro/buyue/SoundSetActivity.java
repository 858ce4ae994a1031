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

/**
 * Sound settings screen: a sound on/off switch plus two rows that open a single-choice dialog for
 * the "music" and "change" options.
 */
public class SoundSetActivity extends com.sollatro.buyue.toolbar.BaseActivity {

	/**
	 * Same literal as the tag passed to show() in the row click listeners, so both dialogs share
	 * one fragment tag.
	 */
	private final static String SELECT_TAG = "dg_select";
	SelectFragment selectFragment;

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
		// ButterKnife injection must run after setContentView, and before initTitleBar and
		// bindBackClick, which use tvLeft and tvMid directly.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soundset);
		ButterKnife.inject(this);

		initTitleBar();
		bindBackClick();

		// Receivers are registered here and unregistered in onInvisible, which onDestroy calls, so
		// their lifetime spans the whole activity.
		startPush();
		onVisible();

		// Row labels are set before the listeners attach, so the first frame already shows the
		// stored choices.
		refreshSelectedLabels();
		initListeners();
	}

	@Override
	protected void initContent() {
		// Empty title; the visible title is set on tvMid in initTitleBar.
		inflateLayoutWithTitle(R.layout.tb_normal, "");
	}

	private void initTitleBar() {
		tvLeft.setVisibility(View.VISIBLE);

		tvMid.setText("声音设置");
		tvMid.setVisibility(View.VISIBLE);
	}

	private void initListeners() {
		// The switch starts from the stored flag; each toggle writes it back through
		// SoundSetActivity$4.
		SwitchButtonA shake = (SwitchButtonA) findViewById(R.id.btn_sound);
		shake.setChecked(UserCenter.isSoundEnabled());

		shake.setOnChangedListener(new SoundSetActivity$4(this));

		LinearLayout shakelayout = ((LinearLayout) this
				.findViewById(R.id.action_shark_con));
		LinearLayout changelayout = ((LinearLayout) this
				.findViewById(R.id.action_change_con));

		shakelayout.setOnClickListener(new SoundSetActivity$5(this));

		changelayout.setOnClickListener(new SoundSetActivity$6(this));

	}

	private void startPush() {
		PushAgent.getInstance(this).onAppStart();
	}

	private void bindBackClick() {
		tvLeft.setOnClickListener(new SingleClickListener(new SoundSetActivity$7(this)));
	}

	@Override
	public void onVisible() {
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
	 * Indexes into these arrays are what SpUtils stores under "change" and "music"; reordering
	 * them changes which label a stored value shows.
	 */
	final String[] changeOptions = { "呼呼声" };
	final String[] musicOptions = { "吓老子一跳", "亚美蝶~" };

	/**
	 * Re-enables both rows, which the click listeners disable, and shows the label for each stored
	 * index.
	 */
	public void refreshSelectedLabels() {
		final LinearLayout action1 = (LinearLayout) findViewById(R.id.action_shark_con);
		final LinearLayout action2 = (LinearLayout) findViewById(R.id.action_change_con);

		action1.setEnabled(true);
		action2.setEnabled(true);

		final TextView tv = (TextView) findViewById(R.id.select_shark);
		int index = SpUtils.getInt("music");

		// Out-of-range stored values fall back to the first option, e.g. 5 or -1 with two options
		// gives 0.
		index = index > musicOptions.length - 1 || index < 0 ? 0 : index;

		tv.setText(musicOptions[index]);

		final TextView tv2 = (TextView) findViewById(R.id.select_change);
		int index2 = SpUtils.getInt("change");

		// With one option, any stored value shows "呼呼声".
		index2 = index2 > changeOptions.length - 1 || index2 < 0 ? 0 : index2;

		tv2.setText(changeOptions[index2]);
	}

	private final BroadcastReceiver logoutReceiver = new SoundSetActivity$1(this);

	private final BroadcastReceiver timeoutReceiver = new SoundSetActivity$2(this);

	private final BroadcastReceiver failReceiver = new SoundSetActivity$3(this);

	/**
	 * finish() comes first; the exit transition set right after it applies to this close.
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
		// The transition must be set before super.onBackPressed() finishes the activity, or the
		// default animation plays.
		playExitAnimation();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the onVisible() call in onCreate so no receiver outlives the activity.
		onInvisible();
		exitActivity();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pause and resume are reported in pairs per page; keep both overrides together.
		SystemUtils.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		SystemUtils.onPagePause(this);
	}
}
