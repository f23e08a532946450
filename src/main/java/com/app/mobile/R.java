package com.app.mobile;

/**
 * Resource ids: nested holder classes for colors, dimensions, drawables, fonts, ids, layouts,
 * mipmaps, raw resources and strings.
 */
public final class R {
    private R() {}

    public static final class color {
        public static int blackColor=0x7f060021;
        public static int blackOpacity20Color=0x7f060022;
        public static int blackOpacity40Color=0x7f060023;
        public static int blackOpacity60Color=0x7f060024;
        public static int blackOpacity80Color=0x7f060025;
        public static int blackWhiteColor=0x7f060026;
        public static int blue1Color=0x7f060027;
        public static int blue2Color=0x7f060028;
        public static int blue3Color=0x7f060029;
        public static int blue4Color=0x7f06002a;
        public static int blue5Color=0x7f06002b;
        public static int blue6Color=0x7f06002c;
        public static int blue7Color=0x7f06002d;
        public static int blue8Color=0x7f06002e;
        public static int border1Color=0x7f06002f;
        public static int border2Color=0x7f060030;
        public static int border3Color=0x7f060031;
        public static int border4Color=0x7f060032;
        public static int border5Color=0x7f060033;
        public static int border6Color=0x7f060034;
        public static int brandBlackActiveColor=0x7f060035;
        public static int brandBlackColor=0x7f060036;
        public static int brandBlackDisabledColor=0x7f060037;
        public static int brandBlackHoverColor=0x7f060038;
        public static int brandCyanActiveColor=0x7f060039;
        public static int brandCyanColor=0x7f06003a;
        public static int brandCyanDisabledColor=0x7f06003b;
        public static int brandCyanHoverColor=0x7f06003c;
        public static int brandGreyActiveColor=0x7f06003d;
        public static int brandGreyColor=0x7f06003e;
        public static int brandGreyDisabledColor=0x7f06003f;
        public static int brandGreyHoverColor=0x7f060040;
        public static int card1Color=0x7f06004f;
        public static int card2Color=0x7f060050;
        public static int card3Color=0x7f060051;
        public static int card4Color=0x7f060052;
        public static int card5Color=0x7f060053;
        public static int cn_icon=0x7f060058;
        public static int cyan1Color=0x7f06005b;
        public static int cyan2Color=0x7f06005c;
        public static int cyan3Color=0x7f06005d;
        public static int cyan4Color=0x7f06005e;
        public static int cyan5Color=0x7f06005f;
        public static int cyan6Color=0x7f060060;
        public static int cyan7Color=0x7f060061;
        public static int cyan8Color=0x7f060062;
        public static int error1Color=0x7f06008d;
        public static int error8Color=0x7f06008e;
        public static int errorActiveColor=0x7f06008f;
        public static int errorColor=0x7f060090;
        public static int errorDisabledColor=0x7f060091;
        public static int errorHoverColor=0x7f060092;
        public static int fillGrey1Color=0x7f06009c;
        public static int fillGrey2Color=0x7f06009d;
        public static int fillGrey3Color=0x7f06009e;
        public static int fillGrey4Color=0x7f06009f;
        public static int green1Color=0x7f0600a2;
        public static int green2Color=0x7f0600a3;
        public static int green3Color=0x7f0600a4;
        public static int green4Color=0x7f0600a5;
        public static int green5Color=0x7f0600a6;
        public static int green6Color=0x7f0600a7;
        public static int green7Color=0x7f0600a8;
        public static int green8Color=0x7f0600a9;
        public static int modalBgColor=0x7f0603ae;
        public static int pageBgColor=0x7f0603e8;
        public static int pageGroupedBgColor=0x7f0603e9;
        public static int purple1Color=0x7f0603f3;
        public static int purple2Color=0x7f0603f4;
        public static int purple3Color=0x7f0603f5;
        public static int purple4Color=0x7f0603f6;
        public static int purple5Color=0x7f0603f7;
        public static int purple6Color=0x7f0603f8;
        public static int purple7Color=0x7f0603f9;
        public static int purple8Color=0x7f0603fa;
        public static int red1Color=0x7f0603fb;
        public static int red2Color=0x7f0603fc;
        public static int red3Color=0x7f0603fd;
        public static int red4Color=0x7f0603fe;
        public static int red5Color=0x7f0603ff;
        public static int red6Color=0x7f060400;
        public static int red7Color=0x7f060401;
        public static int red8Color=0x7f060402;
        public static int success1Color=0x7f060409;
        public static int success8Color=0x7f06040a;
        public static int successActiveColor=0x7f06040b;
        public static int successColor=0x7f06040c;
        public static int successDisabledColor=0x7f06040d;
        public static int successHoverColor=0x7f06040e;
        public static int textDisabledColor=0x7f060415;
        public static int textPrimaryColor=0x7f060416;
        public static int textQuaternaryColor=0x7f060417;
        public static int textSecondaryColor=0x7f060418;
        public static int textTertiaryColor=0x7f060419;
        public static int warning1Color=0x7f06041e;
        public static int warning8Color=0x7f06041f;
        public static int warningActiveColor=0x7f060420;
        public static int warningColor=0x7f060421;
        public static int warningDisabledColor=0x7f060422;
        public static int warningHoverColor=0x7f060423;
        public static int whiteBlackColor=0x7f060424;
        public static int whiteColor=0x7f060425;
        public static int yellow1Color=0x7f060426;
        public static int yellow2Color=0x7f060427;
        public static int yellow3Color=0x7f060428;
        public static int yellow4Color=0x7f060429;
        public static int yellow5Color=0x7f06042a;
        public static int yellow6Color=0x7f06042b;
        public static int yellow7Color=0x7f06042c;
        public static int yellow8Color=0x7f06042d;

