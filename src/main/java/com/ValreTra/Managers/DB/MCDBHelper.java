package com.ValreTra.Managers.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ValreTra.Entity.Date.MCEvent;
import com.ValreTra.Entity.Prayer.MCPrayerTime;
import com.ValreTra.Entity.Sound.MCRadioChannel;
import com.ValreTra.Entity.Sound.MCSound;
import com.ValreTra.Entity.Tathkar.AthkarSection;
import com.ValreTra.Entity.Tathkar.MCTathker;
import com.ValreTra.Entity.Tathkar.MCTheker;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.IOException;
import java.sql.SQLException;

/**
 *
 * This class is for managing the database of the app.
 */
public class MCDBHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file for the application
	private static final String DATABASE_NAME = "ralravia.sqlite";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each DAO is created lazily on first use by its getter and cached here until close() clears
	 * it.
	 */
	private Dao<MCPrayerTime, Integer> mcPrayerTimeDao = null;
    private Dao<MCEvent, Integer> mcEventDao = null;
    private Dao<MCTathker, Integer> mcTathkerDao = null;
	private Dao<MCRadioChannel, Integer> mcRadioChannelDao = null;
	private Dao<MCSound, Integer> mcSoundDao = null;

    private Dao<AthkarSection, Integer> athkarSectionDao = null;
    private Dao<MCTheker, Integer> athkarContentDao = null;

	/**
	 * The super call only records the file name and version; the bundled database is copied into
	 * place afterwards, so onCreate and onUpgrade have nothing to build.
	 */
	public MCDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);


        // copy the bundled database into place if needed
		MCDBInitializer databaseInitializer = new MCDBInitializer(context);

		try {
			// On IOException the trace is printed and the helper is still built; the initializer
			// is closed either way.
			databaseInitializer.createDatabase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			databaseInitializer.close();
		}
	}

	/**
	 * This is called when the database is first created. Usually you should call
	 * createTable statements here to create the tables that will store your
	 * data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// do nothing, see the constructor

	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. This allows you to adjust the various data to match the
	 * new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// do nothing, see the constructor

	}

	/**
	 * Returns the Database Access Object (DAO) for our MCPrayerTime class. It will
	 * create it or just give the cached value.
	 * 
	 */
	public Dao<MCPrayerTime, Integer> getMCPrayerTimeDao()
			throws SQLException {
		// This check-then-assign has no locking, so two threads may each create a DAO, and the
		// later one is kept.
		if (mcPrayerTimeDao == null) {
			mcPrayerTimeDao = getDao(MCPrayerTime.class);
		}
		return mcPrayerTimeDao;
	}

    /**
     * Returns the Database Access Object (DAO) for our MCEvent class. It will
     * create it or just give the cached value.
     *
     */
    public Dao<MCEvent, Integer> getMCEventDao()
            throws SQLException {
        if (mcEventDao == null) {
            mcEventDao = getDao(MCEvent.class);
        }
        return mcEventDao;
    }
    public Dao<MCTathker, Integer> getMCTathkerDao()
            throws SQLException {
        if (mcTathkerDao == null) {
            mcTathkerDao = getDao(MCTathker.class);
        }
        return mcTathkerDao;
    }
	public Dao<MCRadioChannel, Integer> getMCRadioChannelDao()
			throws SQLException {
		if (mcRadioChannelDao == null) {
			mcRadioChannelDao = getDao(MCRadioChannel.class);
		}
		return mcRadioChannelDao;
	}
	public Dao<MCSound, Integer> getMCSoundDao()
			throws SQLException {
		if (mcSoundDao == null) {
			mcSoundDao = getDao(MCSound.class);
		}
		return mcSoundDao;
	}
    /**
     * Hands back the DAO for MCTheker entries; the field keeps the athkarContent name.
     */
    public Dao<MCTheker, Integer> getAthkarContentDao() throws SQLException {
		if (athkarContentDao == null) {
			athkarContentDao = getDao(MCTheker.class);
		}
		return athkarContentDao;
	}
    public Dao<AthkarSection, Integer> getAthkarSectionDao() throws SQLException {
        if(athkarSectionDao == null){
            athkarSectionDao = getDao(AthkarSection.class);
        }
        return athkarSectionDao;

    }

	// disconnect from database
	@Override
	public void close() {
		// The cached DAOs are dropped after the connection closes, so a later getter asks getDao
		// for a fresh one.
		super.close();
		mcPrayerTimeDao = null;
        mcEventDao = null;
        mcTathkerDao = null;
		mcRadioChannelDao = null;
		mcSoundDao = null;
		athkarContentDao = null;
		athkarSectionDao= null;
	}
}
