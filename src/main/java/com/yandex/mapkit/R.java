package com.yandex.mapkit;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130968811;
        public static final int fontProviderAuthority = 2130968813;
        public static final int fontProviderCerts = 2130968814;
        public static final int fontProviderFetchStrategy = 2130968815;
        public static final int fontProviderFetchTimeout = 2130968816;
        public static final int fontProviderPackage = 2130968817;
        public static final int fontProviderQuery = 2130968818;
        public static final int fontStyle = 2130968819;
        public static final int fontWeight = 2130968821;
        public static final int movable = 2130968967;
        public static final int noninteractive = 2130968973;
        public static final int renderDebug = 2130969001;
        public static final int vulkanEnabled = 2130969177;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131100301;
        public static final int notification_icon_bg_color = 2131100302;
        public static final int ripple_material_light = 2131100683;
        public static final int secondary_text_default_material_light = 2131100685;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165273;
        public static final int compat_button_inset_vertical_material = 2131165274;
        public static final int compat_button_padding_horizontal_material = 2131165275;
        public static final int compat_button_padding_vertical_material = 2131165276;
        public static final int compat_control_corner_material = 2131165277;
        public static final int notification_action_icon_size = 2131165444;
        public static final int notification_action_text_size = 2131165445;
        public static final int notification_big_circle_margin = 2131165446;
        public static final int notification_content_margin_start = 2131165447;
        public static final int notification_large_icon_height = 2131165448;
        public static final int notification_large_icon_width = 2131165449;
        public static final int notification_main_column_padding_top = 2131165450;
        public static final int notification_media_narrow_margin = 2131165451;
        public static final int notification_right_icon_size = 2131165452;
        public static final int notification_right_side_padding_top = 2131165453;
        public static final int notification_small_icon_background_padding = 2131165454;
        public static final int notification_small_icon_size_as_large = 2131165455;
        public static final int notification_subtext_size = 2131165456;
        public static final int notification_top_pad = 2131165457;
        public static final int notification_top_pad_large_text = 2131165458;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131230915;
        public static final int notification_bg = 2131230916;
        public static final int notification_bg_low = 2131230917;
        public static final int notification_bg_low_normal = 2131230918;
        public static final int notification_bg_low_pressed = 2131230919;
        public static final int notification_bg_normal = 2131230920;
        public static final int notification_bg_normal_pressed = 2131230921;
        public static final int notification_icon_background = 2131230922;
        public static final int notification_template_icon_bg = 2131230923;
        public static final int notification_template_icon_low_bg = 2131230924;
        public static final int notification_tile_bg = 2131230925;
        public static final int notify_panel_notification_icon_bg = 2131230926;
        public static final int yandex_logo_en = 2131230947;
        public static final int yandex_logo_en_white = 2131230948;
        public static final int yandex_logo_ru = 2131230949;
        public static final int yandex_logo_ru_white = 2131230950;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131296307;
        public static final int action_divider = 2131296309;
        public static final int action_image = 2131296311;
        public static final int action_text = 2131296319;
        public static final int actions = 2131296320;
        public static final int async = 2131296330;
        public static final int blocking = 2131296347;
        public static final int chronometer = 2131296385;
        public static final int forever = 2131296455;
        public static final int icon = 2131296472;
        public static final int icon_group = 2131296473;
        public static final int info = 2131296482;
        public static final int italic = 2131296494;
        public static final int line1 = 2131296580;
        public static final int line3 = 2131296581;
        public static final int normal = 2131296617;
        public static final int notification_background = 2131296618;
        public static final int notification_main_column = 2131296619;
        public static final int notification_main_column_container = 2131296620;
        public static final int right_icon = 2131296692;
        public static final int right_side = 2131296693;
        public static final int tag_transition_group = 2131296758;
        public static final int text = 2131296762;
        public static final int text2 = 2131296763;
        public static final int time = 2131296790;
        public static final int title = 2131296791;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131492964;
        public static final int notification_action_tombstone = 2131492965;
        public static final int notification_template_custom_big = 2131492972;
        public static final int notification_template_icon_group = 2131492973;
        public static final int notification_template_part_chronometer = 2131492977;
        public static final int notification_template_part_time = 2131492978;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131820796;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131886379;
        public static final int TextAppearance_Compat_Notification_Info = 2131886380;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886382;
        public static final int TextAppearance_Compat_Notification_Time = 2131886385;
        public static final int TextAppearance_Compat_Notification_Title = 2131886387;
        public static final int Widget_Compat_NotificationActionContainer = 2131886559;
        public static final int Widget_Compat_NotificationActionText = 2131886560;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968811,
                2130968819, 2130968820, 2130968821, 2130969164};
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
        public static final int[] PlatformView = {2130968967, 2130968973, 2130969001, 2130969177};
        public static final int PlatformView_movable = 0;
        public static final int PlatformView_noninteractive = 1;
        public static final int PlatformView_renderDebug = 2;
        public static final int PlatformView_vulkanEnabled = 3;
    }
}
