/*
 * Holds the application-wide managers and settings behind a lazily created singleton.
 * initializeApplication() must run before the static accessors return anything but null. It
 * resolves and applies the interface language, touches the settings manager, then instantiates
 * each manager by reflection from the overridable class methods, so a subclass can substitute its
 * own implementations. isConnected() checks the active network and shows a toast in the current
 * language when offline. The base application info methods report through MCConst.MCABSTRACTMETHOD
 * and return null unless overridden.
 */
package com.ValreTra.Managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.AlertManager.MCAlertManager;
import com.ValreTra.Managers.SettingsManager.MCSettingsManager;
import com.ValreTra.Managers.TimeManagers.MCScheduler;
import com.ValreTra.Managers.TimeManagers.MCTimeLeftManager;

import java.util.Locale;

public class MCAppManager {
	
	/**
	 * Set by initializeApplication() and replaced on every appLocale() call.
	 */
	public Locale appLocale;
	public MCScheduler scheduler;
	public MCAlertManager alertManager;
	public MCTimeLeftManager timeLeftManager;
	public MCShareManager shareManager;
	public MCLocationTracker locationTracker;
	
	static MCAppManager instance = null;
    public synchronized static MCAppManager sharedManager() {
    	if(instance == null)
    		instance = new MCAppManager();
    	return instance;
    }

    public static MCShareManager shareManager()
	{
		return sharedManager().shareManager;
	}
	public static MCScheduler scheduler()
	{
		return sharedManager().scheduler;
	}
	public static MCTimeLeftManager timeLeftManager()
	{
		return sharedManager().timeLeftManager;
	}
	public static MCAlertManager alertManager()
	{
		return sharedManager().alertManager;
	}
	public static MCLocationTracker locationTracker(){
		return sharedManager().locationTracker;
	}
	
