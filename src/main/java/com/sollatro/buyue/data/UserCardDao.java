package com.sollatro.buyue.data;

import android.content.Context;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.service.UserCenter;
import com.sollatro.buyue.table.UserCard;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for UserCard rows, filtered by type, owner and createTime.
 */
public class UserCardDao extends BaseDao<UserCard, Integer> {

    public UserCardDao(Context context){
        super(context);
    }

    /**
     * 默认的构造函数
     */
    public UserCardDao(){
        super(BuyueApp.getInstance());
    }

    @Override
    public Dao<UserCard, Integer> getDao() throws SQLException {
        return getHelper().getDao(UserCard.class);
    }

    /**
     * 得到表中的所有记录
     *
     * @param column
     * @param asc
     * @return 表中所有的UserCard
     * @throws java.sql.SQLException
     */
    public List<UserCard> queryAll(String column, boolean asc) throws SQLException {
        QueryBuilder<UserCard, Integer> query = this.getDao().queryBuilder();
        query.orderBy(column, asc);
        PreparedQuery<UserCard> pq = query.prepare();
        return this.query(pq);
    }

    /**
     * 得到表中type为特定类型的记录
     *
     * @param type
     * @param column
     * @param asc
     * @return 表中type为特定类型的UserCard
     * @throws java.sql.SQLException
     */
    public List<UserCard> queryAllByType(String type,String column, boolean asc) throws SQLException {
        QueryBuilder<UserCard, Integer> query = this.getDao().queryBuilder();
        query.orderBy(column, asc);
        Where where = query.where();
        where.eq("type", type);
        PreparedQuery<UserCard> pq = query.prepare();
        return this.query(pq);
    }

    /**
     * Get all user cards of the current user by type
     *
     * @param type
     * @throws SQLException
     */
    public List<UserCard> queryAllByType(String type) throws SQLException {
        // Uses the signed-in user from UserCenter as owner; the owner id is compared as text.
        QueryBuilder<UserCard, Integer> query = this.getDao().queryBuilder();
        query.orderBy("id", false);
        Where where = query.where();
        where.eq("type", type).and().eq("owner", "" + UserCenter.getCurrentUser().getId());
        PreparedQuery<UserCard> pq = query.prepare();
        return this.query(pq);
    }

    /**
     * Get all user cards of the given owner by type
     *
     * @param type
     * @param uid
     */
    public List<UserCard> queryAllByType(Object type,String uid) {

        // Ordered oldest first by createTime. A database error yields an empty list rather than an
        // exception.
        try {

            QueryBuilder<UserCard, Integer> oQuery = this.getDao().queryBuilder();
            oQuery.orderBy("createTime", true);
            oQuery.where().eq("type", String.valueOf(type)).and().eq("owner",uid);
            return this.query(oQuery.prepare());

        } catch (SQLException e) {
            return new ArrayList<UserCard>();
        }

    }

    /**
     * 删除表中所有的记录
     *
     * @throws java.sql.SQLException
     */
    public int deleteAll() throws SQLException {
        DeleteBuilder<UserCard, Integer> db = this.getDao().deleteBuilder();
        PreparedDelete<UserCard> pd = db.prepare();
        return this.delete(pd);
    }

    /**
     * Delete all UserCard of the current user with the type
     *
     * @param type
     */
    public int deleteAll(Object type) {

        // Owner is the current user's id. Returns -1 when the delete fails.
        try {

            DeleteBuilder<UserCard, Integer> oDelete = this.getDao().deleteBuilder();
            oDelete.where().eq("type", String.valueOf(type)).and().eq("owner", UserCenter.getCurrentUser().getId());
            return this.delete(oDelete.prepare());

        } catch (SQLException e) {
        }

        return -1;

    }

    /**
     * Delete all UserCard with the type and owner
     *
     * @param type
     * @param uid
     */
    public int deleteAll(String type,long uid) throws SQLException {
        DeleteBuilder<UserCard, Integer> db = this.getDao().deleteBuilder();
        db.where().eq("type", type).and().eq("owner", uid);
        PreparedDelete<UserCard> pd = db.prepare();
        return this.delete(pd);
    }

    /**
     * 根据key 得到表中一系列的记录
     *
     * @param column
     * @param asc
     * @param key
     * @param value
     * @return 表中一系列的记录
     * @throws java.sql.SQLException
     */
    public List<UserCard> queryAll(String column, boolean asc, String key, String value)
            throws SQLException {
        QueryBuilder<UserCard, Integer> query = this.getDao().queryBuilder();
        query.orderBy(column, asc);
        Where where = query.where();
        where.eq(key, value);
        PreparedQuery<UserCard> pq = query.prepare();
        return this.query(pq);
    }

    /**
     * 得到表中type和owner匹配、createTime大于value的那些记录
     *
     * @param column
     * @param asc
     * @param typeValue
     * @param ownerValue
     * @param value
     * @throws java.sql.SQLException
     */
    public List<UserCard> queryNextAllGt(String column, boolean asc, String typeValue, String ownerValue,
            String value) throws SQLException {
        QueryBuilder<UserCard, Integer> query = this.getDao().queryBuilder();
        query.orderBy(column, asc);
        Where where = query.where();
        where.eq("type", typeValue).and().eq("owner", ownerValue).and().gt("createTime", value);
        PreparedQuery<UserCard> pq = query.prepare();
        return this.query(pq);
    }

    /**
     * 根据createTime大于value的那些记录，返回最顶端的记录
     *
     * @param column
     * @param asc
     * @param typeValue
     * @param ownerValue
     * @param value
     * @throws java.sql.SQLException
     */
    public UserCard queryNextGt(String column, boolean asc, String typeValue, String ownerValue,
            String value) throws SQLException {
        // Returns the first row in the given order, or null if none match.
        List<UserCard> list = queryNextAllGt(column, asc, typeValue, ownerValue, value);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据key 得到表中第一条记录
     *
     * @param column
     * @param asc
     * @param key
     * @param value
     * @return 表中第一条匹配的记录
     * @throws java.sql.SQLException
     */
    public UserCard queryById(String column, boolean asc, String key, String value)
            throws SQLException {
        List<UserCard> lists = queryAll(column, asc, key, value);
        if (lists != null && !lists.isEmpty()) {
            return lists.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据key查询特定记录
     *
     * @param column
     * @param asc
     * @param key
     * @param value
     * @return 表中key为特定值的记录的数量
     * @throws java.sql.SQLException
     */
    public int queryCount(String column, boolean asc, String key, String value) throws SQLException {
        // Loads all matching rows to count them, so the cost grows with the number of matches.
        List<UserCard> list = queryAll(column, asc, key, value);
        return list.size();
    }

    public void batchTask(final List<UserCard> userCards) throws Exception {

        // Runs all saves in one ORMLite batch, which is much faster than separate writes; an
        // exception from any save propagates out.
        this.getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for(UserCard oApp: userCards){
                    saveOrUpdate(oApp);
                }
                return null;
            }
        });
    }
}
