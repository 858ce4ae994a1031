package com.sollatro.buyue.service;

import com.sollatro.buyue.data.BaseDao;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Batch task that saves each list item in order through BaseDao.saveOrUpdate. An exception from
 * any item stops the loop and is thrown out of call.
 */
final class DbUtils$1
        implements Callable<Void>
{
    final List data;
    final BaseDao dao;

    DbUtils$1(List data, BaseDao dao)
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
