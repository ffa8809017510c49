/*
 * Builds the application-wide objects once per Global: an SQLite open helper for elrato.db and the
 * default image display options. On first construction it also initialises the process-wide
 * ImageLoader with a size-limited disc cache in the app's own cache directory. getDaoSession
 * reaches the Global through the application object, so the application must be a MainApp that
 * holds one. Each getDaoSession call builds a new session over the helper's writable database.
 */
package com.elrato.model;

import android.content.Context;

import com.elrato.dao.DaoMaster;
import com.elrato.dao.DaoSession;
import com.elrato.logic.MainApp;
import com.jalsarex.activity.R;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The application's shared state, built once by MainApp: the database helper and the image
 * loader's configuration.
 */
public class Global {
	public static final String DB_NAME = "elrato.db";

	/** Opens the app's database; the tables are created on first use. */
	public final DaoMaster.OpenHelper mHelper;

	/** default_photo while a cover loads and when it fails. */
	public final DisplayImageOptions mDefaultDisplayOptions;

	public Global(Context context) {
		// The null argument selects SQLite's default cursor factory.
		mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
		mDefaultDisplayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_photo)
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo)
				.cacheInMemory().cacheOnDisc().build();
		ImageLoader loader = ImageLoader.getInstance();
		// ImageLoader is a singleton, so only the first Global built in the process decides the
		// cache directory, its size limit and the default options. Later Globals still build their
		// own options, but the loader's defaults stay unchanged.
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context)
					.discCache(new TotalSizeLimitedDiscCache(StorageUtils.getOwnCacheDirectory(context,
							ModelConstants.ELRATO_IAMGE_CACHE_SDCARD_PATH), ModelConstants.ELRATO_IAMGE_DISK_CACHE_SIZE))
					.defaultDisplayImageOptions(mDefaultDisplayOptions).build());
		}
	}

	/**
	 * A session over the application's database. It keeps no identity scope, so rows changed by raw
	 * SQL read back as they are stored.
	 */
	public static DaoSession getDaoSession(Context context) {
		MainApp app = (MainApp) context.getApplicationContext();
		// Each call makes a new DaoMaster and session. The helper returns its open writable
		// database, creating the file and tables on first use.
		return new DaoMaster(app.getGlobal().mHelper.getWritableDatabase()).newSession(IdentityScopeType.None);
	}
}
