/*
 * Empty subclass that adds nothing to the support Fragment.
 */
package com.elrato.framework;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{


}
