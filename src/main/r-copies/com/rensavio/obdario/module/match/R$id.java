/*
 * Holds a fixed table of named int constants that serve as identifiers; there is no logic, so the
 * values themselves are the whole contract. The fields are listed in ascending name order by
 * character code, with names that start with a capital first, and their values rise strictly in
 * that same order, so no two names share a number. The values are not a dense sequence: runs of
 * consecutive numbers alternate with gaps that no field here names. Callers only read static
 * fields, since the class can be neither instantiated nor subclassed. Each field is a compile-time
 * constant, so javac copies its number into every class that reads it, and a changed value reaches
 * those classes only when they are compiled again.
 */
package com.rensavio.obdario.module.match;

/**
 * The dollar sign is part of this top-level class's own name, which Java allows in identifiers, so
 * source code refers to it as R$id followed by the field name. Declaring it final keeps any
 * subclass from adding fields or hiding these ones under the same names.
 */
public final class R$id {
    /**
     * Backward holds 2131296257, the smallest value in the class, and each field below holds a
     * larger value than the one above it. Equality on these numbers therefore tells any two names
     * apart. Backward sorts ahead of BaseQuickAdapter_databinding_support because, at the third
     * character, 'c' (code 99) is lower than 's' (code 115).
     */
    public static final int Backward = 2131296257;
    /**
     * The four BaseQuickAdapter_ fields take the consecutive values 2131296258 through 2131296261
     * and follow their suffixes in alphabetical order: databinding, dragging, swiping, viewholder.
     * Numbers are consecutive only within runs like this one, so code cannot assume the next name
     * in the list gets the next integer.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296258;
    public static final int BaseQuickAdapter_dragging_support = 2131296259;
    public static final int BaseQuickAdapter_swiping_support = 2131296260;
    public static final int BaseQuickAdapter_viewholder_support = 2131296261;
    /**
     * FixedBehind holds 2131296269, which is 8 above BaseQuickAdapter_viewholder_support at
     * 2131296261, so no field here names 2131296262 through 2131296268. A loop or range test that
     * runs from the lowest value to the highest would reach numbers that belong to no field in
     * this class.
     */
    public static final int FixedBehind = 2131296269;
    public static final int FixedFront = 2131296270;
    public static final int Forward = 2131296271;
    /**
     * MatchLayout is 2131296273, two above Forward at 2131296271; the number 2131296272 between
     * them has no name in this class, another gap inside the capitalised block.
     */
    public static final int MatchLayout = 2131296273;
    /**
     * Scale at 2131296283 and Translate at 2131296285 close the block of capitalised names. The
     * first lowercase name follows at 2131296296, because every uppercase letter (codes 65 to 90)
     * sorts before every lowercase one (codes 97 to 122).
     */
    public static final int Scale = 2131296283;
    public static final int Translate = 2131296285;
    /**
     * accessibility_action_clickable_span at 2131296296 comes before the custom_action fields
     * because 'a' in "action" sorts below 'c' in "custom" at the point where the two names first
     * differ.
     */
    public static final int accessibility_action_clickable_span = 2131296296;
    /**
     * The 32 accessibility_custom_action_ fields fill the consecutive range 2131296297 through
     * 2131296328, but in text order of their suffixes rather than numeric order. For example, base
     * 2131296297 plus 2 gives 2131296299, which is _10, not _2; _2 actually sits at 2131296309. A
     * field therefore cannot be found by adding its suffix to the value of _0.
     */
    public static final int accessibility_custom_action_0 = 2131296297;
    public static final int accessibility_custom_action_1 = 2131296298;
    public static final int accessibility_custom_action_10 = 2131296299;
    public static final int accessibility_custom_action_11 = 2131296300;
    public static final int accessibility_custom_action_12 = 2131296301;
    public static final int accessibility_custom_action_13 = 2131296302;
    public static final int accessibility_custom_action_14 = 2131296303;
    public static final int accessibility_custom_action_15 = 2131296304;
    public static final int accessibility_custom_action_16 = 2131296305;
    public static final int accessibility_custom_action_17 = 2131296306;
    public static final int accessibility_custom_action_18 = 2131296307;
    public static final int accessibility_custom_action_19 = 2131296308;
    /**
     * _2 lands at 2131296309 because the text "2" sorts after "19", so all eleven names from _1 to
     * _19 take the slots above _0 first. Likewise _3 follows _29 at 2131296320, and _4 follows _31
     * at 2131296323.
     */
    public static final int accessibility_custom_action_2 = 2131296309;
    public static final int accessibility_custom_action_20 = 2131296310;
    public static final int accessibility_custom_action_21 = 2131296311;
    public static final int accessibility_custom_action_22 = 2131296312;
    public static final int accessibility_custom_action_23 = 2131296313;
    public static final int accessibility_custom_action_24 = 2131296314;
    public static final int accessibility_custom_action_25 = 2131296315;
    public static final int accessibility_custom_action_26 = 2131296316;
    public static final int accessibility_custom_action_27 = 2131296317;
    public static final int accessibility_custom_action_28 = 2131296318;
    public static final int accessibility_custom_action_29 = 2131296319;
    public static final int accessibility_custom_action_3 = 2131296320;
    public static final int accessibility_custom_action_30 = 2131296321;
    public static final int accessibility_custom_action_31 = 2131296322;
    public static final int accessibility_custom_action_4 = 2131296323;
    public static final int accessibility_custom_action_5 = 2131296324;
    public static final int accessibility_custom_action_6 = 2131296325;
    public static final int accessibility_custom_action_7 = 2131296326;
    public static final int accessibility_custom_action_8 = 2131296327;
    /**
     * accessibility_custom_action_9 at 2131296328 ends the run, 31 above _0, which matches 32
     * fields in a row with no gap inside the run.
     */
    public static final int accessibility_custom_action_9 = 2131296328;
    /**
     * action0 is 2131296342, 14 above the end of the previous run. It sorts ahead of action_bar
     * because the digit '0' (code 48) is lower than '_' (code 95), even though both names share
     * the prefix "action".
     */
    public static final int action0 = 2131296342;
    public static final int action_bar = 2131296353;
    public static final int action_bar_activity_content = 2131296354;
    public static final int action_bar_container = 2131296355;
    public static final int action_bar_root = 2131296356;
    public static final int action_bar_spinner = 2131296357;
    public static final int action_bar_subtitle = 2131296358;
    public static final int action_bar_title = 2131296359;
    public static final int action_container = 2131296360;
    public static final int action_context_bar = 2131296361;
    public static final int action_divider = 2131296362;
    public static final int action_image = 2131296363;
    public static final int action_layout = 2131296364;
    /**
     * action_menu_divider holds 2131296366, not the next number after action_layout at 2131296364,
     * so 2131296365 has no name here. Gaps like this can fall between two names with the same
     * prefix, not only between groups.
     */
    public static final int action_menu_divider = 2131296366;
    public static final int action_menu_presenter = 2131296367;
    public static final int action_mode_bar = 2131296368;
    public static final int action_mode_bar_stub = 2131296369;
    public static final int action_mode_close_button = 2131296370;
    /**
     * action_text at 2131296372 and actions at 2131296374 are separate fields despite the similar
     * spelling; '_' (95) sorts below 's' (115), which puts action_text first.
     */
    public static final int action_text = 2131296372;
    public static final int actions = 2131296374;
    public static final int activity_chooser_view_content = 2131296375;
    public static final int adapter_message_tag = 2131296381;
    public static final int add = 2131296382;
    public static final int alertTitle = 2131296419;
    /**
     * The eighteen alivc_ fields occupy the unbroken run 2131296420 through 2131296437 in name
     * order. The large and small sets do not line up at a fixed offset: large_bar 2131296420 and
     * small_bar 2131296425 differ by 5, while large_seekbar 2131296424 and small_seekbar
     * 2131296428 differ by 4, because only the large set has a rate_btn entry.
     */
    public static final int alivc_info_large_bar = 2131296420;
    public static final int alivc_info_large_duration = 2131296421;
    public static final int alivc_info_large_position = 2131296422;
    public static final int alivc_info_large_rate_btn = 2131296423;
    public static final int alivc_info_large_seekbar = 2131296424;
    public static final int alivc_info_small_bar = 2131296425;
    public static final int alivc_info_small_duration = 2131296426;
    public static final int alivc_info_small_position = 2131296427;
    public static final int alivc_info_small_seekbar = 2131296428;
    public static final int alivc_player_state = 2131296429;
    public static final int alivc_screen_lock = 2131296430;
    public static final int alivc_screen_mode = 2131296431;
    public static final int alivc_screen_recoder = 2131296432;
    public static final int alivc_screen_shot = 2131296433;
    /**
     * The alivc_title_ fields follow alivc_screen_ by name ('t' after 's'), continuing the same
     * run from 2131296434 to 2131296437 with no break.
     */
    public static final int alivc_title_back = 2131296434;
    public static final int alivc_title_download = 2131296435;
    public static final int alivc_title_more = 2131296436;
    public static final int alivc_title_title = 2131296437;
    public static final int animationExpressView = 2131296460;
    public static final int arrow_iv = 2131296483;
    public static final int async = 2131296496;
    public static final int auto = 2131296530;
    public static final int automatic = 2131296531;
    public static final int avatar_frame_image = 2131296540;
    /**
     * avatar_frame_image at 2131296540 and avatar_frame_iv at 2131296542 are distinct fields. The
     * number 2131296541 between them belongs to no name here.
     */
    public static final int avatar_frame_iv = 2131296542;
    public static final int avatar_iv = 2131296558;
    public static final int blind_box_layout = 2131296648;
    public static final int blocking = 2131296658;
    public static final int bottom = 2131296680;
    /**
     * bottomLine at 2131296683 and bottom_line at 2131296693 differ only in case and an
     * underscore, yet they are separate fields with separate values, so a lookup made with one
     * never matches the other. bottomLine sorts first because 'L' (76) is lower than '_' (95).
     */
    public static final int bottomLine = 2131296683;
    public static final int bottom_line = 2131296693;
    public static final int btnSendMsg = 2131296728;
    public static final int button = 2131296826;
    public static final int buttonAnimation = 2131296827;
    public static final int buttonAnimationChat = 2131296828;
    public static final int buttonPanel = 2131296832;
    public static final int button_db = 2131296838;
    public static final int button_emoji = 2131296839;
    public static final int button_refresh = 2131296850;
    public static final int button_tab = 2131296858;
    public static final int cancel_action = 2131296892;
    public static final int cancel_divider = 2131296893;
    public static final int center = 2131296966;
    public static final int center_crop = 2131296974;
    public static final int center_inside = 2131296977;
    /**
     * checkbox 2131297035 and checked 2131297036 are adjacent. This holds because 'b' sorts below
     * 'e' after the shared prefix "check", so their positions in the list decide their numbers.
     */
    public static final int checkbox = 2131297035;
    public static final int checked = 2131297036;
    public static final int choice = 2131297040;
    public static final int choiceline = 2131297041;
    public static final int chronometer = 2131297047;
    public static final int cl_content = 2131297067;
    public static final int cl_root = 2131297091;
    public static final int code = 2131297135;
    public static final int commonButton = 2131297161;
    public static final int container = 2131297178;
    public static final int content = 2131297181;
    public static final int contentPanel = 2131297188;
    public static final int continue_play = 2131297216;
    public static final int control_customize_dialog_button_cancel = 2131297239;
    public static final int control_customize_dialog_button_cancel_layout = 2131297240;
    public static final int control_customize_dialog_button_ok = 2131297243;
    public static final int control_customize_dialog_button_ok_layout = 2131297244;
    public static final int control_customize_dialog_button_reply = 2131297247;
    public static final int control_customize_dialog_button_reply_layout = 2131297248;
    public static final int control_customize_dialog_imgage = 2131297251;
    public static final int control_customize_dialog_layout = 2131297252;
    public static final int control_customize_dialog_title = 2131297254;
    public static final int control_customize_dialog_view_button = 2131297255;
    public static final int control_customize_dialog_view_switch = 2131297257;
    public static final int control_customize_dialog_view_top = 2131297258;
    public static final int controlbar = 2131297274;
    public static final int coordinator = 2131297275;
    public static final int cover = 2131297286;
    public static final int custom = 2131297337;
    public static final int customPanel = 2131297338;
    /**
     * custom_id_min holds 2131297339, between customPanel at 2131297338 and data_layout at
     * 2131297343, and follows the same naming and ordering rule as every other field; nothing in
     * this class gives it a special role.
     */
    public static final int custom_id_min = 2131297339;
    public static final int data_layout = 2131297343;
    public static final int decor_content_parent = 2131297363;
    public static final int default_activity_button = 2131297364;
    public static final int design_bottom_sheet = 2131297399;
    public static final int design_menu_item_action_area = 2131297400;
    public static final int design_menu_item_action_area_stub = 2131297401;
    public static final int design_menu_item_text = 2131297402;
    public static final int design_navigation_view = 2131297403;
    public static final int dialog_button = 2131297406;
    public static final int edit_query = 2131297485;
    public static final int editext = 2131297488;
    public static final int emojiFrameLayout = 2131297496;
    public static final int emojiPopupWindowSkinPopupContainer = 2131297497;
    public static final int emoji_function_rv = 2131297498;
    public static final int empty_tv = 2131297533;
    public static final int end = 2131297536;
    public static final int end_padder = 2131297538;
    public static final int et_input_text = 2131297559;
    public static final int et_search = 2131297578;
    public static final int expand_activities_button = 2131297583;
    public static final int expanded_menu = 2131297587;
    public static final int expressCheckBox = 2131297593;
    public static final int fill = 2131297624;
    public static final int filled = 2131297628;
    public static final int fitXY = 2131297671;
    public static final int fixed = 2131297687;
    public static final int fl = 2131297688;
    public static final int fl_content = 2131297730;
    public static final int fl_heart_cp = 2131297740;
    public static final int fl_text_audio_entering = 2131297823;
    public static final int forever = 2131297870;
    public static final int fragment_container_view_tag = 2131297876;
    public static final int frameLayout = 2131297879;
    public static final int friendlyChatAnimation = 2131297896;
    public static final int function_iv = 2131297921;
    public static final int function_layout = 2131297922;
    public static final int gesture_image = 2131297941;
    public static final int gesture_text = 2131297942;
    public static final int ghost_view = 2131297947;
    public static final int glideCommonTag = 2131298014;
    public static final int glide_custom_view_target_tag = 2131298015;
    public static final int gone = 2131298029;
    public static final int group_divider = 2131298038;
    public static final int hardware = 2131298104;
    public static final int header = 2131298112;
    public static final int home = 2131298147;
    public static final int icon = 2131298181;
    public static final int icon_group = 2131298186;
    public static final int icon_iv = 2131298187;
    public static final int id_update_text_size = 2131298231;
    /**
     * The image fields begin with the bare name image at 2131298234, placed ahead of
     * imageCircleOne at 2131298242 because a name that is a prefix of another always sorts first.
     */
    public static final int image = 2131298234;
    public static final int imageCircleOne = 2131298242;
    public static final int imageCircleTwo = 2131298243;
    public static final int imageClose = 2131298244;
    /**
     * The five imageHeart fields take 2131298253 through 2131298257 in this order. Suffix codes
     * decide it: nothing, then 'L' (76), 'W' (87) and '_' (95), with _cp ahead of _svga since 'c'
     * sorts below 's'.
     */
    public static final int imageHeart = 2131298253;
    public static final int imageHeartLine = 2131298254;
    public static final int imageHeartWings = 2131298255;
    public static final int imageHeart_cp = 2131298256;
    public static final int imageHeart_svga = 2131298257;
    public static final int imageLeftReturn = 2131298263;
    public static final int imageLeftUser = 2131298264;
    public static final int imageLeftUserAvatar = 2131298265;
    public static final int imageLine = 2131298266;
    public static final int imageRightMore = 2131298273;
    public static final int imageRightUser = 2131298274;
    public static final int imageRightUserAvatar = 2131298275;
    public static final int imageStar = 2131298277;
    public static final int imageView = 2131298285;
    public static final int image_name_tv = 2131298329;
    public static final int info = 2131298482;
    public static final int invisible = 2131298516;
    public static final int italic = 2131298534;
    public static final int itemLayout = 2131298551;
    public static final int item_touch_helper_previous_elevation = 2131298566;
    public static final int ivRightRedPoint = 2131298575;
    public static final int iv_background = 2131298668;
    public static final int iv_boom_light = 2131298701;
    public static final int iv_boom_light_down = 2131298702;
    public static final int iv_clear = 2131298765;
    public static final int iv_close = 2131298769;
    /**
     * iv_emoji_image at 2131298837 sits one below iv_emoji_image_placeholder at 2131298838, the
     * prefix-first rule again.
     */
    public static final int iv_emoji_image = 2131298837;
    public static final int iv_emoji_image_placeholder = 2131298838;
    public static final int iv_icon = 2131298937;
    public static final int iv_image = 2131298947;
    public static final int iv_input_danmaku = 2131298964;
    public static final int iv_left = 2131298982;
    public static final int iv_preview = 2131299182;
    public static final int iv_red_point = 2131299217;
    public static final int iv_right = 2131299253;
    public static final int iv_search = 2131299295;
    public static final int iv_tab_arrow = 2131299374;
    public static final int iv_text_audio_entering = 2131299377;
    public static final int iv_thumbnail = 2131299379;
    public static final int iv_tips = 2131299382;
    public static final int iv_title = 2131299389;
    public static final int labeled = 2131300232;
    public static final int largeLabel = 2131300235;
    public static final int layoutCenter = 2131300255;
    public static final int layoutCenter_cp = 2131300256;
    public static final int layoutContent = 2131300257;
    public static final int layoutDel = 2131300258;
    public static final int layoutHeart = 2131300260;
    public static final int layoutHost = 2131300262;
    public static final int layoutLeft = 2131300267;
    public static final int layoutLeftRight = 2131300269;
    public static final int layout_cp_value = 2131300340;
    public static final int layout_divider = 2131300341;
    public static final int left = 2131300491;
    /**
     * line1 is 2131300713 and line3 is 2131300715, with no line2 field here. The number 2131300714
     * between them is unnamed in this class, so a missing name in a numbered series also leaves a
     * gap in the values.
     */
    public static final int line1 = 2131300713;
    public static final int line3 = 2131300715;
    public static final int lineBottom = 2131300716;
    public static final int lineTop = 2131300724;
    public static final int line_view = 2131300746;
    public static final int listMode = 2131300754;
    public static final int list_item = 2131300759;
    public static final int ll_group = 2131300993;
    public static final int ll_title = 2131301214;
    /**
     * The three load_more_ fields take 2131301274 through 2131301276 in the order end, fail,
     * loading, which is alphabetical order rather than the order of any loading states.
     */
    public static final int load_more_load_end_view = 2131301274;
    public static final int load_more_load_fail_view = 2131301275;
    public static final int load_more_loading_view = 2131301276;
    public static final int loadingErrorView = 2131301279;
    public static final int loading_layout = 2131301283;
    public static final int loading_pbar = 2131301285;
    public static final int loading_progress = 2131301287;
    public static final int loading_text = 2131301288;
    public static final int lock_iv = 2131301307;
    public static final int lottie_animation = 2131301338;
    public static final int lottie_layer_name = 2131301339;
    public static final int mPlayIconImageView = 2131301378;
    public static final int masked = 2131301422;
    public static final int media_actions = 2131301483;
    public static final int message = 2131301494;
    public static final int mini = 2131301534;
    public static final int msg = 2131301570;
    public static final int mtrl_child_content_container = 2131301573;
    public static final int mtrl_internal_children_alpha_tag = 2131301574;
    public static final int multiply = 2131301577;
    public static final int navigation_header_container = 2131301629;
    public static final int net_speed = 2131301634;
    public static final int newMeaasgeCount = 2131301637;
    public static final int none = 2131301669;
    public static final int normal = 2131301670;
    public static final int notification_background = 2131301690;
    public static final int notification_main_column = 2131301691;
    public static final int notification_main_column_container = 2131301692;
    public static final int off = 2131301718;
    public static final int on = 2131301722;
    public static final int one_half = 2131301725;
    public static final int one_quartern = 2131301727;
    public static final int outline = 2131301766;
    public static final int packed = 2131301771;
    public static final int parallax = 2131301787;
    public static final int parent = 2131301792;
    public static final int parentPanel = 2131301793;
    public static final int parentTextFriendValue = 2131301794;
    public static final int parent_cp_value = 2131301796;
    public static final int parent_matrix = 2131301797;
    public static final int percent = 2131301806;
    public static final int pin = 2131301844;
    /**
     * playerView at 2131301891 and player_view at 2131301892 are adjacent but distinct; code must
     * use the exact field it means, because neither value stands in for the other.
     */
    public static final int playerView = 2131301891;
    public static final int player_view = 2131301892;
    public static final int progress_circular = 2131301967;
    public static final int progress_horizontal = 2131301968;
    public static final int quality_view = 2131302034;
    public static final int radio = 2131302054;
    public static final int recyclerView = 2131302158;
    public static final int recyclerView_emoji = 2131302165;
    public static final int red_icon = 2131302186;
    public static final int rel_btn = 2131302248;
    public static final int rel_commontitleView = 2131302262;
    public static final int rel_content = 2131302263;
    public static final int rel_intimacy_empty = 2131302322;
    public static final int rel_root = 2131302393;
    public static final int rel_tab = 2131302412;
    public static final int replay = 2131302474;
    public static final int restart = 2131302483;
    public static final int retry = 2131302508;
    public static final int retry_btn = 2131302509;
    public static final int reverse = 2131302527;
    public static final int right = 2131302558;
    public static final int right_icon = 2131302628;
    public static final int right_side = 2131302711;
    public static final int rl_friendly_new = 2131302839;
    public static final int rl_toast_content = 2131302967;
    /**
     * rootView at 2131303010 and root_view at 2131303014 form another pair that differs only in
     * case and an underscore, this time with three unnamed numbers between them.
     */
    public static final int rootView = 2131303010;
    public static final int root_view = 2131303014;
    public static final int rv_emoji_comment = 2131303058;
    public static final int save_image_matrix = 2131303108;
    public static final int save_non_transition_alpha = 2131303109;
    public static final int save_scale_type = 2131303110;
    public static final int screen = 2131303128;
    public static final int screen_cost_ll = 2131303129;
    public static final int scrollIndicatorDown = 2131303132;
    public static final int scrollIndicatorUp = 2131303133;
    public static final int scrollView = 2131303135;
    public static final int scrollable = 2131303138;
    public static final int search_badge = 2131303433;
    public static final int search_bar = 2131303434;
    public static final int search_button = 2131303436;
    public static final int search_close_btn = 2131303439;
    public static final int search_edit_frame = 2131303442;
    public static final int search_go_btn = 2131303445;
    public static final int search_mag_icon = 2131303453;
    public static final int search_plate = 2131303456;
    public static final int search_src_text = 2131303458;
    public static final int search_voice_btn = 2131303462;
    public static final int select_dialog_listview = 2131303506;
    public static final int selected = 2131303523;
    public static final int send = 2131303527;
    public static final int shortcut = 2131303600;
    public static final int smallGameView = 2131303627;
    public static final int smallLabel = 2131303628;
    public static final int smartRefreshLayout = 2131303632;
    public static final int snackbar_action = 2131303638;
    public static final int snackbar_text = 2131303639;
    public static final int software = 2131303643;
    public static final int spacer = 2131303681;
    public static final int special_effects_controller_view_tag = 2131303690;
    public static final int speed_group = 2131303695;
    public static final int speed_tip = 2131303696;
    public static final int speed_view = 2131303697;
    public static final int split_action_bar = 2131303702;
    public static final int spread = 2131303704;
    public static final int spread_inside = 2131303705;
    public static final int src_atop = 2131303706;
    public static final int src_in = 2131303707;
    public static final int src_over = 2131303708;
    /**
     * The five srl_classics_ fields run from 2131303709 to 2131303713. The run continues directly
     * from src_over at 2131303708, so a consecutive run can cross a change of name prefix.
     */
    public static final int srl_classics_arrow = 2131303709;
    public static final int srl_classics_center = 2131303710;
    public static final int srl_classics_progress = 2131303711;
    public static final int srl_classics_title = 2131303712;
    public static final int srl_classics_update = 2131303713;
    public static final int start = 2131303716;
    public static final int statusBarTintView = 2131303729;
    public static final int status_bar_latest_event_content = 2131303731;
    public static final int stop_play = 2131303747;
    public static final int stretch = 2131303752;
    public static final int submenuarrow = 2131303765;
    public static final int submit_area = 2131303767;
    public static final int tabLayout = 2131303847;
    public static final int tabLayoutItemRootView = 2131303848;
    public static final int tabMode = 2131303850;
    public static final int tab_item_layout = 2131303854;
    /**
     * The tag_ fields run from 2131303866 to 2131303882 with single gaps at 2131303870,
     * 2131303871, 2131303877 and 2131303879, so even within one prefix the numbers do not all
     * follow one another.
     */
    public static final int tag_accessibility_actions = 2131303866;
    public static final int tag_accessibility_clickable_spans = 2131303867;
    public static final int tag_accessibility_heading = 2131303868;
    public static final int tag_accessibility_pane_title = 2131303869;
    public static final int tag_on_apply_window_listener = 2131303872;
    public static final int tag_on_receive_content_listener = 2131303873;
    public static final int tag_on_receive_content_mime_types = 2131303874;
    public static final int tag_screen_reader_focusable = 2131303875;
    public static final int tag_state_description = 2131303876;
    public static final int tag_transition_group = 2131303878;
    public static final int tag_unhandled_key_event_manager = 2131303880;
    public static final int tag_unhandled_key_listeners = 2131303881;
    public static final int tag_window_insets_animation_callback = 2131303882;
    public static final int tags_layout_item_location = 2131303884;
    /**
     * text is 2131303905 and text2 is 2131303907; 2131303906 is unnamed here, a gap inside the
     * text group.
     */
    public static final int text = 2131303905;
    public static final int text2 = 2131303907;
    public static final int textAction = 2131303908;
    public static final int textCheckBox = 2131303910;
    public static final int textContent = 2131303911;
    public static final int textFriendValue = 2131303913;
    public static final int textFriendValueCopy = 2131303914;
    public static final int textHost = 2131303915;
    public static final int textSend = 2131303920;
    public static final int textSpacerNoButtons = 2131303922;
    public static final int textSpacerNoTitle = 2131303923;
    public static final int textTitle = 2131303926;
    /**
     * textView at 2131303927 and textView2 at 2131303928 are adjacent. The second is not computed
     * from the first; each is its own literal.
     */
    public static final int textView = 2131303927;
    public static final int textView2 = 2131303928;
    public static final int textViewName = 2131303956;
    public static final int textViewReload = 2131303968;
    public static final int textViewTitle = 2131303982;
    public static final int text_input_password_toggle = 2131303991;
    public static final int textinput_counter = 2131304005;
    public static final int textinput_error = 2131304006;
    public static final int textinput_helper_text = 2131304007;
    public static final int time = 2131304054;
    /**
     * title, titleBar, titleDividerNoCustom, title_layout, title_template and titlebar sort in
     * this order by code: end of name, then 'B' (66), 'D' (68), '_' (95), and 'b' (98). That is
     * why titleBar at 2131304094 and titlebar at 2131304142 sit 48 apart despite differing only in
     * case, which Java treats as distinct names.
     */
    public static final int title = 2131304092;
    public static final int titleBar = 2131304094;
    public static final int titleDividerNoCustom = 2131304096;
    public static final int title_layout = 2131304121;
    public static final int title_template = 2131304131;
    public static final int titlebar = 2131304142;
    public static final int top = 2131304170;
    public static final int topPanel = 2131304173;
    public static final int top_bg_iv = 2131304181;
    public static final int touch_outside = 2131304262;
    public static final int trailers_mask = 2131304269;
    /**
     * The transition_ fields take 2131304270 through 2131304274, directly after trailers_mask at
     * 2131304269, another run that spans two prefixes.
     */
    public static final int transition_current_scene = 2131304270;
    public static final int transition_layout_save = 2131304271;
    public static final int transition_position = 2131304272;
    public static final int transition_scene_layoutid_cache = 2131304273;
    public static final int transition_transform = 2131304274;
    public static final int tv_cancel = 2131304454;
    public static final int tv_comment = 2131304492;
    public static final int tv_complaints = 2131304497;
    public static final int tv_confirm_delete = 2131304501;
    public static final int tv_content = 2131304505;
    public static final int tv_cp_level_info = 2131304518;
    public static final int tv_cp_value = 2131304524;
    public static final int tv_cp_value_copy = 2131304525;
    public static final int tv_cp_value_desc = 2131304526;
    public static final int tv_delete = 2131304536;
    public static final int tv_desc = 2131304537;
    public static final int tv_divider = 2131304545;
    public static final int tv_dynamic = 2131304551;
    public static final int tv_emoji = 2131304562;
    public static final int tv_exit = 2131304573;
    public static final int tv_know = 2131304762;
    public static final int tv_left = 2131304769;
    public static final int tv_move_front = 2131304904;
    public static final int tv_msg = 2131304907;
    public static final int tv_name = 2131304917;
    public static final int tv_next = 2131304929;
    public static final int tv_online_time_text = 2131304971;
    public static final int tv_position = 2131305017;
    public static final int tv_prompt = 2131305036;
    public static final int tv_right = 2131305108;
    public static final int tv_screen_cost_state = 2131305141;
    public static final int tv_tips = 2131305286;
    public static final int tv_title = 2131305297;
    public static final int tv_title_distance = 2131305304;
    public static final int tv_title_friendly = 2131305306;
    public static final int tv_title_friendly_ext = 2131305307;
    /**
     * tv_title_friendly_new at 2131305308 and tv_title_friendly_new_copy at 2131305309 are
     * separate constants. Reading one never yields the other.
     */
    public static final int tv_title_friendly_new = 2131305308;
    public static final int tv_title_friendly_new_copy = 2131305309;
    public static final int tv_title_invisble = 2131305310;
    public static final int tv_toast_content = 2131305319;
    public static final int tv_youth_model = 2131305457;
    public static final int two = 2131305460;
    public static final int unchecked = 2131305512;
    public static final int uniform = 2131305515;
    public static final int unlabeled = 2131305517;
    public static final int up = 2131305522;
    public static final int user_avatar_iv = 2131305539;
    public static final int video_cover = 2131305663;
    public static final int video_textureview = 2131305678;
    public static final int viewLeft = 2131305684;
    public static final int viewPager = 2131305685;
    public static final int viewRight = 2131305686;
    public static final int view_offset_helper = 2131305747;
    public static final int view_space = 2131305762;
    public static final int view_tree_lifecycle_owner = 2131305783;
    public static final int view_tree_saved_state_registry_owner = 2131305784;
    public static final int view_tree_view_model_store_owner = 2131305785;
    public static final int visible = 2131305849;
    /**
     * visible_removing_fragment_view_tag holds 2131305850, one above visible at 2131305849,
     * because the shorter name is a prefix of the longer.
     */
    public static final int visible_removing_fragment_view_tag = 2131305850;
    public static final int wait_img = 2131305864;
    public static final int wait_text = 2131305865;
    /**
     * wrap at 2131305910 and wrap_content at 2131305911 end the list; wrap_content holds the
     * largest value. Between 2131296257 and 2131305911 lie 9655 integers, but the class names only
     * 497 of them, so most numbers in that span belong to no field here.
     */
    public static final int wrap = 2131305910;
    public static final int wrap_content = 2131305911;

    /**
     * The private constructor is the only one, and nothing in the class calls it. No instance is
     * created through ordinary code, and every use goes through the static fields.
     */
    private R$id() {
    }
}
