package br.com.prinevo.notification;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f0400f4;

    public static final int fontProviderAuthority = 0x7f0400f6;

    public static final int fontProviderCerts = 0x7f0400f7;

    public static final int fontProviderFetchStrategy = 0x7f0400f8;

    public static final int fontProviderFetchTimeout = 0x7f0400f9;

    public static final int fontProviderPackage = 0x7f0400fa;

    public static final int fontProviderQuery = 0x7f0400fb;

    public static final int fontStyle = 0x7f0400fc;

    public static final int fontWeight = 0x7f0400fe;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f06010a;

    public static final int notification_background = 0x7f06010b;

    public static final int notification_color_white = 0x7f06010c;

    public static final int notification_icon_bg_color = 0x7f06010d;

    public static final int notification_material_background_media_default_color = 0x7f06010e;

    public static final int primary_text_default_material_dark = 0x7f060113;

    public static final int ripple_material_light = 0x7f060118;

    public static final int secondary_text_default_material_dark = 0x7f060124;

    public static final int secondary_text_default_material_light = 0x7f060125;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f0700dd;

    public static final int compat_button_inset_vertical_material = 0x7f0700de;

    public static final int compat_button_padding_horizontal_material = 0x7f0700df;

    public static final int compat_button_padding_vertical_material = 0x7f0700e0;

    public static final int compat_control_corner_material = 0x7f0700e1;

    public static final int notification_action_icon_size = 0x7f070165;

    public static final int notification_action_text_size = 0x7f070166;

    public static final int notification_big_circle_margin = 0x7f070167;

    public static final int notification_content_margin_start = 0x7f070168;

    public static final int notification_dimension_default = 0x7f070169;

    public static final int notification_large_icon_height = 0x7f07016a;

    public static final int notification_large_icon_width = 0x7f07016b;

    public static final int notification_main_column_padding_top = 0x7f07016c;

    public static final int notification_media_narrow_margin = 0x7f07016d;

    public static final int notification_right_icon_size = 0x7f07016e;

    public static final int notification_right_side_padding_top = 0x7f07016f;

    public static final int notification_small_icon_background_padding = 0x7f070170;

    public static final int notification_small_icon_size_as_large = 0x7f070171;

    public static final int notification_subtext_size = 0x7f070172;

    public static final int notification_text_size_subtitle = 0x7f070173;

    public static final int notification_text_size_title = 0x7f070174;

    public static final int notification_top_pad = 0x7f070175;

    public static final int notification_top_pad_large_text = 0x7f070176;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f0801df;

    public static final int notification_bg = 0x7f0801e0;

    public static final int notification_bg_low = 0x7f0801e1;

    public static final int notification_bg_low_normal = 0x7f0801e2;

    public static final int notification_bg_low_pressed = 0x7f0801e3;

    public static final int notification_bg_normal = 0x7f0801e4;

    public static final int notification_bg_normal_pressed = 0x7f0801e5;

    public static final int notification_ic_launcher = 0x7f0801e6;

    public static final int notification_ic_placeholder = 0x7f0801e7;

    public static final int notification_icon_background = 0x7f0801e8;

    public static final int notification_template_icon_bg = 0x7f0801e9;

    public static final int notification_template_icon_low_bg = 0x7f0801ea;

    public static final int notification_tile_bg = 0x7f0801eb;

    public static final int notify_panel_notification_icon_bg = 0x7f0801ec;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 0x7f090006;

    public static final int action_container = 0x7f09000e;

    public static final int action_divider = 0x7f090010;

    public static final int action_image = 0x7f090011;

    public static final int action_text = 0x7f090017;

    public static final int actions = 0x7f090018;

    public static final int async = 0x7f0900c6;

    public static final int blocking = 0x7f0900cd;

    public static final int cancel_action = 0x7f0900dc;

    public static final int chronometer = 0x7f0900f3;

    public static final int end_padder = 0x7f090176;

    public static final int forever = 0x7f09019c;

    public static final int icon = 0x7f09027e;

    public static final int icon_group = 0x7f09027f;

    public static final int info = 0x7f09028f;

    public static final int italic = 0x7f090292;

    public static final int line1 = 0x7f0902a0;

    public static final int line3 = 0x7f0902a1;

    public static final int media_actions = 0x7f0902a8;

    public static final int normal = 0x7f0902bd;

    public static final int notification_background = 0x7f0902be;

    public static final int notification_content_information = 0x7f0902bf;

    public static final int notification_content_main = 0x7f0902c0;

    public static final int notification_img_background = 0x7f0902c1;

    public static final int notification_img_icon = 0x7f0902c2;

    public static final int notification_main_column = 0x7f0902c3;

    public static final int notification_main_column_container = 0x7f0902c4;

    public static final int notification_text_message = 0x7f0902c5;

    public static final int notification_text_title = 0x7f0902c6;

    public static final int right_icon = 0x7f0902dc;

    public static final int right_side = 0x7f0902dd;

    public static final int status_bar_latest_event_content = 0x7f090335;

    public static final int tag_transition_group = 0x7f09033d;

    public static final int text = 0x7f090340;

    public static final int text2 = 0x7f090341;

    public static final int time = 0x7f090350;

    public static final int title = 0x7f090351;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 0x7f0a0011;

    public static final int status_bar_notification_info_maxnum = 0x7f0a0028;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0c00c9;

    public static final int notification_action_tombstone = 0x7f0c00ca;

    public static final int notification_custom = 0x7f0c00cb;

    public static final int notification_media_action = 0x7f0c00cc;

    public static final int notification_media_cancel_action = 0x7f0c00cd;

    public static final int notification_template_big_media = 0x7f0c00ce;

    public static final int notification_template_big_media_custom = 0x7f0c00cf;

    public static final int notification_template_big_media_narrow = 0x7f0c00d0;

    public static final int notification_template_big_media_narrow_custom = 0x7f0c00d1;

    public static final int notification_template_custom_big = 0x7f0c00d2;

    public static final int notification_template_icon_group = 0x7f0c00d3;

    public static final int notification_template_lines_media = 0x7f0c00d4;

    public static final int notification_template_media = 0x7f0c00d5;

    public static final int notification_template_media_custom = 0x7f0c00d6;

    public static final int notification_template_part_chronometer = 0x7f0c00d7;

    public static final int notification_template_part_time = 0x7f0c00d8;
  }

  public static final class string {
    private string() {}

    public static final int notification_text_description_image_background = 0x7f11033b;

    public static final int notification_text_description_image_icon = 0x7f11033c;

    public static final int status_bar_notification_info_overflow = 0x7f110392;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f120257;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f120258;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f120259;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f12025a;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f12025b;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f12025c;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f12025d;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f12025e;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f12025f;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f120260;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f12030e;

    public static final int Widget_Compat_NotificationActionText = 0x7f12030f;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
      0x7f0400f6, 0x7f0400f7, 0x7f0400f8, 0x7f0400f9,
      0x7f0400fa, 0x7f0400fb
    };

    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0400f4, 0x7f0400fc, 0x7f0400fd,
      0x7f0400fe, 0x7f040245
    };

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

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;
  }
}
