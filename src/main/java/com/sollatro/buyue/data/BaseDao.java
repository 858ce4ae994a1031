/*
 * Provides a generic ORMLite data-access base: subclasses supply the Dao through getDao(), and the
 * query, delete, update and count methods here all route through it, naming columns as plain
 * strings. Both constructors fetch a DatabaseHelper from OpenHelperManager and cache it in
 * mDatabaseHelper, so it is ready before any subclass call. The earlier methods pass SQLException
 * on to the caller. From getAll onward, most methods catch it, hand it to
 * SystemUtils.handleException and return an empty list, 0 or -1 instead; safeSave discards it.
 */
package com.sollatro.buyue.data;

import android.content.Context;

import com.sollatro.buyue.BuyueApp;
import com.sollatro.buyue.util.SystemUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The second type parameter is named Integer, so inside this class that name means the Dao's id
 * type, not java.lang.Integer.
 */
public abstract class BaseDao<T, Integer> {
	protected final Context mContext;
	protected DatabaseHelper mDatabaseHelper;
	
	/**
	 * 使用传入的context
	 * @param context
	 */
	public BaseDao(Context context) {
		this.mContext = context;
		// The helper is fetched during construction, so a subclass's getDao() can rely on
		// mDatabaseHelper being set.
		getHelper();
	}
	/**
	 * 子类若实现了无Context参数的构造方法，则
	 * 使用全局唯一的context
	 */
	public BaseDao() {
		// Falls back to the application singleton as the context for OpenHelperManager.
		this.mContext = BuyueApp.getInstance();
		getHelper();
	}
	
	public abstract Dao<T, Integer> getDao() throws SQLException;
	
	public DatabaseHelper getHelper() {
		// The helper is fetched only once; later calls return the cached instance.
		if (mDatabaseHelper == null) {
			mDatabaseHelper = 
					OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
		}
		return mDatabaseHelper;
	}
	
	public int save(T entity) throws SQLException {
		return getDao().create(entity);
	}
	
	public List<T> query(PreparedQuery<T> query) throws SQLException {
		return getDao().query(query);
	}
	
	public List<T> query(String attribute, String attributeVal) throws SQLException {
		QueryBuilder<T, Integer> builder = getDao().queryBuilder();
		builder.where().eq(attribute, attributeVal);
		return query(builder.prepare());
	}
	
	public List<T> query(String[] attributes, String[] attributeVals) throws
			SQLException, InvalidParamsException {
		// Names and values are paired by index, so unequal lengths are rejected before any clause
		// is built.
		if (attributes.length != attributeVals.length) {
			throw new InvalidParamsException("params size is not equal");
		}
		QueryBuilder<T, Integer> builder = getDao().queryBuilder();
		Where<T, Integer> where = builder.where();
		for (int i = 0; i < attributes.length; ++i) {
			// and() follows every term except the last; for three pairs this builds a = x AND b =
			// y AND c = z.
			if (i < attributes.length - 1) {
				where.eq(attributes[i], attributeVals[i]).and();
			} else {
				where.eq(attributes[i], attributeVals[i]);
			}
		}
		
		return query(builder.prepare());
	}
	
	/**
	 * Returns the first row matching any column, or null when none match, whatever the column is.
	 */
	public T queryById(String attribute, String attributeVal) throws SQLException {
		List<T> result = query(attribute, attributeVal);
		if (result != null && !result.isEmpty()) {
			return result.get(0);
		}
		return null;
	}
	
	public int delete(PreparedDelete<T> delete) throws SQLException {
		return getDao().delete(delete);
	}
	
	public int delete(T entity) throws SQLException {
		return getDao().delete(entity);
	}
	
	public int delete(List<T> entites) throws SQLException {
		return getDao().delete(entites);
	}
	
	public int delete(String[] attributes, String[] attributeVals)
			throws SQLException, InvalidParamsException {
		// Matching rows are loaded first and then deleted as a list; 0 is returned when nothing
		// matches.
		List<T> toDeleteList = query(attributes, attributeVals);
		if (toDeleteList != null && !toDeleteList.isEmpty()) {
			return delete(toDeleteList);
		}
		return 0;
	}
	
