package reminder;

import android.content.Context;

/**
 * Sends the data source's actions to the background service.
 */
public final class DataSourceRouter {

	/**
	 * What a background run is asked to do. workload marks the runs whose crash restricts the next
	 * ones.
	 */
	public enum DataSourceAction {
		/**
		 * The code travels in the alarm's intent and fromCode reads it back, so each code must
		 * stay unique.
		 */
		DEFAULT(0, "DEF", "Erinnerungen ausliefern", true),
		CLEAR_DATASOURCE(1, "CLR", "Daten löschen", false),
		INIT_DATASOURCE(2, "INI", "Daten laden", true),
		UPDATE_DATASOURCE(3, "UPD", "Daten aktualisieren", true),
		UPDATE_DATASOURCE_RENEW(4, "UPR", "Daten erneuern", true),
		PACKAGE_UPGRADE(5, "PKG", "App aktualisiert", true),
		SUPERVISOR(6, "SUP", "Regelmäßige Prüfung", true),
		DEVICE_EVENT(7, "DEV", "Gerät gestartet", false),
		DEVICE_TIME_RESET(8, "DTR", "Uhrzeit geändert", false);

		public final int id;
		public final String code;
		public final String description;
		public final boolean workload;

		DataSourceAction(int id, String code, String description, boolean workload) {
			this.id = id;
			this.code = code;
			this.description = description;
			this.workload = workload;
		}

		/** The action of a code, null for an unknown code. */
		public static DataSourceAction fromCode(String code) {
			// A null code matches nothing and yields null.
			for (DataSourceAction each : values()) {
				if (each.code.equals(code)) {
					return each;
				}
			}
			return null;
		}
	}

	private DataSourceRouter() {
	}

	public static void dispatch(Context context, DataSourceAction action) {
		ReminderJobService.scheduleJob(context, action);
	}

	/** Fetches the server's data again; force renews everything that depends on it. */
	public static void refresh(Context context, boolean force) {
		// force picks the renewing action instead of the plain update.
		dispatch(context, force ? DataSourceAction.UPDATE_DATASOURCE_RENEW : DataSourceAction.UPDATE_DATASOURCE);
	}
}
