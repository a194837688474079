/*
 * Holds one reminder row read from a database cursor: its id, nuuid key, message text, trigger
 * time and creation time, all fixed at construction. The static factory gives ReminderDatabase a
 * RecordFactory that builds one record from each cursor row.
 */
package reminder;

import android.database.Cursor;

class MessageRecord {

    private final int id;
    private final String nuuid;
    private final String message;
    private final long trigger;
    private final long created;


    // construction
    // ==============================

    static ReminderDatabase.RecordFactory factory(){
        // Factory for rows that carry only the base columns; ReminderRecord has its own factory
        // for rows with delivery columns.
        return new ReminderDatabase.RecordFactory() {
            @Override
            public MessageRecord create(Cursor cursor) throws ReminderException {
                return new MessageRecord(cursor);
            }
        };
    }

    /**
     * Each column is read by name from the cursor's current row. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is absent, and that is rethrown as ReminderException
     * so callers handle one checked type.
     */
    MessageRecord(Cursor cursor) throws ReminderException {
        try {
            this.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            this.nuuid = cursor.getString(cursor.getColumnIndexOrThrow("nuuid"));
            this.message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
            this.trigger = cursor.getLong(cursor.getColumnIndexOrThrow("trigger"));
            this.created = cursor.getLong(cursor.getColumnIndexOrThrow("created"));
        }
        catch (IllegalArgumentException e){
            throw new ReminderException(e);
        }
    }


    // getters
    // ==============================

    public long getCreated() {
        return this.created;
    }

    public int getId() {
        return this.id;
    }

    public String getMessage() {
        return this.message;
    }

    public String getNuuid(){
        return this.nuuid;
    }

    public long getTrigger() {
        return this.trigger;
    }

}
