/*
 * SQLite store of scheduled profile switches, each row holding a current time, target time,
 * current profile and target profile as untyped columns. DatabaseHelper creates the table the
 * first time the database is opened. open() sets the db field that every insert, delete and query
 * uses, so it must run first; close() closes the helper. Rows are looked up and deleted by their
 * cur_time value.
 */
package se.evtavia.callcare_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Adapter over the pro_timer table: a profile change from one time and profile to another.
 * open() must be called before any query or write.
 */
public class DBAdapter_pro_timer {

	/**
	 * Methods refer to columns by index into this array, 1 for cur_time up to 4 for pro_tar, so
	 * reordering it changes which column each argument is written to.
	 */
	public static final String KEY_COLUME[] = {"_id", "cur_time", "target_time", "pro_cur", "pro_tar"};

	private static final String DATABASE_NAME = "Doe_pro_timer";
	private static final String DATABASE_TABLE = "pro_timer";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE =
		"create table pro_timer( _id integer primary key autoincrement, "
		+ "cur_time,target_time,pro_cur,pro_tar);";

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAdapter_pro_timer(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter_pro_timer open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insertContact(String cur_time, String target_time, String pro_cur, String pro_tar) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_COLUME[1], cur_time);
		initialValues.put(KEY_COLUME[2], target_time);
		initialValues.put(KEY_COLUME[3], pro_cur);
		initialValues.put(KEY_COLUME[4], pro_tar);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteContact(String cur_time) {
		// Removes every row whose cur_time equals the argument, possibly several, and returns true
		// if at least one row went.
		return db.delete(DATABASE_TABLE, KEY_COLUME[1] + "=?", new String[]{cur_time}) > 0;
	}

	public boolean deleteAll() {
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * The returned cursor belongs to the caller, who must close it.
	 */
	public Cursor getAllContacts() {
		return db.query(DATABASE_TABLE, KEY_COLUME, null, null, null, null, null);
	}

	public Cursor getContact(String cur_time) throws SQLException {
		return db.query(DATABASE_TABLE, KEY_COLUME, KEY_COLUME[1] + "=?", new String[]{cur_time}, null, null, null);
	}
}
