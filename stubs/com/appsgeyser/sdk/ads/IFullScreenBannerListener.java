// Stand-in for the ad SDK's banner listener, as the screens implement it. See README.md.
package com.appsgeyser.sdk.ads;

public interface IFullScreenBannerListener {

	void onLoadStarted();

	void onLoadFinished();

	void onAdFailedToLoad();
}
