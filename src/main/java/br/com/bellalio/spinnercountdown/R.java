package br.com.bellalio.spinnercountdown;

public final class R {

    private R() {}

    public static final class attr {

        public static final int circleColor = 0x7f04007f;

        public static final int max = 0x7f040159;

        public static final int progress = 0x7f04017b;

        public static final int progressColor = 0x7f04017e;

        private attr() {}
    }

    public static final class color {

        public static final int default_circle_color = 0x7f0600c0;

        public static final int default_progress_color = 0x7f0600c6;

        private color() {}
    }

    public static final class dimen {

        public static final int spinner_progress_size = 0x7f070197;

        private dimen() {}
    }

    public static final class drawable {

        public static final int scd_ic_launcher = 0x7f0801ee;

        public static final int scd_loading_dentro = 0x7f0801ef;

        public static final int scd_loading_fora = 0x7f0801f0;

        private drawable() {}
    }

    public static final class id {

        public static final int spinnerCountdown1 = 0x7f09032b;

        public static final int textView1 = 0x7f090348;

        private id() {}
    }

    public static final class layout {

        public static final int activity_main = 0x7f0c001c;

        private layout() {}
    }

    public static final class string {

        public static final int app_name = 0x7f11002e;

        private string() {}
    }

    public static final class style {

        public static final int SpinnerCountdown = 0x7f12021f;

        private style() {}
    }

    public static final class styleable {
        public static final int[] SpinnerCountdown = { 0x7f04007f, 0x7f040159, 0x7f04017b, 0x7f04017e };

        public static final int SpinnerCountdown_circleColor = 0;

        public static final int SpinnerCountdown_max = 1;

        public static final int SpinnerCountdown_progress = 2;

        public static final int SpinnerCountdown_progressColor = 3;

        private styleable() {}
    }
}
