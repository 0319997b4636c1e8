/*
 * Provides the app's SQLite database by copying a prebuilt file from the assets into the app's
 * databases folder when none is there yet, then opening it through SQLiteOpenHelper. The
 * constructor sets the static DB_PATH before calling updateDatastore, because updateDatastore
 * builds its file path from it. Schema creation is empty. onUpgrade only raises mUpgradeRequired,
 * which DatabaseManager reads to delete the file and copy it again.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "balagha_02.db";
	public static String DB_PATH = "";
	public boolean mUpgradeRequired = false;
	public final Context context;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		// Static and shared, so until the first helper is built it holds no directory.
		DB_PATH = "" + context.getApplicationInfo().dataDir + "/databases/";
		this.context = context;
		updateDatastore();
		// Opening here is what lets onUpgrade run when the file's stored version is lower than the
		// version passed to super.
		this.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion)
			mUpgradeRequired = true;

	}

	public void updateDatastore() {
		String myPath = DB_PATH + DB_NAME;
		File myFile = new File(myPath);
		if (!myFile.exists()) {
			// Opening first makes SQLiteOpenHelper create the databases folder and a file at the
			// path, so the FileOutputStream can open it; closing releases that handle before the
			// copy overwrites the file.
			this.getReadableDatabase();
			this.close();
			try {// copy the db from the assets folder into the databases
				// folder
				copyFromAssets();
			} catch (IOException ioException) {
				// Rethrown as an unchecked Error, so callers need no catch.
				throw new Error("Error Copying DataBase: "
						+ ioException.toString());
			}
		}
	}

	private void copyFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open(DB_NAME);

		String outFileName = DB_PATH + DB_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
}
