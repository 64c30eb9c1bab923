package com.evlalin;

public final class R {

    public static final class array {
        public static final int dates = 2131165185;
        public static final int dates_values = 2131165186;
        public static final int default_array = 2131165187;
        public static final int gender = 2131165184;
    }

    public static final class attr {
        public static final int checkAll = 2130771968;
        public static final int separator = 2130771969;
    }

    public static final class id {
        public static final int about = 2131361855;
        public static final int abouttv = 2131361848;
        public static final int actionButton = 2131361884;
        public static final int action_aboutApp = 2131361846;
        public static final int action_add = 2131361841;
        public static final int action_all = 2131361843;
        public static final int action_changeLang = 2131361847;
        public static final int action_exit = 2131361839;
        public static final int action_measure = 2131361845;
        public static final int action_modify = 2131361844;
        public static final int action_optional = 2131361842;
        public static final int action_profile = 2131361840;
        public static final int action_settings = 2131361834;
        public static final int add = 2131361800;
        public static final int addiv = 2131361852;
        public static final int addtv = 2131361851;
        public static final int age = 2131361822;
        public static final int alertTitle = 2131361864;
        public static final int author = 2131361903;
        public static final int browseiv = 2131361854;
        public static final int browsetv = 2131361853;
        public static final int btag = 2131361904;
        public static final int button1 = 2131361872;
        public static final int button2 = 2131361874;
        public static final int button3 = 2131361873;
        public static final int buttonPanel = 2131361870;
        public static final int child_birthday = 2131361804;
        public static final int child_birthday_pick = 2131361798;
        public static final int child_birthday_view = 2131361799;
        public static final int child_gender = 2131361805;
        public static final int child_gender_edit = 2131361806;
        public static final int child_head = 2131361796;
        public static final int child_head_edit = 2131361797;
        public static final int child_history = 2131361820;
        public static final int child_length = 2131361794;
        public static final int child_length_edit = 2131361795;
        public static final int child_name = 2131361802;
        public static final int child_name_edit = 2131361803;
        public static final int child_weight = 2131361792;
        public static final int child_weight_edit = 2131361793;
        public static final int chooseCountry = 2131361849;
        public static final int close = 2131361876;
        public static final int contentPanel = 2131361866;
        public static final int countryRadioGr = 2131361850;
        public static final int customPanel = 2131361869;
        public static final int custom_switch_item = 2131361887;
        public static final int delete = 2131361801;
        public static final int descrtion = 2131361878;
        public static final int descrtionArea = 2131361894;
        public static final int div_h = 2131361824;
        public static final int div_v = 2131361833;
        public static final int diviLayou = 2131361883;
        public static final int icon = 2131361863;
        public static final int imageView2 = 2131361827;
        public static final int leftSpacer = 2131361871;
        public static final int lvItems = 2131361902;
        public static final int mes_date = 2131361831;
        public static final int mes_edit = 2131361826;
        public static final int mes_head_diameter = 2131361830;
        public static final int mes_lengh = 2131361829;
        public static final int mes_weight = 2131361828;
        public static final int message = 2131361868;
        public static final int month = 2131361899;
        public static final int monthcounttv = 2131361898;
        public static final int name = 2131361821;
        public static final int nameageLayout = 2131361888;
        public static final int negativBtn = 2131361885;
        public static final int notifcationtext = 2131361859;
        public static final int pager = 2131361809;
        public static final int pager_title_strip = 2131361810;
        public static final int parentPanel = 2131361860;
        public static final int parent_country = 2131361818;
        public static final int parent_country_edit = 2131361819;
        public static final int parent_email = 2131361814;
        public static final int parent_email_edit = 2131361815;
        public static final int parent_name = 2131361812;
        public static final int parent_name_edit = 2131361813;
        public static final int parent_phone = 2131361816;
        public static final int parent_phone_edit = 2131361817;
        public static final int positivBtn = 2131361886;
        public static final int relLayerOne = 2131361856;
        public static final int rightSpacer = 2131361875;
        public static final int rlFooter = 2131361879;
        public static final int rlItems = 2131361881;
        public static final int save = 2131361807;
        public static final int scrollView = 2131361867;
        public static final int section_label = 2131361825;
        public static final int stageTv = 2131361897;
        public static final int summary = 2131361823;
        public static final int summaryLayout = 2131361889;
        public static final int summaryadvance = 2131361892;
        public static final int summaryadvancelbl = 2131361891;
        public static final int summarylbl = 2131361890;
        public static final int switchBlue = 2131361858;
        public static final int titleDivider = 2131361865;
        public static final int title_template = 2131361862;
        public static final int topPanel = 2131361861;
        public static final int tvMsg = 2131361882;
        public static final int tvTitle = 2131361880;
        public static final int txtBlue = 2131361857;
        public static final int txt_title = 2131361877;
        public static final int typevaccine = 2131361900;
        public static final int vaccineName = 2131361901;
        public static final int vaccineage = 2131361896;
        public static final int vaccinestate = 2131361895;
        public static final int vcc_date = 2131361836;
        public static final int vcc_date_btn = 2131361832;
        public static final int vcc_late = 2131361893;
        public static final int vcc_list = 2131361808;
        public static final int vcc_name = 2131361835;
        public static final int vcc_remaining = 2131361837;
        public static final int vcc_summary = 2131361838;
        public static final int welcome = 2131361811;
    }

