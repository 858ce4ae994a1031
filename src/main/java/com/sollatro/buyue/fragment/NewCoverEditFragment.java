/*
 * Shows a full-screen dialog with a grid of twelve profile cover backgrounds and lets the user
 * pick one. onCreateView builds a Cover for each slot and feeds them to an anonymous
 * DataListAdapter. That adapter's getView marks the tile that matches the current user's cover.
 * Tapping a tile stores the cover URL on the current user, saves it through UserDao and calls
 * UserCenter.updateProfileCover. A BroadcastReceiver listens under "edit_cover" from onPageResume
 * until onPagePause; it shows a notice on failure, and on any other result it signals InfoActivity
 * and closes the dialog.
 */
package com.sollatro.buyue.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.sollatro.buyue.InfoActivity;
import com.sollatro.buyue.R;
import com.sollatro.buyue.adapter.DataListAdapter;
import com.sollatro.buyue.data.UserDao;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.help.Out;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.User;
import com.sollatro.buyue.util.BitmapUtils;
import com.sollatro.buyue.util.NameUitls;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.widget.MyGridView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewCoverEditFragment extends BaseDialogFragment {

	private View rootView;
	NewCoverEditFragment fragment;
	FragmentActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_FRAME,R.style.Buyue_Dialog_Main);
		// The host activity is cached here, and the adapter, the DAO and the receiver registration
		// all use it later.
		activity =getActivity();
		// 设置fragment
		fragment = this;

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.dialog_cover_edit, container, false);
		MyGridView gridView = (MyGridView) rootView.findViewById(R.id.grid_bg);

		List<Object> list = new ArrayList<>();
		// There are twelve slots. The id and URL suffix run from 1 to 12, while the drawable name
		// starts at info_bg_0, so i = 0 gives id 1, the prefix plus "1.jpg" and drawable
		// info_bg_0.
		for (int i = 0; i <12L; i++) {
			String url = NameUitls.PROFILE_BG_URL_PREFIX+(i+1)+".jpg";
			int rid = BitmapUtils.getDrawableId("info_bg_" + i,activity);
			list.add(new Cover(i+1,url,rid));
		}

		final LayoutInflater layoutInflater = activity.getLayoutInflater();

		DataListAdapter d = new DataListAdapter(activity) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final Cover cover = (Cover) dataList.get(position);
				View coverLayout = layoutInflater.inflate(R.layout.widget_item_cover, null);
				ImageView coverImage = (ImageView) coverLayout.findViewById(R.id.item_cover);
				final ImageView mark = (ImageView) coverLayout.findViewById(R.id.cover_mark);

				// If the stored cover is null, equalsIgnoreCase returns false and no tile is
				// marked. INVISIBLE rather than GONE keeps the mark's space, so every tile keeps
				// the same layout.
				if(cover.getUrl().equalsIgnoreCase(UserCenter.getCurrentUser().getProfilecover())){
					mark.setVisibility(View.VISIBLE);
				}else{
					mark.setVisibility(View.INVISIBLE);

				}
				coverImage.setImageResource(cover.getImageRes());
				coverLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tile is disabled while the save runs, so a repeat tap is ignored,
						// and it is enabled again at the end.
						v.setEnabled(false);
						//save profilecover to dao
						User u = UserCenter.getCurrentUser();
						u.setProfilecover(cover.getUrl());
						UserCenter.setCurrentUser(u);
						UserDao userDao = new UserDao(activity);
						try {
							userDao.saveOrUpdate(u);
						} catch (SQLException e) {
							// A failed database write is only passed to the handler; the in-memory
							// user already holds the new URL, and the rest of the click still
							// runs.
							SystemUtils.handleException(e);
						}
						// This rebinds every tile so the mark moves to the tile just chosen,
						// because getView reads the current user's cover on each bind.
						notifyDataSetChanged();
						UserCenter.updateProfileCover(cover.getUrl(), activity);
						v.setEnabled(true);
					}
				});
				return coverLayout;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return dataList.get(position);
			}

		};
		d.setDataList(list);
		gridView.setAdapter(d);
		d.notifyDataSetChanged();

		bindCloseButton();

		return rootView;
	}


	//返回按钮
	private void bindCloseButton() {
		ImageView closeBtn = (ImageView) rootView.findViewById(R.id.btn_left);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				fragment.dismiss();
			}
		});
	}
	private void saveProfileCover(String url) {
		//save current user
		User u = UserCenter.getCurrentUser();
		u.setProfilecover(url);
		UserCenter.setCurrentUser(u);
		//save profile cover to dao
		UserDao userDao = new UserDao(activity);
		try {
			userDao.saveOrUpdate(u);
		} catch (SQLException e) {
			SystemUtils.handleException(e);
		}
		UserCenter.updateProfileCover(url, activity);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Window window = getDialog().getWindow();
		// 此处可以设置dialog显示的位置
		window.setGravity(Gravity.CENTER);
		// 用户触摸dialog以外的区域是否隐藏dialog
		getDialog().setCanceledOnTouchOutside(true);
		// 此处可以设置dialog显示的动画
		window.getAttributes().windowAnimations = R.style.Buyue_Dialog_SlideBottom_Large;
		//设置dialog宽度
		window.getAttributes().width = LayoutParams.MATCH_PARENT;
		//设置dialog高度
		window.getAttributes().height = LayoutParams.MATCH_PARENT;


	}
	public class Cover{
		private int id = 0;
		private String url = "";
		private int imageRes = 0;

		public Cover(int id, String url, int imageRes) {
			this.id = id;
			this.url = url;
			this.imageRes = imageRes;
		}

		public int getId() {
			return id;
		}

		public String getUrl() {
			return url;
		}

		public int getImageRes() {
			return imageRes;
		}
	}
	@Override
	public void onPageResume() {
		// This pairs with onPagePause, so the receiver only listens while the page is resumed.
		SystemUtils.registerReceiver(receiver, "edit_cover", activity);
	}

	@Override
	public void onPagePause() {
		//unregister
		SystemUtils.unregisterReceiver(receiver, activity);
	}
	@Override
	public void onLoadData() {

	}
	/**
	 * The receiver reads the string extras "ret" and "data". Only "FAIL" (in any case) counts as
	 * failure and shows data as a notice; any other value, including a missing one, is treated as
	 * success.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("ret");
			String data = intent.getStringExtra("data");

			if ("FAIL".equalsIgnoreCase(result)) {
				Out.sendNotice(data);
			} else {
				// 事件
				if(activity instanceof InfoActivity){
					((InfoActivity)activity).onEventMainThread(new MainEvent("success"));
				}

				dismiss();
			}
		}
	};
}
