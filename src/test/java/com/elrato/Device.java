package com.elrato;

import java.lang.reflect.Field;

/**
 * Plays the device's part for the tests: each test gets a fresh application, so the app's
 * singletons that hold the previous application's database are dropped first.
 */
public class Device {

	public static void reset() throws Exception {
		setStatic(Class.forName("com.elrato.module.historyfav.FavHisDBTools"), "instance", null);
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
