package com.elrato.sdk.net.download;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decorator for {@link ImageDownloader} that denies network access. <br />
 * <b>Note:</b> this downloader prevents only HTTP and HTTPS connections. It doesn't prevent any other
 * transmissions.
 */
public class NetworkDeniedImageDownloader implements ImageDownloader {

	private final ImageDownloader wrappedDownloader;

	public NetworkDeniedImageDownloader(ImageDownloader wrappedDownloader) {
		this.wrappedDownloader = wrappedDownloader;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		// HTTP and HTTPS URIs fail with an unchecked IllegalStateException, not IOException. Every
		// other scheme goes straight to the wrapped downloader.
		switch (ImageDownloader.Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				throw new IllegalStateException();
			default:
				return wrappedDownloader.getStream(imageUri, extra);
		}
	}
}
