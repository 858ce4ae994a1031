package com.sollatro.buyue.data;

import com.j256.ormlite.dao.Dao;
import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.table.SearchHistory;
import com.sollatro.buyue.util.SystemUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored place searches, for the search screen's history list.
 */
public class SearchHistoryDao extends BaseDao<SearchHistory, Integer> {

    public SearchHistoryDao() {
        super(BuyueApp.getInstance());
    }

    @Override
    public Dao<SearchHistory, Integer> getDao() throws SQLException {
        return getHelper().getDao(SearchHistory.class);
    }

    /** Newest first; an unreadable table gives an empty list the caller can add to. */
    public List<SearchHistory> queryAllHistory() {
        try {
            return new ArrayList<SearchHistory>(getDao().queryBuilder().orderBy("createTime", false).query());
        } catch (SQLException e) {
            SystemUtils.handleException(e);
            return new ArrayList<SearchHistory>();
        }
    }
}
