/*
 * Opens or creates the SQLite database named in DBInfo.DB and builds the set info table when the
 * database is first created.
 */
package zxfe.SmartGateway.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zxfe.SmartGateway.db.DBInfo.DB;
import zxfe.SmartGateway.db.DBInfo.Table;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, DB.DB_NAME, null, DB.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database does not yet exist.
		db.execSQL(Table.SET_INFO_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
