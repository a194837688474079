/*
 * Extends MessageRecord with delivery history read from the same cursor row: first and last
 * creation, creation count, delivery time and source, erase time, ignored flag and missed reason.
 * Static helpers build and split the nuuid key. The MissedReason enum maps short stored codes to
 * labels. buildDisplay turns a record into a DisplayInfo with a status text, a color and optional
 * label/value detail pairs.
 */
package reminder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.format.TimeFormat;

public final class ReminderRecord extends MessageRecord {

    private final long lastCreated;
    private final int createdCount;
    private final long delivered;
    private final String deliveredBy;
    private final long erased;
    private final boolean ignored;
    private final MissedReason missedReason;


    // construction
    // ==============================

    static ReminderDatabase.RecordFactory reminderFactory(){
        return new ReminderDatabase.RecordFactory(){
            @Override
            public ReminderRecord create(Cursor cursor) throws ReminderException {
                return new ReminderRecord(cursor);
            }
        };
    }

    ReminderRecord(Cursor cursor) throws ReminderException {
        super(cursor);

        try {
            this.lastCreated = cursor.getLong(cursor.getColumnIndexOrThrow("last_created"));
            this.createdCount = cursor.getInt(cursor.getColumnIndexOrThrow("created_count"));
            this.delivered = cursor.getLong(cursor.getColumnIndexOrThrow("delivered"));
            this.deliveredBy = cursor.getString(cursor.getColumnIndexOrThrow("delivered_by"));
            this.erased = cursor.getLong(cursor.getColumnIndexOrThrow("erased"));
            // Only a stored 1 counts as ignored; any other number reads as false.
            this.ignored = cursor.getInt(cursor.getColumnIndexOrThrow("ignored")) == 1;

            String missedReasonValue = cursor.getString(cursor.getColumnIndexOrThrow("missed_reason"));
            // A null column keeps missedReason null, meaning no reason; unknown non-null codes
            // become UNSPECFIED through fromCode.
            if (missedReasonValue == null){
                this.missedReason = null;
            }
            else {
                this.missedReason = MissedReason.fromCode(missedReasonValue);
            }
        }
        catch (IllegalArgumentException e){
            throw new ReminderException(e);
        }
    }


    // creation helpers
    // ==============================

    public static String createKey(String uuid, long trigger){
        // Joins uuid and trigger with the _._ separator, e.g. abc and 1000 give abc_._1000.
        return uuid + "_._" + trigger;
    }

    public static String extractId(String key){
        // The separator is quoted so split matches it as literal text rather than as a regex.
        // Trailing empty pieces are dropped, so a key that is just _._ yields an empty array and
        // null, _._5 yields an empty string, and a key without the separator comes back whole.
        String[] split = key.split(Pattern.quote("_._"));
        if (split.length > 0){
            return split[0];
        }
        return null;
    }


    // getters
    // ==============================

    public int getCreatedCount(){
        return this.createdCount;
    }

    public long getDelivered() {
        return this.delivered;
    }

    public String getDeliveredBy() {
        return this.deliveredBy;
    }

    public String getDelivererName(){
        // Shows - when the deliverer code maps to no action.
        DataSourceRouter.DataSourceAction action = getDeliverer();
        if (action == null){
            return "-";
        }
        return action.description;
    }

    public DataSourceRouter.DataSourceAction getDeliverer(){
        return DataSourceRouter.DataSourceAction.fromCode(getDeliveredBy());
    }


    // enums
    // ==============================

    public enum MissedReason {

        NOT_CREATED("NOCR", "not created"),
        SERVICE_FAILURE("SVFL", "service failure"),
        DEVICE_OFF("DVOF", "device off"),
        UNSPECFIED("UNSP", "unspecified");

        public final String code;
        public final String label;

        MissedReason(String code, String label){
            this.code = code;
            this.label = label;
        }

        /**
         * Any unmatched code, null included, returns UNSPECFIED, so a caller that must tell "no
         * reason" apart checks for null first, as the constructor does.
         */
        public static MissedReason fromCode(String code){
            for (MissedReason each : values()){
                if (each.code.equals(code)){
                    return each;
                }
            }
            return UNSPECFIED;
        }
    }

