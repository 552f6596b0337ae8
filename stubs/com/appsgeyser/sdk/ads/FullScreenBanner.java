// Stand-in for the ad SDK's full-screen banner: load() reports start then finish to
// the listener, show() shows nothing. See README.md.
package com.appsgeyser.sdk.ads;

public class FullScreenBanner {

	private IFullScreenBannerListener listener;

	public void setListener(IFullScreenBannerListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (listener != null) {
			listener.onLoadStarted();
			listener.onLoadFinished();
		}
	}

	public void show() {
	}
}
