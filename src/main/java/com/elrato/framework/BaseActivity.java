package com.elrato.framework;

import android.app.Activity;

/**
 * Declares no members, so it behaves exactly like Activity.
 */
public class BaseActivity extends Activity {

}
