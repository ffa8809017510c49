/*
 * Single shared helper for the favourites and reading-history tables. getObj builds the one
 * instance and takes its DAOs from Global.getDaoSession. Inserts and lookups by id go through the
 * DAOs, while the list queries, updates and deletes run as raw calls on the writable database from
 * MainApp's global helper, addressing columns by name. Both list queries sort by Section in
 * descending order, and the caller owns the cursors they return.
 */
package com.elrato.module.historyfav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrato.beans.NovelDetails;
import com.elrato.dao.DaoSession;
import com.elrato.dao.Favorite;
import com.elrato.dao.FavoriteDao;
import com.elrato.dao.History;
import com.elrato.dao.HistoryDao;
import com.elrato.logic.MainApp;
import com.elrato.model.Global;

import java.util.List;

public class FavHisDBTools {
    private static FavHisDBTools instance = null;
    private static Context appContext;
    private FavoriteDao  fav_dao;
    private HistoryDao   history_dao;
    private DaoSession mDaoSession;
    /**
     * Opened when the instance is built, so MainApp's global helper must exist before the first
     * getObj.
     */
    private SQLiteDatabase db = MainApp.getInst().getGlobal().mHelper.getWritableDatabase();

    private FavHisDBTools() {

    }

    /**
     * Synchronized, so a call on another thread waits until the first has built the DAOs. Only the
     * first call's context is used, both for appContext and for the DAO session.
     */
    public static synchronized FavHisDBTools getObj(Context context) {
           if (instance == null) {
               instance = new FavHisDBTools();
               if (appContext == null) {
                   appContext = context.getApplicationContext();
               }
               instance.mDaoSession  = Global.getDaoSession(context);
               instance.fav_dao      = instance.mDaoSession.getFavoriteDao();
               instance.history_dao  = instance.mDaoSession.getHistoryDao();
           }
           return instance;

    }

    public void insertFavBook(Favorite p){
          fav_dao.insert(p);
    }

    /**
     * Returns the first row with that FavId, or null when none matches.
     */
    public Favorite findByFavId(String FavId){
        Favorite p = null;

        List<Favorite> list = fav_dao.queryRaw("where FavId =?", FavId);

        if(list.size() >0){
            p = list.get(0);
        }

        return p;
    }

    /**
     *  查询全部的收藏
     */
    public Cursor queryAllFav(){
        StringBuffer where = new StringBuffer();

        Cursor cursor = db.query(fav_dao.getTablename(), fav_dao.getAllColumns(), "IsFav =?",
                new String[]{"1"}, null, null, " Section desc");

        return cursor;
    }

    /**
     * Writes only IsFav, for every row with p's FavId; the other fields of p are ignored.
     */
    public void updateFav(Favorite p){
        ContentValues values = new ContentValues();
        values.put("IsFav", p.getIsFav());
        db.update(fav_dao.getTablename(), values, "FavId=?", new String[]{p.getFavId()});


    }

    public void deleteFav(Favorite p){
        db.delete(fav_dao.getTablename(), "FavId =?", new String[]{p.getFavId()});
    }

    /**
     * 插入历史记录
     * @param book_info 图书信息
     * @param next_url 下一页url
     */
    public void insertHisBook(NovelDetails book_info, String next_url){
        History e = new History();
        e.setTitle(book_info.getName());
        e.setHistId(Integer.toString(book_info.getId()));
        e.setImageUrl(book_info.getImg_url());
        e.setDescription(book_info.getBrief_introduction());
        e.setNextUrl(next_url);
        e.setCatergory(book_info.getClas());
        e.setUpdateTime(book_info.getOther());
        e.setCurrentSection("0");
        e.setUpdateTime(String.valueOf(System.currentTimeMillis()));

        history_dao.insert(e);

    }

    public History findByHisId(String histId){
        History p = null;
        List<History> historyList= history_dao.queryRaw("where HistId =?", histId);

        if(historyList.size() >0){
            p = historyList.get(0);
        }
        return p;

    }

    /**
     *  修改阅读历史
     * @param book_info      NovelDetails 图书信息
     * @param next_url       String,但是url值，不能使用
     */
    public void updateHis(NovelDetails book_info, String next_url){
        History e = new History();
        e.setTitle(book_info.getName());
        e.setHistId(Integer.toString(book_info.getId()));
        e.setImageUrl(book_info.getImg_url());
        e.setDescription(book_info.getBrief_introduction());
        e.setNextUrl(next_url);
        e.setCatergory(book_info.getClas());
        e.setUpdateTime(book_info.getOther());

        ContentValues values = new ContentValues();
        values.put("UpdateTime", e.getUpdateTime());
        values.put("Section", System.currentTimeMillis());
        db.update(history_dao.getTablename(), values, "HistId=?", new String[]{e.getHistId()});

    }

    /**
     * The stored name is the title before its first dot, e.g. 12.Start gives 12, and a title with
     * no dot throws StringIndexOutOfBoundsException. CurrentSection is stored one higher than the
     * number passed in, so 4 becomes 5.
     */
    public void updateHisCurrentSection(int hisId, String toolbarTitle, int currentSectionNo){
          //直接根据Id修改
        ContentValues values = new ContentValues();
        values.put("CurrentSectionName", toolbarTitle.substring(0, toolbarTitle.indexOf(".")));
        values.put("CurrentSection", String.valueOf(currentSectionNo + 1));
        db.update(history_dao.getTablename(), values,"HistId =?", new String[]{String.valueOf(hisId)});// 更新阅读历史表

        history_dao.queryRaw("where HistId=?",String.valueOf(hisId));
    }

    /**
     * Returns every history row, with the most recent Section first.
     */
    public Cursor queryAllHis(){
           history_dao.queryBuilder();

        Cursor cursor = db.query(history_dao.getTablename(), history_dao.getAllColumns(), null,
                null, null, null, " Section desc");

        return cursor;
    }

    public void deleteHis(History p){
        db.delete(history_dao.getTablename(), "HistId =?", new String[]{p.getHistId()});
    }
}
