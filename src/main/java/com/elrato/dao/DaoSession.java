/*
 * Binds one SQLite database to five greenDAO DAOs and hands them out. The constructor clones each
 * DAO's config from the supplied map, gives the clone an identity scope of the requested type,
 * builds the DAO on that clone with this session, and registers it under its entity class so the
 * base session's generic entity methods reach it. clear() empties every identity scope. The
 * getters return the same DAO instances for the whole life of the session.
 */
package com.elrato.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig mP3dataDaoConfig;
    private final DaoConfig downInfoDaoConfig;
    private final DaoConfig bookDetailsDaoConfig;

    private final HistoryDao historyDao;
    private final FavoriteDao favoriteDao;
    private final MP3dataDao mP3dataDao;
    private final DownInfoDao downInfoDao;
    private final BookDetailsDao bookDetailsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from the config held in the map. If
        // the map has no entry for a class, get returns null and the clone call throws
        // NullPointerException.
        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        mP3dataDaoConfig = daoConfigMap.get(MP3dataDao.class).clone();
        mP3dataDaoConfig.initIdentityScope(type);

        downInfoDaoConfig = daoConfigMap.get(DownInfoDao.class).clone();
        downInfoDaoConfig.initIdentityScope(type);

        bookDetailsDaoConfig = daoConfigMap.get(BookDetailsDao.class).clone();
        bookDetailsDaoConfig.initIdentityScope(type);

        // DAO construction has to come after the config setup, because each DAO is built on its
        // already initialised config.
        historyDao = new HistoryDao(historyDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        mP3dataDao = new MP3dataDao(mP3dataDaoConfig, this);
        downInfoDao = new DownInfoDao(downInfoDaoConfig, this);
        bookDetailsDao = new BookDetailsDao(bookDetailsDaoConfig, this);

        registerDao(History.class, historyDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(MP3data.class, mP3dataDao);
        registerDao(DownInfo.class, downInfoDao);
        registerDao(BookDetails.class, bookDetailsDao);
    }
    
    /**
     * Drops only the cached entity instances and leaves database rows untouched. Later loads then
     * build fresh objects from the database.
     */
    public void clear() {
        historyDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
        mP3dataDaoConfig.getIdentityScope().clear();
        downInfoDaoConfig.getIdentityScope().clear();
        bookDetailsDaoConfig.getIdentityScope().clear();
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public MP3dataDao getMP3dataDao() {
        return mP3dataDao;
    }

    public DownInfoDao getDownInfoDao() {
        return downInfoDao;
    }

    public BookDetailsDao getBookDetailsDao() {
        return bookDetailsDao;
    }

}