    public static final class integer {
        public static final int preferences_left_pane_weight = 2131492864;
        public static final int preferences_right_pane_weight = 2131492865;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
        public static final int preference_screen_side_margin = 2131034114;
        public static final int preference_screen_side_margin_negative = 2131034115;
        public static final int preference_screen_top_margin = 2131034116;
        public static final int preference_screen_bottom_margin = 2131034117;
        public static final int preference_widget_width = 2131034118;
        public static final int preference_fragment_padding_bottom = 2131034119;
        public static final int preference_fragment_padding_side = 2131034120;
        public static final int preference_breadcrumb_paddingLeft = 2131034121;
        public static final int preference_breadcrumb_paddingRight = 2131034122;
        public static final int preference_icon_minWidth = 2131034123;
        public static final int dialog_min_width_major = 2131034124;
    }

    public static final class layout {
        public static final int activity_about = 2130903040;
        public static final int activity_child_info = 2130903041;
        public static final int activity_child_measure = 2130903042;
        public static final int activity_main = 2130903043;
        public static final int activity_parent_info = 2130903044;
        public static final int fragment_child = 2130903045;
        public static final int fragment_main_dummy = 2130903046;
        public static final int list_item_measure = 2130903047;
        public static final int list_item_vaccine = 2130903048;
        public static final int list_item_vaccine_group = 2130903049;
        public static final int list_item_vaccine_notification = 2130903050;
        public static final int activity_child_add_measure = 2130903051;
        public static final int activity_country = 2130903052;
        public static final int activity_help = 2130903053;
        public static final int activity_setting = 2130903054;
        public static final int activity_setting_prefrence = 2130903055;
        public static final int activity_splash = 2130903056;
        public static final int alert_dialog = 2130903057;
        public static final int custom_layout = 2130903058;
        public static final int customdailog = 2130903059;
        public static final int customswitch = 2130903060;
        public static final int list_vaction_row = 2130903061;
        public static final int notifcation_dailog = 2130903062;
        public static final int pref_dialog_about_title = 2130903063;
        public static final int select_dialog_multichoice = 2130903064;
        public static final int spinner_dialog = 2130903065;
        public static final int vaccination_row = 2130903066;
    }

    public static final class menu {
        public static final int about = 2131296257;
        public static final int country = 2131296258;
        public static final int help = 2131296259;
        public static final int main = 2131296256;
        public static final int setting = 2131296260;
        public static final int setting_prefrence = 2131296261;
        public static final int splash = 2131296262;
    }

