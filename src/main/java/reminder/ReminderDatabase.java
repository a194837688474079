/*
 * Wraps a SQLite database with two tables: reminders, one row per reminder keyed by nuuid, and
 * stored, one row holding the updated time of the last store written. storeAlarm brings the
 * reminders in step with a NotificationStore in one transaction. findNext and listFor read pending
 * rows in trigger order, and markRecord records a delivery. Each instance opens its connection in
 * the constructor and must be closed; SQL failures surface as ReminderException.
 */
package reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.store.NotificationStore;

/**
 * The local table of reminders, kept in step with the server's data, with each reminder's
 * delivery state.
 */
final class ReminderDatabase {

	/** Makes a record of the cursor's current row. */
	interface RecordFactory {
		MessageRecord create(Cursor cursor) throws ReminderException;
	}

	private static final String NAME = "reminders.db";
	/**
	 * delivered and erased hold a timestamp or 0, so 0 in both means the reminder is still due.
	 */
	private static final String PENDING = "delivered = 0 AND erased = 0";

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// trigger is quoted because TRIGGER is an SQL keyword; the UNIQUE nuuid makes a second
			// insert of the same key fail.
			db.execSQL("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, nuuid TEXT NOT NULL UNIQUE, "
					+ "message TEXT, \"trigger\" INTEGER NOT NULL, created INTEGER NOT NULL, last_created INTEGER NOT NULL, "
					+ "created_count INTEGER NOT NULL DEFAULT 1, delivered INTEGER NOT NULL DEFAULT 0, delivered_by TEXT, "
					+ "erased INTEGER NOT NULL DEFAULT 0, ignored INTEGER NOT NULL DEFAULT 0, missed_reason TEXT)");
			db.execSQL("CREATE TABLE stored (id INTEGER PRIMARY KEY, updated INTEGER NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private final Helper helper;
	private final SQLiteDatabase db;

	ReminderDatabase(Context context, boolean readOnly) throws ReminderException {
		this.helper = new Helper(context);
		try {
			this.db = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
		} catch (SQLException e) {
			throw new ReminderException(e);
		}
	}

	void close() {
		helper.close();
	}

	/**
	 * The cast is unchecked: T must match what the factory creates, or the caller gets a
	 * ClassCastException when it reads an element.
	 */
	@SuppressWarnings("unchecked")
	private <T extends MessageRecord> List<T> query(RecordFactory factory, String where, String[] args, String limit)
			throws ReminderException {
		List<T> records = new ArrayList<>();
		// Ordering by trigger, then id, puts reminders with the same trigger in insertion order;
		// limit is passed as the SQL LIMIT.
		try (Cursor cursor = db.query("reminders", null, where, args, null, null, "\"trigger\", id", limit)) {
			while (cursor.moveToNext()) {
				records.add((T) factory.create(cursor));
			}
		} catch (SQLException e) {
			throw new ReminderException(e);
		}
		return records;
	}

	List<ReminderRecord> listAll() throws ReminderException {
		return query(ReminderRecord.reminderFactory(), null, null, null);
	}

	ReminderRecord find(String nuuid) throws ReminderException {
		List<ReminderRecord> found = query(ReminderRecord.reminderFactory(), "nuuid = ?", new String[] {nuuid}, null);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first pending reminder due after the time, or null. */
	MessageRecord findNext(Context context, long after) throws ReminderException {
		// Strictly after: a reminder due exactly at the time belongs to listFor, which uses <=.
		// With a time of 1000, a trigger of 1000 goes to listFor(1000), not to findNext(1000).
		List<MessageRecord> found = query(MessageRecord.factory(), "\"trigger\" > ? AND " + PENDING,
				new String[] {String.valueOf(after)}, "1");
		return found.isEmpty() ? null : found.get(0);
	}

	/** The pending reminders due up to the time. */
	List<MessageRecord> listFor(Context context, long until) throws ReminderException {
		return query(MessageRecord.factory(), "\"trigger\" <= ? AND " + PENDING, new String[] {String.valueOf(until)}, null);
	}

	/**
	 * Records the delivery: when and by which action; a missed reminder is ignored, with its reason.
	 */
	void markRecord(MessageRecord record, long marked, String trigger, boolean missed, String reason) throws ReminderException {
		ContentValues values = new ContentValues();
		// Any nonzero time takes the row out of the pending set; an id that matches no row updates
		// nothing without error.
		values.put("delivered", marked);
		values.put("delivered_by", trigger);
		values.put("ignored", missed ? 1 : 0);
		values.put("missed_reason", reason);
		try {
			db.update("reminders", values, "id = ?", new String[] {String.valueOf(record.getId())});
		} catch (SQLException e) {
			throw new ReminderException(e);
		}
	}

	/** The updated time of the store last written, 0 when none was. */
	long getStoredTime() throws ReminderException {
		try (Cursor cursor = db.rawQuery("SELECT updated FROM stored WHERE id = 0", null)) {
			// With no row written yet, the result is 0.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} catch (SQLException e) {
			throw new ReminderException(e);
		}
	}

	/**
	 * Brings the table in step with the store: new reminders are added, ones seen again counted as
	 * created again, ones no longer in the store marked erased. True when a reminder was added,
	 * erased or came back.
	 */
	boolean storeAlarm(NotificationStore store) throws ReminderException {
		long now = System.currentTimeMillis();
		boolean changed = false;
		Set<String> keys = new HashSet<>();
		// Everything below commits together or not at all: without setTransactionSuccessful,
		// endTransaction rolls back.
		db.beginTransaction();
		try {
			for (NotificationStore.Reminder reminder : store.getReminders()) {
				// The key combines uuid and trigger, so a reminder moved to a new trigger becomes
				// a new row and its old row is marked erased below.
				String key = ReminderRecord.createKey(reminder.uuid, reminder.trigger);
				keys.add(key);
				// The lookup runs on the same connection inside the transaction and sees rows
				// inserted earlier in this loop, so a key repeated in the store only raises
				// created_count.
				ReminderRecord existing = find(key);
				if (existing == null) {
					ContentValues values = new ContentValues();
					values.put("nuuid", key);
					values.put("message", reminder.message);
					values.put("\"trigger\"", reminder.trigger);
					values.put("created", now);
					values.put("last_created", now);
					db.insertOrThrow("reminders", null, values);
					changed = true;
				} else {
					// A reminder seen again counts as a change only if it had been erased; a
					// changed message alone does not.
					changed |= existing.getErased() > 0;
					db.execSQL("UPDATE reminders SET message = ?, last_created = ?, created_count = created_count + 1, "
							+ "erased = 0 WHERE id = ?", new Object[] {reminder.message, now, existing.getId()});
				}
			}
			// Runs after the inserts, so it sees the new rows, which are all in keys and stay
			// untouched.
			for (ReminderRecord record : listAll()) {
				if (record.getErased() == 0 && !keys.contains(record.getNuuid())) {
					db.execSQL("UPDATE reminders SET erased = ? WHERE id = ?", new Object[] {now, record.getId()});
					changed = true;
				}
			}
			// Row id 0 is the only row and is replaced each time.
			db.execSQL("INSERT OR REPLACE INTO stored (id, updated) VALUES (0, ?)", new Object[] {store.getUpdated().getTime()});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			throw new ReminderException(e);
		} finally {
			db.endTransaction();
		}
		return changed;
	}

	/** Drops every reminder and the stored time. */
	static boolean clear(Context context) {
		try {
			ReminderDatabase database = new ReminderDatabase(context, false);
			try {
				database.db.delete("reminders", null, null);
				database.db.delete("stored", null, null);
			} finally {
				database.close();
			}
			return true;
		} catch (ReminderException | SQLException e) {
			return false;
		}
	}
}
