/*
 * Exercises ReminderDatabase on a fresh instance per test. The first test stores NotificationStore
 * lists, then checks the created counts, the erased marks and a full wipe. The second backdates
 * rows in the raw SQLite table, sets shutdown and reboot time marks, and runs ReminderNotifier to
 * see which missed reason each overdue reminder receives. The third builds ReminderRecord rows
 * from a MatrixCursor to check the status text, colour and detail lines of buildDisplay.
 */
package reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.TimeMarks;
import app.store.NotificationStore;

@RunWith(RobolectricTestRunner.class)
public class ReminderDatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final long now = System.currentTimeMillis();
	private ReminderDatabase db;

	@Before
	public void open() throws Exception {
		db = new ReminderDatabase(context, false);
	}

	@After
	public void close() {
		db.close();
	}

	/**
	 * Each argument is "uuid@trigger", so "a@1000" becomes {"uuid": "a", "trigger": 1000,
	 * "message": "m"} inside the reminders array.
	 */
	private static NotificationStore store(long updated, String... reminders) throws Exception {
		StringBuilder list = new StringBuilder();
		for (String each : reminders) {
			String[] parts = each.split("@");
			list.append(list.length() > 0 ? "," : "").append("{\"uuid\": \"").append(parts[0])
					.append("\", \"trigger\": ").append(parts[1]).append(", \"message\": \"m\"}");
		}
		return new NotificationStore("{\"updated\": " + updated + ", \"reminders\": [" + list + "]}");
	}

	@Test
	public void storeAlarmAddsCountsAndErases() throws Exception {
		assertTrue(db.storeAlarm(store(1, "a@1000", "b@2000")));
		assertEquals(1, db.getStoredTime());
		assertEquals(2, db.listAll().size());

		// The same list with only a newer updated time returns false, yet still raises the created
		// count of "a" to 2.
		assertFalse(db.storeAlarm(store(2, "a@1000", "b@2000")));
		assertEquals(2, db.find(ReminderRecord.createKey("a", 1000)).getCreatedCount());

		// Leaving "b" out of the list marks it erased while "a" stays unerased; the next call,
		// which lists "b" again, sets its erased time back to 0.
		assertTrue(db.storeAlarm(store(3, "a@1000")));
		assertTrue(db.find(ReminderRecord.createKey("b", 2000)).getErased() > 0);
		assertEquals(0, db.find(ReminderRecord.createKey("a", 1000)).getErased());

		assertTrue(db.storeAlarm(store(4, "a@1000", "b@2000")));
		assertEquals(0, db.find(ReminderRecord.createKey("b", 2000)).getErased());
		// clear is static and takes only the context, yet the open instance afterwards sees a zero
		// stored time and no rows.
		assertTrue(ReminderDatabase.clear(context));
		assertEquals(0, db.getStoredTime());
		assertTrue(db.listAll().isEmpty());
	}

	@Test
	public void missedRemindersGetTheirReason() throws Exception {
		long hour = 3600000;
		db.storeAlarm(store(1, "new@" + (now - hour), "off@" + (now - 2 * hour), "other@" + (now - 3 * hour)));
		// Backdates the created time of every row except "new" to four hours ago, so only "new"
		// keeps the creation time from storeAlarm, which comes after its trigger an hour ago.
		SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath("reminders.db").getPath(), null, 0);
		raw.execSQL("UPDATE reminders SET created = ? WHERE nuuid <> ?", new Object[] {now - 4 * hour, ReminderRecord.createKey("new", now - hour)});
		raw.close();
		// Marks the device as off from 2 h 1 min ago to 1 h 59 min ago, a window that holds the
		// trigger of "off" at exactly 2 h ago.
		TimeMarks.writeLong(context, TimeMarks.TimeMark.DEVICE_SHUTDOWN, now - 2 * hour - 60000);
		TimeMarks.writeLong(context, TimeMarks.TimeMark.DEVICE_REBOOT, now - 2 * hour + 60000);

		ReminderNotifier notifier = new ReminderNotifier(context);
		// The test expects NOT_CREATED for "new", DEVICE_OFF for "off", UNSPECFIED with deliverer
		// "DEF" for "other", and nothing left to list at now.
		assertFalse(notifier.notifyDue(context, now, "DEF"));
		notifier.close();

		assertEquals(ReminderRecord.MissedReason.NOT_CREATED, db.find(ReminderRecord.createKey("new", now - hour)).getMissedReason());
		assertEquals(ReminderRecord.MissedReason.DEVICE_OFF, db.find(ReminderRecord.createKey("off", now - 2 * hour)).getMissedReason());
		ReminderRecord other = db.find(ReminderRecord.createKey("other", now - 3 * hour));
		assertEquals(ReminderRecord.MissedReason.UNSPECFIED, other.getMissedReason());
		assertEquals("DEF", other.getDeliveredBy());
		assertTrue(db.listFor(context, now).isEmpty());
	}

	private ReminderRecord row(long delivered, long erased, int ignored, String reason) throws Exception {
		// The trigger is now and both creation times are a second earlier, so the delivered
		// argument alone decides how late a delivery counts.
		MatrixCursor cursor = new MatrixCursor(new String[] {"id", "nuuid", "message", "trigger", "created", "last_created",
				"created_count", "delivered", "delivered_by", "erased", "ignored", "missed_reason"});
		cursor.addRow(new Object[] {1, "u_._1000", "Tonne raus", now, now - 1000, now - 1000, 1, delivered, "UPD", erased, ignored, reason});
		cursor.moveToFirst();
		return new ReminderRecord(cursor);
	}

	@Test
	public void buildDisplayShowsTheDeliveryState() throws Exception {
		ReminderRecord.DisplayInfo erased = row(now, now, 0, null).buildDisplay(context, false);
		assertTrue(erased.status.startsWith("GELÖSCHT"));
		assertEquals(Color.parseColor("#444444"), erased.color);
		assertTrue(erased.details.isEmpty());

		// Delivery ten minutes late with the ignored flag gives IGNORIERT in red, with the trigger
		// type UPD and the reason DVOF shown in words; passing true also yields eleven detail
		// lines.
		ReminderRecord.DisplayInfo ignored = row(now + 600000, 0, 1, "DVOF").buildDisplay(context, true);
		assertTrue(ignored.status.startsWith("IGNORIERT"));
		assertTrue(ignored.status.contains("Auslöser: Daten aktualisieren"));
		assertTrue(ignored.status.endsWith("Verspätungsgrund: device off"));
		assertEquals(Color.RED, ignored.color);
		assertEquals(11, ignored.details.size());

		// Ten minutes late without the flag reads NACHGELIEFERT, one second late reads
		// AUSGELIEFERT in green, and a delivered time of 0 reads AUSSTEHEND.
		assertTrue(row(now + 600000, 0, 0, null).buildDisplay(context, false).status.startsWith("NACHGELIEFERT"));
		ReminderRecord.DisplayInfo onTime = row(now + 1000, 0, 0, null).buildDisplay(context, false);
		assertTrue(onTime.status.startsWith("AUSGELIEFERT"));
		assertEquals(Color.parseColor("#00b200"), onTime.color);
		assertEquals("AUSSTEHEND", row(0, 0, 0, null).buildDisplay(context, false).status);
	}
}
