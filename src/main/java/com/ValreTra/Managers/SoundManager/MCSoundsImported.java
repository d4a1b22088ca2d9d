/*
 * Category for user-imported sounds, stored under "UserSounds" and titled from a string resource;
 * footer() keeps the base behaviour.
 */
package com.ValreTra.Managers.SoundManager;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;

public class MCSoundsImported extends MCSoundType {
    @Override
    public String title() {
        return RalraViaApplication.getAppContext().getResources().getString(R.string.User_Sounds);
    }

    @Override
    public String key() {
        return "UserSounds";
    }
}
