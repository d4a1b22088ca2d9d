/*
 * Groups the athan choices: a city, a calculation method, an auto-location flag, and five-entry
 * arrays of alert flags and correction values. The constructor copies the first five entries of
 * each given array into new arrays, so later changes to the caller's arrays do not reach these
 * settings. Instances come from the constructor, from the static factories, or from initWithGson.
 * initWithGson parses JSON with Gson and passes the parsed fields back through the constructor.
 */
package com.ValreTra.Entity.Settings;

import com.ValreTra.Entity.Location.EKuwaitCity;
import com.ValreTra.Entity.Location.MCCity;
import com.ValreTra.Entity.Prayer.MCCalculation;
import com.google.gson.Gson;

public class MCAthanSettings extends MCSettings {

    public MCCalculation calculation;
    public MCCity city;
    public boolean autoLocation;
    public boolean[] alerts;
    public int[] correction ;

    /**
     * Both input arrays need at least five entries, or the copy loop throws
     * ArrayIndexOutOfBoundsException. A null array throws NullPointerException. The city and
     * calculation references are kept as given, not copied.
     */
    public MCAthanSettings (MCCity inCity, MCCalculation inCalculation, boolean inAutoLocation, boolean[] inAlert, int[] inCorrection)
    {
        alerts = new boolean[5];
        correction = new int[5];
        calculation = inCalculation;
        city = inCity;
        autoLocation = inAutoLocation;
        int i;
        for (i = 0; i < 5; i++)
        {
            alerts[i] = inAlert[i];
        }
        for (i = 0; i < 5; i++)
        {
            correction[i] = inCorrection[i];
        }
    }

    public static MCAthanSettings defaultSettings()
    {
        MCCity kwtCity = MCCity.newKuwaitCityWithCityID(EKuwaitCity.ASMA);
        MCCalculation calculation = MCCalculation.calculationMethods()[0];
        boolean[] alerts = {true, true, true, true, true};
        return MCAthanSettings.newAthanSettingsWithCity(kwtCity, calculation, true, alerts, new int[]{0,0,0,0,0});
    }

    public static MCAthanSettings newAthanSettingsWithCity (MCCity inCity, MCCalculation inCalculation, boolean inAutoLocation, boolean[] inAlert, int[] inCorrection)
    {
        return new MCAthanSettings (inCity, inCalculation, inAutoLocation, inAlert, inCorrection);
    }

    public String description()
    {
        // Alert flags print as true or false through %s, while autoLocation prints as YES or NO.
        // City and calculation print through their toString.
        String string = String.format("city (%s), calculation(%s), autoLoc(%s) alertStates(%s,%s,%s,%s,%s), correction(%d,%d,%d,%d,%d)",
                                        city, calculation, (autoLocation)?"YES":"NO",
                                        alerts[0],alerts[1],alerts[2],alerts[3],alerts[4],
                                        correction[0],correction[1],correction[2],correction[3],correction[4]);
        return string;
    }

    public  void setAutoLocation (boolean autoLocation)
    {
        this.autoLocation = autoLocation ;
    }


    public void setCalculation ( MCCalculation calculation)
    {
        this.calculation = calculation ;
    }


    public static final String kCalculationKey = "CalculationKey";
    public static final String kCityKey = "CityKey";
    public static final String kAutoLocationKey = "AutoLocKey";
    public static final String kAlertArrayKey = "AlertArrayKey";
    public static final String kCorrectionArrayKey = "CorrectionArrayKey";

    public MCAthanSettings initWithGson(String json) {
        Gson gson = new Gson();
        MCAthanSettings athanS = gson.fromJson(json, MCAthanSettings.class);
        // If the JSON lacks either array, that field stays null and the constructor throws.
        return new MCAthanSettings(athanS.city,athanS.calculation,athanS.autoLocation,athanS.alerts,athanS.correction);
    }

}
