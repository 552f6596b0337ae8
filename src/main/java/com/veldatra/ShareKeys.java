/*
 * Collects public static string constants holding API keys and a consumer secret for
 * social-sharing services; nothing here computes or changes them.
 */
package com.veldatra;

public class ShareKeys {

	/**
	 * Ключ FaceBook
	 */
	public static final String FB_API_KEY = "YOUR_FB_API_KEY";

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";

	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public static final String TWIT_PIC_API_KEY = "YOUR_TWIT_PIC_API_KEY";
}
