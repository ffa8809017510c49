/*
 * Caches one detail record per distinct key in a local SQLite table and refreshes it from a server
 * API, reporting each outcome by posting a ModelResponse status on the shared event bus. Reads go
 * through query, which loads rows via fetchFromDisk (bumping the first row's HitCount) and picks a
 * status from cache presence, expiry, network availability and fetchApproach; it never starts a
 * request itself. refresh starts fetchFromNetwork, whose callback first evicts the least-hit rows
 * and then updates or inserts the converted record by its distinct column. Subclasses supply the
 * table class, distinct column, cache limit, API construction, response conversion and insert or
 * update.
 */
package com.elrato.sdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.elrato.sdk.net.http.BasicResponse;
import com.elrato.sdk.net.http.ElraToHttpResponseHandler;
import com.elrato.sdk.net.http.ElraToRestClient;
import com.elrato.sdk.net.http.ElraToServerAPI;
import com.elrato.sdk.utils.NetworkUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带点击率和缓存上限的详情数据访问封装
 * 
 * @param <Model> 抽象的对象, 在数据库里使用
 * @param <Api> api类
 * @param <Response> 服务器返回的结果对象, 需要把Response转换成model对象
 * 
 */
public abstract class DetailAbstractModel<Model, Api extends ElraToServerAPI, Response extends BasicResponse> extends
    AbstractModel {

  /* 默认最多缓存数量 */
  public static final int DEFAULT_CACHE_MAXIMUN_COUNT = 500;

  /**
   * Fraction of getCacheMaximumCount() whose lowest-hit rows are deleted in one eviction; with a
   * limit of 500 that is 375 rows.
   */
  public static final float DEFAULT_REMOVE_PERCENT = 0.75f;

  /**
   * Every table handled here needs this integer column, since increaseHitCount reads and writes it
   * and eviction sorts on it.
   */
  public static final String COLUMN_HIT_COUNT = "HitCount";

  /**
   * Used when the caller gives no order, so the lowest _id row comes first and SQLite returns at
   * most one row.
   */
  protected static final String DEFAULT_SORT_ORDER = " _id LIMIT 1 ";

  public DetailAbstractModel(Context context, SQLiteDatabase db, AbstractDaoMaster daoMaster) {
    super(context, db, daoMaster);
  }

  @Override
  public int refresh(boolean loadMore, Map<String, Object> keyValues) {
    ModelResponse resp = getProviderResponse();
    // Without a network no request starts; only status -10001 is posted. The return value is 0 in
    // both cases.
    if (NetworkUtils.isNetworkAvaliable(mContext)) {
      // loadMore is always passed as false here, whatever the caller asked for.
      fetchFromNetwork(false, keyValues);
    } else {
      resp.setStatus(-10001);
      sEventBus.post(resp);
    }

    return 0;
  }

  @Override
  public Cursor query(boolean loadMore, int fetchApproach, String[] projection,
      String selection, String[] selectionArgs, String sortOrder) {

    boolean isNetworkAvaliable = NetworkUtils.isNetworkAvaliable(mContext);

    sortOrder = TextUtils.isEmpty(sortOrder) ? DEFAULT_SORT_ORDER : sortOrder;
    ModelResponse resp = getProviderResponse();
    Cursor cursor = fetchFromDisk(projection, selection, selectionArgs, sortOrder);

    // Status by case: a cached row that is not expired, or is expired with no network, gives 0. An
    // expired row with network gives 0 for fetchApproach 1 and -10003 otherwise. With no row at
    // all, fetchApproach 3 gives -10002 with network and -10001 without; other approaches give 0.
    if (cursor != null && cursor.moveToFirst()) {

      if (isDataExpired(cursor)) {
        if (isNetworkAvaliable) {
          if (fetchApproach == 1) {
            resp.setStatus(0);
          } else {
            resp.setStatus(-10003);
          }
        } else {
          // 压根没有网络给你这些过期数据就行了
          resp.setStatus(0);
        }
      } else {
        resp.setStatus(0);
      }
      sEventBus.post(resp);
    } else {
      // 数据库一点缓存也没有就取网络数据吧
      if (isNetworkAvaliable) {
        if (fetchApproach == 3) {
          resp.setStatus(-10002);
        } else {
          resp.setStatus(0);
        }
      } else {
        // 没网络也没有缓存数据那只能出提示了
        if (fetchApproach == 3) {
          resp.setStatus(-10001);
        } else {
          resp.setStatus(0);
        }
      }
      sEventBus.post(resp);
    }
    // The cursor is returned even when empty or null, and the caller owns closing it.
    return cursor;
  }

  @Override
  public int update(ContentValues values, String selection, String[] selectionArgs) {
    int ret = 0;
    ModelResponse resp = getProviderResponse();
    try {
      AbstractDao<Model, Long> tableDao = (AbstractDao<Model, Long>) mDaoSession
          .getDao(getDAOModelClassName());
      ret = mDatabase.update(tableDao.getTablename(), values, selection, selectionArgs);
      // Set only after the update returns; if it throws SQLException, the response is still posted
      // with whatever status getProviderResponse gave.
      resp.setStatus(-10010);
    } catch (SQLException ex) {
    }
    sEventBus.post(resp);
    return ret;
  }

  @Override
  public int delete(String whereClause, String[] whereArgs) {
    int ret = 0;
    try {
      AbstractDao<Model, Long> tableDao = (AbstractDao<Model, Long>) mDaoSession
          .getDao(getDAOModelClassName());
      // Unlike update, no event is posted, and 0 is returned when SQLException is thrown.
      ret = mDatabase.delete(tableDao.getTablename(), whereClause, whereArgs);
    } catch (SQLException ex) {
    }
    return ret;
  }

  @Override
  protected Cursor fetchFromDisk(String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor = null;
    try {
      AbstractDao<Model, Long> tableDao = (AbstractDao<Model, Long>) mDaoSession
          .getDao(getDAOModelClassName());
      cursor = mDatabase.query(
          tableDao.getTablename(), projection, selection, selectionArgs, null, null, sortOrder);
      // Only the first matching row has its hit count raised, and the cursor is left on that row
      // for the caller.
      if (cursor != null && cursor.moveToFirst()) {
        increaseHitCount(tableDao.getTablename(), cursor);
      }
    } catch (SQLException ex) {
    }
    return cursor;
  }

  @Override
  protected void fetchFromNetwork(boolean loadMore, Map<String, Object> params) {
    Api api = newAPIInstance(params);
    new ElraToHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
      @Override
      public void OnRemoteApiFinish(BasicResponse response) {
        // 请求回来后再去刷新本地的数据库
        ModelResponse resp = getProviderResponse();
        // A non-zero server status skips the database entirely and is passed on together with its
        // message.
        if (response.status == 0) {
          AbstractDao<Model, Long> dao = (AbstractDao<Model, Long>) mDaoSession
              .getDao(getDAOModelClassName());
          // 在insert把数据库数据先清一清
          clearUpDatabase(dao);
          @SuppressWarnings("unchecked")
          Model detail = getAPIResponse((Response) response);

          Cursor cursor = null;
          try {
            cursor = mDatabase.query(dao.getTablename(),
                new String[] { BaseColumns._ID },
                getDistinctColumnName() + "=?",
                new String[] { getModelDistinctValue(detail) },
                null, null, null);

            // Matching on the distinct column keeps at most one row per key; updating by the found
            // _id keeps that row's id stable.
            if (cursor != null && cursor.moveToFirst()) {
              long id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
              // 更新,并且保持id
              updateModel(dao, detail, id);
            } else {
              // 不存在就插入
              insertModel(dao, detail);
            }
            resp.setStatus(-10005);
          } catch (SQLException ex) {
            resp.setStatus(-10009);
          } finally {
            if (cursor != null && !cursor.isClosed()) {
              cursor.close();
            }
          }
        } else {
          resp.setStatus(response.status);
          resp.setMsg(response.msg);
        }

        sEventBus.post(resp);
      }
    });
    // The callback above runs when the request finishes, not before execute returns, so callers
    // learn the result only through the event bus.
    ElraToRestClient.execute(api);
  }

  /**
   * The cursor must sit on a row and include both _id and HitCount in its projection; the count is
   * read from the cursor, not re-read from the table.
   */
  protected void increaseHitCount(String tableName, Cursor cursor) {
    try {
      int idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
      int hitCountColumnIndex = cursor.getColumnIndex(COLUMN_HIT_COUNT);
      int hitCount = cursor.getInt(hitCountColumnIndex);
      ContentValues values = new ContentValues();
      values.put(COLUMN_HIT_COUNT, hitCount + 1);
      mDatabase.update(tableName,
          values, BaseColumns._ID + "=?", new String[] { Long.toString(cursor.getLong(idColumnIndex)) });
    } catch (SQLException ex) {
    }
  }

  /*
   * 清理插入后的database, 根据IMPL里的缓存大小来清理现有的database
   */
  protected void clearUpDatabase(AbstractDao<Model, Long> dao) {
    Cursor cursor = null;
    try {
      // 如果数据量达到缓存大小, 则取点击率低的数据删除掉
      cursor = mDatabase.query(dao.getTablename(),
          new String[] { BaseColumns._ID }, null, null, null, null, COLUMN_HIT_COUNT + " ASC");
      // Nothing is removed until the table holds at least the limit; rows come sorted by ascending
      // HitCount, so the least-hit ids are collected first.
      if (cursor != null
          && cursor.getCount() >= getCacheMaximumCount()) {
        // cursor初始位置是-1, 先移动到第一条
        cursor.moveToFirst();
        int idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
        List<Long> keys = new ArrayList<Long>();
        do {
          keys.add(cursor.getLong(idColumnIndex));
        } while (!(keys.size() >= getCacheMaximumCount() * DEFAULT_REMOVE_PERCENT) && cursor.moveToNext());
        dao.deleteByKeyInTx(keys);
      }
    } catch (SQLException ex) {
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /**
   * @return 数据库JavaBean
   */
  protected abstract Class<Model> getDAOModelClassName();

  /**
   * @return 数据库唯一值的列名称
   */
  protected abstract String getDistinctColumnName();

  /**
   * @param model 数据库模型
   * @return 数据库模型唯一值数据
   */
  protected abstract String getModelDistinctValue(Model model);

  /**
   * @return 缓存最大值
   */
  protected abstract long getCacheMaximumCount();

  /**
   * 把http response转换成抽象过的详情页类
   */
  protected abstract Model getAPIResponse(Response response);

  /**
   * 返回、生成一个新的api实例对象
   */
  protected abstract Api newAPIInstance(Map<String, Object> keyValues);

  /**
   * insert抽象的Model到数据库中
   */
  protected abstract void insertModel(AbstractDao<Model, Long> tableDao, Model t);

  /**
   * update数据库中抽象的Model
   */
  protected abstract void updateModel(AbstractDao<Model, Long> tableDao, Model t, long id);
}
