/*
 * Stand-ins for the phone's contacts, call log and calendar providers: not Android's, plain
 * replacements for the host (Robolectric) that has none. Each is a small SQLite store that takes
 * rows through insert() into the table its path names, and answers a query with its projection,
 * selection, arguments and sort order from that path's view, which adds the columns that the real
 * provider derives (has_phone_number, and the contact's name and photo on each number).
 * Tests and the start register them with Robolectric.setupContentProvider under
 * com.android.contacts (contacts, data, data/phones), call_log (calls) and com.android.calendar
 * (events).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class StubProvider extends ContentProvider {

	private final String[] schema;
	private SQLiteDatabase db;

	protected StubProvider(String... schema) {
		this.schema = schema;
	}

	public static class Contacts extends StubProvider {
		public Contacts() {
			super("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT, photo_id INTEGER, contact_presence INTEGER)",
				"CREATE TABLE data(_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER, data15 BLOB)",
				"CREATE VIEW contacts_view AS SELECT *, EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id)"
					+ " AS has_phone_number FROM contacts",
				"CREATE VIEW data_view AS SELECT data.*, contact_id AS raw_contact_id, display_name, photo_id"
					+ " FROM data JOIN contacts ON contacts._id = contact_id");
		}
	}

	public static class CallLog extends StubProvider {
		public CallLog() {
			super("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, duration INTEGER, type INTEGER)",
				"CREATE VIEW calls_view AS SELECT * FROM calls");
		}
	}

	public static class Calendar extends StubProvider {
		public Calendar() {
			super("CREATE TABLE events(_id INTEGER PRIMARY KEY, title TEXT, dtstart INTEGER, dtend INTEGER,"
					+ " allDay INTEGER DEFAULT 0, eventStatus INTEGER DEFAULT 1)",
				"CREATE VIEW events_view AS SELECT * FROM events");
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String sql : schema) db.execSQL(sql);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only the first path segment counts, so data/phones returns every data row, unlike
		// Android, which limits it to phone numbers.
		return db.query(uri.getPathSegments().get(0) + "_view", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app does not update " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app does not delete " + uri);
	}
}
