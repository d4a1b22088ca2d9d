/*
 * Represents a sound in one of two forms: a row of the athanSounds table (a filename plus two
 * localized names), or an object built from a title and a URL. Playback goes through
 * MCSoundsManager. A loaded row gets its url and title only when init() runs, which builds an
 * android.resource raw URL from the filename and picks the name for the app language. When
 * playback completes, the class broadcasts kMCSoundFinishedPlaying locally with the sound as an
 * extra. isEqual compares only the last path segment of two URLs.
 */
package com.ValreTra.Entity.Sound;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;

import com.RalraVia.RalraViaApplication;
import com.RalraVia.R;
import com.ValreTra.MCConst;
import com.ValreTra.Managers.SoundManager.MCSoundsManager;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "athanSounds")
public class MCSound implements Serializable , MediaPlayer.OnCompletionListener {


    private static final long serialVersionUID = 1L ;
    public static final String kMCSoundObject = "kMCSoundObject";
    public static final String kMCSoundFinishedPlaying = "kMCSoundFinishedPlaying";
    @DatabaseField
    public String filename;
    @DatabaseField public String name_ar;
    @DatabaseField public String name_en;

    /**
     * Created lazily by silentSound() and then reused.
     */
    static transient MCSound  silentSound = null;

    public String title;
    public String url;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    MCSound()  {
        super();
    }

    public MCSound(String title , String url) {
        super();
        this.title = title;
        this.url = url;
    }

    /**
     * Synchronized so that concurrent first callers share one instance. That sound has an empty
     * url and the localized Silent string as its title.
     */
    public synchronized static MCSound silentSound() {

        if (silentSound == null) {
            silentSound  = MCSound.newSoundWithTitle(RalraViaApplication.getAppContext().getResources().getString(R.string.Silent) , "");
        }
        return silentSound;
    }

    /**
     * Expects the stored athan sounds array to hold at least three entries, since it takes index
     * 2.
     */
    public static MCSound defaultAthanSound() {
        return MCSoundsManager.storedSound().athanSounds()[2];
    }

    /**
     * Expects the stored alert sounds array to hold at least two entries, since it takes index 1.
     */
    public static MCSound defaultAlertSound() {
        return MCSoundsManager.storedSound().alertSounds()[1];
    }

    public static MCSound newSoundWithTitle(String title , String urlString)   {
        return new MCSound(title,urlString);
    }


    /**
     * Must run after a row is loaded, because url and title are not database columns. The title is
     * fixed at the language active during the call.
     */
    public void init() {
        url = "android.resource://com.RalraVia/raw/" + filename;
        title = (MCConst.APPLANGARABIC() ? name_ar :  name_en);
    }

    @Override
    protected void finalize() throws Throwable {
        stopSound();
        super.finalize();
    }

    public void playSound() {
        MCSoundsManager.playSound(this);
    }

    public void stopSound() {
        // Stops playback only when this exact object, compared by identity, is the one playing.
        if (MCSoundsManager.soundPlaying() == this)
            MCSoundsManager.stopPlaying();
    }

    public boolean isEqual (Object object) {
        return (object instanceof MCSound) ? (((MCSound)object).url == null || url == null) ? ((MCSound)object).url == url : ((MCSound)object).url.substring(((MCSound)object).url.lastIndexOf('/') + 1).equals(url.substring(url.lastIndexOf('/') + 1)) : false;
    }

    public String description() {
        return title;
    }

    public String title() {
        // Reads the localized names on each call, so it returns null for sounds built from a title
        // and url.
        return (MCConst.APPLANGARABIC() ? name_ar :  name_en);
    }

    public  String titleShort() {

        // In English, "(complete)" is shortened to "(c)" to keep labels compact; Arabic names are
        // returned unchanged. A sound without names, built from a title and url, gives its title.
        return  (MCConst.APPLANGARABIC() ? name_ar : name_en == null ? title : (name_en.contains("(complete)") ? (name_en.replace("(complete)" , "(c)") ): name_en) );
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        Intent intent = new Intent(kMCSoundFinishedPlaying);
        intent.putExtra(kMCSoundObject, this);
        LocalBroadcastManager.getInstance(RalraViaApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Returns a new sound that keeps only title and url, dropping the name and filename fields.
     * This instance is left unchanged.
     */
    public MCSound initWithGson (String gsonString)  {

        Gson  gson   = new Gson();

        MCSound sound = gson.fromJson(gsonString, MCSound.class);

        return   new MCSound(sound.title , sound.url);

    }
}
