/*
 * Maps BookDetails objects to rows of the BOOK_DETAILS SQLite table and back, for the greenDAO
 * AbstractDao base class. createTable and dropTable run the schema SQL. bindValues turns an entity
 * into the parameters of the base class's insert or update statement, and readKey and the two
 * readEntity methods turn a cursor row back into an entity. All of them rely on one shared column
 * order, the one listed in Properties, so adding, removing or moving a column means changing the
 * CREATE statement, every bind index, every cursor offset and the BookDetails constructor
 * together.
 */
package com.elrato.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table BOOK_DETAILS: "_id" first, then one column per field of BookDetails, in field order and under
 * the field's name.
 */
public class BookDetailsDao extends AbstractDao<BookDetails, Long> {

    /**
     * Table name the base class uses when it builds its own SQL; it must equal the name quoted in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "BOOK_DETAILS";

    /**
     * Properties of entity BookDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. It matches the cursor offset
         * in readEntity and is one less than the bind index in bindValues; for example Percentage
         * is ordinal 12, read at offset + 12 and bound at index 13.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Book_id = new Property(1, Integer.class, "book_id", false, "book_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Img_url = new Property(3, String.class, "img_url", false, "img_url");
        public final static Property Clas = new Property(4, String.class, "clas", false, "clas");
        public final static Property Author = new Property(5, String.class, "author", false, "author");
        public final static Property Announcer = new Property(6, String.class, "announcer", false, "announcer");
        public final static Property Other = new Property(7, String.class, "other", false, "other");
        public final static Property Brief_introduction = new Property(8, String.class, "brief_introduction", false, "brief_introduction");
        public final static Property All_set = new Property(9, Integer.class, "all_set", false, "all_set");
        public final static Property Finish_set = new Property(10, Integer.class, "finish_set", false, "finish_set");
        public final static Property Un_finish_set = new Property(11, Integer.class, "un_finish_set", false, "un_finish_set");
        public final static Property Percentage = new Property(12, Integer.class, "percentage", false, "percentage");
        public final static Property Down_type = new Property(13, Integer.class, "down_type", false, "down_type");
        public final static Property Size = new Property(14, String.class, "size", false, "size");
        public final static Property Updatetime = new Property(15, String.class, "updatetime", false, "updatetime");
        /**
         * CreateTime is a Long stored in an INTEGER column and read with getLong, so values
         * outside the int range keep all 64 bits, unlike the Integer columns read with getInt.
         */
        public final static Property CreateTime = new Property(16, Long.class, "CreateTime", false, "CreateTime");
    };

    public BookDetailsDao(DaoConfig config) {
        super(config);
    }

    public BookDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one on insert
        // when it is bound as NULL; every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "'BOOK_DETAILS' (" + //
                "'_id' INTEGER PRIMARY KEY," + //
                "'book_id' INTEGER," + //
                "'name' TEXT," + //
                "'img_url' TEXT," + //
                "'clas' TEXT," + //
                "'author' TEXT," + //
                "'announcer' TEXT," + //
                "'other' TEXT," + //
                "'brief_introduction' TEXT," + //
                "'all_set' INTEGER," + //
                "'finish_set' INTEGER," + //
                "'un_finish_set' INTEGER," + //
                "'percentage' INTEGER," + //
                "'down_type' INTEGER," + //
                "'size' TEXT," + //
                "'updatetime' TEXT," + //
                "'CreateTime' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is a no-op; with false SQLite reports an error if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK_DETAILS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BookDetails entity) {
        // Clearing first matters because the base class reuses prepared statements. A null field
        // below is simply not bound, and only this clear makes it go in as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        // A null id is left unbound and so NULL, which lets SQLite pick the next row id on insert;
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Integer fields are unboxed and widened to long for bindLong; readEntity narrows them
        // again with getInt.
        Integer book_idValue = entity.getBook_id();
        if (book_idValue != null) {
            stmt.bindLong(2, book_idValue);
        }

        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(3, nameValue);
        }

        String img_urlValue = entity.getImg_url();
        if (img_urlValue != null) {
            stmt.bindString(4, img_urlValue);
        }

        String clasValue = entity.getClas();
        if (clasValue != null) {
            stmt.bindString(5, clasValue);
        }

        String authorValue = entity.getAuthor();
        if (authorValue != null) {
            stmt.bindString(6, authorValue);
        }

        String announcerValue = entity.getAnnouncer();
        if (announcerValue != null) {
            stmt.bindString(7, announcerValue);
        }

        String otherValue = entity.getOther();
        if (otherValue != null) {
            stmt.bindString(8, otherValue);
        }

        String brief_introductionValue = entity.getBrief_introduction();
        if (brief_introductionValue != null) {
            stmt.bindString(9, brief_introductionValue);
        }

        Integer all_setValue = entity.getAll_set();
        if (all_setValue != null) {
            stmt.bindLong(10, all_setValue);
        }

        Integer finish_setValue = entity.getFinish_set();
        if (finish_setValue != null) {
            stmt.bindLong(11, finish_setValue);
        }

        Integer un_finish_setValue = entity.getUn_finish_set();
        if (un_finish_setValue != null) {
            stmt.bindLong(12, un_finish_setValue);
        }

        Integer percentageValue = entity.getPercentage();
        if (percentageValue != null) {
            stmt.bindLong(13, percentageValue);
        }

        Integer down_typeValue = entity.getDown_type();
        if (down_typeValue != null) {
            stmt.bindLong(14, down_typeValue);
        }

        String sizeValue = entity.getSize();
        if (sizeValue != null) {
            stmt.bindString(15, sizeValue);
        }

        String updatetimeValue = entity.getUpdatetime();
        if (updatetimeValue != null) {
            stmt.bindString(16, updatetimeValue);
        }

        // Bind index 17 is the last of the 17 columns; indexes start at 1, one more than the
        // Property ordinal.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the _id column; a NULL there is returned as null instead
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookDetails readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because a cursor's getInt or getLong on NULL
        // gives 0, which would make an empty value look like a real zero. offset is where this
        // entity's columns start in the cursor: with offset 5, name is read from column 7 and
        // CreateTime from column 21.
        BookDetails entity = new BookDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clas
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // announcer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // other
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // brief_introduction
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // all_set
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // finish_set
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // un_finish_set
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // percentage
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // down_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // size
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updatetime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // CreateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookDetails entity, int offset) {
        // Overwrites every field of an existing object, setting it to null where the column is
        // NULL, so no value from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClas(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAnnouncer(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOther(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBrief_introduction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAll_set(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFinish_set(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUn_finish_set(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPercentage(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setDown_type(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdatetime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
    }

    @Override
    protected Long updateKeyAfterInsert(BookDetails entity, long rowId) {
        // rowId is the value SQLite returned for the insert; storing it in the entity lets a later
        // update or delete find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookDetails entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates against rows of this table, writing a
        // changed entity back through bindValues.
        return true;
    }

}
