/*
 * Loads every sound row from the database once into a static array shared by all instances,
 * initialises each sound, and serves the array whole, by count or by index. The constructor runs
 * the load under a class lock, and only while Sounds is null.
 */
package com.ValreTra.Model;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class MCModelSounds {
    //Fields
    static MCSound [] Sounds = null;

    //Initialization
    public MCModelSounds(){
        synchronized (MCModelSounds.class) { // Prevent multiple threads from loading the data simultaneously.
            if(Sounds==null) {
                loadSounds();
            }
        }
    }

    //Internal
    private void loadSounds() {
        MCDBHelper dbHelper = OpenHelperManager.getHelper(RalraViaApplication.getAppContext(), MCDBHelper.class);
        ArrayList<MCSound> mArray=null;
        try {
            Dao<MCSound,Integer> radioDao= dbHelper.getMCSoundDao();
            // The list from queryForAll is cast to ArrayList, so the DAO must return that concrete
            // type.
            mArray=(ArrayList<MCSound>)radioDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Sounds =new MCSound[mArray.size()];
        Sounds = mArray.toArray(Sounds);

        for(int i = 0; i< Sounds.length; i++) {
            // Each sound's init runs once, right after loading, inside the constructor's class
            // lock.
            Sounds[i].init();
        }


    }

    //External
    public MCSound [] sounds() {
        // Returns the shared static array itself rather than a copy, so a caller's changes are
        // seen by every instance.
        return Sounds;
    }

    public int soundsCount() {
        return Sounds.length;
    }

    public MCSound soundAtIndex(int index) {
        // index must be in 0 to soundsCount()-1, or the array access throws.
        return Sounds[index];
    }
}
