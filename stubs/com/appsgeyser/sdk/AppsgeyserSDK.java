// Stand-in for the ad SDK, which no package registry serves: it hands out a banner
// that shows no ad, so that the screens' ad flow runs. See README.md.
package com.appsgeyser.sdk;

import com.appsgeyser.sdk.ads.FullScreenBanner;

public class AppsgeyserSDK {

	public static FullScreenBanner getFullScreenBanner() {
		return new FullScreenBanner();
	}
}
