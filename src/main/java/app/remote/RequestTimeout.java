/*
 * Supplies connect and read timeouts for HTTP requests. A preset gives a fixed pair, and a
 * per-mode value in seconds from the color scheme can replace both.
 */
package app.remote;

import android.content.Context;

import config.ColorScheme;
import app.AppEnvironment;

/**
 * Konfigurierbare Timeout-Werte fuer HTTP-Anfragen.
 */
public class RequestTimeout {
    final int connectTimeoutMs;
    final int readTimeoutMs;

    RequestTimeout(int connectMs, int readMs) {
        connectTimeoutMs = connectMs;
        readTimeoutMs = readMs;
    }

    public enum TimeoutPreset {
        /** Kurze Timeouts */
        SHORT(4000, 15000),
        /** Normale Timeouts */
        NORMAL(7000, 15000),
        /** Lange Timeouts */
        LONG(30000, 30000);

        final RequestTimeout timeouts;

        /**
         * A public mutable static: changing it alters what forMode and registerFcm use for every
         * later request.
         */
        public static TimeoutPreset defaultPreset = NORMAL;

        TimeoutPreset(int connectMs, int readMs) {
            this.timeouts = new RequestTimeout(connectMs, readMs);
        }
    }

    public enum TimeoutMode {
        /** Normale Anfrage */
        DEFAULT,
        /** Anfrage beim App-Start */
        LAUNCH
    }

    static RequestTimeout forMode(Context context, TimeoutMode mode) {
        return forModeWithPreset(context, mode, TimeoutPreset.defaultPreset);
    }

    /**
     * Uses the preset, or defaultPreset when it is null, whenever no color scheme exists or the
     * configured seconds lie outside 1 to 30. Otherwise that value sets both timeouts; a launch
     * timeout of 10, for example, gives 10000 ms connect and 10000 ms read.
     */
    static RequestTimeout forModeWithPreset(Context context, TimeoutMode mode, TimeoutPreset preset) {
        if (preset == null) {
            preset = TimeoutPreset.defaultPreset;
        }
        ColorScheme colors = AppEnvironment.getColorScheme(context);
        if (colors == null) return preset.timeouts;

        int timeoutSeconds;
        switch (mode) {
            case DEFAULT:
                timeoutSeconds = colors.getDefaultTimeout();
                break;
            case LAUNCH:
                timeoutSeconds = colors.getLaunchTimeout();
                break;
            default:
                timeoutSeconds = 0;
        }
        // nur konfigurierte Werte von 1 bis 30 Sekunden werden verwendet
        if (timeoutSeconds < 1 || timeoutSeconds > 30) return preset.timeouts;

        int timeoutMs = timeoutSeconds * 1000;
        return new RequestTimeout(timeoutMs, timeoutMs);
    }
}
