/*
 * Gives BaseDao the ORMLite DAO for User rows, fetched from the shared helper. The no-argument
 * constructor passes no context, unlike the other DAOs here.
 */
package com.sollatro.buyue.data;

import android.content.Context;

import com.sollatro.buyue.table.User;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class UserDao extends BaseDao<User,Integer> {

    public UserDao(Context context){
        super(context);
    }

    /**
     * 默认的构造函数
     */
    public UserDao(){

    }

    @Override
    public Dao<User, Integer> getDao() throws SQLException {
        return getHelper().getDao(User.class);
    }

}