        private color() {}
    }

    public static final class dimen {
        public static int bottom_navigation=0x7f070052;
        public static int fab_margin=0x7f0700b8;
        public static int skeleton_button_radius=0x7f070427;
        public static int skeleton_text_radius=0x7f070428;
        public static int toolbar_height=0x7f070429;

        private dimen() {}
    }

    public static final class drawable {
        public static int badge=0x7f08008b;
        public static int bg_cn_launcher=0x7f08008c;
        public static int bg_com_launcher=0x7f08008d;
        public static int bg_launcher=0x7f08008e;
        public static int bg_radius8=0x7f08008f;
        public static int ic_500px_cn=0x7f0800ee;
        public static int ic_btn_bg=0x7f0800f0;
        public static int ic_checkbox_off_1=0x7f0800f7;
        public static int ic_checkbox_off_2=0x7f0800f8;
        public static int ic_checkbox_on_1=0x7f0800f9;
        public static int ic_cn_launcher=0x7f0800fc;
        public static int ic_com_launcher=0x7f0800fd;
        public static int ic_hover=0x7f080100;
        public static int ic_hover_delete=0x7f080101;
        public static int ic_hover_pressed=0x7f080102;
        public static int ic_launcher_background=0x7f080104;
        public static int ic_launcher_foreground=0x7f080105;
        public static int ic_loop=0x7f080106;
        public static int ic_radio_button_normal=0x7f08010f;
        public static int ic_radio_button_selected=0x7f080110;
        public static int icon_500px_fill=0x7f080112;
        public static int icon_account_settings=0x7f080113;
        public static int icon_add=0x7f080114;
        public static int icon_ai=0x7f080115;
        public static int icon_ai_2=0x7f080116;
        public static int icon_ai_critique=0x7f080117;
        public static int icon_ai_fill=0x7f080118;
        public static int icon_ai_generate_fill=0x7f080119;
        public static int icon_align_justify=0x7f08011a;
        public static int icon_ambassador_pick=0x7f08011b;
        public static int icon_aperture=0x7f08011c;
        public static int icon_arrow_down=0x7f08011d;
        public static int icon_arrow_left=0x7f08011e;
        public static int icon_arrow_right=0x7f08011f;
        public static int icon_arrow_up=0x7f080120;
        public static int icon_ascending=0x7f080121;
        public static int icon_at=0x7f080122;
        public static int icon_at_sign=0x7f080123;
        public static int icon_ban=0x7f080124;
        public static int icon_birthday=0x7f080125;
        public static int icon_block=0x7f080126;
        public static int icon_calendar=0x7f080127;
        public static int icon_camera=0x7f080128;
        public static int icon_chart=0x7f080129;
        public static int icon_check_1=0x7f08012a;
        public static int icon_check_2=0x7f08012b;
        public static int icon_check_2_fill=0x7f08012c;
        public static int icon_circle=0x7f08012d;
        public static int icon_circle_help=0x7f08012e;
        public static int icon_circle_minus=0x7f08012f;
        public static int icon_circle_plus=0x7f080130;
        public static int icon_clock=0x7f080131;
        public static int icon_collect=0x7f080132;
        public static int icon_collect_active=0x7f080133;
        public static int icon_comment_1=0x7f080134;
        public static int icon_comment_2=0x7f080135;
        public static int icon_comment_3=0x7f080136;
        public static int icon_comment_4=0x7f080137;
        public static int icon_copy=0x7f080138;
        public static int icon_creator=0x7f080139;
        public static int icon_demon=0x7f08013a;
        public static int icon_descending=0x7f08013b;
        public static int icon_details=0x7f08013c;
        public static int icon_details_fill=0x7f08013d;
        public static int icon_dislike=0x7f08013e;
        public static int icon_down=0x7f08013f;
        public static int icon_download=0x7f080140;
        public static int icon_edit=0x7f080141;
        public static int icon_editor_pick=0x7f080142;
        public static int icon_explore=0x7f080143;
        public static int icon_eye=0x7f080144;
        public static int icon_eye_off=0x7f080145;
        public static int icon_female=0x7f080146;
        public static int icon_filter=0x7f080147;
        public static int icon_follow=0x7f080148;
        public static int icon_following=0x7f080149;
        public static int icon_fullscreen_enter=0x7f08014a;
        public static int icon_gallery=0x7f08014b;
        public static int icon_grid_view=0x7f08014c;
        public static int icon_headset=0x7f08014d;
        public static int icon_horizental_view=0x7f08014e;
        public static int icon_hot=0x7f08014f;
        public static int icon_icircles=0x7f080150;
        public static int icon_image=0x7f080151;
        public static int icon_image_empty=0x7f080152;
        public static int icon_image_failure=0x7f080153;
        public static int icon_image_off=0x7f080154;
        public static int icon_image_play=0x7f080155;
        public static int icon_image_plus=0x7f080156;
        public static int icon_info=0x7f080157;
        public static int icon_inspiration=0x7f080158;
        public static int icon_left=0x7f080159;
        public static int icon_lens=0x7f08015a;
        public static int icon_licensing=0x7f08015b;
        public static int icon_licensing_1=0x7f08015c;
        public static int icon_licensing_2=0x7f08015d;
        public static int icon_licensing_3=0x7f08015e;
        public static int icon_light=0x7f08015f;
        public static int icon_like=0x7f080160;
        public static int icon_like_active=0x7f080161;
        public static int icon_link=0x7f080162;
        public static int icon_loading=0x7f080163;
        public static int icon_location=0x7f080164;
        public static int icon_location_city=0x7f080165;
        public static int icon_lock=0x7f080166;
        public static int icon_loding=0x7f080167;
        public static int icon_male=0x7f080168;
        public static int icon_mark=0x7f080169;
        public static int icon_mark_active=0x7f08016a;
        public static int icon_medal=0x7f08016b;
        public static int icon_mobile_download=0x7f08016c;
        public static int icon_more=0x7f08016d;
        public static int icon_move_diagonal=0x7f08016e;
        public static int icon_mutual=0x7f08016f;
        public static int icon_my_likes=0x7f080170;
        public static int icon_notice=0x7f080171;
        public static int icon_phone=0x7f080172;
        public static int icon_photo=0x7f080173;
        public static int icon_photo_series=0x7f080174;
        public static int icon_photography=0x7f080175;
        public static int icon_play=0x7f080176;
        public static int icon_play_fill=0x7f080177;
        public static int icon_plus=0x7f080178;
        public static int icon_preferences=0x7f080179;
        public static int icon_privacy=0x7f08017a;
        public static int icon_prize=0x7f08017b;
        public static int icon_pulse=0x7f08017c;
        public static int icon_quest=0x7f08017d;
        public static int icon_refresh=0x7f08017e;
        public static int icon_release_file=0x7f08017f;
        public static int icon_reminder=0x7f080180;
        public static int icon_report=0x7f080181;
        public static int icon_right=0x7f080182;
        public static int icon_search=0x7f080183;
        public static int icon_security=0x7f080184;
        public static int icon_select=0x7f080185;
        public static int icon_send=0x7f080186;
        public static int icon_setting=0x7f080187;
        public static int icon_share=0x7f080188;
        public static int icon_site_friends=0x7f080189;
        public static int icon_smile=0x7f08018a;
        public static int icon_spinner_alt=0x7f08018b;
        public static int icon_tag=0x7f08018c;
        public static int icon_time=0x7f08018d;
        public static int icon_trash=0x7f08018e;
        public static int icon_undo=0x7f08018f;
        public static int icon_unlock=0x7f080190;
        public static int icon_up=0x7f080191;
        public static int icon_upload=0x7f080192;
        public static int icon_user=0x7f080193;
        public static int icon_vertical_view=0x7f080194;
        public static int icon_video=0x7f080195;
        public static int icon_volume=0x7f080196;
        public static int icon_volume_x=0x7f080197;
        public static int icon_wallet=0x7f080198;
        public static int icon_wechat=0x7f080199;
        public static int icon_weibo=0x7f08019a;
        public static int icon_x_1=0x7f08019b;
        public static int icon_x_2=0x7f08019c;
        public static int icon_x_2_fill=0x7f08019d;
        public static int logo_500px_wordmark=0x7f0801a7;
        public static int photo_checkbox_selected=0x7f0801f1;
        public static int photo_checkbox_selected_dark=0x7f0801f2;
        public static int photo_checkbox_unselected=0x7f0801f3;
        public static int pixel=0x7f0801f4;
        public static int pixel_48x48=0x7f0801f5;
        public static int pixel_color_48x48_bitmap=0x7f0801f6;
        public static int pixel_color_bitmap=0x7f0801f7;
        public static int pixel_dark=0x7f0801f8;
        public static int pixel_dark_48x48=0x7f0801f9;
        public static int pixel_light=0x7f0801fa;
        public static int pixel_light_48x48=0x7f0801fb;
        public static int quest_detail_treasure=0x7f0801fc;
        public static int quest_intro_juried_contests=0x7f0801fd;
        public static int quest_intro_licensing_quests=0x7f0801fe;
        public static int quest_intro_photo_battles=0x7f0801ff;
        public static int splash_cn_branding=0x7f080203;
        public static int splash_cn_slogan=0x7f080204;
        public static int splash_icon_transparent=0x7f080205;
        public static int splash_logo=0x7f080206;
        public static int splash_system_icon=0x7f080207;
        public static int system_upgrade=0x7f080208;
        public static int treasure=0x7f08020c;
        public static int v=0x7f08020d;
        public static int video_move=0x7f08020e;
        public static int video_play=0x7f08020f;

