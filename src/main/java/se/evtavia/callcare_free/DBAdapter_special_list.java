/*
 * Stores a list of special contacts in the SQLite table sec_special_contact, inside the database
 * Doe_secretary. Each row holds a contact id, a phone number and a group type next to its
 * autoincrement _id. The constructor only builds the nested SQLiteOpenHelper. Callers must call
 * open() to get the writable database before any insert, delete, query or update, and close()
 * afterwards, because every data method works through the db field that open() sets. Query methods
 * hand back Cursors that the caller owns and must close.
 */
package se.evtavia.callcare_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter_special_list {  
    
	        public static final String KEY_ROWID = "_id";
	        public static final String KEY_CONTACT_ID = "contact_id";
	        public static final String KEY_NUMBER = "number";
	        public static final String KEY_GROUP_TYPE = "group_type";
	        
	        /**
	         * Column names in table order. The data methods pick columns by index, so 0 is _id, 1
	         * contact_id, 2 number and 3 group_type; reordering the array changes which column
	         * each method writes or filters.
	         */
	        public static final String KEY_COLUME[] = {"_id","contact_id", "number", "group_type"};
	        
	        private static final String TAG = "DBAdapter_special_list";
	           
	        private static final String DATABASE_NAME = "Doe_secretary";
	        private static final String DATABASE_TABLE = "sec_special_contact";
	        /**
	         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases,
	         * which drops the table and its rows.
	         */
	        private static final int DATABASE_VERSION = 6;
	        
	        /**
	         * Only _id has a declared type. insertContact and updateContact bind Java strings, so
	         * the other columns hold text, and the group filters compare against the text '1' and
	         * '2'.
	         */
	        private static final String DATABASE_CREATE =
	            "create table sec_special_contact( _id integer primary key autoincrement, "
	            + "contact_id,number,group_type);";
	        
	        private final Context context;  

	        private DatabaseHelper DBHelper;
	        private SQLiteDatabase db;

	        public DBAdapter_special_list(Context ctx) 
	        {
	            this.context = ctx;
	            DBHelper = new DatabaseHelper(context);
	        }
	                
	        /**
	         * SQLiteOpenHelper calls onCreate when the database file is first created, and
	         * onUpgrade when the stored version is lower than DATABASE_VERSION.
	         */
	        private static class DatabaseHelper extends SQLiteOpenHelper 
	        {
	            DatabaseHelper(Context context) 
	            {
	                super(context, DATABASE_NAME, null, DATABASE_VERSION);
	            }

	            @Override
				public void onCreate(SQLiteDatabase db) 
	            {
					// An SQLException here is printed and swallowed, so getWritableDatabase still
					// returns a database; statements that reach the table fail later instead.
					try {
						db.execSQL(DATABASE_CREATE);
					} catch (SQLException e) {
						e.printStackTrace();
					}
	            }
	            
	            
	            @Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	            {
	                Log.w(TAG, "Upgrading database from version " + oldVersion 
	                        + " to "
	                        + newVersion + ", which will destroy all old data");
	                // The upgrade discards all rows rather than migrating them: the table is
	                // dropped, then onCreate recreates it empty.
	                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	                onCreate(db);
	            }
	        }    
	        

	        public DBAdapter_special_list open() throws SQLException 
	        {
	            // Must run before any data method, since they all use db and it stays null until
	            // this line runs.
	            db = DBHelper.getWritableDatabase();
	            return this;
	        }

	        public void close() 
	        {
	            // Closes the helper's database while the db field still points at it, so open()
	            // must be called again before further use.
	            DBHelper.close();
	        }

	        public long insertContact(
	        		String contact_id, String number, String group_type) 
	        {
	            ContentValues initialValues = new ContentValues();
	            initialValues.put(KEY_COLUME[1], contact_id);
	            initialValues.put(KEY_COLUME[2], number);
	            initialValues.put(KEY_COLUME[3], group_type);
	 

	            // Returns the new row id, or -1 when SQLite rejects the insert.
	            return db.insert(DATABASE_TABLE, null, initialValues);
	        }

	        public boolean deleteContact(long rowId) 
	        {
	            // The row id is concatenated into the WHERE clause; as a long it can only render
	            // as digits. Returns true only when at least one row was removed.
	            return db.delete(DATABASE_TABLE, KEY_COLUME[0] + 
	            		"="+ rowId, null) > 0;
	        }
	        
	        public boolean deleteContact(String number) 
	        {
	            // Removes every row whose number equals the argument exactly, using a bound
	            // parameter; true if any row matched.
	            return db.delete(DATABASE_TABLE, KEY_COLUME[2] + 
	            		"=?", new String[]{String.valueOf(number)}) > 0;
	        }
	        
	        public boolean deleteContact_id(String contact_id) 
	        {
	            return db.delete(DATABASE_TABLE, KEY_COLUME[1] + 
	            		"=?", new String[]{String.valueOf(contact_id)}) > 0;
	        }
	        
	        /**
	         * A null WHERE clause removes all rows and returns their count, so an already empty
	         * table yields false.
	         */
	        public boolean deleteAll() 
	        {
	            return db.delete(DATABASE_TABLE, null, null) > 0;
	        }
	        
	        /**
	         * Same columns as KEY_COLUME, used as the projection of every query, so cursor indexes
	         * 0-3 line up with KEY_COLUME.
	         */
	        String colume[]={"_id","contact_id","number", "group_type"};
	       
	        String colume_special[]={"number"};
	        public Cursor getAllContacts() 
	        {
	            return db.query(DATABASE_TABLE, colume, null, null, null, null, null);
	        }
	        
	        /**
	         * Rows with group_type '1' form this list; getAllContacts_BLOCK selects group_type '2'
	         * the same way.
	         */
	        public Cursor getAllContacts_VIP() 
	        {
	            return db.query(DATABASE_TABLE, colume, "group_type = '1'", null, null, null, null);
	        }
	        
	        public Cursor getAllContacts_BLOCK() 
	        {
	            return db.query(DATABASE_TABLE, colume, "group_type = '2'", null, null, null, null);
	        }

	        public Cursor getContact(long rowId) throws SQLException 
	        {
	            // distinct=true drops duplicate rows. The cursor is moved to its first row before
	            // it is returned; on an empty result it sits past the end, so callers check
	            // getCount or moveToFirst before reading.
	            Cursor mCursor =
	                    db.query(true, DATABASE_TABLE, colume, KEY_COLUME[0] + "="
	                    		+ rowId, null,
	                            null, null, null, null);
	            if (mCursor != null) 
	            {
	                mCursor.moveToFirst();
	            }
	            return mCursor;
	        }
	        
	        public Cursor getContact(String number) throws SQLException 
	        {
	            Cursor mCursor =
	                    db.query(true, DATABASE_TABLE, colume, KEY_COLUME[2] + "=?",
	                    		new String[]{String.valueOf(number)},
	                            null, null, null, null);
	            if (mCursor != null) 
	            {
	                mCursor.moveToFirst();
	            }
	            return mCursor;
	        }
	        
	        public Cursor getContact_id(String contact_id) throws SQLException 
	        {
	            Cursor mCursor =
	                    db.query(true, DATABASE_TABLE, colume, KEY_COLUME[1] + "=?",
	                    		new String[]{String.valueOf(contact_id)},
	                            null, null, null, null);
	            if (mCursor != null) 
	            {
	                mCursor.moveToFirst();
	            }
	            return mCursor;
	        }
	        
	        // matches numbers ending with the given digits
	        public Cursor getContact_like(String number) throws SQLException 
	        {
	            // The leading % makes this a suffix match: argument 5551234 becomes pattern
	            // %5551234, which matches a stored +15551234. Any % or _ inside the argument also
	            // acts as a wildcard.
	            Cursor mCursor =
	                    db.query(true, DATABASE_TABLE, colume, KEY_COLUME[2] 
	                    		+ " like ?", new String[]{"%" + number}, null, null, null, null);
	                            
	            if (mCursor != null) 
	            {
	                mCursor.moveToFirst();
	            }
	            return mCursor;
	            
	        }

	        /**
	         * Overwrites all three data columns of the row with this id, so passing null for one
	         * clears it. Returns true when a row with that id existed.
	         */
	        public boolean updateContact(long rowId, String contact_id, 
	        		String number,String group_type) 
	        {
	            ContentValues args = new ContentValues();
	            args.put(KEY_COLUME[1], contact_id);
	            args.put(KEY_COLUME[2], number);
	            args.put(KEY_COLUME[3], group_type);
	            return db.update(DATABASE_TABLE, args, 
	                             KEY_COLUME[0] + "=" + rowId, null) > 0;
	        }
}
