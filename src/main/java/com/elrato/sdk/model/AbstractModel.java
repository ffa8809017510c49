/*
 * Base for models that hold a screen's data in the database. It keeps the Context, the database
 * and a new session from the given DaoMaster. Subclasses supply the disk reads, network fetches,
 * expiry check, update and delete. They report outcomes by filling a ModelResponse from
 * getProviderResponse and posting it on the shared default EventBus, where subscribers tell models
 * apart by getModel().
 */
package com.elrato.sdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Base of the SDK's data models: a screen's data kept in a database table, read from disk, refreshed
 * from the network, with each outcome posted on the event bus as a ModelResponse.
 */
public abstract class AbstractModel {
	/** The bus every model posts its ModelResponse on. */
	public static final EventBus sEventBus = EventBus.getDefault();

	protected final Context mContext;
	protected final SQLiteDatabase mDatabase;
	protected final AbstractDaoSession mDaoSession;

	public AbstractModel(Context context, SQLiteDatabase db, AbstractDaoMaster daoMaster) {
		mContext = context;
		mDatabase = db;
		// Each model opens its own session from daoMaster, so sessions are not shared between
		// models; a null daoMaster fails here.
		mDaoSession = daoMaster.newSession();
	}

	/** Fetches fresh data; the outcome is posted on the bus. */
	public abstract int refresh(boolean loadMore, Map<String, Object> keyValues);

	public abstract Cursor query(boolean loadMore, int fetchApproach, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);

	public abstract int update(ContentValues values, String selection, String[] selectionArgs);

	public abstract int delete(String whereClause, String[] whereArgs);

	protected abstract Cursor fetchFromDisk(String[] projection, String selection, String[] selectionArgs,
			String sortOrder);

	protected abstract void fetchFromNetwork(boolean loadMore, Map<String, Object> params);

	/** Whether the cached row under the cursor is too old to show without a refresh. */
	protected abstract boolean isDataExpired(Cursor cursor);

	/** A new response of this model, to fill and post. */
	protected ModelResponse getProviderResponse() {
		// Binds the response to this model. Its status starts at 0 and its message at null until
		// the subclass sets them.
		return new ModelResponse(this);
	}
}
