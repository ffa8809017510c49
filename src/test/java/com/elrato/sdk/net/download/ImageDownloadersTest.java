/*
 * Checks two wrappers around a universal-image-loader BaseImageDownloader, using a one-byte local
 * file and an http URL served by the Device server. SlowNetworkImageDownloader wraps http streams
 * in FlushedInputStream and leaves file streams as they are. NetworkDeniedImageDownloader passes
 * file URIs through and throws IllegalStateException for http ones.
 */
package com.elrato.sdk.net.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrato.Device;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadersTest {

	@Test
	public void slowNetworksWrapHttpStreamsAndDeniedNetworksRefuseThem() throws Exception {
		Device.startServer();
		ImageDownloader base = new BaseImageDownloader(RuntimeEnvironment.getApplication());
		File local = File.createTempFile("cover", ".png");
		try (FileOutputStream out = new FileOutputStream(local)) {
			out.write(1);
		}
		String file = "file://" + local.getAbsolutePath();
		String http = "http://www.audiostory.example/cover/21001.png";

		ImageDownloader slow = new SlowNetworkImageDownloader(base);
		try (InputStream in = slow.getStream(http, null)) {
			assertTrue(in instanceof FlushedInputStream);
			assertTrue(in.read() >= 0);
		}
		// A file stream is returned without the FlushedInputStream wrapper.
		try (InputStream in = slow.getStream(file, null)) {
			assertFalse(in instanceof FlushedInputStream);
		}

		ImageDownloader denied = new NetworkDeniedImageDownloader(base);
		try (InputStream in = denied.getStream(file, null)) {
			// The denied wrapper still reads local files, returning the byte that was written.
			assertTrue(in.read() == 1);
		}
		try {
			// Reaching the next line means the network was used, which fails the test.
			denied.getStream(http, null);
			throw new AssertionError("network used");
		} catch (IllegalStateException e) {
			// refused
		}
	}
}
