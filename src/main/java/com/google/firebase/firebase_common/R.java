package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968820;
        public static final int fontProviderAuthority = 2130968822;
        public static final int fontProviderCerts = 2130968823;
        public static final int fontProviderFetchStrategy = 2130968824;
        public static final int fontProviderFetchTimeout = 2130968825;
        public static final int fontProviderPackage = 2130968826;
        public static final int fontProviderQuery = 2130968827;
        public static final int fontStyle = 2130968828;
        public static final int fontWeight = 2130968830;
    }


    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099914;

        public static final int notification_icon_bg_color = 2131099917;
        public static final int notification_material_background_media_default_color = 2131099918;
        public static final int primary_text_default_material_dark = 2131099923;
        public static final int ripple_material_light = 2131099928;
        public static final int secondary_text_default_material_dark = 2131099940;
        public static final int secondary_text_default_material_light = 2131099941;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165405;
        public static final int compat_button_inset_vertical_material = 2131165406;
        public static final int compat_button_padding_horizontal_material = 2131165407;
        public static final int compat_button_padding_vertical_material = 2131165408;
        public static final int compat_control_corner_material = 2131165409;

        public static final int notification_action_icon_size = 2131165541;
        public static final int notification_action_text_size = 2131165542;
        public static final int notification_big_circle_margin = 2131165543;
        public static final int notification_content_margin_start = 2131165544;

        public static final int notification_large_icon_height = 2131165546;
        public static final int notification_large_icon_width = 2131165547;
        public static final int notification_main_column_padding_top = 2131165548;
        public static final int notification_media_narrow_margin = 2131165549;
        public static final int notification_right_icon_size = 2131165550;
        public static final int notification_right_side_padding_top = 2131165551;
        public static final int notification_small_icon_background_padding = 2131165552;
        public static final int notification_small_icon_size_as_large = 2131165553;
        public static final int notification_subtext_size = 2131165554;
        public static final int notification_top_pad = 2131165557;
        public static final int notification_top_pad_large_text = 2131165558;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231199;

        public static final int notification_bg = 2131231200;
        public static final int notification_bg_low = 2131231201;
        public static final int notification_bg_low_normal = 2131231202;
        public static final int notification_bg_low_pressed = 2131231203;
        public static final int notification_bg_normal = 2131231204;
        public static final int notification_bg_normal_pressed = 2131231205;
        public static final int notification_icon_background = 2131231208;
        public static final int notification_template_icon_bg = 2131231209;
        public static final int notification_template_icon_low_bg = 2131231210;
        public static final int notification_tile_bg = 2131231211;
        public static final int notify_panel_notification_icon_bg = 2131231212;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296262;
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296454;
        public static final int blocking = 2131296461;

        public static final int cancel_action = 2131296476;
        public static final int chronometer = 2131296499;
        public static final int end_padder = 2131296630;
        public static final int forever = 2131296668;
        public static final int icon = 2131296894;
        public static final int icon_group = 2131296895;
        public static final int info = 2131296911;
        public static final int italic = 2131296914;
        public static final int line1 = 2131296928;
        public static final int line3 = 2131296929;
        public static final int media_actions = 2131296936;
        public static final int normal = 2131296957;
        public static final int notification_background = 2131296958;
        public static final int notification_main_column = 2131296963;
        public static final int notification_main_column_container = 2131296964;
        public static final int right_icon = 2131296988;
        public static final int right_side = 2131296989;
        public static final int status_bar_latest_event_content = 2131297077;
        public static final int text = 2131297088;
        public static final int text2 = 2131297089;
        public static final int time = 2131297104;
        public static final int title = 2131297105;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361809;
        public static final int google_play_services_version = 2131361821;
        public static final int status_bar_notification_info_maxnum = 2131361832;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493065;
        public static final int notification_action_tombstone = 2131493066;

        public static final int notification_media_action = 2131493068;
        public static final int notification_media_cancel_action = 2131493069;
        public static final int notification_template_big_media = 2131493070;
        public static final int notification_template_big_media_custom = 2131493071;
        public static final int notification_template_big_media_narrow = 2131493072;
        public static final int notification_template_big_media_narrow_custom = 2131493073;
        public static final int notification_template_custom_big = 2131493074;
        public static final int notification_template_icon_group = 2131493075;
        public static final int notification_template_lines_media = 2131493076;
        public static final int notification_template_media = 2131493077;
        public static final int notification_template_media_custom = 2131493078;
        public static final int notification_template_part_chronometer = 2131493079;
        public static final int notification_template_part_time = 2131493080;
    }

    public static final class string {
        private string() {
        }

        public static final int common_google_play_services_unknown_issue = 2131821269;

        public static final int status_bar_notification_info_overflow = 2131821458;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886679;
        public static final int TextAppearance_Compat_Notification_Info = 2131886680;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886681;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886682;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886683;
        public static final int TextAppearance_Compat_Notification_Media = 2131886684;
        public static final int TextAppearance_Compat_Notification_Time = 2131886685;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886686;
        public static final int TextAppearance_Compat_Notification_Title = 2131886687;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886688;

        public static final int Widget_Compat_NotificationActionContainer = 2131886862;
        public static final int Widget_Compat_NotificationActionText = 2131886863;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = new int[]{
                2130968822,
                2130968823,
                2130968824,
                2130968825,
                2130968826,
                2130968827};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130968820,
                2130968828,
                2130968829,
                2130968830,
                2130969157};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
