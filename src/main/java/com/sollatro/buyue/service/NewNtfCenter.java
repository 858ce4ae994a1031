/*
 * Fetches notification pages per type from the server into a local NewNtfDao cache, and requests
 * deletion of notifications by id. refreshNtfs either reports that the cached rows are fresh, in
 * which case the caller reads them through getNtfWrapsByType, or fetches a page on a worker
 * thread. That fetch replaces the cache on page 0 and announces the result with a MainEvent of
 * kind 2 on EventBus. deleteNtf reports only failures, through a "delete_newntf" broadcast.
 * Results of network calls arrive asynchronously, never as return values.
 */
package com.sollatro.buyue.service;

import android.content.Intent;
import android.os.Bundle;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.data.NewNtfDao;
import com.sollatro.buyue.data.SyncDao;
import com.sollatro.buyue.event.MainEvent;
import com.sollatro.buyue.table.NewNtf;
import com.sollatro.buyue.table.NewNtfWrap;
import com.sollatro.buyue.util.ApiUtils;
import com.sollatro.buyue.util.GsonUtils;
import com.sollatro.buyue.util.SystemUtils;
import com.sollatro.buyue.util.ThreadUtils;
import com.sollatro.buyue.util.Utilities;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewNtfCenter extends DataCenter{
    
    /**
     * Always returns false. Offline, it broadcasts a timeout instead of sending; online, the POST
     * is queued on the caller's thread and its reply is parsed on a worker thread.
     */
    public static boolean deleteNtf(final String ntfids) {
        if(SystemUtils.isOffline()){
            broadcastTimeout();
            return false;
        }
        
        List<ParamPair> params = new ArrayList<ParamPair>();
        params.add(new ParamPair("ntfids", ntfids));
        JPost post = new JPost(ApiUtils.getDeleteNtfUrl(), params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(final JSONObject response) {
                ThreadUtils.execute2(new Runnable() {
                    public void run() {
                        String ret = null;
                        String msg = null;
                        String[] resultArray = parseResult(response);
                        ret = resultArray[0];
                        msg = resultArray[1];

                        // Only a "FAIL" reply is broadcast, with ret and msg; any other reply
                        // produces no notice.
                        if ("FAIL".equalsIgnoreCase(ret)) {
                            Intent intent = new Intent();
                            intent.setAction("delete_newntf");
                            intent.putExtra("ret", ret);
                            intent.putExtra("msg", msg);
                            BuyueApp.getInstance().sendBroadcast(intent);
                            return;
                        }
                        
                    }
                });
            }
        });
        Utilities.getRequestQueue(BuyueApp.getInstance()).add(post);
        return false;
    }
	
	
	/**
	 * refreshType1, refreshType2 and refreshType3 only fix the type argument of refreshNtfs.
	 */
	public static boolean refreshType2(final int index, final boolean force){
		return refreshNtfs(index, force, 2);
	}
	
	public static boolean refreshType1(final int index, final boolean force){
		return refreshNtfs(index, force, 1);
	}
	
	public static boolean refreshType3(final int index, final boolean force){
		return refreshNtfs(index, force, 3);
	}
	
	/**
	 * Returns true only when the caller may use the cache: sync record 23 for this type is not
	 * dirty, force is false and pos is 0. Every other case returns false, and an online fetch then
	 * posts its outcome on EventBus.
	 */
	public static boolean refreshNtfs(final int pos, final boolean force, final int type){
	    // Offline takes the timeout path; online, the fetch runs.
	    if(isNetworkUnavailable()){
            broadcastTimeout();
            return false;
        } else {
            //1.如果缓存未过期、不强制刷新且是第一页，则只取缓存
            SyncDao syncDao = new SyncDao();
            boolean dirty = syncDao.isDataDirty(23, type);
            // Later pages always fetch, since the cache is only consulted for the first page.
            if(!dirty && !force && pos == 0) {
                return true;
            }
            
            //2.否则请求接口，并且写入缓存
            ThreadUtils.execute2(new Runnable() {
                @Override
                public void run() {
                    // Both pos and type are encoded into the URL by ApiUtils.getNtfPageUrl.
                    getRequestQueue().add(new JGet(ApiUtils.getNtfPageUrl(pos, type), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        public void handleResponse(JSONObject response) {
                            String ret = null;
                            String msg = null;
                            String[] resultArray = parseResult(response);
                            ret = resultArray[0];
                            msg = resultArray[1];
                            
                            if ("SUCCESS".equalsIgnoreCase(ret)) {
                                if (pos == 0) {
                                    //第一页就清除缓存
                                    // The sync record is cleared only on a successful page-0
                                    // reply, which makes the cache count as fresh again.
                                    SyncDao syncDao = new SyncDao();
                                    // Page 0 also deletes every stored row of this type, so the
                                    // reply replaces the list, while rows from later pages are
                                    // added with saveOrUpdateAll.
                                    syncDao.clearData(23, type);
                                    new NewNtfDao().deleteByAttr("sumType", type);
                                }
                                Type type2 = new TypeToken<ArrayList<NewNtfWrap>>(){}.getType();
                                Gson gson = GsonUtils.buildDefaultGson();
                                List<NewNtfWrap> cls = GsonUtils.parseCataList(msg, type2, gson);

                                List<NewNtf> listNew = new ArrayList<NewNtf>();

                                if (cls != null) {
                                    for (NewNtfWrap wrap : cls) {
                                        // Tagging each row with its sumType is what lets
                                        // getNtfWrapsByType find it later.
                                        wrap.setSumType(type);
                                        listNew.add(new NewNtf(wrap));
                                    }
                                }
                                // A null parse result still reaches here as an empty list, so on
                                // page 0 the cache for this type ends up empty.
                                DbUtils.saveOrUpdateAll(new NewNtfDao(), listNew);
                            }
                            // The event is posted for failed replies too, and it carries ret, msg
                            // and the type so a receiver can tell which list it concerns.
                            Bundle b = new Bundle();
                            b.putString("ret", ret);
                            b.putString("msg", msg);
                            b.putInt("sumtype", type);
                            EventBus.getDefault().post(new MainEvent(2, b));
                        }

                    }));
                }
            });
            return false;
        }
	}
	
	/**
	 * Never returns null: with no stored rows it gives an empty list; otherwise each NewNtf is
	 * wrapped in the order the DAO returns them.
	 */
	public static List getNtfWrapsByType(int type){
		NewNtfDao dao = new NewNtfDao();
		List<NewNtf> cls = dao.queryNtfByAttr("sumType", type);
		
		List<NewNtfWrap> list = null;
		if(cls != null && cls.size() > 0){
			list = new ArrayList<NewNtfWrap>();
			for(int i = 0, len = cls.size(); i < len; i++){
				list.add(new NewNtfWrap(cls.get(i)));
			}
		} else {
			list = new ArrayList<NewNtfWrap>();
		}
		return list;
	} 

	public static List getType1Ntfs(){
		return getNtfWrapsByType(1);
	}
	
	public static List getType2Ntfs(){
		return getNtfWrapsByType(2);
	}
	
	public static List getType3Ntfs(){
		return getNtfWrapsByType(3);
	}

}
