/*
 * Tracks when each sync row was last refreshed and answers whether it is stale. Rows are keyed by
 * id alone or by id and key. The isDirty and isDataDirty checks compare the age of the stored
 * synced time with a fixed or given interval. clear and clearData stamp the current time, while
 * markDirty and markData stamp a past time so that the next check reads stale. A missing row reads
 * as dirty, and the dirtyAll methods rely on that by deleting rows. The checks and stamps swallow
 * SQL errors, but the two throwing dirtyAll forms do not.
 */
package com.sollatro.buyue.data;

import android.content.Context;
import android.widget.Toast;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.R;
import com.sollatro.buyue.table.Sync;
import com.sollatro.buyue.util.SystemUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "sync")
public class SyncDao extends BaseDao<Sync, Integer> {

    public SyncDao(Context context){
        super(context);
    }

    /**
     * 默认的构造函数
     */
    public SyncDao(){
        super(BuyueApp.getInstance());
    }


    @Override
    public Dao<Sync, Integer> getDao() throws SQLException {
        return getHelper().getDao(Sync.class);
    }

    /**
     * Returns true when no row exists, when the lookup throws, or when the row's age reaches the
     * interval chosen below. Example: id 7 stamped 120000 ms ago is below 180000, so the result is
     * false; at 180000 it becomes true.
     */
    public boolean isDirty(int id){

        try {

            Sync oSync = this.queryById("id",Integer.toString(id));
            if(oSync!=null) {
                // This check runs only once a row exists. A network timeout reports the row as
                // fresh, so no refresh starts, while a missing row still returns true. Building
                // the Toast needs a thread with a Looper.
                if(SystemUtils.isNetTimeout(BuyueApp.getInstance())) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_net_timeout), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // id 2 uses a 6 hour interval, all others 3 minutes
                if(2==id){
                    if ((System.currentTimeMillis() - oSync.getSynced()) < 21600000L)
                        return false;
                }else {
                    if ((System.currentTimeMillis() - oSync.getSynced()) < 180000L)
                        return false;
                }

            }
        } catch (SQLException e) {
        }

