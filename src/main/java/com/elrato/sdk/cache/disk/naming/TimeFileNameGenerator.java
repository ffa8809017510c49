/*
 * Names each file by the current time to the second, ignoring the URI. Two names made in the same
 * second are therefore equal.
 */
package com.elrato.sdk.cache.disk.naming;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFileNameGenerator implements FileNameGenerator {

	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault());

	public TimeFileNameGenerator(String format) {

	}

	@Override
	public String generate(String imageUri) {

		return this.format.format(new Date());
	}

}