    public DisplayInfo buildDisplay(Context context, boolean showDetails){
        int colorRed = Color.parseColor("#ff0000");
        int colorGreen = Color.parseColor("#00b200");
        int colorBlue = Color.parseColor("#0000ff");
        int colorGray = Color.parseColor("#444444");

        String detail;

        int tone;
        // Status precedence: erased beats delivered, which beats pending. Erased is shown gray and
        // pending blue.
        if (getErased() > 0){
            tone = colorGray;
            detail = "GELÖSCHT (" + TimeFormat.format(context, getErased()) + ")";
        }
        else if (getDelivered() > 0){
            String time = " (" + TimeFormat.format(context, getDelivered()) + ")";
            String label;
            // Among delivered records, ignored wins and is red. Otherwise, delivery more than five
            // minutes after the trigger gets the late label: a trigger at 10:00 delivered at 10:06
            // is late, while 10:04 is on time. Both of these are green.
            if (isIgnored()){
                label = "IGNORIERT";
                tone = colorRed;
            }
            else if (getDelivered() > getTrigger() + 300000L){
                label = "NACHGELIEFERT";
                tone = colorGreen;
            }
            else {
                label = "AUSGELIEFERT";
                tone = colorGreen;
            }
            detail = label + time + "\nAuslöser: " + getDelivererName();
            // The delay reason line is added only when a reason is stored.
            if (getMissedReason() != null){
                detail += "\n Verspätungsgrund: " + getMissedReasonText();
            }
        }
        else {
            detail = "AUSSTEHEND";
            tone = colorBlue;
        }

        final String scheduled = TimeFormat.format(context, getTrigger());

        List<Pair<String,String>> details = new ArrayList<>();

        // Without showDetails the list stays empty and mutable; with it, the filled list is
        // wrapped unmodifiable.
        if (showDetails){
            details.add(new Pair<>("Geplanter Zeitpunkt", TimeFormat.format(context, getTrigger())));
            details.add(new Pair<>("Nachricht", getMessage()));
            details.add(new Pair<>("Ignoriert", isIgnored() ? "Ja" : "Nein"));

            details.add(new Pair<>("Ausgeliefert am", TimeFormat.format(context, getDelivered())));
            details.add(new Pair<>("Ausgeliefert von", getDelivererName()));
            details.add(new Pair<>("Verspätungsgrund", getMissedReasonText()));

            details.add(new Pair<>("Zuerst Erstellt am", TimeFormat.format(context, getCreated())));
            details.add(new Pair<>("Zuletzt Erstellt am", TimeFormat.format(context, getLastCreated())));
            details.add(new Pair<>("Anzahl der Erstellungen", getCreatedCount() + "x"));
            details.add(new Pair<>("Gelöscht am", TimeFormat.format(context, getErased())));

            details.add(new Pair<>("NUUID", getNuuid()));
            details = Collections.unmodifiableList(details);
        }

        return new DisplayInfo(scheduled, detail, tone, details);
    }

    public long getErased() {
        return this.erased;
    }

    public long getLastCreated() {
        return this.lastCreated;
    }

    /**
     * Returns - when no reason is stored, else the reason's label.
     */
    public String getMissedReasonText(){
        MissedReason reason = getMissedReason();
        if (reason == null){
            return "-";
        }
        return reason.label;
    }

    public MissedReason getMissedReason(){
        return this.missedReason;
    }

    public boolean isIgnored(){
        return this.ignored;
    }

    /**
     * Result of buildDisplay: scheduled is the formatted trigger, status the text built from the
     * precedence above, and color its tone.
     */
    public static class DisplayInfo {

        public final String scheduled;
        public final String status;
        public final int color;
        public final List<Pair<String,String>> details;


        // construction
        // ==============================

        private DisplayInfo(String scheduled, String status, int color,
                            List<Pair<String,String>> details){
            this.scheduled = scheduled;
            this.status = status;
            this.color = color;
            this.details = details;
        }
    }
}
