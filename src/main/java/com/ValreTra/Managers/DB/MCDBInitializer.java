package com.ValreTra.Managers.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled, pre-filled database from the assets to the app's database path the first
 * time it is needed, before ORMLite opens it.
 */
public class MCDBInitializer extends SQLiteOpenHelper {

	// same file as MCDBHelper.DATABASE_NAME, in the assets and in the database path
	private static final String DATABASE_NAME = "ralravia.sqlite";

	private final Context context;

	public MCDBInitializer(Context context) {
		// This is version 1. onCreate and onUpgrade add nothing to the copied file.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Copies the bundled database unless a copy is already in place.
	 */
	public void createDatabase() throws IOException {
		File databaseFile = context.getDatabasePath(DATABASE_NAME);
		// An existing file is never replaced, so a changed bundled database does not reach devices
		// that already have a copy.
		if (databaseFile.exists())
			return;
		// The database folder may not exist before the first database is opened.
		databaseFile.getParentFile().mkdirs();
		// Written under another name first, so a copy cut short never passes for the database.
		File partFile = new File(databaseFile.getPath() + ".part");
		InputStream input = context.getAssets().open(DATABASE_NAME);
		// A .part file left from a failed copy is overwritten here.
		OutputStream output = new FileOutputStream(partFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = input.read(buffer)) > 0)
				output.write(buffer, 0, length);
		} finally {
			input.close();
			output.close();
		}
		// renameTo reports failure by returning false, not by throwing.
		if (!partFile.renameTo(databaseFile))
			throw new IOException("Could not move the database to " + databaseFile);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing: the bundled copy already holds every table
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing: the bundled copy already holds every table
	}
}
