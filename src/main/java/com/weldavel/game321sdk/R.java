package com.weldavel.game321sdk;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x7f040000;
        public static final int fade_out = 0x7f040001;
        public static final int slide_in = 0x7f040002;
        public static final int slide_out = 0x7f040003;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int multi_select=0x7f01000a;
        public static final int done_button_text=0x7f010007;
        public static final int done_button_background=0x7f010009;
        public static final int title_bar_background=0x7f010008;
        public static final int show_title_bar=0x7f010005;
        public static final int title_text=0x7f010006;
        public static final int extra_fields=0x7f010004;
        public static final int show_pictures=0x7f010003;
        public static final int search_text=0x7f01000d;
        public static final int results_limit=0x7f01000c;
        public static final int login_text=0x7f010011;
        public static final int confirm_logout=0x7f01000f;
        public static final int logout_text=0x7f010012;
        public static final int fetch_user_info=0x7f010010;
        public static final int show_search_box=0x7f01000e;
        public static final int radius_in_meters=0x7f01000b;
        public static final int preset_size=0x7f010013;
        public static final int is_cropped=0x7f010014;
        public static final int cameraZoom=0x7f01001a;
        public static final int mapType=0x7f010015;
        public static final int zOrderOnTop=0x7f010022;
        public static final int cameraTargetLat=0x7f010017;
        public static final int cameraTargetLng=0x7f010018;
        public static final int uiRotateGestures=0x7f01001c;
        public static final int useViewLifecycle=0x7f010021;
        public static final int uiTiltGestures=0x7f01001e;
        public static final int cameraTilt=0x7f010019;
        public static final int uiZoomGestures=0x7f010020;
        public static final int cameraBearing=0x7f010016;
        public static final int uiZoomControls=0x7f01001f;
        public static final int uiCompass=0x7f01001b;
        public static final int uiScrollGestures=0x7f01001d;
    }
    public static final class color {
        public static final int com_facebook_picker_search_bar_background=0x7f080000;
        public static final int com_facebook_picker_search_bar_text=0x7f080001;
        public static final int login_dialog_bg_color=0x7f080002;
        public static final int hint_text_color=0x7f080003;
        public static final int topbar_bg_color=0x7f080004;
        public static final int topbar_button_color=0x7f080005;
        public static final int com_facebook_blue=0x7f080006;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080007;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080008;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080009;
        public static final int com_facebook_loginview_text_color=0x7f08000a;
        public static final int opaque_blue=0x7f08000b;
    }
    public static final class dimen {
        public static final int com_facebook_picker_place_image_size=0x7f070000;
        public static final int activity_horizontal_margin=0x7f070001;
        public static final int activity_vertical_margin=0x7f070002;
        public static final int big_button_height=0x7f070007;
        public static final int text_big_size=0x7f070008;
        public static final int text_big_small_size=0x7f070009;
        public static final int text_middle_size=0x7f07000a;
        public static final int text_small_size=0x7f07000b;
        public static final int title_marginLeft=0x7f07000c;
        public static final int title_text_marginLeft=0x7f07000d;
        public static final int pop_menu_width=0x7f07000e;
        public static final int com_facebook_picker_divider_width=0x7f07000f;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f070010;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f070011;
        public static final int com_facebook_loginview_padding_left = 0x7f070012;
        public static final int com_facebook_loginview_padding_right = 0x7f070013;
        public static final int com_facebook_loginview_padding_top = 0x7f070014;
        public static final int com_facebook_loginview_padding_bottom = 0x7f070015;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f070016;
        public static final int com_facebook_loginview_text_size = 0x7f070017;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f070018;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f070019;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07001a;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f07001b;
        public static final int dialog_view_width=0x7f070003;
        public static final int dialog_view_padding=0x7f070004;
        public static final int dialog_view_paddingbottom=0x7f070005;
        public static final int view_margin_vertical=0x7f070006;
    }
    public static final class drawable {
        public static final int com_facebook_inverse_icon=0x7f02001e;
        public static final int com_facebook_picker_list_pressed=0x7f020026;
        public static final int com_facebook_picker_list_focused=0x7f020024;
        public static final int com_facebook_list_divider = 0x7f02001f;
        public static final int com_facebook_list_section_header_background=0x7f020020;
        public static final int com_facebook_loginbutton_silver = 0x7f020021;
        public static final int com_facebook_logo=0x7f020022;
        public static final int com_facebook_picker_item_background = 0x7f020023;
        public static final int com_facebook_picker_list_longpressed = 0x7f020025;
        public static final int com_facebook_picker_list_selector = 0x7f020027;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f020028;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f020029;
        public static final int com_facebook_picker_magnifier=0x7f02002a;
        public static final int com_facebook_picker_top_button=0x7f02002b;
        public static final int com_facebook_picker_default_separator_color=0x7f020062;
        public static final int com_facebook_top_background=0x7f020038;
        public static final int com_facebook_top_button=0x7f020039;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02003a;
        public static final int com_facebook_button_blue=0x7f020013;
        public static final int com_facebook_button_blue_normal=0x7f020015;
        public static final int com_facebook_button_blue_focused=0x7f020014;
        public static final int com_facebook_button_blue_pressed=0x7f020016;
        public static final int com_facebook_button_check=0x7f020017;
        public static final int com_facebook_button_check_off=0x7f020018;
        public static final int com_facebook_button_check_on=0x7f020019;
        public static final int com_facebook_button_grey_focused=0x7f02001a;
        public static final int com_facebook_button_grey_normal=0x7f02001b;
        public static final int com_facebook_button_grey_pressed=0x7f02001c;
        public static final int com_facebook_place_default_icon=0x7f02002c;
        public static final int com_facebook_profile_default_icon=0x7f02002d;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02002e;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002f;
        public static final int com_facebook_close=0x7f02001d;
        public static final int com_facebook_tooltip_black_background=0x7f020030;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020031;
        public static final int com_facebook_tooltip_black_topnub=0x7f020032;
        public static final int com_facebook_tooltip_black_xout=0x7f020033;
        public static final int com_facebook_tooltip_blue_background=0x7f020034;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020035;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020036;
        public static final int com_facebook_tooltip_blue_xout=0x7f020037;
        public static final int icon_facebook=0x7f020048;
        public static final int icon_ngames=0x7f020049;
        public static final int login_dialog_bg=0x7f02004a;
        public static final int login_dialog_logo=0x7f02004b;
        public static final int btn_green=0x7f02000a;
        public static final int btn_green_normal=0x7f02000b;
        public static final int btn_green_press=0x7f02000c;
        public static final int btn_orange=0x7f02000d;
        public static final int btn_orange_normal=0x7f02000e;
        public static final int btn_orange_press=0x7f02000f;
        public static final int btn_red=0x7f020010;
        public static final int btn_red_normal=0x7f020011;
        public static final int btn_red_press=0x7f020012;
        public static final int home=0x7f020042;
        public static final int edt_login_bg=0x7f020041;
        public static final int btn_blue_normal=0x7f020008;
        public static final int btn_blue_press=0x7f020009;
        public static final int btn_blue=0x7f020007;
        public static final int pop_menu_bg=0x7f020055;
        public static final int pop_icon_pop_account=0x7f020050;
        public static final int pop_icon_pop_bbs=0x7f020051;
        public static final int pop_icon_pop_bind=0x7f020052;
        public static final int pop_icon_pop_topup=0x7f020053;
        public static final int pop_menu_bg_left=0x7f020056;
        public static final int pop_menu_bg_left_press=0x7f020058;
        public static final int pop_menu_bg_mid_normal=0x7f02005a;
        public static final int pop_menu_bg_mid_press=0x7f02005b;
        public static final int pop_menu_bg_right_normal=0x7f02005d;
        public static final int pop_menu_bg_right_press=0x7f02005e;
        public static final int btn_back=0x7f020006;
        public static final int account_popup_bg=0x7f020004;
        public static final int icon=0x7f020044;
        public static final int progress_loading = 0x7f02005f;
        public static final int pop_logo_pop = 0x7f020054;
        public static final int account_choice_bg = 0x7f020002;
        public static final int icon_account_user = 0x7f020047;
        public static final int icon_account_facebook = 0x7f020045;
        public static final int icon_account_ngames = 0x7f020046;
        public static final int divier_line_right = 0x7f02003f;
        public static final int divier_line_left = 0x7f02003d;
        public static final int divier_line_right1=0x7f020040;
        public static final int divier_line_left1=0x7f02003e;
        public static final int account_choice_delete=0x7f020003;
        public static final int pop_menu_bg_mid=0x7f020059;
        public static final int pop_menu_bg_left_normal=0x7f020057;
        public static final int pop_menu_bg_right=0x7f02005c;
        public static final int pop_icon_narrow_left=0x7f02004e;
        public static final int pop_icon_narrow_right=0x7f02004f;
        public static final int account_choice_arrow_down=0x7f020000;
        public static final int account_choice_arrow_up=0x7f020001;
        public static final int dialog_close=0x7f02003c;
        public static final int dialog_bind_bg=0x7f02003b;
        public static final int air_72px_mobile_eula=0x7f020005;
        public static final int mp_warning_32x32_n=0x7f02004c;
        public static final int ouya_icon=0x7f02004d;
        public static final int ic_launcher = 0x7f020043;
        public static final int splash=0x7f020060;
        public static final int splash_downjoy=0x7f020061;
    }
    public static final class id {
        public static final int terrain = 0x7f060005;
        public static final int none = 0x7f060003;
        public static final int large = 0x7f060002;
        public static final int small = 0x7f060000;
        public static final int normal = 0x7f060001;
        public static final int hybrid = 0x7f060006;
        public static final int satellite = 0x7f060004;
        public static final int left_button = 0x7f060041;
        public static final int viewstub_login_noexist=0x7f060009;
        public static final int viewstub_login_exist=0x7f06000a;
        public static final int btn_login_fb=0x7f060045;
        public static final int file_save_panel=0x7f060057;
        public static final int com_facebook_picker_title=0x7f06001d;
        public static final int com_facebook_picker_profile_pic_stub=0x7f06001c;
        public static final int com_facebook_picker_checkbox_stub=0x7f06001e;
        public static final int com_facebook_picker_title_bar_stub=0x7f060023;
        public static final int com_facebook_picker_divider=0x7f060022;

        public static final int edt_topup_param_appid = 0x7f060010;
        public static final int edt_topup_param_userid = 0x7f060011;
        public static final int edt_topup_param_sid = 0x7f060012;
        public static final int rl_accountautoview = 0x7f06006e;
        public static final int tv_account_name=0x7f060056;
        public static final int btn_account_del=0x7f060053;
        public static final int iv_account_icon=0x7f060052;
        public static final int ll_account_more=0x7f060054;
        public static final int iv_pop_menu_narrow=0x7f060074;
        public static final int iv_pop_menu_logo=0x7f060073;
        public static final int layout_pop_menu=0x7f060072;
        public static final int btn_account_more = 0x7f060055;
        public static final int btn_guest_login = 0x7f060048;
        public static final int recharge_web_view = 0x7f060034;
        public static final int tv_dialog_bind_confirm=0x7f060071;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f06002f;
        public static final int layout_facebook_bind=0x7f06004c;
        public static final int layout_game321_bind=0x7f06004f;
        public static final int ll_account_pop=0x7f06006f;
        public static final int tv_dialog_bind_prompt=0x7f060070;
        public static final int instructionsOrLink=0x7f060007;
        public static final int buttonLoginLogout=0x7f060008;
        public static final int btn_login=0x7f06000b;
        public static final int btn_share=0x7f06000c;
        public static final int btn_showpop=0x7f06000d;
        public static final int btn_removepop=0x7f06000e;
        public static final int text=0x7f06000f;
        public static final int edt_topup_param_username=0x7f060013;
        public static final int spinner_topup_param_usertype=0x7f060014;
        public static final int btn_submit=0x7f060015;
        public static final int com_facebook_picker_list_view=0x7f060016;
        public static final int com_facebook_picker_activity_circle=0x7f060017;
        public static final int com_facebook_login_activity_progress_bar=0x7f060018;
        public static final int com_facebook_picker_row_activity_circle=0x7f060019;
        public static final int com_facebook_picker_checkbox=0x7f06001a;
        public static final int com_facebook_picker_image=0x7f06001b;
        public static final int com_facebook_picker_list_section_header=0x7f06001f;
        public static final int com_facebook_picker_top_bar=0x7f060020;
        public static final int com_facebook_picker_done_button=0x7f060021;
        public static final int com_facebook_picker_title_bar=0x7f060024;
        public static final int picker_subtitle=0x7f060025;
        public static final int com_facebook_search_bar_view=0x7f060026;
        public static final int com_facebook_picker_search_text=0x7f060027;
        public static final int com_facebook_body_frame=0x7f060028;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f060029;
        public static final int com_facebook_button_xout=0x7f06002a;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f06002b;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f06002c;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f06002d;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f06002e;
        public static final int rl_topbar=0x7f060030;
        public static final int btn_topbar_back=0x7f060031;
        public static final int btn_topbar_close=0x7f060032;
        public static final int tv_topbar_title=0x7f060033;
        public static final int probar_loading=0x7f060035;
        public static final int filename=0x7f060036;
        public static final int filepath=0x7f060037;
        public static final int filecheck=0x7f060038;
        public static final int title_back_btn=0x7f060039;
        public static final int title_tv=0x7f06003a;
        public static final int title=0x7f06003b;
        public static final int hint_tv=0x7f06003c;
        public static final int layout_content=0x7f06003d;
        public static final int input_account_edt=0x7f06003e;
        public static final int input_password_edt=0x7f06003f;
        public static final int layout_button=0x7f060040;
        public static final int right_button=0x7f060042;
        public static final int tv_other_account=0x7f060043;
        public static final int ll_login_facebook=0x7f060044;
        public static final int ll_login_ngames=0x7f060046;
        public static final int accountAutoView=0x7f060047;
        public static final int input_confirm_password_edt=0x7f060049;
        public static final int register_button=0x7f06004a;
        public static final int register_btn=0x7f06004b;
        public static final int bind_icon_facebook=0x7f06004d;
        public static final int layout_bind_facebook_text=0x7f06004e;
        public static final int bind_icon_ngames=0x7f060050;
        public static final int layout_bind_ngames_text=0x7f060051;
        public static final int file_save_label=0x7f060058;
        public static final int file_save_button=0x7f060059;
        public static final int file_save_name=0x7f06005a;
        public static final int list=0x7f06005b;
        public static final int empty=0x7f06005c;
        public static final int button_ok=0x7f06005d;
        public static final int button_cancel=0x7f06005e;
        public static final int pop_menu_bind_btn=0x7f06005f;
        public static final int pop_menu_recharge_btn=0x7f060060;
        public static final int pop_menu_bbs_btn=0x7f060061;
        public static final int splash=0x7f060062;
        public static final int Header=0x7f060063;
        public static final int ROW1=0x7f060064;
        public static final int WarningImage=0x7f060065;
        public static final int ROW2=0x7f060066;
        public static final int ServerName=0x7f060067;
        public static final int Line1=0x7f060068;
        public static final int Footer=0x7f060069;
        public static final int CertificateDetails=0x7f06006a;
        public static final int Line2=0x7f06006b;
        public static final int TrustQuestion=0x7f06006c;
        public static final int lv_account=0x7f06006d;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0b0000;
    }
    public static final class layout {
        public static final int com_facebook_tooltip_bubble=0x7f030011;
        public static final int com_facebook_usersettingsfragment=0x7f030012;
        public static final int main=0x7f03001d;
        public static final int splash=0x7f030020;
        public static final int activity_login = 0x7f030001;
        public static final int activity_fblogin = 0x7f030000;
        public static final int activity_main = 0x7f030002;
        public static final int splash_downjoy = 0x7f030021;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000d;
        public static final int com_facebook_picker_checkbox=0x7f030007;
        public static final int com_facebook_picker_image=0x7f030008;
        public static final int com_facebook_login_activity_layout = 0x7f030005;
        public static final int com_facebook_picker_list_section_header=0x7f03000a;
        public static final int com_facebook_picker_list_row=0x7f030009;
        public static final int com_facebook_picker_activity_circle_row=0x7f030006;
        public static final int com_facebook_picker_title_bar=0x7f03000c;

        public static final int activity_topup_param = 0x7f030003;
        public static final int layout_account_binding = 0x7f030017;
        public static final int layout_register_account = 0x7f03001a;
        public static final int layout_select_bind = 0x7f03001b;
        public static final int list_account_item = 0x7f03001c;
        public static final int com_facebook_friendpickerfragment=0x7f030004;
        public static final int com_facebook_picker_search_box=0x7f03000b;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000f;
        public static final int com_facebook_placepickerfragment=0x7f03000e;
        public static final int pop_menu_item = 0x7f03001f;
        public static final int view_pop_menu = 0x7f030026;
        public static final int view_account_popup = 0x7f030023;
        public static final int view_accountautoview = 0x7f030024;
        public static final int view_dialog_bind = 0x7f030025;
        public static final int com_facebook_search_bar_layout=0x7f030010;
        public static final int dialog_recharge=0x7f030013;
        public static final int expandable_chooser_row=0x7f030014;
        public static final int expandable_multiple_chooser_row=0x7f030015;
        public static final int include_layout_title=0x7f030016;
        public static final int layout_login_exist=0x7f030018;
        public static final int layout_login_noexist=0x7f030019;
        public static final int multiple_file_selection_panel=0x7f03001e;
        public static final int ssl_certificate_warning=0x7f030022;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class raw {
        public static final int rgba8888 = 0x7f050005;
        public static final int icon = 0x7f050003;
        public static final int adobelogo = 0x7f050000;
        public static final int startga = 0x7f050008;
        public static final int debugger = 0x7f050001;
        public static final int debuginfo = 0x7f050002;
        public static final int mms_cfg = 0x7f050004;
        public static final int ss_cfg = 0x7f050006;
        public static final int ss_sgn = 0x7f050007;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int account_bound=0x7f090001;
        public static final int register_bound=0x7f090002;
        public static final int use_already_have=0x7f090003;
        public static final int facebook_account_bound=0x7f090004;
        public static final int ngames_account_bound=0x7f090005;
        public static final int hint_input_account=0x7f090006;
        public static final int hint_input_password=0x7f090007;
        public static final int hint_input_password_again=0x7f090008;
        public static final int login=0x7f090009;
        public static final int login_other_account=0x7f09000a;
        public static final int register=0x7f09000b;
        public static final int confirm_register=0x7f09000c;
        public static final int register_succeed=0x7f09000d;
        public static final int confirm_bind=0x7f09000e;
        public static final int ngames_account_login=0x7f09000f;
        public static final int login_games=0x7f090010;
        public static final int bind_register=0x7f090011;
        public static final int register_account=0x7f090012;
        public static final int register_account_bound=0x7f090013;
        public static final int register_account_rules=0x7f090014;
        public static final int register_fault_account=0x7f090015;
        public static final int register_fault_account_first=0x7f090016;
        public static final int register_password_rules=0x7f090017;
        public static final int register_fault_password_length=0x7f090018;
        public static final int account_ok=0x7f090019;
        public static final int hint_input_confirm_password=0x7f09001a;
        public static final int hint_input_confirm_password_fault=0x7f09001b;
        public static final int exist_facebook_account_login=0x7f09001c;
        public static final int exist_ngames_account_login=0x7f09001d;
        public static final int noexist_guest_account_login=0x7f09001e;
        public static final int noexist_facebook_account_login=0x7f09001f;
        public static final int noexist_ngames_account_login=0x7f090020;
        public static final int net_work_fault=0x7f090021;
        public static final int wait_register=0x7f090022;
        public static final int hint=0x7f090023;
        public static final int confirm=0x7f090024;
        public static final int check_guest_is_bind=0x7f090025;
        public static final int check_guest_is_bind_getinfo=0x7f090026;
        public static final int wait_guest_bind=0x7f090027;
        public static final int info_obtain=0x7f090028;
        public static final int guest_is_bind=0x7f090029;
        public static final int register_bind_success=0x7f09002a;
        public static final int bind_success=0x7f09002b;
        public static final int bind_fault=0x7f09002c;
        public static final int wait_login=0x7f09002d;
        public static final int login_success=0x7f09002e;
        public static final int recharge_dialog_loading=0x7f09002f;
        public static final int guest=0x7f090030;
        public static final int back=0x7f090031;
        public static final int close=0x7f090032;
        public static final int pop_menu_title_bing=0x7f090033;
        public static final int pop_menu_title_topup=0x7f090034;
        public static final int pop_menu_title_bbs=0x7f090035;
        public static final int app_id=0x7f090036;
        public static final int pop_fans_facebook=0x7f090037;
        public static final int ngames_app_id=0x7f090038;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f090039;
        public static final int com_facebook_loginview_log_out_button=0x7f09003a;
        public static final int com_facebook_loginview_log_in_button=0x7f09003b;
        public static final int com_facebook_loginview_logged_in_as=0x7f09003c;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f09003d;
        public static final int com_facebook_loginview_log_out_action=0x7f09003e;
        public static final int com_facebook_loginview_cancel_action=0x7f09003f;
        public static final int com_facebook_logo_content_description=0x7f090040;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f090041;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f090042;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f090043;
        public static final int com_facebook_placepicker_subtitle_format=0x7f090044;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f090045;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f090046;
        public static final int com_facebook_picker_done_button_text=0x7f090047;
        public static final int com_facebook_choose_friends=0x7f090048;
        public static final int com_facebook_nearby=0x7f090049;
        public static final int com_facebook_loading=0x7f09004a;
        public static final int com_facebook_internet_permission_error_title=0x7f09004b;
        public static final int com_facebook_internet_permission_error_message=0x7f09004c;
        public static final int com_facebook_requesterror_web_login=0x7f09004d;
        public static final int com_facebook_requesterror_relogin=0x7f09004e;
        public static final int com_facebook_requesterror_password_changed=0x7f09004f;
        public static final int com_facebook_requesterror_reconnect=0x7f090050;
        public static final int com_facebook_requesterror_permissions=0x7f090051;
        public static final int com_facebook_tooltip_default=0x7f090052;
        public static final int application_name=0x7f090053;
        public static final int flash_browser_plugin=0x7f090054;
        public static final int audio_files=0x7f090055;
        public static final int image_files=0x7f090056;
        public static final int video_files=0x7f090057;
        public static final int empty_file_list=0x7f090058;
        public static final int button_ok=0x7f090059;
        public static final int button_cancel=0x7f09005a;
        public static final int button_continue=0x7f09005b;
        public static final int file_save_as=0x7f09005c;
        public static final int file_download=0x7f09005d;
        public static final int file_upload=0x7f09005e;
        public static final int button_yes=0x7f09005f;
        public static final int button_no=0x7f090060;
        public static final int IDA_CURL_SSL_SECURITY_WARNING=0x7f090061;
        public static final int IDA_CURL_INTERFACE_THISSESS=0x7f090062;
        public static final int IDA_CURL_INTERFACE_NOSESS=0x7f090063;
        public static final int IDA_CURL_INTERFACE_OK=0x7f090064;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2=0x7f090065;
        public static final int IDA_CURL_INTERFACE_ALLSESS=0x7f090066;
        public static final int IDA_CURL_INTERFACE_SERVER=0x7f090067;
        public static final int IDA_CURL_INTERFACE_TRUSTSER=0x7f090068;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG=0x7f090069;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT=0x7f09006a;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE=0x7f09006b;
        public static final int IDA_CERTIFICATE_DETAILS=0x7f09006c;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE=0x7f09006d;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR=0x7f09006e;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING=0x7f09006f;
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO=0x7f090070;
        public static final int app_version=0x7f090071;
        public static final int button_install=0x7f090072;
        public static final int button_exit=0x7f090073;
        public static final int title_adobe_air=0x7f090074;
        public static final int text_runtime_required=0x7f090075;
        public static final int text_install_runtime=0x7f090076;
        public static final int text_runtime_on_external_storage=0x7f090077;
        public static final int text_gamepreview_loading=0x7f090078;
        public static final int text_gamepreview_loading_error=0x7f090079;
        public static final int text_install_gamepreview_app=0x7f09007a;
        public static final int text_air_missing_header=0x7f09007b;
        public static final int text_air_missing_text=0x7f09007c;
        public static final int button_install_air_from_playstore=0x7f09007d;
        public static final int text_dont_show_again=0x7f09007e;
    }
    public static final class style {
         public static final int AppBaseTheme=0x7f0a0000;
        /**  Application theme.
          */
        public static final int AppTheme=0x7f0a0001;
        public static final int ngames_dialog=0x7f0a0002;
        public static final int account_item_style=0x7f0a0004;
        public static final int edittext_style=0x7f0a0005;
        public static final int hint_textview_style=0x7f0a0006;
        public static final int style_recharge_dialog=0x7f0a0007;
        public static final int btn_topbar_orange_style=0x7f0a0008;
        public static final int com_facebook_loginview_default_style=0x7f0a0009;
        public static final int com_facebook_loginview_silver_style=0x7f0a000a;
        public static final int tooltip_bubble_text=0x7f0a000b;
        public static final int pop_menu_button = 0x7f0a000c;
        public static final int Theme_NoShadow=0x7f0a000d;
        public static final int MorePopupAnimation=0x7f0a0003;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{ 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] com_facebook_friend_picker_fragment = new int[] {
            0x7f01000a
        };
        public static final int com_facebook_friend_picker_fragment_multi_select =
        0;
        public static final int[] com_facebook_login_view = new int[] {
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010012
        };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;
        public static final int[] com_facebook_picker_fragment = new int[] {
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009
        };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;

        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;

        public static final int com_facebook_picker_fragment_show_title_bar = 2;

        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;

        public static final int[] com_facebook_place_picker_fragment = new int[] {
            0x7f01000b,
            0x7f01000c,
            0x7f01000d,
            0x7f01000e
        };

        public static final int com_facebook_place_picker_fragment_radius_in_meters=0x0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        public static final int[] com_facebook_profile_picture_view = new int[] {
            0x7f010013,
            0x7f010014
        };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
        public static final int[] MapAttrs = new int[] {
            0x7f010015,
            0x7f010016,
            0x7f010017,
            0x7f010018,
            0x7f010019,
            0x7f01001a,
            0x7f01001b,
            0x7f01001c,
            0x7f01001d,
            0x7f01001e,
            0x7f01001f,
            0x7f010020,
            0x7f010021,
            0x7f010022
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
