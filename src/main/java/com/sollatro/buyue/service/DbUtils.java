package com.sollatro.buyue.service;

import android.app.Activity;

import com.sollatro.buyue.data.BaseDao;
import com.sollatro.buyue.data.DataManager;
import com.sollatro.buyue.util.ThreadUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DbUtils
{
    /**
     * A null dao, a null list or an empty list does nothing. Errors are printed and swallowed, so
     * the caller gets no sign of failure.
     */
    public static void saveOrUpdateAll(final BaseDao dao, final List data)
    {
        if (dao == null || data == null || data.isEmpty()) return;
        try
        {
            Dao publicDao = dao.getDao();
            if (publicDao != null)
            {
                try
                {
                    // All items are saved through one ORMLite batch call instead of one call per
                    // item.
                    publicDao.callBatchTasks(new DbUtils$1(data, dao));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Work happens only when the manager reports that the database needs creating. The open and
     * close then run as a task through ThreadUtils.execute2.
     */
    public static void initDatabase(final Activity owner)
    {
        DataManager manger = new DataManager(owner);
        if (manger.needCreate())
        {
            ThreadUtils.execute2(new DbUtils$2(manger));
        }
    }

}
