/*
 * Checked error for reminder database work; wrapping keeps only the cause's message.
 */
package reminder;

final class ReminderException extends Exception {

    ReminderException(Exception e){
        super(e.getMessage());
    }

    ReminderException(String message){
        super(message);
    }
}
