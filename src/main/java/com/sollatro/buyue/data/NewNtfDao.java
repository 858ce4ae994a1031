package com.sollatro.buyue.data;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.table.NewNtf;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.util.SystemUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cached notifications (NewNtf rows), read by sum type: 1 normal, 2 like, 3 system.
 */
public class NewNtfDao extends BaseDao<NewNtf, Integer> {

    public NewNtfDao() {
        super(BuyueApp.getInstance());
    }

    @Override
    public Dao<NewNtf, Integer> getDao() throws SQLException {
        return getHelper().getDao(NewNtf.class);
    }

    /**
     * Rows whose attribute has the value, newest first.
     */
    public List<NewNtf> queryNtfByAttr(String attr, Object value) {
        try {
            QueryBuilder<NewNtf, Integer> builder = getDao().queryBuilder();
            builder.where().eq(attr, value);
            builder.orderBy("updated", false).orderBy("id", false);
            return query(builder.prepare());
        } catch (SQLException e) {
            SystemUtils.handleException(e);
            return new ArrayList<NewNtf>();
        }
    }

    /**
     * The newest system notification, or null.
     */
    public NewNtfWrap getOneSysNtf() {
        return getNewest(3);
    }

    /**
     * The newest like notification, or null.
     */
    public NewNtfWrap getOneLikeNtf() {
        return getNewest(2);
    }

    private NewNtfWrap getNewest(int sumType) {
        List<NewNtf> list = queryNtfByAttr("sumType", sumType);
        return list.isEmpty() ? null : new NewNtfWrap(list.get(0));
    }
}
