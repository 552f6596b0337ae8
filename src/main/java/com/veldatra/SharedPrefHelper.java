/*
 * Game progress and settings are stored in the app's default SharedPreferences through static,
 * stateless accessors keyed by the string constants below. Every accessor looks up the default
 * preferences for the given Context on each call. Getters read with a fixed fallback for a missing
 * key. Setters write one key through a fresh edit saved with commit(), which writes synchronously
 * and whose success result is ignored. Flags are booleans, the score total is a long, and counters
 * and positions are ints; counters have add and decrement-by-one helpers that read the current
 * value and then write a new one.
 */
package com.veldatra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Every member is static, so callers use the class directly and pass a Context each time; the
 * Context only selects which app's default preferences are opened.
 */
public class SharedPrefHelper
{
	/**
	 * These strings are the names under which values are stored on the device, so changing a
	 * string's value leaves data saved under the old name unread, while renaming only the Java
	 * constant is harmless.
	 */
	public static final String REMOVE_COUNT = "remove_count";
	/**
	 * Like REMOVE_COUNT, this key is read with a fallback of 3 by its getter, decrement and add
	 * methods alike, so an absent key counts as 3 everywhere.
	 */
	public static final String REVEL_COUNT = "revel_count";
	
	// Achievement
	public static final String BEET_THE_BUZZER = "beat_the_buzzer";
	/**
	 * Each of these flag keys is read with getBoolean and a fallback of false, so an unset flag
	 * reads as false; storing a different type under any key would make its getter throw
	 * ClassCastException.
	 */
	public static final String SPEED_DEMON = "speed_demon";
	public static final String HIGH_FIVE = "high_five";
	public static final String PERFECT_TEN = "perfect_ten";
	public static final String SLUGGER = "slugger";
	public static final String BULLSEYE = "bullseye";
	public static final String PUZZLE_MASTER = "puzzle_master";
	public static final String SIMPLIFY = "simplify";
	public static final String REVEL = "revel";
	public static final String REMOVE = "remove";
	public static final String POINT_10K = "point_10k";
	public static final String POINT_25K = "point_25k";
	public static final String POINT_50K = "point_50k";
	public static final String POINT_100K = "point_100k";
	public static final String POINT_150K = "point_150k";
	public static final String POINT_250K = "point_250k";
	
	public static final String BIG_SPENDER = "big_spender";
	public static final String FACE_BOOKER = "face_booker";
	public static final String TWEETER = "tweeter";
	
	// Settings
	public static final String MAGNIFIER_CHK = "magnifier_chk";
	/**
	 * Unlike the other flags, this key and MAGNIFIER_CHK fall back to true when absent, so both
	 * settings read as on until false is stored.
	 */
	public static final String SFXVOLUME_CHK = "sfxvolume_chk";
	/**
	 * Stored as a long and read with getLong, so it must never be written with putInt or the next
	 * read throws ClassCastException.
	 */
	public static final String TOTAL_POINTS = "total_points";
	public static final String SIMPLIFY_COUNT = "simplify_count";
	
	/**
	 * An int position that reads as 0 before anything is saved.
	 */
	public static final String LEVEL_POS = "level_pos";
	
	public static final String LAST_PAUSE_TIME = "last_pause_time";
	public static final String APP_FIRSTTIME_LOAD = "app_firsttime_load";
	
	/**
	 * An int overwritten whole by its setter, with no add or decrement helper.
	 */
	public static final String G15_COUNTER = "g15_counter";
	/**
	 * An int that reads as 60 rather than 0 when absent.
	 */
	public static final String LAST_SAVE_TIME = "last_save_time";


	
	/**
	 * Overwrites the stored position; commit() blocks until the value is written, so each call
	 * costs a synchronous disk write on the calling thread.
	 */
	public static void setLevelPos(Context aContext, int value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putInt(LEVEL_POS, value).commit();
	}
	
