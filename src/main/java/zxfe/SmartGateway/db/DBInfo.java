/*
 * Constants for the database name and version, and for the SetInfo table's create and drop
 * statements.
 */
package zxfe.SmartGateway.db;

public class DBInfo {
	public static class DB
	{
		public static final String DB_NAME = "weiyi";
		/**
		 * Raising this makes SQLiteOpenHelper call DBHelper.onUpgrade on existing databases.
		 */
		public static final int VERSION = 1;
	}
	
	public static class Table
	{
		public static final String SET_INFO_TB_NAME = "SetInfo";
		public static final String SET_INFO_CREATE = "CREATE TABLE IF NOT EXISTS " + 
		" " + SET_INFO_TB_NAME + " ( _id INTEGER PRIMARY KEY, " +
		"setId TEXT, " +
		"setIp TEXT, " +
		"setPort TEXT, " +
		"setPassword TEXT)";
		public static final String SET_INFO_DROP = "DROP TABLE "+SET_INFO_TB_NAME;
	}
}
