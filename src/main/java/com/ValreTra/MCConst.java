/*
 * Gathers fixed values used across the app (coordinates, time spans in seconds, base screen sizes)
 * with helpers for language choice, location-provider status and angle conversion.
 * isAppLocalizationAR, also reached through APPLANGARABIC, is the one helper with side effects: it
 * reads the stored language preference, makes it the JVM default locale and pushes it into the app
 * resources, so LANGARABIC afterwards reflects that preference rather than the device setting.
 */
package com.ValreTra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.RalraVia.RalraViaApplication;

import java.util.Locale;

/**
 * Shared constants plus helpers that read application-wide state through
 * RalraViaApplication.getAppContext(), so most helpers only work once the application context
 * exists.
 */
public class MCConst {
	/*
	 * Constants
	 */
	// Kaba co-ords constants
	public static final float kKabaLatitude = 21.422495f;
	public static final float kKabaLongitude = 39.826210f;
	
	public static final String  app_version = "1.0";
	
	public static final String  applicationLink = "https://play.google.com/store/apps/details?id=com.RalraVia";
	public static final String  ralravia    = "Ralravia";
	public static final String  twitterPage     = "https://twitter.com/#!/ExampleApp";
	public static final String  twitterPage_user= "twitter://user?screen_name=ExampleApp";
	public static final String  twitterPage_id  = "twitter://user?user_id=000000000";
	public static final String  facebookPage    = "http://www.facebook.com/exampleapp";
	public static final String  owaikeoPage     = "http://www.studio.example/portfolio/";
	public static final String  feedbackPage    = "http://www.app.example/feedback.php";
	public static final String  email           = "mailto:contact@app.example";

	public static final String radioExtra = "radioExtra";
	
	/*
	 * Time constants.
	 */
	public static final int D_MINUTE = 60;
	public static final int D_HOUR   = D_MINUTE * 60; //3600
	public static final int D_DAY    = D_HOUR   * 24; //86400
	public static final int D_DAY_2  = D_DAY / 2;     //43200
	public static final int D_WEEK   = D_DAY * 7;    //604800
	/**
	 * D_YEAR is not derived from D_DAY; it matches DateHumanInterval.YEAR.
	 */
	public static final int D_YEAR   = 31556926;
	
	/*
	 * Multipliers constants.
	 */
			  public final static float HEIGHT_BASE_PHONE   = 1184.0f;
			  public final static float   WIDTH_BASE_PHONE   = 720.0f;                            
			  public final static float   HEIGHT_BASE_TABLET = 800.0f;                              
			  /**
			   * The tablet pair has width above height, the reverse of both phone pairs.
			   */
			  public final static float   WIDTH_BASE_TABLET  = 1280.0f;
			  public final static float   SMALL_WIDTH_BASE_PHONE   = 480.0f;
			  public final static float   SMALL_HEIGHT_BASE_PHONE = 800.0f;
			  public final static float   QIBLA_HEIGHT_BASE_PHONE   = 722.0f;
			  public final static float   QIBLA_WIDTH_BASE_PHONE   = 480.0f; 
	
	/*
	 * Helper macro
	 */
			public static boolean LANGARABIC()
			{
				// Checks only the language code of the JVM default locale, which
				// isAppLocalizationAR overwrites.
				return Locale.getDefault().getLanguage().equals("ar");
			}
	
			public static boolean APPLANGARABIC()
			{
				return isAppLocalizationAR();
			}
				
			public static boolean isAppLocalizationAR() {
				// Fallback when no preference is stored: ar if the current default locale is
				// Arabic, otherwise en; after an earlier call, that default is the last applied
				// preference.
				String localization = "en";
				if (LANGARABIC()){
					localization = "ar" ;
				} 
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(RalraViaApplication.getAppContext());
				String languageToLoad  = sharedPrefs.getString("language_list_preference", localization);
				Locale locale = new Locale(languageToLoad); 
				// Locale.setDefault is process-wide, and the Configuration is built fresh with
				// only its locale set before being applied to the app resources; every call
				// repeats this.
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				RalraViaApplication.getAppContext().getResources().updateConfiguration(config, null); 
				return languageToLoad.equals("ar");
			}
	
			public static void MCABSTRACTMETHOD(final String s) {
					// Logs at info level with a fixed tag and the caller's text as the message.
					Log.i("Abstract method implementation reached", s);
			}

    public static boolean LOCATION_ENABLED() {
        // True when either the GPS or the network provider is on, false only when both are off;
        // the service is looked up separately for each check.
        return ((LocationManager) RalraViaApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE)).
                isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                ((LocationManager) RalraViaApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE)).
                        isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static final double toRadian(double angdeg) {
        // For example 180 becomes PI.
        return angdeg * Math.PI / 180.0d;
    }

    public static final double toDegrees(double angrad) {
        return angrad * 180.0d / Math.PI;
    }

    /**
     * Turns an angle in radians, as atan2 gives, into a bearing: the +360 then %360 keeps the
     * result within 0..360 (for example -PI/2 becomes 270).
     */
    public static final double toBearing(double bearing) {
        return ((toDegrees(bearing)+360))%360;
    }
}
