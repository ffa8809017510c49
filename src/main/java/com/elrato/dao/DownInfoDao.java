/*
 * Maps DownInfo objects to rows of the five-column DOWN_INFO table for greenDAO's AbstractDao.
 * bindValues writes an entity into the base class's insert or update statement, readEntity and
 * readKey read a cursor row back, and createTable and dropTable manage the schema. All of them
 * depend on the column order id, path, thid, done, book_id, so the SQL, the bind indexes, the
 * cursor offsets and the DownInfo constructor must change together.
 */
package com.elrato.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DOWN_INFO: "_id" first, then one column per field of DownInfo, in field order and under
 * the field's name.
 */
public class DownInfoDao extends AbstractDao<DownInfo, Long> {

    public static final String TABLENAME = "DOWN_INFO";

    /**
     * Properties of entity DownInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: the cursor column is offset + ordinal when
         * reading and the bind index is ordinal + 1, so Done is read at offset + 3 and bound at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "path");
        public final static Property Thid = new Property(2, Integer.class, "thid", false, "thid");
        public final static Property Done = new Property(3, Integer.class, "done", false, "done");
        public final static Property Book_id = new Property(4, Integer.class, "book_id", false, "book_id");
    };

    public DownInfoDao(DaoConfig config) {
        super(config);
    }

    public DownInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is SQLite's row id; no other column has a constraint, so several
        // rows may share the same path and thid.
        db.execSQL("CREATE TABLE " + constraint + "'DOWN_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'path' TEXT," + //
                "'thid' INTEGER," + //
                "'done' INTEGER," + //
                "'book_id' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWN_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownInfo entity) {
        // The base class reuses the statement, so clearing it makes every null field below go in
        // as NULL instead of a stale earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String pathValue = entity.getPath();
        if (pathValue != null) {
            stmt.bindString(2, pathValue);
        }

        Integer thidValue = entity.getThid();
        if (thidValue != null) {
            stmt.bindLong(3, thidValue);
        }

        Integer doneValue = entity.getDone();
        if (doneValue != null) {
            stmt.bindLong(4, doneValue);
        }

        Integer book_idValue = entity.getBook_id();
        if (book_idValue != null) {
            stmt.bindLong(5, book_idValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownInfo readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter because getInt on a NULL column gives 0; for
        // example a row with no done value yields null here, not 0.
        DownInfo entity = new DownInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // thid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // done
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // book_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDone(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBook_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(DownInfo entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes address the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
