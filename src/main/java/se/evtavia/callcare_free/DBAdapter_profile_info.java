package se.evtavia.callcare_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Adapter over the profile_info table: one row per profile of R.array.profile_name, numbered "0"
 * to "4" and made when the database is created. open() must be called before any query or write.
 */
public class DBAdapter_profile_info {

	/**
	 * Column 3 is the volume (0-100), 4 the reply SMS text, 5 the SMS flag and 6 the vibrator flag,
	 * the flags stored as "true" or "false".
	 */
	public static final String KEY_COLUME[] = {"_id", "profile_no", "profile_name", "volume", "reply_sms", "sms", "vibrator"};

	private static final String DATABASE_NAME = "Doe_profile";
	private static final String DATABASE_TABLE = "profile_info";
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_CREATE =
		"create table profile_info( _id integer primary key autoincrement, "
		+ "profile_no,profile_name,volume,reply_sms,sms,vibrator);";

	/** Volume, reply text, SMS flag and vibrator flag of each profile when the database is made. */
	private static final String DEFAULTS[][] = {
		{"95", "I will call back you", "false", "true"},
		{"50", "I am busy, I will call you back", "true", "true"},
		{"50", "I am away, I will call you back", "false", "true"},
		{"0", "I am in a meeting, I will call you back", "true", "true"},
		{"0", "I am sleeping, I will call you back", "true", "false"}};

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAdapter_profile_info(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			// names needs at least DEFAULTS.length entries, or names[i] throws and creation fails.
			String[] names = context.getResources().getStringArray(R.array.profile_name);
			for (int i = 0; i < DEFAULTS.length; i++) {
				ContentValues row = values(DEFAULTS[i][0], DEFAULTS[i][1], DEFAULTS[i][2], DEFAULTS[i][3]);
				// profile_no is the row index as a string ("0" to "4"); getContact and
				// updateContact take it as the key.
				row.put(KEY_COLUME[1], "" + i);
				row.put(KEY_COLUME[2], names[i]);
				db.insert(DATABASE_TABLE, null, row);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Only the four editable columns; onCreate adds the number and name itself.
	 */
	private static ContentValues values(String volume, String reply, String sms, String vibrator) {
		ContentValues args = new ContentValues();
		args.put(KEY_COLUME[3], volume);
		args.put(KEY_COLUME[4], reply);
		args.put(KEY_COLUME[5], sms);
		args.put(KEY_COLUME[6], vibrator);
		return args;
	}

	public DBAdapter_profile_info open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public Cursor getAllContacts() {
		// Sorted by profile_no as text. With single digits this matches numeric order, but "10"
		// would sort before "2".
		return db.query(DATABASE_TABLE, KEY_COLUME, null, null, null, null, KEY_COLUME[1]);
	}

	public Cursor getContact(String profile_no) throws SQLException {
		return db.query(DATABASE_TABLE, KEY_COLUME, KEY_COLUME[1] + "=?", new String[]{profile_no}, null, null, null);
	}

	/**
	 * Rewrites volume, reply and both flags together; the number and name stay. Returns false when
	 * no row has this number.
	 */
	public boolean updateContact(String profile_no, String volume, String reply, String sms, String vibrator) {
		return db.update(DATABASE_TABLE, values(volume, reply, sms, vibrator),
				KEY_COLUME[1] + "=?", new String[]{profile_no}) > 0;
	}
}
