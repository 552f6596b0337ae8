/*
 * Keeps app-wide static state: a JSON object mapping image keys to asset file paths, and a list of
 * string arrays.
 */
package com.veldatra;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

	public static JSONObject jsonRoot;

	public static List<String[]> picWordList;

	public static Drawable getImageDrawable(Context context, String image) throws JSONException, IOException {
		// jsonRoot must be set before this runs; getString throws JSONException if the key is
		// absent.
		InputStream stream = context.getAssets().open(jsonRoot.getString(image));
		try {
			return Drawable.createFromStream(stream, null);
		} finally {
			stream.close();
		}
	}
}