	public void initializeApplication()
	{
		Log.d("MCAppManager", "App initializing");

		// ===================================================================================================================
    	// Language loading process
    	String languageToLoad;
		
		// The default is Arabic when MCConst.LANGARABIC() is true and English otherwise; a value
		// already saved under language_list_preference wins over it.
		if (MCConst.LANGARABIC()){
			languageToLoad = "ar"; 
		}
		else{
			languageToLoad = "en"; // your language
		}
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
		languageToLoad = sharedPreferences.getString("language_list_preference", languageToLoad);

		// Writing the value back stores the default on first run, so later reads find a saved
		// choice; for example, with no saved value and LANGARABIC() true, ar is stored.
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		sharedPreferencesEditor.putString("language_list_preference", languageToLoad);
		sharedPreferencesEditor.commit();

		// Sets both the JVM default locale and the resources configuration, so later string
		// lookups through the application context use the chosen language.
		appLocale = new Locale(languageToLoad);
		Locale.setDefault(appLocale);
		Configuration config = new Configuration();
		config.locale = appLocale;
		RalraViaApplication.getAppContext().getResources().updateConfiguration(config, null);
        // ===================================================================================================================
        
		MCSettingsManager.sharedManager();
		
		// Each manager is created through its class's public no-argument constructor; if one
		// throws a reflective exception, the trace is printed and that field and every later one
		// in this block stays null.
		try {
			locationTracker = locationManagerClass().newInstance();
			scheduler = schedulerManagerClass().newInstance();
			// The raw Class return type makes this cast necessary, and a subclass may return a
			// subclass such as ICTimeLeftManager.
			timeLeftManager = (MCTimeLeftManager) timeLeftManagerClass().newInstance();
			alertManager = alertManagerClass().newInstance();
			shareManager = shareManagerClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		Log.d("MCAppManager", "App initialized");
    }
	
    // ==============================================================================================================================
 	// Checking Network Connectivity 
 	
	Toast toastWarningEn = Toast.makeText(RalraViaApplication.getAppContext(),
			RalraViaApplication.getAppContext().getResources().getString(R.string.conf_error_text),
								Toast.LENGTH_SHORT);
	/**
	 * This toast and the one above are built in field initializers when the manager is
	 * constructed, so the application context must already exist when sharedManager() first runs.
	 */
	Toast toastWarningAr = Toast.makeText(RalraViaApplication.getAppContext(),
			RalraViaApplication.getAppContext().getResources().getString(R.string.conf_error_text_Ar),
                                    Toast.LENGTH_SHORT);
			
	public boolean isConnected(){
		
		
		ConnectivityManager connMgr = (ConnectivityManager)
			 	RalraViaApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

	    // Connecting counts as connected; with no active network, or one that is neither connected
	    // nor connecting, a toast in the current language is shown and false is returned.
	    if (networkInfo != null && networkInfo.isConnectedOrConnecting()){
	       return true;
	    } else {

	    	// appLocale() rereads the saved language here, so a language changed since startup
	    	// selects the matching toast.
	    	if (appLocale().getLanguage().equals("ar")){
    			toastWarningAr.show();
    		}
    		else{
    			toastWarningEn.show();
    		}

	       return false;
	    }
	}
	
    // ==============================================================================================================================
    // Language and locale 
    public Locale appLocale(){
    	
    	String languageToLoad;
    	
    	if (MCConst.LANGARABIC()){
			languageToLoad = "ar"; 
		}
		else{
			languageToLoad = "en"; // your language
		}
    	
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
		languageToLoad = sharedPreferences.getString("language_list_preference", languageToLoad);
		// Rebuilds the locale on each call and overwrites the field, but unlike
		// initializeApplication() it does not apply the locale to resources or to the default
		// locale.
		appLocale = new Locale(languageToLoad);
		
    	return appLocale;
    }
    
    // ===========================================================================================================================
 	// Managers
 	
 	public Class <MCSettingsManager> settingsManagerClass(){
 		return MCSettingsManager.class;
 	}
 	
 	public Class <MCScheduler> schedulerManagerClass(){
 		return MCScheduler.class;
 	}
 	
 	/**
 	 * The return type is raw Class, so ICAppManager can return ICTimeLeftManager.class.
 	 */
 	public Class timeLeftManagerClass(){
 		return MCTimeLeftManager.class;
 	}
 	
 	public Class <MCAlertManager> alertManagerClass(){
 		return MCAlertManager.class;
 	}
 	
 	public Class <MCLocationTracker> locationManagerClass(){
 		return MCLocationTracker.class;
 	}

 	public Class <MCShareManager> shareManagerClass(){
 		return MCShareManager.class;
 	}
 	
 	// ============================================================================================================================
 	// Application info
 	
 	// Application Name
 	public static String applicationName;
 	public String applicationName(){
 		// Each base info method reports through MCConst.MCABSTRACTMETHOD and returns null if that
 		// call returns; ICAppManager overrides all of them except applicationTwitter().
 		MCConst.MCABSTRACTMETHOD("MCAppManager, applicationName");
 		return null;
 	}
 	
 	// Application Version
 	public static String applicationVersion;
 	public String applicationVersion(){
 		MCConst.MCABSTRACTMETHOD("MCAppManager, applicationVersion");
 		return null;
 	}
 	
 	// Application Support Email
 	public static String applicationEmail;
 	public String applicationEmail(){
 		MCConst.MCABSTRACTMETHOD("MCAppManager, applicationEmail");
 		return null;
 	}

 	// Application Facebook Link
 	public static String applicationFacebook;
 	public String applicationFacebook(){
 		MCConst.MCABSTRACTMETHOD("MCAppManager, applicationFacebook");
 		return null;
 	}

 	
 	// Application Link
 	public static String applicationLink;
 	public String applicationLink(){
 		MCConst.MCABSTRACTMETHOD("MCAppManager, applicationLink");
 		return null;
 	}
 	
 	// Application Twitter
 	public static String applicationTwitter;
 	public String applicationTwitter(){
 		// Appends the handle to a fixed profile address, and a null handle ends the string with
 		// the text null.
 		return "https://twitter.com/#!/" + applicationTwitterHandle();
 	}
 	
 	// Application Twitter Handle
 	public static String applicationTwitterHandle;
 	public String applicationTwitterHandle(){
 		MCConst.MCABSTRACTMETHOD("MCAppManager, applicationTwitterHandle");
 		return null;
 	}
}
