package com.elrato;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;

/**
 * Plays the device's part for the tests: the content server that the app's hosts reach through
 * the proxy setting, and a fresh application for each test, so the app's singletons that hold
 * the previous application's database are dropped first.
 */
public class Device {
	public static final int PORT = Integer.getInteger("server.port", 18089);
	private static Process server;

	public static void reset() throws Exception {
		setStatic(Class.forName("com.elrato.module.historyfav.FavHisDBTools"), "instance", null);
	}

	/** Starts stubs/ContentServer.java once for this JVM, as a child process. */
	public static synchronized void startServer() throws Exception {
		if (server != null)
			return;
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/ContentServer.java", String.valueOf(PORT)).inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("127.0.0.1", PORT)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("ContentServer did not start on " + PORT);
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
