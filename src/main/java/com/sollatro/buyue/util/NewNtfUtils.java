/*
 * Builds fixed admin and like entries for the notification list, plus a local admin User. Each
 * entry starts from resource or literal text, with avatar marker "1" or "2" and item type 2 or 3.
 * It then takes details from the newest matching record that NewNtfDao returns, if there is one.
 */
package com.sollatro.buyue.util;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.data.NewNtfDao;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.table.User;

public class NewNtfUtils {

	public static final String ITEM_TYPE_KEY = "item_type";

	public static NewNtfWrap createAdminNtf() {
		NewNtfWrap.UserEntity user = new NewNtfWrap.UserEntity();
		user.setAvatar("1");
		user.setNickname(BuyueApp.getInstance().getResources().getString(R.string.mr_admin_name));
		NewNtfWrap admin = new NewNtfWrap();
		admin.setUser(user);
		admin.setLastwords(BuyueApp.getInstance().getResources().getString(R.string.word_admin));
		admin.setCovertext("");
		admin.setItemType(2);
		NewNtfDao dao = new NewNtfDao();
		NewNtfWrap oneSysNtf = dao.getOneSysNtf();
		if (oneSysNtf != null) {
			admin.setLastwords(oneSysNtf.getLastwords());
			// The stored nickname is used only when present, otherwise the resource name stays;
			// the last words are copied from the record as they are.
			user.setNickname((oneSysNtf.getUser() != null && oneSysNtf.getUser().getNickname() != null) ? oneSysNtf.getUser().getNickname() : user.getNickname());
			admin.setUser(user);
			admin.setUpdated(oneSysNtf.getUpdated());
		}
		return admin;
	}

	public static User createAdminUser() {
		User user = new User();
		user.setNickname(BuyueApp.getInstance().getResources().getString(R.string.name_admin));
		// Fixed id 8888 and gender "0"; nothing is read from storage.
		user.setId(8888L);
		user.setGender("0");
		return user;
	}

	public static NewNtfWrap createLikeNtf() {
		NewNtfWrap.UserEntity user = new NewNtfWrap.UserEntity();
		user.setAvatar("2");
		user.setNickname("赞");
		NewNtfWrap like = new NewNtfWrap();
		like.setUser(user);
		like.setLastwords("");
		like.setCovertext("");
		like.setItemType(3);
		NewNtfDao dao = new NewNtfDao();
		NewNtfWrap oneLikeNtf = dao.getOneLikeNtf();
		// Only the timestamp comes from the stored like record; the last words and cover text stay
		// empty.
		if (oneLikeNtf != null) {
			like.setUpdated(oneLikeNtf.getUpdated());
		}
		return like;
	}
}
