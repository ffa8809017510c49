/*
 * Maps MP3data entities to rows of the MP3DATA SQLite table for greenDAO's AbstractDao, keyed by
 * the Long id stored in column _id. createTable and dropTable manage the schema. bindValues writes
 * an entity into an insert or update statement, and readKey and both readEntity methods read it
 * back from a cursor, starting at a column offset. One column order is shared by all of them:
 * Properties' ordinals, the CREATE TABLE columns, bind indexes (ordinal + 1) and cursor positions
 * (offset + ordinal) must stay in step, so a new field has to go in at the same position in each.
 * After an insert, updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.elrato.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MP3DATA: "_id" first, then one column per field of MP3data, in field order and under
 * the field's name.
 */
public class MP3dataDao extends AbstractDao<MP3data, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "MP3DATA";

    /**
     * Properties of entity MP3data.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: readEntity reads it at offset + ordinal and
         * bindValues binds it at ordinal + 1. Only this property is flagged as primary key, and it
         * maps entity field "id" to column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Novel_id = new Property(1, Integer.class, "novel_id", false, "novel_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Time = new Property(3, Integer.class, "time", false, "time");
        public final static Property Play_url = new Property(4, String.class, "play_url", false, "play_url");
        public final static Property Down_type = new Property(5, Integer.class, "down_type", false, "down_type");
        public final static Property Percentage = new Property(6, Integer.class, "percentage", false, "percentage");
        public final static Property Size = new Property(7, Integer.class, "size", false, "size");
        public final static Property Local_path = new Property(8, String.class, "local_path", false, "local_path");
        public final static Property Play_type = new Property(9, Integer.class, "play_type", false, "play_type");
        /**
         * CreateTime is a Long like the id, so it is read with getLong, while the other numeric
         * columns are Integers read with getInt.
         */
        public final static Property CreateTime = new Property(10, Long.class, "CreateTime", false, "CreateTime");
    };

    /**
     * Both constructors hand straight to AbstractDao; the second also ties this DAO to a
     * DaoSession.
     */
    public MP3dataDao(DaoConfig config) {
        super(config);
    }

    public MP3dataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'MP3DATA'
        // (...)", so running it against an existing table is a no-op instead of a SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes _id SQLite's rowid alias, so an insert with no id bound
        // gets a fresh key. No other column is NOT NULL, which matches the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'MP3DATA' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'novel_id' INTEGER," + //
                "'name' TEXT," + //
                "'time' INTEGER," + //
                "'play_url' TEXT," + //
                "'down_type' INTEGER," + //
                "'percentage' INTEGER," + //
                "'size' INTEGER," + //
                "'local_path' TEXT," + //
                "'play_type' INTEGER," + //
                "'CreateTime' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MP3DATA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MP3data entity) {
        // The compiled statement is reused across entities, and a null field is simply left
        // unbound. Clearing first resets every parameter to NULL, so a null field is stored as
        // NULL and not as the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, and the insert lets SQLite assign the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer novel_idValue = entity.getNovel_id();
        if (novel_idValue != null) {
            // Integer fields are widened and bound with bindLong; novel_id 7, for example, is
            // bound as 7L.
            stmt.bindLong(2, novel_idValue);
        }

        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(3, nameValue);
        }

        Integer timeValue = entity.getTime();
        if (timeValue != null) {
            stmt.bindLong(4, timeValue);
        }

        String play_urlValue = entity.getPlay_url();
        if (play_urlValue != null) {
            stmt.bindString(5, play_urlValue);
        }

        Integer down_typeValue = entity.getDown_type();
        if (down_typeValue != null) {
            stmt.bindLong(6, down_typeValue);
        }

        Integer percentageValue = entity.getPercentage();
        if (percentageValue != null) {
            stmt.bindLong(7, percentageValue);
        }

        Integer sizeValue = entity.getSize();
        if (sizeValue != null) {
            stmt.bindLong(8, sizeValue);
        }

        String local_pathValue = entity.getLocal_path();
        if (local_pathValue != null) {
            stmt.bindString(9, local_pathValue);
        }

        Integer play_typeValue = entity.getPlay_type();
        if (play_typeValue != null) {
            stmt.bindLong(10, play_typeValue);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of the entity's columns. A NULL _id gives null instead of
        // the 0 a plain getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MP3data readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each NULL column becomes null. Because every
        // position is offset-relative, an entity can start later in a row: with offset 3, id comes
        // from column 3 and CreateTime from column 13.
        MP3data entity = new MP3data( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // novel_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // play_url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // down_type
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // percentage
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // size
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // local_path
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // play_type
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // CreateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MP3data entity, int offset) {
        // Uses the same mapping as the other readEntity but fills an existing entity in place.
        // Every field is overwritten, including with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNovel_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPlay_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDown_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPercentage(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSize(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLocal_path(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlay_type(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(MP3data entity, long rowId) {
        // rowId is the row SQLite assigned to the insert; since _id is the rowid alias, it is also
        // the row's key. It is written back so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MP3data entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this table may be updated in place.
        return true;
    }

}