        private drawable() {}
    }

    public static final class font {
        public static int poppins_bold=0x7f090000;
        public static int poppins_light=0x7f090001;
        public static int poppins_medium=0x7f090002;
        public static int poppins_regular=0x7f090003;
        public static int poppins_semibold=0x7f090004;

        private font() {}
    }

    public static final class id {
        public static int back_image_view=0x7f0a0080;
        public static int bottom_navigation_compose_view=0x7f0a008d;
        public static int close_image_view=0x7f0a00b0;
        public static int container=0x7f0a00b9;
        public static int custom_paste=0x7f0a00c7;
        public static int custom_popup_view=0x7f0a00c8;
        public static int error_state_compose_view=0x7f0a00f8;
        public static int fab_native=0x7f0a012f;
        public static int loading_compose_view=0x7f0a017e;
        public static int media_permission=0x7f0a01a0;
        public static int navigation_bottom=0x7f0a01cb;
        public static int startup_placeholder_image_view=0x7f0a0253;
        public static int title_text_view=0x7f0a0284;
        public static int toast_body_view=0x7f0a0285;
        public static int toast_content_view=0x7f0a0286;
        public static int toast_heading_view=0x7f0a0287;
        public static int toast_icon_view=0x7f0a0288;
        public static int toolbar=0x7f0a028a;
        public static int webview=0x7f0a02af;

