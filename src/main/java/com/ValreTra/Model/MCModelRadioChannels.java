/*
 * Loads every radio channel row from the database once into a static array shared by all
 * instances, then serves it by count and by index. The constructor runs the load under a class
 * lock, and only while the array is still null.
 */
package com.ValreTra.Model;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Sound.MCRadioChannel;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class MCModelRadioChannels {


    //Fields
    static MCRadioChannel [] _radioChannels = null;

    //Initialization
    public MCModelRadioChannels(){
        synchronized (MCModelRadioChannels.class) { // Prevent multiple threads from loading the data simultaneously.
            if(_radioChannels==null) {
                loadRadioChannels();
            }
        }
    }

    //Internal
    private void loadRadioChannels() {
        MCDBHelper dbHelper = OpenHelperManager.getHelper(RalraViaApplication.getAppContext(), MCDBHelper.class);
        ArrayList<MCRadioChannel> mArray=null;
        try {
            Dao<MCRadioChannel,Integer> radioDao= dbHelper.getMCRadioChannelDao();
            // The list from queryForAll is cast to ArrayList, so the DAO must return that concrete
            // type.
            mArray=(ArrayList<MCRadioChannel>)radioDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Array order is the query's row order, which radioChannelAtIndex exposes directly.
        _radioChannels=new MCRadioChannel[mArray.size()];
        _radioChannels=mArray.toArray(_radioChannels);
    }

    //External
    public int radioChannelsCount() {
            return _radioChannels.length;
    }

    public MCRadioChannel radioChannelAtIndex(int index) {
        // There is no bounds check: index must be in 0 to radioChannelsCount()-1, or the array
        // access throws.
        return _radioChannels[index];
    }
}