    public static final class string {
        public static final int ChooseLang = 2131099691;
        public static final int LessDate = 2131099724;
        public static final int MoreDate = 2131099725;
        public static final int about = 2131099710;
        public static final int aboutApp = 2131099698;
        public static final int action_add = 2131099670;
        public static final int action_all = 2131099664;
        public static final int action_any = 2131099666;
        public static final int action_country = 2131099662;
        public static final int action_delete = 2131099663;
        public static final int action_exit = 2131099650;
        public static final int action_forced = 2131099665;
        public static final int action_measure = 2131099668;
        public static final int action_modify = 2131099667;
        public static final int action_notify = 2131099671;
        public static final int action_optional = 2131099669;
        public static final int action_settings = 2131099649;
        public static final int add = 2131099681;
        public static final int addBirtDate = 2131099726;
        public static final int addChild = 2131099696;
        public static final int addDate = 2131099727;
        public static final int add_NewChild = 2131099686;
        public static final int after = 2131099721;
        public static final int age = 2131099715;
        public static final int agree = 2131099712;
        public static final int all = 2131099703;
        public static final int all_title = 2131099704;
        public static final int app_name = 2131099648;
        public static final int appltoAll = 2131099714;
        public static final int back = 2131099688;
        public static final int birthday = 2131099654;
        public static final int browseVaccination = 2131099697;
        public static final int changeLanguage = 2131099719;
        public static final int cm = 2131099684;
        public static final int confirm_delete = 2131099672;
        public static final int continue_save = 2131099692;
        public static final int country = 2131099657;
        public static final int country_error = 2131099685;
        public static final int dateValiadtion = 2131099702;
        public static final int delete = 2131099682;
        public static final int doseTime = 2131099694;
        public static final int edit = 2131099659;
        public static final int edit_Child = 2131099687;
        public static final int email = 2131099655;
        public static final int enterData = 2131099718;
        public static final int exit = 2131099677;
        public static final int first_name = 2131099652;
        public static final int g = 2131099683;
        public static final int gender = 2131099653;
        public static final int head = 2131099680;
        public static final int hello_world = 2131099690;
        public static final int late = 2131099676;
        public static final int lateVaccine = 2131099716;
        public static final int lating = 2131099711;
        public static final int length = 2131099678;
        public static final int makesure_ChangeCountry = 2131099723;
        public static final int mandatory = 2131099705;
        public static final int name = 2131099651;
        public static final int nextVaccine = 2131099717;
        public static final int no = 2131099674;
        public static final int notifcation = 2131099709;
        public static final int notyet = 2131099713;
        public static final int optinal = 2131099706;
        public static final int optinalVaccine = 2131099699;
        public static final int phone = 2131099656;
        public static final int profile_error = 2131099660;
        public static final int remain = 2131099675;
        public static final int save = 2131099658;
        public static final int saved = 2131099661;
        public static final int setting = 2131099707;
        public static final int stage = 2131099700;
        public static final int stage_through = 2131099701;
        public static final int textOff = 2131099730;
        public static final int textOn = 2131099729;
        public static final int title_activity_about = 2131099708;
        public static final int title_activity_country = 2131099693;
        public static final int title_activity_help = 2131099695;
        public static final int title_activity_setting_prefrence = 2131099728;
        public static final int title_activity_splash = 2131099689;
        public static final int vaccine = 2131099720;
        public static final int vaccinedone = 2131099722;
        public static final int weight = 2131099679;
        public static final int yes = 2131099673;
    }

