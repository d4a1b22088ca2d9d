/*
 * Stores whether eqama is enabled, its count strategy, its input mode and five eqama times. The
 * defaults are enabled, UP, APPLYTOALL and 30 for each time. The constructor copies the first five
 * times into its own array, and initWithGson rebuilds an instance from Gson-parsed JSON through
 * that same constructor.
 */
package com.ValreTra.Entity.Settings;

import com.google.gson.Gson;

public class MCEqamaSettings extends MCSettings {

    public boolean isEqamaEnabled;// default = true

    public ECountStrategy countStrategy;        // default ECountStrategy.UP
    public EEqamaInput eqamaInput;              // default EEqamaInput.APPLYTOALL
    public int[] eqamaTimes ;                     // default 30

    /**
     * inTimes must hold at least five entries, and any extra entries are ignored.
     */
    public MCEqamaSettings (boolean inEnabled, ECountStrategy inStrategy, EEqamaInput inEqamaInput, int[] inTimes)
    {
        eqamaTimes = new int[5];
        isEqamaEnabled = inEnabled;
        countStrategy = inStrategy;
        eqamaInput = inEqamaInput;
        for (int i = 0; i < 5; i++)
        {
            eqamaTimes[i] = inTimes[i];
        }
    }

    public static MCEqamaSettings defaultSettings()
    {
        int[] times = {30,30,30,30,30};
        return MCEqamaSettings.newEqamaWithState(true, ECountStrategy.UP, EEqamaInput.APPLYTOALL, times);
    }

    public static MCEqamaSettings newEqamaWithState ( boolean inState, ECountStrategy inStrategy, EEqamaInput inEqamaInput, int[] inTimes)
    {
        return new MCEqamaSettings(inState, inStrategy, inEqamaInput, inTimes);
    }

    /**
     * For example, the defaults give "Eqama: enabled(true) countStrategy(UP)
     * eqamaInput(APPLYTOALL) eqamaTimes(30,30,30,30,30)".
     */
    public String description ()
    {
        String string = String.format("Eqama: enabled(%s)", isEqamaEnabled);
        string += String.format(" countStrategy(%s)", countStrategy);
        string += String.format(" eqamaInput(%s)", eqamaInput);
        string += String.format(" eqamaTimes(%d,%d,%d,%d,%d)", eqamaTimes[0],eqamaTimes[1],eqamaTimes[2],eqamaTimes[3],eqamaTimes[4]);
        return string;
    }

    public static final String kIsEqamaEnabledKey = "IsEqamaEnabledDecodeKey";
    public static final String kCountStrategyKey = "CountStrategyDecodeKey";
    public static final String kEqamaInputKey = "EqamaInputDecodeKey";
    public static final String kEqamatimesKey = "EqamaTimesDecodeKey";

    public MCEqamaSettings initWithGson(String json) {
        Gson gson = new Gson();
        MCEqamaSettings equamaS = gson.fromJson(json, MCEqamaSettings.class);
        // If the JSON lacks eqamaTimes, the field stays null and the constructor then throws
        // NullPointerException.
        return new MCEqamaSettings(equamaS.isEqamaEnabled, equamaS.countStrategy, equamaS.eqamaInput, equamaS.eqamaTimes);
    }
}