        private id() {}
    }

    public static final class layout {
        public static int activity_main=0x7f0d001c;
        public static int activity_my_flutter_boost=0x7f0d001d;
        public static int activity_root=0x7f0d001e;
        public static int activity_upload=0x7f0d0021;
        public static int activity_webview=0x7f0d0022;
        public static int toast=0x7f0d0088;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_cn_launcher=0x7f0f0000;
        public static int ic_cn_launcher_foreground=0x7f0f0001;
        public static int ic_cn_launcher_round=0x7f0f0002;
        public static int ic_com_foreground=0x7f0f0003;
        public static int ic_com_launcher=0x7f0f0004;
        public static int ic_com_launcher_round=0x7f0f0005;
        public static int icon_500px_com=0x7f0f0006;
        public static int icon_facebook=0x7f0f0007;
        public static int icon_google=0x7f0f0008;
        public static int icon_pulsepx_logo=0x7f0f0009;
        public static int icon_qq=0x7f0f000a;
        public static int icon_qqzone=0x7f0f000b;
        public static int icon_wechat_1=0x7f0f000c;
        public static int icon_wechat_2=0x7f0f000d;
        public static int icon_wechat_3=0x7f0f000e;
        public static int icon_weibo=0x7f0f000f;

        private mipmap() {}
    }

