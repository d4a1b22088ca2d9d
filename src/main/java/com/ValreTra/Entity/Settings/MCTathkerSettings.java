/*
 * Keeps two string-keyed maps, one of on/off states and one of times. The main constructor copies
 * both, so the caller's maps are not shared. tathkerStates fills in a false state for each time
 * key when the state map is empty, then returns the live map, so callers' changes persist. The
 * JSON constructor takes both maps straight from the Gson result without copying.
 */
package com.ValreTra.Entity.Settings;

import com.google.gson.Gson;

import java.util.HashMap;

public class MCTathkerSettings extends MCSettings {

    private HashMap<String, Boolean> tathkerStates;
    private HashMap<String, String> tathkerTimes;

    public MCTathkerSettings (HashMap<String, Boolean> alertService, HashMap<String, String> tathkerArray)
    {
        tathkerStates = new HashMap<String, Boolean>(alertService);
        tathkerTimes = new HashMap<String, String>(tathkerArray);
    }

    public static MCTathkerSettings defaultSettings()
    {
        HashMap<String, Boolean> alertService = new HashMap<String, Boolean>();
        HashMap<String, String> tathkarArray = new HashMap<String, String>();
        return new MCTathkerSettings(alertService, tathkarArray);
    }

    public HashMap<String, Boolean> tathkerStates(){
        if(tathkerStates.isEmpty()){
            for(int i=0;i<tathkerTimes.size();i++){
                // Each key is fetched by position from a fresh array of the key set. For example,
                // times for two keys yield two false states.
                tathkerStates.put((String)tathkerTimes.keySet().toArray()[i],false);
            }
        }
        return tathkerStates;
    }

    public HashMap<String,String> tathkerTimes(){
        return tathkerTimes;
    }

    public static final String kAlertStateArrayKey = "TathkerAlertArrayKey";
    public static final String kAlertTimeArrayKey = "AlertTimeArrayKey";

    public MCTathkerSettings(String json)
    {
        Gson gson = new Gson();
        MCTathkerSettings tathkerS = gson.fromJson(json, MCTathkerSettings.class);
        tathkerStates = tathkerS.tathkerStates;
        tathkerTimes = tathkerS.tathkerTimes;
    }
}
