/*
 * Loads every MCTathker row from the database into one static array that all instances share, and
 * calls initMCTathker on each row. Callers then read from that array as a copy, by index or by
 * count.
 */
package com.ValreTra.Model;

import com.RalraVia.RalraViaApplication;
import com.ValreTra.Entity.Tathkar.MCTathker;
import com.ValreTra.Managers.DB.MCDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

public class MCModelTathker {

	static MCTathker[] _tathker = null;
	
	public MCModelTathker() {
		
		synchronized(MCModelTathker.class) {

			// The class-level lock means that concurrent constructors load the data only once, and
			// every later instance reuses the array.
			if (_tathker == null) { loadTathker(); }
			
		}
	}

	private void loadTathker() {
		
		MCDBHelper dbHelper = OpenHelperManager.getHelper(RalraViaApplication.getAppContext(), MCDBHelper.class);
		
		ArrayList<MCTathker> mArray = null;
		try {
			Dao<MCTathker, Integer> tathkerDao = dbHelper.getMCTathkerDao();
			mArray 	= (ArrayList<MCTathker>) tathkerDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		_tathker = new MCTathker[mArray.size()];
		// Because the array passed to toArray is already the right size, it is filled in place and
		// returned.
		_tathker = mArray.toArray(_tathker);

		for (MCTathker mcTathker : _tathker) {
			
			// Each entity is initialised once, here at load time, before any caller can get it.
			mcTathker.initMCTathker();
			
		}
		
	}
	
	public MCTathker[] tathkerArray() {

		// Never return a direct pointer to the raw data - always create a copy of the data
		synchronized (_tathker) {
			return Arrays.copyOf(_tathker, _tathker.length);
		}
		
	}

	public MCTathker tathkerAtIndex(int index) {
		
		// There is no bounds check, so an index outside 0 to count()-1 throws
		// ArrayIndexOutOfBoundsException.
		return _tathker[index];
		
	}
	
	public int count() {
		
		return _tathker.length;
		
	}
}
