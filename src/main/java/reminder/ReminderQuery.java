/*
 * Read access to reminder records: it opens a ReminderDatabase with true at construction, forwards
 * listing and nuuid lookups to it, and close releases it.
 */
package reminder;

import android.content.Context;

import java.util.List;

final class ReminderQuery {

    private final ReminderDatabase db;


    // construction
    // ==============================

    ReminderQuery(Context context) throws ReminderException {
        this.db = new ReminderDatabase(context, true);
    }


    // public
    // ==============================

    void close(){
        this.db.close();
    }

    List<ReminderRecord> listAll() throws ReminderException {
        return this.db.listAll();
    }

    public ReminderRecord find(String nuuid) throws ReminderException {
        return this.db.find(nuuid);
    }
}