	/**
	 * Returns 0 when nothing has been saved, which is also a value setLevelPos can store, so
	 * callers cannot tell the two cases apart.
	 */
	public static int getLevelPos(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);	
		return mPreferences.getInt(LEVEL_POS, 0);
	}
	
	// getBeetTheBuzzer / setBeetTheBuzzer
	public static boolean getBeetTheBuzzer(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);	
		
		// Reads the key through the BEET_THE_BUZZER constant; false when that key was never
		// written.
		return mPreferences.getBoolean(BEET_THE_BUZZER, false);
	}
	
	/**
	 * Passing false clears the flag again; none of the flag setters refuses a change from true
	 * back to false.
	 */
	public static void setBeetTheBuzzer(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		// Each setter builds a new Editor holding a single key and commits it alone, so setting
		// several flags in a row performs that many separate synchronous writes.
		mPreferences.edit().putBoolean(BEET_THE_BUZZER, value).commit();
	}
	
	// getSpeedDemon / setSpeedDemon
	public static boolean getSpeedDemon(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(SPEED_DEMON, false);
	}
	
	public static void setSpeedDemon(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(SPEED_DEMON, value).commit();
	}
	
	// getHighFive / setHighFive
	public static boolean getHighFive(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(HIGH_FIVE, false);
	}
	
	public static void setHighFive(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(HIGH_FIVE, value).commit();
	}
	
	// getPerfectTen / setPerfectTen
	public static boolean getPerfectTen(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(PERFECT_TEN, false);
	}
	
	public static void setPerfectTen(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(PERFECT_TEN, value).commit();
	}
	
	// getSlugger / setSlugger
	public static boolean getSlugger(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(SLUGGER, false);
	}
	
	public static void setSlugger(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(SLUGGER, value).commit();
	}
	
	// getBullseye / setBullseye
	public static boolean getBullseye(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(BULLSEYE, false);
	}
	
	public static void setBullseye(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(BULLSEYE, value).commit();
	}
	
	// getPuzzleMaster / setPuzzleMaster
	public static boolean getPuzzleMaster(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(PUZZLE_MASTER, false);
	}
	
	public static void setPuzzleMaster(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(PUZZLE_MASTER, value).commit();
	}
	
	// getBigSpender / setBigSpender
	public static boolean getBigSpender(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(BIG_SPENDER, false);
	}
	
	public static void setBigSpender(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(BIG_SPENDER, value).commit();
	}
	
	// getFaceBooker / setFaceBooker
	public static boolean getFaceBooker(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(FACE_BOOKER, false);
	}
	
	public static void setFaceBooker(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(FACE_BOOKER, value).commit();
	}
	
	// getTweeter / setTweeter
	public static boolean getTweeter(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getBoolean(TWEETER, false);
	}
	
	public static void setTweeter(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(TWEETER, value).commit();
	}
	
	// getMagnifierChk / setMagnifierChk
	public static boolean getMagnifierChk(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Falls back to true; only a stored false turns this setting off.
		return mPreferences.getBoolean(MAGNIFIER_CHK, true);
	}
	
	public static void setMagnifierChk(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(MAGNIFIER_CHK, value).commit();
	}
	
	// getSFXVolumeChk / setSFXVolumeChk
	public static boolean getSFXVolumeChk(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Same true fallback as the magnifier setting, so sound effects read as enabled until
		// setSFXVolumeChk stores false.
		return mPreferences.getBoolean(SFXVOLUME_CHK, true);
	}
	
	public static void setSFXVolumeChk(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(SFXVOLUME_CHK, value).commit();
	}
	
	
	// getSimplify / setSimplify
	public static boolean getSimplify(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// The boolean SIMPLIFY flag and the int SIMPLIFY_COUNT are separate keys; no method here
		// changes one when the other changes.
		return mPreferences.getBoolean(SIMPLIFY, false);
	}
	
	public static void setSimplify(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(SIMPLIFY, value).commit();
	}
	
	// getRevel / setRevel	
	public static boolean getRevel(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Independent of REVEL_COUNT: using up or adding reveals does not touch this flag.
		return mPreferences.getBoolean(REVEL, false);
	}
	
	public static void setRevel(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(REVEL, value).commit();
	}
	
	// getRemove / setRemove
	public static boolean getRemove(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		// Independent of REMOVE_COUNT, in the same way the simplify and revel flags are
		// independent of their counts.
		return mPreferences.getBoolean(REMOVE, false);
	}
	
	public static void setRemove(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(REMOVE, value).commit();
	}
	
	// getPoint10k / setPoint10k
	public static boolean getPoint10k(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		// The point flags are stored separately from TOTAL_POINTS; no method in this class sets
		// them when the total passes a threshold, so callers must set them.
		return mPreferences.getBoolean(POINT_10K, false);
	}
	
	public static void setPoint10k(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(POINT_10K, value).commit();
	}
	
	// getPoint25k / setPoint25k
	public static boolean getPoint25k(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		return mPreferences.getBoolean(POINT_25K, false);
	}
	
	public static void setPoint25k(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(POINT_25K, value).commit();
	}
	
	// getPoint50k / setPoint50k
	public static boolean getPoint50k(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		return mPreferences.getBoolean(POINT_50K, false);
	}
	
	public static void setPoint50k(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(POINT_50K, value).commit();
	}
	
	// getPoint100k / setPoint100k
	public static boolean getPoint100k(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		return mPreferences.getBoolean(POINT_100K, false);
	}
	
	public static void setPoint100k(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(POINT_100K, value).commit();
	}
	
	// getPoint150k / setPoint150k
	public static boolean getPoint150k(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		return mPreferences.getBoolean(POINT_150K, false);
	}
	
	public static void setPoint150k(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(POINT_150K, value).commit();
	}
	
	// getPoint250k / setPoint250k
	public static boolean getPoint250k(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		return mPreferences.getBoolean(POINT_250K, false);
	}
	
	public static void setPoint250k(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(POINT_250K, value).commit();
	}
	
	public static boolean getAppFirsttimeLoad(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		// Reads false when nothing is stored, and stays false until setAppFirsttimeLoad writes
		// true.
		return mPreferences.getBoolean(APP_FIRSTTIME_LOAD, false);
	}
	
	public static void setAppFirsttimeLoad(Context aContext, boolean value)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putBoolean(APP_FIRSTTIME_LOAD, value).commit();
	}
	
	
	
	// TOTAL_POINTS
	public static long getTotalPoints(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Returns 0 before the first addTotalPoints call.
		return mPreferences.getLong(TOTAL_POINTS, 0);
	}
	
	/**
	 * Adds to the running total: with nothing stored, a call with 500 reads 0 and writes 500, and
	 * a later call with 250 writes 750. A negative point lowers the total, and the long sum wraps
	 * past Long.MAX_VALUE.
	 */
	public static void addTotalPoints(Context aContext, long point)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		long previousPoints = mPreferences.getLong(TOTAL_POINTS, 0);
		
		mPreferences.edit().putLong(TOTAL_POINTS, previousPoints + point).commit();
	}
	
	// REMOVE_COUNT
	public static int getRemoveCount(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Uses the same fallback of 3 as delete1RemoveCount and addRemoveCount, so all three agree
		// on the starting value.
		return mPreferences.getInt(REMOVE_COUNT, 3);
	}
	
	/**
	 * With nothing stored, this reads 3 and writes 2. At 0 the guard skips the write, so this
	 * method cannot take the count below zero, and the caller gets no sign that nothing changed.
	 */
	public static void delete1RemoveCount(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		int removeCount = mPreferences.getInt(REMOVE_COUNT, 3);
		if (removeCount > 0) {
			--removeCount;
			mPreferences.edit().putInt(REMOVE_COUNT, removeCount).commit();
		}
	}
	
	/**
	 * Adds to the current value, or to 3 if nothing is stored: adding 5 to an unset key writes 8.
	 * The amount is not range-checked, so a negative add can leave the count below zero, and int
	 * addition wraps past Integer.MAX_VALUE.
	 */
	public static void addRemoveCount(Context aContext, int add)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		int removeCount = mPreferences.getInt(REMOVE_COUNT, 3);
		mPreferences.edit().putInt(REMOVE_COUNT, removeCount + add).commit();
	}
	
	// REVEL_COUNT
	public static int getRevelCount(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		return mPreferences.getInt(REVEL_COUNT, 3);
	}
	
	/**
	 * Same steps as delete1RemoveCount on REVEL_COUNT: a stored 1 becomes 0, and a stored 0 stays
	 * 0 with no write.
	 */
	public static void delete1RevelCount(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		int revelCount = mPreferences.getInt(REVEL_COUNT, 3);
		if (revelCount > 0) {
			--revelCount;
			mPreferences.edit().putInt(REVEL_COUNT, revelCount).commit();
		}
	}
	
	/**
	 * With REVEL_COUNT at 2, adding 3 writes 5; with nothing stored, adding 3 writes 6 because the
	 * fallback is 3.
	 */
	public static void addRevelCount(Context aContext, int add)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		int revelCount = mPreferences.getInt(REVEL_COUNT, 3);
		mPreferences.edit().putInt(REVEL_COUNT, revelCount + add).commit();
	}
	
	// SIMPLIFY_COUNT
	public static int getSimplifyCount(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		
		// Unlike the remove and revel counts, this count falls back to 0, so it reads as 0 until
		// addSimplifyCount stores something.
		return mPreferences.getInt(SIMPLIFY_COUNT, 0);
	}
	
	/**
	 * With nothing stored, the read gives 0 and the guard skips the write, so the key stays
	 * absent.
	 */
	public static void delete1SimplifyCount(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		int simplifyCount = mPreferences.getInt(SIMPLIFY_COUNT, 0);
		if (simplifyCount > 0) {
			--simplifyCount;
			mPreferences.edit().putInt(SIMPLIFY_COUNT, simplifyCount).commit();
		}
	}
	
	/**
	 * Starts from 0 when unset: adding 2 writes 2, and a second add of 2 writes 4.
	 */
	public static void addSimplifyCount(Context aContext, int add)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		int simplifyCount = mPreferences.getInt(SIMPLIFY_COUNT, 0);
		mPreferences.edit().putInt(SIMPLIFY_COUNT, simplifyCount + add).commit();
	}
	
	// G15_COUNTER
	public static int getG15Counter(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Reads as 0 until setG15Counter stores a value.
		return mPreferences.getInt(G15_COUNTER, 0);
	}
	
	/**
	 * Replaces the stored value outright; any int, including a negative one, is stored as given.
	 */
	public static void setG15Counter(Context aContext, int count)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putInt(G15_COUNTER, count).commit();
	}
	
	// LAST_SAVE_TIME
	public static int getLastSaveTime(Context aContext)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);		
		// Returns 60 until setLastSaveTime stores a value.
		return mPreferences.getInt(LAST_SAVE_TIME, 60);
	}
	
	/**
	 * Stores the int exactly as passed; getLastSaveTime substitutes 60 only when the key is
	 * absent.
	 */
	public static void setLastSaveTime(Context aContext, int count)
	{
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
		mPreferences.edit().putInt(LAST_SAVE_TIME, count).commit();
	}
}
