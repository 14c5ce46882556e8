package br.com.prinevo.messaging;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R (){}
    public static final class drawable {
        private drawable (){}
        public static final int ic_launcher=0x7f0801d4;
    }

    public static final class integer {
        private integer (){}
        public static final int messaging_buffer_size=0x7f0a0020;
    }

    public static final class string {
        private string (){}
        public static final int app_name=0x7f11002e;
    }

    public static final class style {
        private style (){}
        public static final int AppTheme=0x7f12010b;
    }

}