    public static final class raw {
        public static int amplify_outputs=0x7f110000;

        private raw() {}
    }

    public static final class string {
        public static int account_banned_cndescription=0x7f12001b;
        public static int account_banned_comdescription=0x7f12001c;
        public static int account_banned_contactsupport=0x7f12001d;
        public static int account_banned_gotit=0x7f12001e;
        public static int account_banned_title=0x7f12001f;
        public static int account_deactivated_confirm=0x7f120020;
        public static int account_deactivated_description=0x7f120021;
        public static int account_deactivated_title=0x7f120022;
        public static int app_ai=0x7f120026;
        public static int app_aigc=0x7f120027;
        public static int app_allowaccess=0x7f120028;
        public static int app_back=0x7f120029;
        public static int app_cancel=0x7f12002a;
        public static int app_close=0x7f12002b;
        public static int app_confirm=0x7f12002c;
        public static int app_connectionfailed_description=0x7f12002d;
        public static int app_connectionfailed_title=0x7f12002e;
        public static int app_edit=0x7f12002f;
        public static int app_error_nonetwork=0x7f120030;
        public static int app_error_unknown=0x7f120031;
        public static int app_gotit=0x7f120032;
        public static int app_input_error_toolong=0x7f120033;
        public static int app_loadfailed_description=0x7f120034;
        public static int app_loadfailed_title=0x7f120035;
        public static int app_loading=0x7f120036;
        public static int app_next=0x7f120038;
        public static int app_ok=0x7f120039;
        public static int app_opensettings=0x7f12003a;
        public static int app_pixel=0x7f12003b;
        public static int app_pixels=0x7f12003c;
        public static int app_platform_android=0x7f12003d;
        public static int app_platform_android_googleplay=0x7f12003e;
        public static int app_platform_harmonyos=0x7f12003f;
        public static int app_platform_harmonyos_appgallery=0x7f120040;
        public static int app_platform_ios=0x7f120041;
        public static int app_platform_ios_appstore=0x7f120042;
        public static int app_platform_miniapp=0x7f120043;
        public static int app_platform_web=0x7f120044;
        public static int app_reload=0x7f120045;
        public static int app_retry=0x7f120046;
        public static int app_save=0x7f120047;
        public static int app_upgrade_later=0x7f120048;
        public static int app_upgrade_now=0x7f120049;
        public static int app_vs=0x7f12004a;
        public static int cashrecords_edit_payouts=0x7f120059;
        public static int cashrecords_empty=0x7f12005a;
        public static int cashrecords_summary_settled=0x7f12005b;
        public static int cashrecords_summary_withdrawals=0x7f12005c;
        public static int cashrecords_tab_all=0x7f12005d;
        public static int cashrecords_tab_settlement=0x7f12005e;
        public static int cashrecords_tab_withdraw=0x7f12005f;
        public static int cashrecords_title=0x7f120060;
        public static int cashrecords_type_credit=0x7f120061;
        public static int cashrecords_type_failure=0x7f120062;
        public static int cashrecords_type_other=0x7f120063;
        public static int cashrecords_type_payout=0x7f120064;
        public static int cnapp_agreement_crossborderdatatransfer=0x7f12006b;
        public static int cnapp_agreement_membershipservice=0x7f12006c;
        public static int cnapp_agreement_privacypolicy=0x7f12006d;
        public static int cnapp_agreement_termsofservice=0x7f12006e;
        public static int cnapp_agreement_thirdpartydatasharinglist=0x7f12006f;
        public static int cnapp_checkpoint_datatransfer_agreement_crossborderdatatransfer=0x7f120070;
        public static int cnapp_checkpoint_datatransfer_popup_agree=0x7f120071;
        public static int cnapp_checkpoint_datatransfer_popup_description=0x7f120072;
        public static int cnapp_checkpoint_datatransfer_popup_disagree=0x7f120073;
        public static int cnapp_checkpoint_datatransfer_popup_title=0x7f120074;
        public static int cnapp_checkpoint_networkservice_agreement_privacypolicy=0x7f120075;
        public static int cnapp_checkpoint_networkservice_agreement_termsofservice=0x7f120076;
        public static int cnapp_checkpoint_networkservice_popup_cancel=0x7f120077;
        public static int cnapp_checkpoint_networkservice_popup_confirm=0x7f120078;
        public static int cnapp_checkpoint_networkservice_popup_description=0x7f120079;
        public static int cnapp_checkpoint_networkservice_popup_footer=0x7f12007a;
        public static int cnapp_checkpoint_networkservice_popup_subtitle=0x7f12007b;
        public static int cnapp_checkpoint_networkservice_popup_title=0x7f12007c;
        public static int cnapp_iosapp_apptrackingtransparency_description=0x7f12007d;
        public static int cnapp_name=0x7f12007e;
        public static int cnapp_upgrade_download_failed=0x7f12007f;
        public static int cnapp_upgrade_downloading=0x7f120080;
        public static int cnapp_upgrade_install=0x7f120081;
        public static int cnapp_upgrade_install_failed=0x7f120082;
        public static int cnapp_upgrade_invalid_apk=0x7f120083;
        public static int cnapp_upgrade_invalid_url=0x7f120084;
        public static int cnapp_upgrade_permission_required=0x7f120085;
        public static int cnapp_upgrade_ready=0x7f120086;
        public static int cnapp_upgrade_retry=0x7f120087;
        public static int cnlogin_agreement_body=0x7f120088;
        public static int cnlogin_agreement_confirm=0x7f120089;
        public static int cnlogin_agreement_datatransfer_description=0x7f12008a;
        public static int cnlogin_agreement_description=0x7f12008b;
        public static int cnlogin_agreement_title=0x7f12008c;
        public static int cnlogin_email_forgotpassword_description=0x7f12008d;
    }
}