    public static final class drawable {
        public static final int ab_background_gradient_top = 2130837523;
        public static final int add_child = 2130837524;
        public static final int bell_01 = 2130837525;
        public static final int bell_02 = 2130837526;
        public static final int bell_03 = 2130837527;
        public static final int bell_04 = 2130837528;
        public static final int bg_02 = 2130837529;
        public static final int bg_03 = 2130837530;
        public static final int bg_brown = 2130837531;
        public static final int bg_pruple_rounded = 2130837532;
        public static final int bg_rounded = 2130837533;
        public static final int brown_small = 2130837534;
        public static final int btn_check = 2130837535;
        public static final int btn_uncheck = 2130837536;
        public static final int button_divide = 2130837504;
        public static final int calendar = 2130837505;
        public static final int checkboox_selector = 2130837537;
        public static final int confirm = 2130837538;
        public static final int curve_shape = 2130837539;
        public static final int delete = 2130837540;
        public static final int divider = 2130837506;
        public static final int divider_horizontal = 2130837541;
        public static final int edit = 2130837542;
        public static final int green = 2130837507;
        public static final int green_1 = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int ic_menu_edit = 2130837510;
        public static final int ic_menu_info_details = 2130837511;
        public static final int ic_menu_info_details_1 = 2130837512;
        public static final int ic_menu_info_details_2 = 2130837513;
        public static final int ic_menu_info_details_3 = 2130837514;
        public static final int ic_menu_info_details_4 = 2130837515;
        public static final int ic_menu_my_calendar = 2130837516;
        public static final int ic_menu_recent_history = 2130837517;
        public static final int late = 2130837543;
        public static final int logo_about_screen = 2130837544;
        public static final int notification = 2130837545;
        public static final int notyet = 2130837546;
        public static final int oldic_launcher = 2130837547;
        public static final int overflow_menu_button = 2130837548;
        public static final int pop_up_close = 2130837549;
        public static final int popup_bg = 2130837518;
        public static final int pruple_small = 2130837550;
        public static final int red = 2130837519;
        public static final int red_1 = 2130837520;
        public static final int splash = 2130837551;
        public static final int switch_green_theme = 2130837552;
        public static final int switch_on = 2130837553;
        public static final int switch_thumb_activated_green = 2130837554;
        public static final int switch_thumb_disabled_holo_dark = 2130837555;
        public static final int switch_thumb_green = 2130837556;
        public static final int switch_thumb_normal = 2130837557;
        public static final int switch_thumb_pressed_green = 2130837558;
        public static final int switch_track = 2130837559;
        public static final int taken = 2130837560;
        public static final int vaccine_age = 2130837561;
        public static final int white_curve_shape = 2130837562;
        public static final int word_meaning_round_rectangle_transparent = 2130837563;
        public static final int yellow = 2130837521;
        public static final int yellow_1 = 2130837522;
    }

    public static final class color {
        public static final int bgColor = 2131427328;
        public static final int pruple = 2131427329;
        public static final int brown = 2131427330;
        public static final int gray = 2131427331;
        public static final int actionbar_text = 2131427332;
        public static final int silver = 2131427333;
        public static final int dark_grey = 2131427334;
        public static final int pink = 2131427335;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int Pager = 2131230722;
        public static final int MyBackground = 2131230723;
        public static final int MyBorderlessButton = 2131230724;
        public static final int MyButtonBar = 2131230725;
        public static final int CustomDialogTheme = 2131230726;
        public static final int MyTheme = 2131230727;
        public static final int TitleTextColor = 2131230728;
        public static final int WindowTitleBackground = 2131230729;
        public static final int MyActionButtonOverflow = 2131230730;
        public static final int AlertDialogStyle = 2131230731;
        public static final int ButtonBar = 2131230732;
        public static final int DialogWindowTitle = 2131230733;
        public static final int DialogWindowTitleAppearance = 2131230734;
    }

    public static final class xml {
        public static final int prefs = 2130968576;
    }

    public static final class styleable {
        public static final int[] ListPreferenceMultiSelect = {R.attr.checkAll, R.attr.separator};
        public static final int ListPreferenceMultiSelect_checkAll = 0;
        public static final int ListPreferenceMultiSelect_separator = 1;
    }
}
