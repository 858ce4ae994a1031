package com.sollatro.buyue.service;

import com.sollatro.buyue.data.DataManager;

final class DbUtils$2
        implements Runnable
{
    final DataManager manger;

    DbUtils$2(DataManager manger)
    {
        this.manger = manger;
    }

    /**
     * Opens and then closes straight away, so the database is not left open.
     */
    @Override
    public void run()
    {
        this.manger.openDatabase();
        this.manger.closeDatabase();
    }
}