	public int deleteById(String attribute, String attributeVal)
			throws SQLException, InvalidParamsException {
		T entity = queryById(attribute, attributeVal);
		if (entity != null) {
			return delete(entity);
		}
		return 0;
	}
	
	public int update(T entity) throws SQLException {
		return getDao().update(entity);
	}
	
	public void saveOrUpdate(T entity) throws SQLException {
		// ORMLite inserts the row when its id is not yet stored and updates it otherwise.
		getDao().createOrUpdate(entity);
	}
	
	public boolean isTableExsits() throws SQLException {
		return getDao().isTableExists();
	}
	
	public long countOf() throws SQLException {
		return getDao().countOf();
	}
	
	public List<T> query(Map<String, Object> map) throws SQLException {
		QueryBuilder<T,Integer> builder = this.getDao().queryBuilder();
		// An empty map adds no where clause, so every row is returned; terms follow the keySet
		// iteration order, joined by and().
		if(!map.isEmpty()) {
			Where<T, Integer> where = builder.where();
			Set<String> set = map.keySet();
			List<String> keys = new ArrayList<String>();
			keys.addAll(set);
			for(int i = 0; i < keys.size(); i++) {
				if(i == 0)
					where.eq(keys.get(i), map.get(keys.get(i)));
				else
					where.and().eq(keys.get(i), map.get(keys.get(i)));
			}
		}
		return this.query(builder.prepare());
	}
	
	public List<T> query(Map<String, Object> params, 
			Map<String, Object> minParams, Map<String, Object> maxParams) throws SQLException { 
		QueryBuilder<T,Integer> builder = getDao().queryBuilder();
		// With all three maps empty, no where clause is opened and the query is unfiltered.
		if(params.isEmpty() && minParams.isEmpty() && maxParams.isEmpty())
			return query(builder.prepare());
		Where<T, Integer> where = builder.where();
		if(!params.isEmpty()) {
			
			Set<String> set = params.keySet();
			List<String> keys = new ArrayList<String>();
			keys.addAll(set);
			for(int i = 0; i < keys.size(); i++) {
				if(i == 0)
					where.eq(keys.get(i), params.get(keys.get(i)));
				else
					where.and().eq(keys.get(i), params.get(keys.get(i)));
			}
		}
		//大于下限 
		if(!minParams.isEmpty()) { 
			Set<String> keys2 = minParams.keySet();
			List<String> keys = new ArrayList<String>();
			keys.addAll(keys2);
			for(int i = 0; i < keys.size(); i++) {
				// Only when params is empty does the first gt skip and(). After that, every
				// further min key is joined with and().
				if(params.isEmpty() && i == 0)
					where.gt(keys.get(i), minParams.get(keys.get(i)));
				else
					where.and().gt(keys.get(i), minParams.get(keys.get(i)));
			}
		}
		//小于上限
		if(!maxParams.isEmpty()) {
			Set<String> keys2 = maxParams.keySet();
			List<String> keys = new ArrayList<String>();
			keys.addAll(keys2);
			for(int i = 0; i < keys.size(); i++) {
				// and() is omitted only when neither earlier map added a term; for example params
				// empty, min {age: 18}, max {age: 60} gives age > 18 AND age < 60, with both
				// bounds excluded.
				if(params.isEmpty() && minParams.isEmpty() && i == 0)
					where.lt(keys.get(i), maxParams.get(keys.get(i)));
				else
					where.and().lt(keys.get(i), maxParams.get(keys.get(i)));
			}
		}
		return query(builder.prepare());
	}
	
	/**
	 * Unordered; an SQLException yields an empty list rather than propagating.
	 */
	public List<T> getAll() {
		List<T> list;
		try {
			list = this.getDao().queryForAll();
		} catch (SQLException e) {
			SystemUtils.handleException(e);

			list = new ArrayList<T>();
		}
		return list;
	}
	
	public List<T> queryAll() {
		List<T> list;
		try {
			QueryBuilder<T, Integer> builder = this.getDao().queryBuilder();
			// The false argument sorts by the "id" column in descending order, so the entity must
			// have a column with that name.
			builder.orderBy("id", false);
			list = this.query(builder.prepare());
		} catch (SQLException e) {
			SystemUtils.handleException(e);

			list = new ArrayList<T>();
		}
		return list;
	}
	
