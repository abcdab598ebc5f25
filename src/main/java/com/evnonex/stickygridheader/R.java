package com.evnonex.stickygridheader;

public final class R {

    public static final class id {

        public static final int action_container = 2131230750;
        public static final int action_divider = 2131230752;
        public static final int action_image = 2131230753;
        public static final int action_text = 2131230760;
        public static final int actions = 2131230761;
        public static final int async = 2131230788;
        public static final int blocking = 2131230793;
        public static final int chronometer = 2131230807;
        public static final int icon = 2131230893;
        public static final int icon_group = 2131230894;
        public static final int info = 2131230901;
        public static final int italic = 2131230904;
        public static final int line1 = 2131230912;
        public static final int line3 = 2131230913;
        public static final int media_actions = 2131230930;
        public static final int normal = 2131230944;
        public static final int notification_background = 2131230945;
        public static final int notification_main_column = 2131230946;
        public static final int notification_main_column_container = 2131230947;
        public static final int right_icon = 2131230980;
        public static final int right_side = 2131230981;
        public static final int tag_transition_group = 2131231036;
        public static final int text = 2131231037;
        public static final int text2 = 2131231038;
        public static final int time = 2131231055;
        public static final int title = 2131231057;
        public static final int action0 = 2131230741;
        public static final int status_bar_latest_event_content = 2131231023;
        public static final int none = 2131230943;
        public static final int cancel_action = 2131230801;
        public static final int end_padder = 2131230842;
        public static final int forever = 2131230871;
        public static final int bottom = 2131230794;
        public static final int end = 2131230841;
        public static final int left = 2131230910;
        public static final int right = 2131230979;
        public static final int start = 2131231021;
        public static final int top = 2131231062;
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131624018;
    }

    public static final class layout {

        public static final int notification_action = 2131361853;
        public static final int notification_action_tombstone = 2131361854;
        public static final int notification_media_action = 2131361855;
        public static final int notification_media_cancel_action = 2131361856;
        public static final int notification_template_big_media = 2131361857;
        public static final int notification_template_big_media_narrow = 2131361859;
        public static final int notification_template_lines_media = 2131361863;
        public static final int notification_template_media = 2131361864;
        public static final int notification_template_part_chronometer = 2131361866;
        public static final int notification_template_part_time = 2131361867;
        public static final int notification_template_big_media_custom = 2131361858;
        public static final int notification_template_big_media_narrow_custom = 2131361860;
        public static final int notification_template_custom_big = 2131361861;
        public static final int notification_template_icon_group = 2131361862;
        public static final int notification_template_media_custom = 2131361865;
    }

    public static final class dimen {

        public static final int notification_large_icon_height = 2131099761;
        public static final int notification_large_icon_width = 2131099762;
        public static final int notification_main_column_padding_top = 2131099763;
        public static final int notification_media_narrow_margin = 2131099764;
        public static final int notification_right_icon_size = 2131099765;
        public static final int notification_right_side_padding_top = 2131099766;
        public static final int notification_small_icon_background_padding = 2131099767;
        public static final int notification_small_icon_size_as_large = 2131099768;
        public static final int notification_subtext_size = 2131099769;
        public static final int notification_top_pad = 2131099770;
        public static final int notification_top_pad_large_text = 2131099771;
        public static final int compat_button_inset_horizontal_material = 2131099734;
        public static final int compat_button_inset_vertical_material = 2131099735;
        public static final int compat_button_padding_horizontal_material = 2131099736;
        public static final int compat_button_padding_vertical_material = 2131099737;
        public static final int compat_control_corner_material = 2131099738;
        public static final int notification_action_icon_size = 2131099757;
        public static final int notification_action_text_size = 2131099758;
        public static final int notification_big_circle_margin = 2131099759;
        public static final int notification_content_margin_start = 2131099760;
    }

    public static final class drawable {

        public static final int notification_bg = 2131165565;
        public static final int notification_bg_low = 2131165566;
        public static final int notification_bg_low_normal = 2131165567;
        public static final int notification_bg_low_pressed = 2131165568;
        public static final int notification_bg_normal = 2131165569;
        public static final int notification_bg_normal_pressed = 2131165570;
        public static final int notification_icon_background = 2131165571;
        public static final int notification_template_icon_bg = 2131165572;
        public static final int notification_template_icon_low_bg = 2131165573;
        public static final int notification_tile_bg = 2131165574;
        public static final int notify_panel_notification_icon_bg = 2131165575;
        public static final int notification_action_background = 2131165564;
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131296261;
        public static final int cancel_button_image_alpha = 2131296258;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131034200;
        public static final int notification_icon_bg_color = 2131034201;
        public static final int secondary_text_default_material_light = 2131034214;
        public static final int notification_material_background_media_default_color = 2131034202;
        public static final int primary_text_default_material_dark = 2131034207;
        public static final int secondary_text_default_material_dark = 2131034213;
        public static final int ripple_material_light = 2131034212;
    }

    public static final class attr {

        public static final int layout_keyline = 2130903263;
        public static final int statusBarBackground = 2130903332;
        public static final int layout_anchor = 2130903209;
        public static final int layout_anchorGravity = 2130903210;
        public static final int layout_behavior = 2130903211;
        public static final int layout_dodgeInsetEdges = 2130903253;
        public static final int layout_insetEdge = 2130903262;
        public static final int coordinatorLayoutStyle = 2130903158;
        public static final int fontProviderAuthority = 2130903181;
        public static final int fontProviderCerts = 2130903182;
        public static final int fontProviderFetchStrategy = 2130903183;
        public static final int fontProviderFetchTimeout = 2130903184;
        public static final int fontProviderPackage = 2130903185;
        public static final int fontProviderQuery = 2130903186;
        public static final int font = 2130903179;
        public static final int fontStyle = 2130903187;
        public static final int fontWeight = 2130903188;
        public static final int keylines = 2130903206;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131689714;
        public static final int TextAppearance_Compat_Notification_Info = 2131689715;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689717;
        public static final int TextAppearance_Compat_Notification_Time = 2131689720;
        public static final int Widget_Compat_NotificationActionContainer = 2131689828;
        public static final int Widget_Compat_NotificationActionText = 2131689829;
        public static final int TextAppearance_Compat_Notification_Title = 2131689722;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689716;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689718;
        public static final int TextAppearance_Compat_Notification_Media = 2131689719;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689721;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689723;
        public static final int Widget_Support_CoordinatorLayout = 2131689830;
    }

    public static final class styleable {

        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout = {2130903206, 2130903332};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903209, 2130903210, 2130903211, 2130903253, 2130903262, 2130903263};
        public static final int[] FontFamily = {2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903179, 2130903187, 2130903188};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
