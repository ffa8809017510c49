/*
 * Robolectric shadow of ContextImpl whose service-intent check defers to the stock shadow only
 * when the running application targets Lollipop or later; for older targets every service intent
 * passes unchecked.
 */
package com.elrato;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The device's rule for service intents: like Android, an implicit one is refused only for apps
 * that target Lollipop or later (this app targets 17). Robolectric refuses it for every app.
 */
@Implements(className = "android.app.ContextImpl")
public class DeviceContextImpl extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// The target is read from the live application on each call.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