        return true;

    }

    /**
     * Same as isDirty(int), but with the interval given in ms. markDirty backdates a row by
     * 86400000 ms, so with a timeout of 172800000 this still returns false right after markDirty.
     */
    public boolean isDirty(int id,long timeout){

        try {

            Sync oSync = this.queryById("id",Integer.toString(id));
            if(oSync!=null) {

                if(SystemUtils.isNetTimeout(BuyueApp.getInstance())) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_net_timeout), Toast.LENGTH_SHORT).show();
                    return false;
                }


                if ((System.currentTimeMillis() - oSync.getSynced()) < timeout)
                    return false;

            }
        } catch (SQLException e) {
        }

        return true;

    }

    /**
     * Uses the first row that matches both id and key. No match, a SQLException or an
     * InvalidParamsException all give true.
     */
    public boolean isDataDirty(int id,String key,long timeout){

        try {

            List<Sync> listSyncs = this.query(new String[]{"id","key"}, new String[]{Integer.toString(id),key});
            if(listSyncs!=null && listSyncs.size()>0) {

                if(SystemUtils.isNetTimeout(BuyueApp.getInstance())) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_net_timeout), Toast.LENGTH_SHORT).show();
                    return false;
                }

                Sync oSync = listSyncs.get(0);
                if ((System.currentTimeMillis() - oSync.getSynced()) < timeout)
                    return false;

            }
        } catch (SQLException|InvalidParamsException e) {
        }

        return true;

    }

    /**
     * String.valueOf turns a null key into "null". This call reaches the one-hour String overload,
     * not the timeout form.
     */
    public boolean isDataDirty(int id,Object key){
        return isDataDirty(id,String.valueOf(key));
    }

    /**
     * Fixed-interval form of the check above. Example: a row stamped 1800000 ms ago is under
     * 3600000, so the result is false.
     */
    public boolean isDataDirty(int id,String key){

        try {

            List<Sync> listSyncs = this.query(new String[]{"id","key"}, new String[]{Integer.toString(id),key});
            if(listSyncs!=null && listSyncs.size()>0) {

                if(SystemUtils.isNetTimeout(BuyueApp.getInstance())) {
                    Toast.makeText(mContext, mContext.getString(R.string.msg_net_timeout), Toast.LENGTH_SHORT).show();
                    return false;
                }

                Sync oSync = listSyncs.get(0);
                // one hour
                if ((System.currentTimeMillis() - oSync.getSynced()) < 3600000L)
                    return false;

            }
        } catch (SQLException|InvalidParamsException e) {
        }

        return true;

    }


    /**
     * Stamps the current time on the id-level row, creating it with key "" if absent. If this
     * fails, the failure is silent and the previous stamp stays in place.
     */
    public void clear(int id){

        try {

            Sync oSync = this.queryById("id",Integer.toString(id));
            if(oSync!=null) {
                oSync.setSynced(System.currentTimeMillis());
                this.update(oSync);
            }else{

                oSync = new Sync();
                oSync.setId(id);
                oSync.setKey("");
                oSync.setSynced(System.currentTimeMillis());
                this.save(oSync);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Backdating by 86400000 ms (24 h) exceeds both fixed isDirty intervals, so the next
     * isDirty(id) returns true while the row itself is kept.
     */
    public void markDirty(int id){

        try {

            Sync oSync = this.queryById("id",Integer.toString(id));
            if(oSync!=null) {
                oSync.setSynced(System.currentTimeMillis()-86400000L);
                this.update(oSync);
            }else{

                oSync = new Sync();
                oSync.setId(id);
                oSync.setKey("");
                oSync.setSynced(System.currentTimeMillis()-86400000L);
                this.save(oSync);
            }
        } catch (SQLException e) {
        }
    }

    public void markData(int id,Object key){
        markData(id,String.valueOf(key));
    }

    /**
     * Per-key form of markDirty, so the next one-hour isDataDirty(id, key) returns true.
     */
    public void markData(int id,String key){

        try {

            List<Sync> listSyncs = this.query(new String[]{"id","key"}, new String[]{Integer.toString(id),key});
            if(listSyncs!=null && listSyncs.size()>0) {

                Sync oSync = listSyncs.get(0);
                oSync.setSynced(System.currentTimeMillis()-86400000L);
                this.update(oSync);
            }else{

                Sync oSync = new Sync();
                oSync.setId(id);
                oSync.setKey(key);
                oSync.setSynced(System.currentTimeMillis()-86400000L);
                this.save(oSync);
            }
        } catch (SQLException | InvalidParamsException e) {
        }
    }

    /**
     * Backdates the row by exactly timeout. isDataDirty(id, key, timeout) then sees an age equal
     * to timeout, and since it tests with strict <, the row reads dirty.
     */
    public void markData(int id,String key,long timeout){

        try {

            List<Sync> listSyncs = this.query(new String[]{"id","key"}, new String[]{Integer.toString(id),key});
            if(listSyncs!=null && listSyncs.size()>0) {

                Sync oSync = listSyncs.get(0);
                oSync.setSynced(System.currentTimeMillis()-timeout);
                this.update(oSync);
            }else{

                Sync oSync = new Sync();
                oSync.setId(id);
                oSync.setKey(key);
                oSync.setSynced(System.currentTimeMillis()-timeout);
                this.save(oSync);
            }
        } catch (SQLException | InvalidParamsException e) {
        }
    }

    public void clearData(int id,Object key){

        clearData(id,String.valueOf(key));

    }

    /**
     * Per-key form of clear: stamps the current time, creating the id and key row if none matches.
     */
    public void clearData(int id,String key){

        try {

            List<Sync> listSyncs = this.query(new String[]{"id","key"}, new String[]{Integer.toString(id),key});
            if(listSyncs!=null && listSyncs.size()>0) {

                Sync oSync = listSyncs.get(0);
                oSync.setSynced(System.currentTimeMillis());
                this.update(oSync);
            }else{

                Sync oSync = new Sync();
                oSync.setId(id);
                oSync.setKey(key);
                oSync.setSynced(System.currentTimeMillis());
                this.save(oSync);
            }

        } catch (SQLException|InvalidParamsException e) {
        }

    }

    /**
     * Deletes every row and returns the count the delete reports, after which each check returns
     * true. A SQLException reaches the caller.
     */
    public int dirtyAll() throws SQLException {

        DeleteBuilder<Sync, Integer> db = this.getDao().deleteBuilder();
        PreparedDelete<Sync> pd = db.prepare();
        return this.delete(pd);
    }

    /**
     * -1 tells a failed delete apart from one that removed 0 rows.
     */
    public int dirtyAllNew() {

        try {

            return dirtyAll();

        } catch (SQLException e) {
            return -1;
        }

    }

    /**
     * Deletes all rows with this id, whatever their key, so isDirty(id) and every isDataDirty(id,
     * key) return true afterwards.
     */
    public int dirtyAll(int id) throws SQLException {

        DeleteBuilder<Sync, Integer> db = this.getDao().deleteBuilder();
        db.where().eq("id",id);
        PreparedDelete<Sync> pd = db.prepare();
        return this.delete(pd);
    }

}
