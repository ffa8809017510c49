/*
 * Wraps another image downloader and, for HTTP and HTTPS URIs only, wraps the returned stream in a
 * FlushedInputStream; other schemes pass through unchanged.
 */
package com.elrato.sdk.net.download;

import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decorator for {@link ImageDownloader} that wraps HTTP and HTTPS streams in a
 * {@link FlushedInputStream} for slow networks.
 */
public class SlowNetworkImageDownloader implements ImageDownloader {

	private final ImageDownloader wrappedDownloader;

	public SlowNetworkImageDownloader(ImageDownloader wrappedDownloader) {
		this.wrappedDownloader = wrappedDownloader;
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		// The wrapped downloader is always called first, so its exceptions propagate before the
		// scheme is checked.
		InputStream imageStream = wrappedDownloader.getStream(imageUri, extra);
		switch (ImageDownloader.Scheme.ofUri(imageUri)) {
			case HTTP:
			case HTTPS:
				imageStream = new FlushedInputStream(imageStream);
				break;
			default:
				break;
		}
		return imageStream;
	}
}
