package com.veldatra;

import android.app.Application;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills Config from assets before any screen opens: the theme images' asset paths from
 * config.json, and the puzzles from puzzles.csv, one "picture 1,picture 2,answer" per line.
 */
public class VeldaTraApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Config.jsonRoot = new JSONObject(readAsset("config.json"));
			List<String[]> picWordList = new ArrayList<String[]>();
			for (String line : readAsset("puzzles.csv").split("\r?\n")) {
				if (!line.trim().equals("")) {
					picWordList.add(line.trim().split(","));
				}
			}
			Config.picWordList = picWordList;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private String readAsset(String name) throws IOException {
		Scanner scanner = new Scanner(getAssets().open(name), "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}
}
