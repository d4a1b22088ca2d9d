/*
 * Loads the remembrance texts once into a static array shared by all instances, then serves them
 * by section title. Construction triggers the load under a class lock. loadAthkar joins each
 * section row with its content rows on sid and copies the section's Arabic and English titles into
 * each new MCTheker. athkarTitles and athkarForTitle both scan that array through title().
 */
package com.ValreTra.Model;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Tathkar.AthkarSection;
import com.ValreTra.Entity.Tathkar.MCTheker;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class MCModelAthkar {
    //Fields
    static MCTheker[] _athkar;



    //Initialization
    public MCModelAthkar(){
        // The null check inside the class lock lets only the first constructor load; if loading
        // fails with SQLException, _athkar stays null and the next construction tries again.
        synchronized (MCModelAthkar.class) { // Prevent multiple threads from loading the data simultaneously.
            if(_athkar==null) {
                loadAthkar();
            }
        }

    }

    //Internal
    private void loadAthkar() {
        MCDBHelper dbhelper=OpenHelperManager.getHelper(RalraViaApplication.getAppContext(), MCDBHelper.class);
        try {
            Dao<AthkarSection,Integer> athkarSectionDao= dbhelper.getAthkarSectionDao();
            Dao<MCTheker,Integer> athkarContentDao= dbhelper.getAthkarContentDao();

            ArrayList<AthkarSection> athkarSections=(ArrayList<AthkarSection>)athkarSectionDao.queryForAll();
            ArrayList<MCTheker> athkarContent=(ArrayList<MCTheker>)athkarContentDao.queryForAll();
            ArrayList<MCTheker> athkarTemp=new ArrayList<>();

            // A nested scan of sections against contents. The output is grouped in section query
            // order, and within a section it keeps the content rows' order. Content whose sid
            // matches no section is dropped, and a content row is copied once for each section
            // with its sid.
            for(int i=0;i<athkarSections.size();i++){
                for(int k=0;k<athkarContent.size();k++){
                    MCTheker x=athkarContent.get(k);
                    if(athkarSections.get(i).getSid()==x.getSid()) {
                        MCTheker thkrTemp =new MCTheker(x.getSid(),athkarSections.get(i).getTitle_ar(),athkarSections.get(i).getTitle_en(),x.getAr(),x.getEn(),x.getSoundLink());
                        athkarTemp.add(thkrTemp);
                    }
                }
            }
            // Assigned only after the join completes, so a query failure never leaves a partial
            // array.
            _athkar=new MCTheker[athkarTemp.size()];
            _athkar=athkarTemp.toArray(_athkar);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }



    //external
    public String[] athkarTitles(){
        ArrayList<String> titles=new ArrayList<>();

        for(MCTheker thker : _athkar){
            // contains keeps only the first occurrence of each title, so titles come out in
            // first-seen order with no duplicates.
            if(!titles.contains(thker.title()))
                titles.add(thker.title());
        }
        String[] returnTitles=new String[titles.size()];
        returnTitles=titles.toArray(returnTitles);
        return returnTitles;
    }

    /**
     * Uses an exact equals on title(); an unknown title yields an empty array, not null.
     */
    public MCTheker[] athkarForTitle(String title) {
        // initialize the dynamic list
        ArrayList<MCTheker> thekers=new ArrayList<>();
        // iterate through the azkar
        for(int i = 0; i<_athkar.length; i++) {
            // if the title equals the passed in title
            if(_athkar[i].title().equals(title)) {
                // then add to the arraylist
                thekers.add(_athkar[i]);
            }
        }
        // create the array of azkar from the dynamic list
        MCTheker[] mcthekers = new MCTheker[thekers.size()];
        mcthekers = thekers.toArray(mcthekers);
        // return the array of azkar
        return mcthekers;
    }

}
