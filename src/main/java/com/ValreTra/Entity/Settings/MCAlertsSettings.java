/*
 * Holds alert settings as one fixed-width digit string and decodes it into public fields on
 * construction. The string is the persisted form: description returns it unchanged, and Gson
 * writes only it because the decoded fields are transient. initWithCoder rebuilds those fields
 * through the constructor. Changing a decoded field does not update the string.
 */
package com.ValreTra.Entity.Settings;

import com.google.gson.Gson;

public class MCAlertsSettings extends MCSettings
{
    private String optionsString;

    public transient boolean alertBeforeAthanEnabled;
    public transient int alertBeforeAthanMinutes;

    public transient boolean alertAfterAthanEnabled;
    public transient EAlertAfterAthanType alertAfterAthanType;
    public transient int alertAfterAthanMinutes;

    /**
     * Expects at least seven characters in the kMCAlertsSettingsStringConstructor layout; shorter
     * input throws, non-digits fail parseInt, and an alert type other than 1 or 2 throws.
     */
    public MCAlertsSettings(String options)
    {
        optionsString = options;
        // Any character other than '1' at a flag position reads as false.
        alertBeforeAthanEnabled = "1".equals(options.substring(0,1));
        alertBeforeAthanMinutes = Integer.parseInt(options.substring(1,3));

        alertAfterAthanEnabled = "1".equals(options.substring(3,4));
        alertAfterAthanType = EAlertAfterAthanType.getEAlertAfterAthanType(Integer.parseInt(options.substring(4,5)));
        alertAfterAthanMinutes = Integer.parseInt(options.substring(5,7));
    }

    /**
     * The string holds a flag digit, two minute digits, a flag digit, a type digit and two minute
     * digits. For example, 1,5,0,2,10 gives "1050210". Minutes must stay between 0 and 99 because
     * the constructor reads fixed positions.
     */
    public static final String kMCAlertsSettingsStringConstructor = "%d%02d%d%d%02d"; // alertBeforeAthanEnabled, alertBeforeAthanMinutes,
                                                                               // alertAfterAthanEnabled, alertAfterAthanType, alertAfterAthanMinutes


    public static MCAlertsSettings defaultSettings()
    {
        // Gives "0010100": both alerts off, 1 minute before, type NORMAL and 0 minutes after.
        String options = String.format(kMCAlertsSettingsStringConstructor, 0,1,0,1,0);
        return MCAlertsSettings.newAlertsSettingsWithAlertsString(options);
    }

    public static MCAlertsSettings newAlertsSettingsWithAlertsString ( String options)
    {
        return new MCAlertsSettings(options);
    }

    public String description ()
    {
        return optionsString;
    }

    public static final String kAthanSoundNamesKey = "AthanSoundNamesKey";
    public static final String kAlertSoundNameKey = "AlertSoundNameKey";
    public static final String kVolumeLevelKey = "VolumeLevelKey";
    public static final String kOptionsStringKey = "OptionsStingKey";

    /**
     * Only optionsString is taken from the JSON, and the constructor decodes the transient fields
     * from it again.
     */
    public MCAlertsSettings initWithCoder(String json) {
        Gson gson = new Gson();
        MCAlertsSettings alertsS = gson.fromJson(json, MCAlertsSettings.class);
        return new MCAlertsSettings(alertsS.optionsString);
    }

}
