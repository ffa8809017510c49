/*
 * Maps Favorite objects to rows of the FAVORITE table for greenDAO's AbstractDao, and back.
 * createTable and dropTable manage the schema, bindValues fills the base class's insert and update
 * statements from an entity, and readKey and the two readEntity methods rebuild an entity from a
 * cursor row. Every one of them relies on the same fourteen-column order, so moving or adding a
 * column means editing the SQL, each bind index, each cursor offset and the Favorite constructor
 * in step.
 */
package com.elrato.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table FAVORITE: "_id" first, then one column per field of Favorite, in field order and under
 * the field's name.
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    /**
     * The base class uses this name in the SQL it writes itself, so it has to stay equal to the
     * name in createTable and dropTable.
     */
    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 13 in column order. The cursor column is offset + ordinal and the bind
         * index is ordinal + 1, so IsFav, ordinal 12, is read at offset + 12 and bound at 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "Title", false, "Title");
        public final static Property Section = new Property(2, String.class, "Section", false, "Section");
        public final static Property UpdateTime = new Property(3, String.class, "UpdateTime", false, "UpdateTime");
        public final static Property NextUrl = new Property(4, String.class, "NextUrl", false, "NextUrl");
        public final static Property Catergory = new Property(5, String.class, "Catergory", false, "Catergory");
        public final static Property ImageUrl = new Property(6, String.class, "ImageUrl", false, "ImageUrl");
        public final static Property FavId = new Property(7, String.class, "FavId", false, "FavId");
        public final static Property Size = new Property(8, String.class, "Size", false, "Size");
        public final static Property Description = new Property(9, String.class, "Description", false, "Description");
        public final static Property CurrentSection = new Property(10, String.class, "CurrentSection", false, "CurrentSection");
        public final static Property Type = new Property(11, String.class, "Type", false, "Type");
        public final static Property IsFav = new Property(12, String.class, "IsFav", false, "IsFav");
        /**
         * The only non-key column stored as a number; it is bound with bindLong and read with
         * getLong, keeping the full 64-bit value.
         */
        public final static Property CreateTime = new Property(13, Long.class, "CreateTime", false, "CreateTime");
    };

    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated call into a no-op; without it SQLite fails when FAVORITE
        // is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is TEXT or INTEGER with no NOT NULL or UNIQUE constraint, so any
        // field may be missing and rows with the same FavId are accepted.
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'Title' TEXT," + //
                "'Section' TEXT," + //
                "'UpdateTime' TEXT," + //
                "'NextUrl' TEXT," + //
                "'Catergory' TEXT," + //
                "'ImageUrl' TEXT," + //
                "'FavId' TEXT," + //
                "'Size' TEXT," + //
                "'Description' TEXT," + //
                "'CurrentSection' TEXT," + //
                "'Type' TEXT," + //
                "'IsFav' TEXT," + //
                "'CreateTime' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the drop raises an SQLite error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Clearing the reused statement first is what makes a skipped null field bind as NULL
        // rather than keep the value of the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, so an insert lets SQLite assign the row id that
        // updateKeyAfterInsert later stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Strings are bound with bindString at the column's ordinal + 1; Title is ordinal 1, so it
        // takes index 2.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String section = entity.getSection();
        if (section != null) {
            stmt.bindString(3, section);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(4, updateTime);
        }

        String nextUrl = entity.getNextUrl();
        if (nextUrl != null) {
            stmt.bindString(5, nextUrl);
        }

        String catergory = entity.getCatergory();
        if (catergory != null) {
            stmt.bindString(6, catergory);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String favId = entity.getFavId();
        if (favId != null) {
            stmt.bindString(8, favId);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(9, size);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }

        String currentSection = entity.getCurrentSection();
        if (currentSection != null) {
            stmt.bindString(11, currentSection);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(12, type);
        }

        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(13, isFav);
        }

        Long createTime = entity.getCreateTime();
        // Index 14 is the last parameter, matching the fourteenth column, CreateTime.
        if (createTime != null) {
            stmt.bindLong(14, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset + 0; a NULL key is returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // The arguments follow the Favorite constructor's column order exactly. offset lets the
        // same code read columns that start part-way through a wider cursor, so with offset 2,
        // Title comes from column 3 and CreateTime from column 15.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Section
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // NextUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Catergory
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ImageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // FavId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Description
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CurrentSection
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // IsFav
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // CreateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Fills an existing object in place and sets every field, so a NULL column clears the
        // previous value to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSection(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNextUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCatergory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFavId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentSection(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsFav(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Stores the row id SQLite returned, so the in-memory object carries the key that a later
        // update or delete uses.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Favorite entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows the base class to update existing FAVORITE rows from changed entities.
        return true;
    }

}
