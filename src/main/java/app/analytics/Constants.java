package app.analytics;

/** The app's codes and choices, one enum each. */
public final class Constants {
    private Constants() {
    }

    /** Night mode setting (OVERALL_NIGHT_MODE); any other code follows the system. */
    public enum ThemeMode {
        AUTO(0), LIGHT(1), NIGHT(2);

        private final int code;

        ThemeMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static ThemeMode fromValue(int code) {
            for (ThemeMode mode : values()) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return AUTO;
        }
    }

    /** App mode (OVERALL_APP_MODE). */
    public enum AppModeValue {
        NORMAL(5), EASY(6);

        private final int code;

        AppModeValue(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
