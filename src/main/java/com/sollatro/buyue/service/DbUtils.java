/*
 * Database helpers built on ORMLite. saveOrUpdateAll runs saveOrUpdate for every item of a list
 * inside one Dao.callBatchTasks call through SaveAllTask. initDatabase opens and then closes the
 * database once on a worker thread, and only when DataManager reports that it needs creating.
 * Exceptions are printed and swallowed, so callers get no failure signal.
 */
package com.sollatro.buyue.service;

import android.app.Activity;

import com.sollatro.buyue.data.BaseDao;
import com.sollatro.buyue.data.DataManager;
import com.sollatro.buyue.util.ThreadUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Iterator;
import java.util.concurrent.Callable;

public class DbUtils
{
    public static void saveOrUpdateAll(final BaseDao dao, final List data)
    {
        // A null dao or a null or empty list returns without touching the database.
        if (dao == null || data == null || data.isEmpty()) return;
        try
        {
            // getDao may throw SQLException, caught by the outer try; failures inside the batch
            // are caught by the inner one.
            Dao publicDao = dao.getDao();
            if (publicDao != null)
            {
                try
                {
                    // All saves run inside one callBatchTasks call; an exception from any item
                    // stops the items after it.
                    publicDao.callBatchTasks(new SaveAllTask(data, dao));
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

    public static void initDatabase(final Activity owner)
    {
        DataManager manger = new DataManager(owner);
        // When needCreate is false, nothing is scheduled.
        if (manger.needCreate())
        {
            ThreadUtils.execute2(new OpenCloseTask(manger));
        }
    }


    static final class SaveAllTask
            implements Callable<Void>
    {
        final List data;
        final BaseDao dao;

        SaveAllTask(List data, BaseDao dao)
        {
            this.data = data;
            this.dao = dao;
        }

        public Void saveAll()
                throws Exception
        {
            Iterator iterator = this.data.iterator();
            while (iterator.hasNext())
            {
                Object item = iterator.next();
                this.dao.saveOrUpdate(item);
            }
            return null;
        }

        @Override
        public Void call()
                throws Exception
        {
            return saveAll();
        }
    }

    static final class OpenCloseTask
            implements Runnable
    {
        final DataManager manger;

        OpenCloseTask(DataManager manger)
        {
            this.manger = manger;
        }

        @Override
        public void run()
        {
            // The database is opened only to be closed again; nothing is read or written here.
            this.manger.openDatabase();
            this.manger.closeDatabase();
        }
    }
}
