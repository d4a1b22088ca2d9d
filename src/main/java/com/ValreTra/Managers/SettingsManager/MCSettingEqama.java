package com.ValreTra.Managers.SettingsManager;

import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Entity.Settings.ECountStrategy;
import com.ValreTra.Entity.Settings.EEqamaInput;
import com.ValreTra.Entity.Settings.MCEqamaSettings;
import com.ValreTra.Entity.Settings.MCSettings;

/**
 *
 * A class that manages the settings related to the Eqama times. It is a set
 * of static methods that allows linking the settings with the object. The
 * setting can be fetched by the storage key.
 */
public class MCSettingEqama extends MCSettingFacade {

	/**
	 * The key by which the settings managed by this constructor be accessed.
	 * Note that this key should be constant, any change on it will result in a
	 * completely new entries.
	 */
	public static final String kEqamaTimesKey = "EqamaTimesKey";

	/**
	 * The key used to push change notification to listeners. Note that this key
	 * should be constant, any change on it will prevent the new posts from be
	 * observed.
	 */
	public static final String kSettingsObserveEqamaTimesKey = "SettingsObserveEqamaTimesKey";
	/**
	 * Instances are serialized, so changing this value makes earlier stored forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Custom constructor for this settings.
	 * 
	 * @param mcSettings
	 *            The settings managed by this class.
	 */
	public MCSettingEqama(MCSettings mcSettings) {
		// The settings object must be an MCEqamaSettings, or currentEqamaSettings() throws.
		settings = mcSettings;
	}

	/**
	 * The key by which the settings managed by this constructor be accessed.
	 * Note that this key should be constant, any change on it will result in a
	 * completely new entries.
	 * 
	 * @return The storage key.
	 */
	public static String storageKey() {
		// Changing this string points storage at a new, empty entry, and saved eqama times are no
		// longer found.
		return kEqamaTimesKey;
	}

	/**
	 * The key used to push change notification to listeners.
	 * 
	 * @return The observers key.
	 */
	public static String observerKey() {
		return kSettingsObserveEqamaTimesKey;
	}

	/**
	 * Gets the default settings for the eqama.
	 * 
	 * @return The settings managed by this constructor.
	 */
	public static MCSettings defaultSettings() {
		return MCEqamaSettings.defaultSettings();
	}

	/**
	 * Create new default settings for the eqama setting.
	 * 
	 * @return An instance of this class linked to default settings.
	 */
	public static MCSettingEqama newDefaultSettings() {
		MCSettings defaultSettings = defaultSettings();
		// The defaults are registered under the eqama storage key before the wrapper is built.
		MCSettingFacade.newDefaultSettings(defaultSettings,
				MCSettingEqama.storageKey());
		return new MCSettingEqama(defaultSettings);
	}

	/**
	 * Create new instance that is linked the saved settings.
	 * 
	 * @return An instance of this class linked to saved eqama settings.
	 */
	public static MCSettingEqama newSavedSettings() {
		// The facade loads what is stored under the eqama key, and it is wrapped without any
		// check.
		MCSettings savedSettings = MCSettingFacade
				.newSavedSettings(storageKey());
		return new MCSettingEqama(savedSettings);
	}

	/**
	 * The eqama settings object correctly casted for further operations later
	 * on.
	 * 
	 * @return The object managing the current selected values for the setting.
	 */
	public MCEqamaSettings currentEqamaSettings() {
		// Throws ClassCastException if the wrapped settings are not MCEqamaSettings.
		return (MCEqamaSettings) settings;
	}

	// Key/Value access
	// !--------------------------------------------------------------------
	/**
	 * Using the Key/Value esque set method to update eqama times.
	 * <p/>
	 * Currently, supporting only:
	 * </p>
	 * <ul>
	 * <li>Eqama, using the key "eqamaXYZ" where "XYZ" is the index of the
	 * correct EPrayer item.
	 * </ul>
	 * <p/>
	 * The value is expected to be Integer.
	 * </p>
	 *
	 * @param value
	 *            The object to be set for the key.
	 * @param key
	 *            The key that indicates what to set.
	 */
	public void setValueForUndefinedKey(Object value, String key) {
		// Whatever is left after removing "eqama" must parse as an int; otherwise
		// NumberFormatException is thrown.
		if (key.contains("eqama")) {
			EPrayer ePrayer = EPrayer.getEPrayer(Integer.parseInt(key
					.replaceAll("eqama", "")));
			// The value is unboxed from Integer, so a null throws NullPointerException.
			changeEqamaTime((Integer) value, ePrayer);
		}
	}

