package com.ValreTra.Managers.SettingsManager;

import com.ValreTra.Entity.Settings.EAlertAfterAthanType;
import com.ValreTra.Entity.Settings.MCAlertsSettings;
import com.ValreTra.Entity.Settings.MCSettings;

/**
 *
 * A class that manages the settings related to the Alert methods. It is a set
 * of static methods that allows linking the settings with the object. The
 * setting can be fetched by the storage key.
 */
public class MCSettingAlerts extends MCSettingFacade {

	/**
	 * The key by which the settings managed by this constructor be accessed.
	 * Note that this key should be constant, any change on it will result in a
	 * completely new entries.
	 */
	public static final String kAlertsSettingsKey = "AlertsSettingsSettingsKey";

	/**
	 * The key used to push change notification to listeners. Note that this key
	 * should be constant, any change on it will prevent the new posts from be
	 * observed.
	 */
	public static final String kSettingsObserveAlertsKey = "SettingsObserveAlertsKey";
	/**
	 * Instances are serialized, so changing this value makes earlier stored forms unreadable.
	 */
	private static final long serialVersionUID = 1L; // !< Unique value for serialization.

	/**
	 * Custom constructor for this settings.
	 * 
	 * @param mcSettings
	 *            The settings managed by this class.
	 */
	public MCSettingAlerts(MCSettings mcSettings) {
		// The settings object is stored as given; currentAlertsSettings() later casts it, so it
		// must be an MCAlertsSettings.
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
		// Changing this string points storage at a new, empty entry, and saved alert settings are
		// no longer found.
		return kAlertsSettingsKey;
	}

	/**
	 * The key used to push change notification to listeners.
	 * 
	 * @return The observers key.
	 */
	public static String observerKey() {
		return kSettingsObserveAlertsKey;
	}

	/**
	 * Default alerts settings.
	 * 
	 * @return The entity managing the settings.
	 */
	public static MCSettings defaultSettings() {
		return MCAlertsSettings.defaultSettings();
	}

	/**
	 * Create new default settings for the alerts setting.
	 * 
	 * @return An instance of this class linked to default settings.
	 */
	public static MCSettingAlerts newDefaultSettings() {
		MCSettings defaultSettings = defaultSettings();
		// The defaults are registered under this class's storage key before the wrapper is built.
		MCSettingFacade.newDefaultSettings(defaultSettings,
				MCSettingAlerts.storageKey());
		return new MCSettingAlerts(defaultSettings);
	}
	/**
	 * Create new instance that is linked the saved settings.
	 * 
	 * @return An instance of this class linked to saved alert settings.
	 */
	public static MCSettingAlerts newSavedSettings() {
		// The facade loads what is stored under the alerts key; the cast in
		// currentAlertsSettings() fails if another settings type was saved there.
		MCSettings savedSettings = MCSettingFacade
				.newSavedSettings(storageKey());
		return new MCSettingAlerts(savedSettings);
	}

	/**
	 * The alerts settings object correctly casted for further operations later
	 * on.
	 * 
	 * @return The object managing the current selected values for the setting.
	 */
	public MCAlertsSettings currentAlertsSettings() {
		// Throws ClassCastException if the wrapped settings are not MCAlertsSettings.
		return (MCAlertsSettings) settings;
	}

	/**
	 * Check if the alert is enabled or not.
	 * 
	 * @return The is enabled state.
	 */
	public boolean alertBeforeAthanEnabled() {
		return currentAlertsSettings().alertBeforeAthanEnabled;
	}

	/**
	 * Returns the amount of time set by the user.
	 * 
	 * @return The amount as an int.
	 */
	public int alertBeforeAthanMinutes() {
		// The value is returned as stored; no range is enforced here.
		return currentAlertsSettings().alertBeforeAthanMinutes;
	}
	
	/**
	 * Check if the alert is enabled or not.
	 * 
	 * @return The is enabled state.
	 */
	public boolean alertAfterAthanEnabled() {
		return currentAlertsSettings().alertAfterAthanEnabled;
	}

	/**
	 * Returns the alert after athan action types.
	 * 
	 * @return The action type.
	 */
	public EAlertAfterAthanType alertAfterAthanType() {
		return currentAlertsSettings().alertAfterAthanType;
	}

	/**
	 * Returns the alert after athan minutes to the user.
	 * 
	 * @return The amount of minutes as int.
	 */
	public int alertAfterAthanMinutes() {
		return currentAlertsSettings().alertAfterAthanMinutes;
	}

}
