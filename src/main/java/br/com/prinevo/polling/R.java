package br.com.prinevo.polling;

/**
 * Resource ids used by the polling library.
 */

public final class R {

    private R() {}

    public static final class string {
        public static final int appstore_preference_vertical_user_chosen = 2131820983;
        public static final int app_name = 2131820590;

        private string() {}
        public static final int polling_service_path = 2131821381;
    }

    public static final class integer {
        public static final int polling_default_display_time = 2131361829;

        private integer() {}
    }
}
