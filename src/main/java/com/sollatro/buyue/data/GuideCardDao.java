/*
 * Supplies the ORMLite DAO for GuideCard records keyed by Integer, taken from the helper that
 * BaseDao holds for the given context.
 */
package com.sollatro.buyue.data;

import android.content.Context;

import com.sollatro.buyue.GuideCard;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class GuideCardDao extends BaseDao<GuideCard, Integer> {

	public GuideCardDao(Context ctx) {
		super(ctx);
	}

	@Override
	public Dao<GuideCard, Integer> getDao() throws SQLException {
		return this.getHelper().getDao(GuideCard.class);
	}

}