	/**
	 * Using the Key/Value esque get method to access eqama times.
	 * <p/>
	 * Currently, supporting only:
	 * </p>
	 * <ul>
	 * <li>Eqama, using the key "eqamaXYZ" where "XYZ" is the index of the
	 * correct EPrayer item.
	 * </ul>
	 * <p/>
	 * The value is returned as Integer.
	 * </p>
	 *
	 * @param key
	 *            The key that indicates what to return.
	 */
	public Object valueForUndefinedKey(String key) {
		// A key without "eqama" returns null rather than 0.
		Integer ret = null;
		if (key.contains("eqama")) {
			EPrayer ePrayer = EPrayer.getEPrayer(Integer.parseInt(key
					.replaceAll("eqama", "")));
			ret = eqamaTimeForEPrayer(ePrayer);
		}
		return ret;
	}
	// ---------------------------------------------------------------------

	/**
	 * Give the eqama time for the given prayer.
	 * 
	 * @param ePrayer
	 *            The prayer to get the eqama time for.
	 * @return The time in minutes as int.
	 */
	public int eqamaTimeForEPrayer(EPrayer ePrayer) {
		// just to not encounter any errors, although this must never occurs.
		if (ePrayer == EPrayer.SHRUQ) {
			// SHRUQ has no eqama slot.
			return 0;
		}

		// Prayer index 0 maps to slot 0 and any other index n to slot n-1, skipping SHRUQ: for
		// example, index 4 reads slot 3.
		return currentEqamaSettings().eqamaTimes[EPrayer.getIndex(ePrayer) == 0 ? EPrayer
				.getIndex(ePrayer) : EPrayer.getIndex(ePrayer) - 1];
	}

	/**
	 * Get the eqama time of prayer passed in.
	 * 
	 * @param prayerTime
	 *            The prayer time object representing the correct eqama.
	 * @return The eqama time for the time pass in.
	 */
	public int eqamaTimeForPrayer(MCPrayerTime prayerTime) {
		// prayerTime must be non-null; its prayer type picks the slot.
		return eqamaTimeForEPrayer(prayerTime.getePrayer());
	}

	/**
	 * Set the eqama enabled state.
	 * 
	 * @param enabled
	 *            The new state to be set.
	 */
	public void changeEqamaEnabled(boolean enabled) {
		MCEqamaSettings settings = currentEqamaSettings();
		settings.isEqamaEnabled = enabled;
		settingsUpdated(storageKey(), observerKey());
	}

	/**
	 * Correct the eqama time used.
	 * 
	 * @param newTime
	 *            The new eqama time as int.
	 * @param ePrayer
	 *            The prayer associated with the new correction.
	 */
	public void changeEqamaTime(int newTime, EPrayer ePrayer) {
		MCEqamaSettings settings = currentEqamaSettings();
		// Unlike the getter, there is no SHRUQ guard here, so SHRUQ overwrites the slot of the
		// prayer just before it.
		settings.eqamaTimes[EPrayer.getIndex(ePrayer) == 0 ? 0 : EPrayer
				.getIndex(ePrayer) - 1] = newTime;
		// The change is stored and announced under the eqama keys.
		settingsUpdated(storageKey(), observerKey());
	}

	/**
	 * Adaptor to get if the eqama should be enabled or not.
	 * 
	 * @return The eqama enabled state.
	 */
	public boolean isEqamaEnabled() {
		return currentEqamaSettings().isEqamaEnabled;
	}

	// Utility to get the eqama related info.
	public ECountStrategy countStrategy() {
		// Returned as stored; the strategy itself is applied elsewhere.
		return currentEqamaSettings().countStrategy;
	}

	public EEqamaInput eqamaInput() {
		return currentEqamaSettings().eqamaInput;
	}
}
