/*
 * Wraps two private SharedPreferences files in typed getter and setter pairs. The first file holds
 * one boolean flag; the second holds the saved caller name, phone number, message text and three
 * integer values. Each call looks the preferences up again through the stored context, and each
 * setter commits synchronously, so the next getter sees the new value at once. A getter returns
 * its fixed default when its key has never been written.
 */
package appo.fakecall.fakesms.prank;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationSharedPreferenceValues {
	private static ApplicationSharedPreferenceValues values = null;

	/**
	 * The boolean key lives in the mPreferenceName file and every other key in the
	 * dbPreferenceName file; moving a key to the other file would stop it finding values already
	 * stored.
	 */
	private String mPreferenceName = "AppSharedPreference";
	private String dbPreferenceName = "db";

	/**
	 * These key strings are what gets persisted, so changing one leaves values saved under the old
	 * string unreachable.
	 */
	private String GENDER_STATUS_KEY_STRING_HUB = "isAppActivated";
	private String STATUS_KEY_STRING_HUB = "saveStatus";
	private String STATUS_KEY_COUNT_VALUE_HUB = "savetimeCount";
	private String KEY_UNUSEABLE_DATABASE = "unuse";
	private String KEY_SETNAME_STRING = "setnamecaller";
	private String KEY_SETPHONE_STRING = "setphone";
	private String KEY_SETMESSAGE_STRING = "setSMS";

	/**
	 * Context given by the caller and used for every read and write; CallUtility passes its
	 * activity.
	 */
	Context appContext;

	public ApplicationSharedPreferenceValues(Context context) {
		appContext = context;
	}

	public void setIsMaleSelectedBooleanValue(boolean status) {
		SharedPreferences info = appContext.getSharedPreferences(
				mPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean(GENDER_STATUS_KEY_STRING_HUB, status);
		// commit() writes on the calling thread and returns whether the write succeeded; that
		// result is not used here.
		editor.commit();
	}

	public boolean getIsMaleSelectedBooleanValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				mPreferenceName, Context.MODE_PRIVATE);
		// Returns true when the flag has never been stored.
		return info.getBoolean(GENDER_STATUS_KEY_STRING_HUB, true);
	}

	public void setDatabaseIntvalue(int status) {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putInt(STATUS_KEY_STRING_HUB, status);
		editor.commit();
	}

	public int getDatabaseIntValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		// Defaults to 0, while the two other int getters in this file default to 1.
		return info.getInt(STATUS_KEY_STRING_HUB, 0);
	}

	public void setDatabaseTimeIntValue(int status_count) {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putInt(STATUS_KEY_COUNT_VALUE_HUB, status_count);
		editor.commit();
	}

	public int getDatabaseTimeIntValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		return info.getInt(STATUS_KEY_COUNT_VALUE_HUB, 1);
	}

	public void setDatabase_unuseableIntValue(int status_co) {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putInt(KEY_UNUSEABLE_DATABASE, status_co);
		editor.commit();
	}

	public int getDatabase_unuseableIntValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		// Returns 1 until CallUtility.startAlert first stores 2 here after scheduling a call.
		return info.getInt(KEY_UNUSEABLE_DATABASE, 1);
	}

	public void setDatabaseNameStringValue(String name) {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(KEY_SETNAME_STRING, name);
		editor.commit();
	}

	public String getDatabaseNameStringValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		// Each string getter falls back to a built-in default only while nothing is stored;
		// CallUtility saves the field contents before validating them, so an empty string can
		// replace the default.
		return info.getString(KEY_SETNAME_STRING, "Jokeline");
	}

	public void setDatabasePhoneStringValue(String phone) {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(KEY_SETPHONE_STRING, phone);
		editor.commit();
	}

	public String getDatabasePhoneStringValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		return info.getString(KEY_SETPHONE_STRING, "102");
	}

	public void setDatabaseSMSStringValue(String sms) {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(KEY_SETMESSAGE_STRING, sms);
		editor.commit();
	}

	public String getDatabaseSMSStringValue() {
		SharedPreferences info = appContext.getSharedPreferences(
				dbPreferenceName, Context.MODE_PRIVATE);
		return info.getString(KEY_SETMESSAGE_STRING, "jokeline");
	}
}
