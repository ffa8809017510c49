/*
 * Gives tests that extend it a Context field: the runner calls setContext before the test, which
 * then reads the context through getContext or mContext.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

/**
 * The device's android.test.AndroidTestCase, as far as MyTest (main code) uses it: the context a
 * test is given. The android-test jar that the code compiles against holds stubs only, which
 * throw when run.
 */
public abstract class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