	/**
	 * 删除指定值的对应项 
	 * @param attr 
	 * @param value 
	 * @return 删除的条数，出错时为-1 
	 */
	public int deleteByAttr(String attr, Object value) {
		// Returns the ORMLite delete count, or -1 after handling an SQLException.
		int n;
		try {
			DeleteBuilder<T, Integer> builder = this.getDao().deleteBuilder();
			builder.where().eq(attr, value);
			n = this.delete(builder.prepare());
		} catch (SQLException e) {
			n = -1;
			SystemUtils.handleException(e);
		}
		return n;
	}
	
	/**
	 * 删除指定值的多个对应项 
	 * @param attr 
	 * @param values
	 * @return 固定返回-1 
	 */
	public int deleteByAttrSome(String attr, Object... values) {
		// Each value is deleted by its own statement; a failure for one value is handled inside
		// deleteByAttr and the loop continues.
		Object[] arrays = values;
		for (int i = 0; i < arrays.length; ++i) {
			Object e = arrays[i];
			deleteByAttr(attr, e);
		}
		return -1;
	}
	
	/**
	 * 删除指定值的多个对应项
	 * @param attr 
	 * @param values
	 * @return 固定返回-1 
	 */
	public int deleteByAttrSome(String attr, List values) {
		if (values != null && !values.isEmpty()) {
			// toArray into a Long[] requires every element to be a Long; any other type raises
			// ArrayStoreException.
			Long[] array = (Long[]) values.toArray(new Long[values.size()]);
			Long[] arrays = array;
			for (int i = 0; i < arrays.length; ++i) {
				Long e = arrays[i];
				deleteByAttr(attr, e);
			}
		}
		return -1;
	}
	
	/**
	 * 查询指定值的对应项 
	 * @param attr 
	 * @param value
	 * @return
	 */
	public List queryByAttr(String attr, Object value) {
		List<T> list;
		try {
			QueryBuilder<T, Integer> builder = this.getDao().queryBuilder();
			builder.where().eq(attr, value);
			builder.orderBy("id", false);
			list = this.query(builder.prepare());
		} catch (SQLException e) {
			SystemUtils.handleException(e);
			list = new ArrayList<T>();
		}
		return list;
	}
	
	public T queryOneByAttr(String attr, Object value) {
		List list = queryByAttr(attr, value);
		// queryByAttr sorts by id descending, so this returns the matching row with the highest
		// id, or null.
		if (list != null && !list.isEmpty()) { 
			return (T) list.get(0);
		}
		return null;
	}
	
	/**
	 * 统计指定字段为特定值的次数 
	 * @param attr 
	 * @param value
	 * @return 
	 */
	public long countByAttr(String attr, Object value) {
		long colcount = 0;
		try {
			QueryBuilder<T, Integer> builder = this.getDao().queryBuilder();
			builder.where().eq(attr, value);
			// setCountOf turns the select into a COUNT query, which countOf(PreparedQuery)
			// expects; an SQLException leaves the result at 0.
			builder.setCountOf(true);
			builder.orderBy("id", false);
			PreparedQuery<T> preparedQuery = builder.prepare();
			colcount = this.getDao().countOf(preparedQuery);
		} catch (SQLException e) {
			SystemUtils.handleException(e);
		}
		return colcount;
	}
	
	/**
	 * 删除全部数据
	 * @return
	 */
	public int deleteAllNew() {
		int n;
		try {
			// The builder gets no where clause, so the delete removes every row in the table.
			DeleteBuilder<T, Integer> builder = this.getDao().deleteBuilder();
			n = this.delete(builder.prepare());
		} catch (SQLException e) {
			n = -1;
			SystemUtils.handleException(e);
		}
		return n;
	}

	/**
	 * Any SQLException is dropped without being handled or logged, so the caller cannot tell
	 * whether the row was written.
	 */
	public void safeSave(T entity) {
        try {
            saveOrUpdate(entity);
        } catch (SQLException e) {
        }
    }
}
