package com.elrato.framework;

import android.support.v4.app.FragmentActivity;

/**
 * Declares no members, so it behaves exactly like the support FragmentActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

}
