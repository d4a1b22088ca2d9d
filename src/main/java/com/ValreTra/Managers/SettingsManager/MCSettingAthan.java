package com.ValreTra.Managers.SettingsManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.ECalculationMethod;
import com.ValreTra.Entity.Prayer.EPrayer;
import com.ValreTra.Entity.Prayer.MCCalculation;
import com.ValreTra.Entity.Settings.MCAthanSettings;
import com.ValreTra.Entity.Settings.MCSettings;
import com.ValreTra.IC.Managers.ICAppManager;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.MCLocationTracker;
import com.ValreTra.Model.MCModelPrayerTimes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * A class that manages the settings related to the Athan methods. It is a set
 * of static methods that allows linking the settings with the object. The
 * setting can be fetched by the storage key.
 */
public class MCSettingAthan extends MCSettingFacade implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The key by which the settings managed by this constructor be accessed.
     * Note that this key should be constant, any change on it will result in a
     * completely new entries.
     */
    public static final String kAthanAlertsKey = "AthanAlertsSettingsKey";

    /**
     * The key used to push change notification to listeners. Note that this key
     * should be constant, any change on it will prevent the new posts from be
     * observed.
     */
    public static final String kSettingsObserveAthanAlertsKey = "kSettingsObserveAthanAlertsKey";
    // !< Unique value for serialization.
    private static final long serialVersionUID = 1L;


    /**
     * Holds the city observers of this object.
     */
    private List<PropertyChangeListener> cityObservers = new ArrayList<PropertyChangeListener>();

    /**
     * To know if the change of city was initiated from the user or from auto
     * location.
     */
    public boolean _isAuto;

    /**
     * Catches when the location tracker reports that location access was denied.
     */
    public BroadcastReceiver onLocationAuthDenied = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLocationAuthDenied(intent);
        }
    };

    /**
     * Custom constructor for this settings.
     *
     * @param mcSettings The settings managed by this class.
     */
    public MCSettingAthan(MCSettings mcSettings) {
        // initializing
        settings = mcSettings;

        // Every instance registers itself with the default shared preferences and never
        // unregisters, so each one keeps getting change callbacks.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
        prefs.registerOnSharedPreferenceChangeListener(this);

        // The receiver listens for the "MCLocTrackerDenied" local broadcast and turns auto
        // location off when it arrives.
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext())
                .registerReceiver(onLocationAuthDenied, new IntentFilter(MCLocationTracker.nMCLocTrackerDenied));
    }

    /**
     * The key by which the settings managed by this constructor be accessed.
     * Note that this key should be constant, any change on it will result in a
     * completely new entries.
     *
     * @return The storage key.
     */
    public static String storageKey() {
        return kAthanAlertsKey;
    }

    /**
     * The key used to push change notification to listeners.
     *
     * @return The observers key.
     */
    public static String observerKey() {
        return kSettingsObserveAthanAlertsKey;
    }

    /**
     * The default settings for the athan.
     *
     * @return The entity managing the settings.
     */
    public static MCSettings defaultSettings() {
        return MCAthanSettings.defaultSettings();
    }

    /**
     * Create new default settings for the athan setting.
     *
     * @return An instance of this class linked to default settings.
     */
    public static MCSettingAthan newDefaultSettings() {
        MCSettings defaultSettings = defaultSettings();
        MCSettingFacade.newDefaultSettings(defaultSettings,
                MCSettingAthan.storageKey());
        return new MCSettingAthan(defaultSettings);
    }

    /**
     * Create new instance that is linked the saved settings.
     *
     * @return An instance of this class linked to saved athan settings.
     */
    public static MCSettingAthan newSavedSettings() {
        MCSettings savedSettings = MCSettingFacade
                .newSavedSettings(storageKey());
        return new MCSettingAthan(savedSettings);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The receiver is unregistered only when the object is finalized, which may come late or
        // not at all.
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext())
                .unregisterReceiver(onLocationAuthDenied);
    }

    /**
     * The athan settings object correctly casted for further operations
     * later on.
     *
     * @return The object managing the current selected values for the setting.
     */
    public MCAthanSettings currentAthanAlerts() {
        return (MCAthanSettings) settings;
    }

    // Overridden methods from MCSettingFacade class.
    // !--------------------------------------------------------------------
    @Override
    public void settingsUpdated(String storageKey, String observerKey) {
        // Prayer times are reloaded before observers hear of the change, so listeners read times
        // that reflect the new settings.
        MCModelPrayerTimes.reloadPrayerTimes();
        super.settingsUpdated(storageKey, observerKey);
    }

    // Auto location handling.
    public void onLocationAuthDenied(Intent notification) {
        // Turning auto location off also calls settingsUpdated, so observers are told.
        if (autoLocation()) {
            setAutoLocation(false);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // key may be null on some platform versions, which would throw here.
        if (key.equals(MCLocationTracker.kLocationKey)) {
            // changing the city if user is still using auto location
            MCAthanSettings athanSettings = currentAthanAlerts();
            Location loc = ICAppManager.locationTracker().getCurrentLocation();
            // The city moves only when auto location is on and the new fix lies more than 1500
            // metres from the current city; the tracker's location and the city's location must
            // both be non-null.
            if (athanSettings.autoLocation && (city().location().distanceTo(loc) > 1500)) {
                // Setting _isAuto first keeps setCity from reading this as a manual choice and
                // switching auto location off.
                _isAuto = true;
                changeCityUsingRawLocation(loc);
            }
        }
    }
    // ---------------------------------------------------------------------

    // Key/Value access
    // !--------------------------------------------------------------------
    /**
     * Using the Key/Value esque set method to update prayer correction and
     * alert state.
     * <p/>
     * Currently, supporting only:
     * </p>
     * <ul>
     * <li>Athan correction, using the key "correctionXYZ" where "XYZ" is the
     * index of the correct EPrayer item. The value is expected to be Integer.
     * <li>Athan alert, using the key "alertXYZ". The value is expected to be
     * Boolean.
     * </ul>
     *
     * @param value The object to be set for the key.
     * @param key   The key that indicates what to set.
     */
    public void setValueForUndefinedKey(Object value, String key) {
        // The key is tested for "correction" before "alert"; whatever is left after removing the
        // word must parse as an int, or NumberFormatException is thrown.
        if (key.contains("correction")) {
            EPrayer ePrayer = EPrayer.getEPrayer(Integer.parseInt(key
                    .replaceAll("correction", "")));
            // The value is cast straight to Integer; a null or another type throws at this point.
            changeAthanCorrection((Integer) value, ePrayer);
        } else if (key.contains("alert")) {
            EPrayer ePrayer = EPrayer.getEPrayer(Integer.parseInt(key
                    .replaceAll("alert", "")));
            changeAthanAlert((Boolean) value, ePrayer);
        }
    }

    /**
     * Using the Key/Value esque for the get method to access athan correction
     * and alert state.
     * <p/>
     * Currently, supporting only:
     * </p>
     * <ul>
     * <li>Athan correction, using the key "correctionXYZ" where "XYZ" is the
     * index of the correct EPrayer item.
     * <li>Athan alert, using the key "alertXYZ".
     * </ul>
     *
     * @param key The key that indicates what to return.
     * @return The value for the key, or null if the key is not supported.
     */
    public Object valueForUndefinedKey(String key) {
        // A key matching neither word returns null.
        Object ret = null;
        if (key.contains("correction")) {
            EPrayer ePrayer = EPrayer.getEPrayer(Integer.parseInt(key
                    .replaceAll("correction", "")));
            ret = athanCorrectionForPrayer(ePrayer);
        } else if (key.contains("alert")) {
            EPrayer ePrayer = EPrayer.getEPrayer(Integer.parseInt(key
                    .replaceAll("alert", "")));
            ret = athanAlertStateForPrayer(ePrayer);
        }
        return ret;
    }
    // ---------------------------------------------------------------------

    /**
     * Gets the correction for the prayer associated with ePrayer
     *
     * @param ePrayer The prayer associated with returned type.
     * @return The correction value.
     */
    public int athanCorrectionForPrayer(EPrayer ePrayer) {
        // just to not encounter any errors, although this must never occurs.
        if (ePrayer == EPrayer.SHRUQ) {
            // SHRUQ has no slot in the correction array.
            return 0;
        }

        // Prayer index 0 maps to slot 0 and any other index n to slot n-1, which skips SHRUQ: for
        // example, index 2 uses slot 1.
        return currentAthanAlerts().correction[EPrayer.getIndex(ePrayer) == 0 ? EPrayer
                .getIndex(ePrayer) : EPrayer.getIndex(ePrayer) - 1];
    }

    public boolean athanAlertStateForPrayer(EPrayer ePrayer) {
        // just to not encounter any errors, although this must never occurs.
        if (ePrayer == EPrayer.SHRUQ) {
            return false;
        }
        return currentAthanAlerts().alerts[EPrayer.getIndex(ePrayer) == 0 ? EPrayer
                .getIndex(ePrayer) : EPrayer.getIndex(ePrayer) - 1];
    }

    /**
     * This changes the city by using raw location coordinates. It searches the
     * cities in the database and if the location is not linked to any of the
     * well known cities, it uses default city and maps to it. Delegates the
     * responsibility to the lower layers.
     *
     * @param location The raw coordinates extracted by MCLocationTracker.
     */
    public void changeCityUsingRawLocation(Location location) {
        // first try to get the city from our system for Kuwait (only city for
        // now).
        MCCity city = MCCity.kuwaitCityNearLocation(location);
        // With no Kuwait city close by, a manual city is made from the raw coordinates; its name
        // is filled in later in the background.
        if (city == null) {
            // create a manual city and resolve its name in the background
            city = MCCity.newCityWith(RalraViaApplication.getAppContext().getResources()
                            .getString(R.string.Manual_Location),
                    RalraViaApplication.getAppContext().getResources().getString(R.string.Unknown),
                    location.getLongitude(), location.getLatitude());
            // The task gets the city object itself, so the background rename changes the very city
            // that setCity stores.
            new ReverseGeocodingTask().execute(location, city);
            this.setCity(city);
        } else if (!this.city().isEqual(city)) {
            this.setCity(city);
        }

        // Reset after every call, so a later setCity that is not auto counts as manual.
        _isAuto = false;
    }

    private class ReverseGeocodingTask extends AsyncTask<Object, Void, Void> {
        private boolean renamed;

        @Override
        protected Void doInBackground(Object... params) {
            Geocoder geocoder = new Geocoder(RalraViaApplication.getAppContext());
            Location location = (Location) params[0];
            List<Address> addressList = null;
            try {
                // The lookup runs off the main thread and asks for at most one result.
                addressList = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                Address address;
                // An empty or null result leaves the placeholder name in place.
                if (addressList != null && addressList.size() > 0) {
                    address = addressList.get(0);
                    ((MCCity) params[1]).updateNameAndCountry(
                            address.getLocality(),
                            address.getCountryName());
                    // Observers and settingsUpdated are called back on the main thread.
                    renamed = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (renamed) {
                notifyObserversOfCity(this, "city", city(), city());
                settingsUpdated(storageKey(), observerKey());
            }
        }
    }

    private void notifyObserversOfCity(Object source, String property, Object oldValue, Object newValue) {
        for (PropertyChangeListener observer : cityObservers) {
            // The event always names "city" and this object as its source, whatever arguments are
            // passed.
            PropertyChangeEvent event = new PropertyChangeEvent(this, "city", oldValue, newValue);
            observer.propertyChange(event);
        }
    }

    // Observer pattern for changes related to city updates, so all views
    // gets updated accordingly
    // ---------------------------------------------------------------------
    public void addObserver(PropertyChangeListener newListener, String key) {
        // Only the "city" key is supported; listeners given any other key are silently left out.
        if (key.equals("city")) {
            cityObservers.add(newListener);
        }
    }

    public void removeObserver(PropertyChangeListener newListener) {
        cityObservers.remove(newListener);
    }

    // ---------------------------------------------------------------------

    /**
     * Try to change the user set city if it is Manual or not. Changes the
     * calculation accordingly as well.
     *
     * @param city The city to set.
     */
    public void setCity(MCCity city) {
        /*
         * If _isAuto is false (the user set the city manually) and auto
         * location is on, turn auto location off.
         */
        if (!_isAuto && currentAthanAlerts().autoLocation) {
            // A manual pick disables auto location before the city is stored.
            setAutoLocation(false);
        }

        MCCalculation calculation = calculation();
        ECalculationMethod type = null;

        // A non-null city() means the city has DST factors, which only Ojairi supports; the
        // exclusive or is true when the city and the method disagree.
        boolean cityHasDSTFactors = (city.city() != null ? true : false);
        if (cityHasDSTFactors ^ calculation.isOjairi()) {
            if (calculation.isOjairi()) {
                // A city without those factors cannot keep Ojairi and is switched to Um Al-Qura; a
                // city with them is switched to Ojairi.
                type = ECalculationMethod.UM_AL_QURA;
            } else {
                type = ECalculationMethod.OJAIRI;
            }
        }

        MCAthanSettings settings = currentAthanAlerts();
        // The city is stored before the new calculation is applied, because setCalculation checks
        // the stored city and would otherwise reject the change.
        settings.city = city;

        notifyObserversOfCity(this, "city", settings.city, settings.city);

        if (type != null) {
            calculation = MCCalculation
                    .newCalculationMethodWithType(type);
            setCalculation(calculation);

            String message = String.format(ICAppManager.sharedManager()
                            .appLocale(), "%s %s", RalraViaApplication.getAppContext().getResources()
                            .getString(R.string.calculation_method_changed_to),
                    calculation.title);

            Toast.makeText(RalraViaApplication.getAppContext(),
                    message, Toast.LENGTH_SHORT).show();
        }
        // Corrections are cleared every time the city is set, even if the calculation stays the
        // same.
        this.changeAthanCorrectionByResetting();
        settingsUpdated(storageKey(), observerKey());
    }

    /**
     * If the calculation method in IslamicCaster is selected to be Ojairi, then
     * the only cities available with this are in Kuwait. A mismatch between the
     * city and the calculation shows an alert message instead of applying it.
     *
     * @param calculation The calculation to set.
     */
    public void setCalculation(MCCalculation calculation) {
        MCCity athanCity = city();

        boolean KuwaitCitiesHaveDSTFactors = (athanCity.city() != null ? true
                : false);

        // if KuwaitCitiesHaveDSTFactors and calculation->isOjairi differ,
        // the city and the calculation don't match.
        if (KuwaitCitiesHaveDSTFactors ^ calculation.isOjairi()) {
            String message;
            if (calculation.isOjairi()) {
                message = RalraViaApplication.getAppContext().getResources().getString(R.string.Dr_Saleh_AlOjairi_calculation_is_for_Kuwait_only);
            } else {
                message = RalraViaApplication.getAppContext().getResources()
                        .getString(R.string.Kuwait_cities_must_use_AlOjairi_calculation);
            }
            Toast.makeText(RalraViaApplication.getAppContext(), message,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // do the actual stuff here
        MCAthanSettings settings = currentAthanAlerts();
        // Earlier corrections were tuned to the old method, so they are cleared next.
        settings.setCalculation(calculation);

        /**
         * reset the correction, associated with the previous calculation
         * method
         */
        this.changeAthanCorrectionByResetting();
        settingsUpdated(storageKey(), observerKey());
    }

    /**
     * Change the city method between auto location and manual.
     *
     * @param isAutoLoc Boolean indicating auto location is or not.
     */
    public void setAutoLocation(boolean isAutoLoc) {
        MCAthanSettings settings = currentAthanAlerts();
        if (isAutoLoc) {
            Location loc = ICAppManager.locationTracker()
                    .getCurrentLocation();
            // With no fix yet, auto location is left unchanged unless location services are off;
            // in that case the user is asked to turn them on and auto location is set to false.
            if (loc != null) {
                // Set before changing the city so that setCity does not switch auto location
                // straight back off.
                _isAuto = true;
                settings.setAutoLocation(isAutoLoc);
                changeCityUsingRawLocation(loc);
            } else if(!MCConst.LOCATION_ENABLED()){ // if location is
                // disabled, ask
                // for it.
                ICAppManager.locationTracker()
                        .requestUserLocationForcefully(true);
                settings.setAutoLocation(false);
            }
        } else {
            settings.setAutoLocation(isAutoLoc);
        }
        settingsUpdated(storageKey(), observerKey());
    }

    /**
     * Notify the constructor to update the alert state for the athan.
     *
     * @param isOn   The new alert state.
     * @param ePrayer The prayer associated with the alert state.
     */
    public void changeAthanAlert(boolean isOn, EPrayer ePrayer) {
        // Uses the same index-to-slot mapping as athanAlertStateForPrayer; passing SHRUQ writes
        // into the slot of the prayer just before it.
        currentAthanAlerts().alerts[EPrayer.getIndex(ePrayer) == 0 ? EPrayer
                .getIndex(ePrayer) : EPrayer.getIndex(ePrayer) - 1] = isOn;
        settingsUpdated(storageKey(), observerKey());
    }

    /**
     * Notify the constructor to update the correction value for athan.
     *
     * @param newTime New value for the minutes to tweak prayer time. This can
     *                be negative or positive.
     * @param ePrayer  The prayer associated with it.
     */
    public void changeAthanCorrection(int newTime, EPrayer ePrayer) {
        currentAthanAlerts().correction[EPrayer.getIndex(ePrayer) == 0 ? EPrayer
                .getIndex(ePrayer) : EPrayer.getIndex(ePrayer) - 1] = newTime;

        // send notifications after wards
        settingsUpdated(storageKey(), observerKey());
    }

    /**
     * Notify the constructor to update the correction values for athan by
     * resetting it.
     */
    public void changeAthanCorrectionByResetting() {
        // Each prayer from FAJR to ESHA is cleared through the same slot mapping, so SHRUQ's turn
        // clears a slot that is also cleared for another prayer.
        for (int i = EPrayer.getIndex(EPrayer.FAJR); i <= EPrayer
                .getIndex(EPrayer.ESHA); ++i) {
            // Together with the per-setter calls, setCity and setCalculation end up sending
            // settingsUpdated several times.
            currentAthanAlerts().correction[i == 0 ? i : i - 1] = 0;
        }

        // send notifications afterwards
        settingsUpdated(storageKey(), observerKey());
    }

    /**
     * City used for the athan.
     *
     * @return The city used.
     */
    public MCCity city() {
        return currentAthanAlerts().city;
    }

    /**
     * Calculation used for the athan.
     *
     * @return The calculation method used.
     */
    public MCCalculation calculation() {
        return currentAthanAlerts().calculation;
    }

    /**
     * Get the auto location state.
     *
     * @return True if auto is on. False otherwise.
     */
    public boolean autoLocation() {
        return currentAthanAlerts().autoLocation;
    }

}
