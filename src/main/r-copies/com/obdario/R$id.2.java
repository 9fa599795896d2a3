/*
 * Holds a flat table of public static final int identifiers and nothing else: there are no methods
 * and no mutable state, and the final fields can never be reassigned. The 475 fields are listed in
 * the order of the character codes of their names. Their values rise by exactly one from each
 * field to the next, starting at 2131298132 for heart_love and ending at 2131298606 for
 * iv_alipay_selected. Each initializer is a constant expression, so Java copies the number into
 * every class that references the field at compile time. A changed value therefore reaches other
 * classes only after they are recompiled against this class.
 */
package com.obdario;

/**
 * Resource identifiers generated for the Android project.
 */
public final class R$id {
    /**
     * Starts the run of values. Every field in the table equals 2131298132 plus the number of
     * fields declared before it. For example, heart_view has six fields above it, so its value is
     * 2131298132 + 6 = 2131298138, which matches its initializer. Because the step is always one,
     * the values are strictly increasing, and no two fields share a value.
     */
    public static final int heart_love = 2131298132;
    public static final int heart_space = 2131298133;
    public static final int heart_space_view = 2131298134;
    public static final int heart_svg = 2131298135;
    public static final int heart_svga = 2131298136;
    public static final int heart_tv = 2131298137;
    public static final int heart_view = 2131298138;
    /**
     * Names are compared one character code at a time, and that rule sets the order here. "heart"
     * and "height" first differ at their second letter, where 'a' (97) comes before 'e' (101). So
     * the whole heart_* group comes first, and height_cardview takes the next value, 2131298139.
     */
    public static final int height_cardview = 2131298139;
    public static final int help_iv = 2131298140;
    public static final int hide_check = 2131298141;
    public static final int hill_bg = 2131298142;
    public static final int hint_tv = 2131298143;
    public static final int history_rv = 2131298144;
    public static final int hlv_head = 2131298145;
    public static final int hlv_live = 2131298146;
    /**
     * A name that is a prefix of another sorts before it, so home (2131298147) precedes homeAsUp
     * (2131298148). Upper-case letters have lower codes than lower-case ones: 'A' (65) comes
     * before 'o' (111). That puts homeAsUp ahead of every homeowner_* field.
     */
    public static final int home = 2131298147;
    public static final int homeAsUp = 2131298148;
    public static final int homeowner_avatar_iv = 2131298149;
    public static final int homeowner_layout = 2131298150;
    public static final int homeowner_name_tv = 2131298151;
    public static final int homeowner_title_tv = 2131298152;
    public static final int honour_num_tv = 2131298153;
    public static final int horizontal = 2131298154;
    public static final int host_view = 2131298155;
    public static final int hot_data_rv = 2131298156;
    public static final int hot_icon_iv = 2131298157;
    public static final int hot_name_tv = 2131298158;
    public static final int hot_num_rv = 2131298159;
    public static final int hot_rv = 2131298160;
    /**
     * The three hot_topic fields are consecutive, so hot_topicN equals hot_rv + N for N from 1 to
     * 3. For example, hot_rv is 2131298160, and hot_topic3 is 2131298160 + 3 = 2131298163. Only
     * this shown arithmetic ties the values together; no code here relies on that relation.
     */
    public static final int hot_topic1 = 2131298161;
    public static final int hot_topic2 = 2131298162;
    public static final int hot_topic3 = 2131298163;
    public static final int hour = 2131298164;
    public static final int hour_arrow_iv = 2131298165;
    public static final int hour_time_tv = 2131298166;
    public static final int hour_tv = 2131298167;
    /**
     * 'V' (86) has a lower code than '_' (95). That is why all eight houseVerifyItemSelectView_*
     * fields, with values 2131298168 to 2131298175, come before house_iv at 2131298176.
     */
    public static final int houseVerifyItemSelectView_apartment = 2131298168;
    public static final int houseVerifyItemSelectView_apartment_name = 2131298169;
    public static final int houseVerifyItemSelectView_area = 2131298170;
    public static final int houseVerifyItemSelectView_city = 2131298171;
    public static final int houseVerifyItemSelectView_edu_level = 2131298172;
    public static final int houseVerifyItemSelectView_online_edu_level = 2131298173;
    public static final int houseVerifyItemSelectView_online_university = 2131298174;
    public static final int houseVerifyItemSelectView_university = 2131298175;
    public static final int house_iv = 2131298176;
    public static final int hsv_top_msg = 2131298177;
    public static final int html = 2131298178;
    /**
     * The comparison is by character code, not by a case-insensitive alphabet. 'O' (79) comes
     * before 'a' (97), so iOSLoadingView (2131298179) precedes iamgePosition (2131298180). A new
     * name that differs only in case from an existing one would be a separate field with its own
     * value.
     */
    public static final int iOSLoadingView = 2131298179;
    public static final int iamgePosition = 2131298180;
    /**
     * The icon* group follows the same rule. 'I', 'L' and 'V' sort before '_', so iconInner,
     * iconLoop and iconView (2131298182 to 2131298184) come ahead of icon_camera at 2131298185.
     * The bare name icon, a prefix of all of them, sits first at 2131298181.
     */
    public static final int icon = 2131298181;
    public static final int iconInner = 2131298182;
    public static final int iconLoop = 2131298183;
    public static final int iconView = 2131298184;
    public static final int icon_camera = 2131298185;
    public static final int icon_group = 2131298186;
    public static final int icon_iv = 2131298187;
    public static final int icon_layout = 2131298188;
    public static final int icon_light_iv = 2131298189;
    public static final int icon_list_layout = 2131298190;
    public static final int icon_list_view = 2131298191;
    public static final int icon_ll = 2131298192;
    public static final int icon_only = 2131298193;
    public static final int icon_select = 2131298194;
    public static final int icon_space = 2131298195;
    public static final int icon_svga = 2131298196;
    public static final int icon_uri = 2131298197;
    public static final int icon_view = 2131298198;
    /**
     * Begins a block of 33 consecutive id_* fields, running through id_update_text_size. The count
     * follows from the values: 2131298231 - 2131298199 + 1 = 33. Inside the block, '_' (95) sorts
     * after every upper-case letter. That is why id_gridView and id_titleBar fall where their
     * lower-case prefixes place them.
     */
    public static final int id_audio_room_return_gift_box_view = 2131298199;
    public static final int id_audio_room_sale_bid_view = 2131298200;
    public static final int id_audio_room_sale_end_animation = 2131298201;
    public static final int id_audio_room_sale_guide_animation = 2131298202;
    public static final int id_audio_room_start_sale_animation = 2131298203;
    public static final int id_bottom_layout = 2131298204;
    public static final int id_default_text = 2131298205;
    public static final int id_dynamic_top_list_view = 2131298206;
    public static final int id_friend_num_tv = 2131298207;
    public static final int id_global_call_fw = 2131298208;
    public static final int id_global_call_message = 2131298209;
    public static final int id_global_live_audio_room = 2131298210;
    public static final int id_global_message = 2131298211;
    public static final int id_gridView = 2131298212;
    public static final int id_index_gallery_item_image = 2131298213;
    public static final int id_item_image = 2131298214;
    public static final int id_item_select = 2131298215;
    public static final int id_like_anim = 2131298216;
    public static final int id_ll_ok = 2131298217;
    public static final int id_ll_root = 2131298218;
    public static final int id_max_length = 2131298219;
    public static final int id_max_time = 2131298220;
    public static final int id_min_time = 2131298221;
    public static final int id_msg = 2131298222;
    public static final int id_need_show = 2131298223;
    public static final int id_tag = 2131298224;
    public static final int id_tag_msg_sender_type = 2131298225;
    public static final int id_tag_msg_time = 2131298226;
    public static final int id_tag_one = 2131298227;
    public static final int id_titleBar = 2131298228;
    public static final int id_total_count = 2131298229;
    public static final int id_total_done = 2131298230;
    public static final int id_update_text_size = 2131298231;
    /**
     * Since the values strictly increase, code can tell any two of these fields apart by an int
     * comparison with ==. Each field is a compile-time constant, so any of them can also serve as
     * a case label in a switch statement, where Java rejects duplicate labels.
     */
    public static final int ifRoom = 2131298232;
    public static final int imIcon = 2131298233;
    /**
     * The bare name image is a prefix of everything that follows it up to imagelook_*, so it takes
     * the lowest value of that family, 2131298234. Upper-case continuations such as imageAirDrop
     * come next, then imageView*, imageWatch and image_*.
     */
    public static final int image = 2131298234;
    public static final int imageAirDrop = 2131298235;
    public static final int imageBadge = 2131298236;
    public static final int imageBg = 2131298237;
    public static final int imageBottom = 2131298238;
    public static final int imageBottomBg = 2131298239;
    public static final int imageCall = 2131298240;
    public static final int imageCenterFaild = 2131298241;
    public static final int imageCircleOne = 2131298242;
    public static final int imageCircleTwo = 2131298243;
    public static final int imageClose = 2131298244;
    public static final int imageCover = 2131298245;
    public static final int imageDel = 2131298246;
    public static final int imageDescMore = 2131298247;
    public static final int imageDown = 2131298248;
    public static final int imageEmoji = 2131298249;
    public static final int imageExample = 2131298250;
    public static final int imageGallery = 2131298251;
    public static final int imageGift = 2131298252;
    public static final int imageHeart = 2131298253;
    public static final int imageHeartLine = 2131298254;
    public static final int imageHeartWings = 2131298255;
    public static final int imageHeart_cp = 2131298256;
    public static final int imageHeart_svga = 2131298257;
    public static final int imageIconLeft = 2131298258;
    public static final int imageIconRight = 2131298259;
    public static final int imageLeft = 2131298260;
    public static final int imageLeftFaild = 2131298261;
    public static final int imageLeftRestart = 2131298262;
    public static final int imageLeftReturn = 2131298263;
    public static final int imageLeftUser = 2131298264;
    public static final int imageLeftUserAvatar = 2131298265;
    public static final int imageLine = 2131298266;
    public static final int imageLoadingAnimation = 2131298267;
    public static final int imageMore = 2131298268;
    public static final int imagePositionSelect = 2131298269;
    public static final int imageReadGift = 2131298270;
    public static final int imageRight = 2131298271;
    public static final int imageRightFaild = 2131298272;
    public static final int imageRightMore = 2131298273;
    public static final int imageRightUser = 2131298274;
    public static final int imageRightUserAvatar = 2131298275;
    public static final int imageSelect = 2131298276;
    public static final int imageStar = 2131298277;
    public static final int imageSvga = 2131298278;
    public static final int imageTagBg = 2131298279;
    public static final int imageTimer = 2131298280;
    public static final int imageTips = 2131298281;
    public static final int imageTop = 2131298282;
    public static final int imageTruth = 2131298283;
    public static final int imageVideo = 2131298284;
    /**
     * imageView here and image_view further down are distinct fields, because Java names are
     * case-sensitive and '_' is a real character. Their values differ by 53: 2131298338 -
     * 2131298285 = 53, which is the number of fields declared between them.
     */
    public static final int imageView = 2131298285;
    /**
     * Digits sort before letters: '1' is 49 and 'B' is 66. So imageView1 (2131298286) precedes
     * imageView1Box (2131298287), and both precede imageView2 (2131298288). In the same way, all
     * numbered imageView fields come before imageViewAd.
     */
    public static final int imageView1 = 2131298286;
    public static final int imageView1Box = 2131298287;
    public static final int imageView2 = 2131298288;
    public static final int imageView2Box = 2131298289;
    public static final int imageViewAd = 2131298290;
    public static final int imageViewAdd = 2131298291;
    public static final int imageViewBox = 2131298292;
    public static final int imageViewClose = 2131298293;
    public static final int imageViewDefault = 2131298294;
    public static final int imageViewDel = 2131298295;
    public static final int imageViewDesc = 2131298296;
    public static final int imageViewExpress = 2131298297;
    public static final int imageViewIcon = 2131298298;
    public static final int imageViewLeft = 2131298299;
    public static final int imageViewMask = 2131298300;
    public static final int imageViewMeiLi = 2131298301;
    public static final int imageViewPhoto = 2131298302;
    public static final int imageViewPhotoTo = 2131298303;
    public static final int imageViewRecord = 2131298304;
    public static final int imageViewRight = 2131298305;
    public static final int imageViewSave = 2131298306;
    public static final int imageViewSelectRecording = 2131298307;
    public static final int imageViewStaus = 2131298308;
    public static final int imageViewTuHao = 2131298309;
    public static final int imageViewVideoCover = 2131298310;
    public static final int imageViewVideoCoverPlay = 2131298311;
    public static final int imageViewWhiteAniamtion = 2131298312;
    public static final int imageViewXingGuang = 2131298313;
    /**
     * '_' (95) sorts after 'X' (88), so imageView_feedback follows imageViewXingGuang. 'V' (86)
     * still sorts before 'W' (87), so both imageView_feedback fields (2131298314 and 2131298315)
     * come ahead of imageWatch at 2131298316.
     */
    public static final int imageView_feedback = 2131298314;
    public static final int imageView_feedback_end = 2131298315;
    public static final int imageWatch = 2131298316;
    /**
     * The image_* group begins here, after imageWatch, because '_' (95) sorts after every
     * upper-case letter. It runs to image_view_woman at 2131298345. After that, imagelook_*
     * follows, since 'l' (108) sorts after '_'.
     */
    public static final int image_bg = 2131298317;
    public static final int image_bg_iv = 2131298318;
    public static final int image_color_bg = 2131298319;
    public static final int image_cover = 2131298320;
    public static final int image_gif = 2131298321;
    public static final int image_header = 2131298322;
    public static final int image_icon = 2131298323;
    public static final int image_iv = 2131298324;
    public static final int image_layout = 2131298325;
    public static final int image_left = 2131298326;
    public static final int image_like = 2131298327;
    public static final int image_medal_iv = 2131298328;
    public static final int image_name_tv = 2131298329;
    public static final int image_new_icon = 2131298330;
    public static final int image_num = 2131298331;
    public static final int image_recycler = 2131298332;
    public static final int image_right = 2131298333;
    public static final int image_small = 2131298334;
    public static final int image_text = 2131298335;
    public static final int image_top = 2131298336;
    public static final int image_url_tag = 2131298337;
    public static final int image_view = 2131298338;
    public static final int image_view_clean = 2131298339;
    public static final int image_view_crop = 2131298340;
    public static final int image_view_man = 2131298341;
    public static final int image_view_state_aspect_ratio = 2131298342;
    public static final int image_view_state_rotate = 2131298343;
    public static final int image_view_state_scale = 2131298344;
    public static final int image_view_woman = 2131298345;
    public static final int imagelook_img_love = 2131298346;
    public static final int imagelook_text_jubao = 2131298347;
    public static final int imagelook_text_jubao_ico = 2131298348;
    public static final int imagelook_text_zan = 2131298349;
    public static final int imageview_disturb_text = 2131298350;
    public static final int imageview_privacy_text = 2131298351;
    public static final int imageview_set_about_new = 2131298352;
    public static final int imageview_sound_text = 2131298353;
    /**
     * "ima" sorts before "img" because 'a' (97) comes before 'g' (103), so every image* and
     * imageview* field precedes img. The bare name img is a prefix of all the names that follow,
     * so it takes the first value of its family, 2131298354.
     */
    public static final int img = 2131298354;
    /**
     * The seven numbered fields are consecutive, so imgK equals 2131298355 + K for K from 0 to 6.
     * For example, img4 = 2131298355 + 4 = 2131298359. Digits ('0' is 48) sort before '_', which
     * places these fields ahead of every img_* field.
     */
    public static final int img0 = 2131298355;
    public static final int img1 = 2131298356;
    public static final int img2 = 2131298357;
    public static final int img3 = 2131298358;
    public static final int img4 = 2131298359;
    public static final int img5 = 2131298360;
    public static final int img6 = 2131298361;
    /**
     * The img_* group spans 2131298362 to 2131298458, which is 97 fields. Within it, names that
     * share a prefix come out by the usual rule. For example, img_car precedes img_car_down, which
     * precedes img_car_down_down, at 2131298369, 2131298370 and 2131298371.
     */
    public static final int img_accost_gift_ico = 2131298362;
    public static final int img_alipay = 2131298363;
    public static final int img_auth_head = 2131298364;
    public static final int img_authentication = 2131298365;
    public static final int img_beauty = 2131298366;
    public static final int img_blog_try = 2131298367;
    public static final int img_buy_success = 2131298368;
    public static final int img_car = 2131298369;
    public static final int img_car_down = 2131298370;
    public static final int img_car_down_down = 2131298371;
    public static final int img_car_expire = 2131298372;
    public static final int img_car_pic = 2131298373;
    public static final int img_car_pic_reset = 2131298374;
    public static final int img_car_showing = 2131298375;
    public static final int img_car_top = 2131298376;
    public static final int img_car_top_down = 2131298377;
    public static final int img_charm_level = 2131298378;
    public static final int img_check_update_arrow = 2131298379;
    public static final int img_check_update_newico = 2131298380;
    public static final int img_close_dialog = 2131298381;
    public static final int img_crop_save = 2131298382;
    public static final int img_family_head = 2131298383;
    public static final int img_family_level_img = 2131298384;
    public static final int img_family_show_img = 2131298385;
    public static final int img_family_show_img_cricle = 2131298386;
    public static final int img_follow_normal = 2131298387;
    public static final int img_gift = 2131298388;
    public static final int img_glod = 2131298389;
    public static final int img_guard_head = 2131298390;
    public static final int img_head = 2131298391;
    public static final int img_head_box = 2131298392;
    public static final int img_head_mask = 2131298393;
    public static final int img_head_mask_left = 2131298394;
    public static final int img_head_mask_right = 2131298395;
    public static final int img_head_top = 2131298396;
    public static final int img_head_top_rank = 2131298397;
    public static final int img_header_show_img = 2131298398;
    public static final int img_icon = 2131298399;
    public static final int img_icon_result = 2131298400;
    public static final int img_info_at = 2131298401;
    public static final int img_info_forbidden = 2131298402;
    public static final int img_info_gift = 2131298403;
    public static final int img_info_info = 2131298404;
    public static final int img_info_manager = 2131298405;
    public static final int img_info_out = 2131298406;
    public static final int img_info_sendgift = 2131298407;
    public static final int img_info_silence = 2131298408;
    public static final int img_info_warn = 2131298409;
    public static final int img_into_photo = 2131298410;
    public static final int img_jifen = 2131298411;
    public static final int img_job = 2131298412;
    public static final int img_level = 2131298413;
    public static final int img_light = 2131298414;
    public static final int img_line = 2131298415;
    public static final int img_live_level = 2131298416;
    public static final int img_loading = 2131298417;
    public static final int img_loading_fail = 2131298418;
    public static final int img_logo = 2131298419;
    public static final int img_medal_four = 2131298420;
    public static final int img_medal_icon = 2131298421;
    public static final int img_medal_one = 2131298422;
    public static final int img_medal_three = 2131298423;
    public static final int img_medal_two = 2131298424;
    public static final int img_my_guard_head = 2131298425;
    public static final int img_my_guard_head_shadow = 2131298426;
    public static final int img_noble = 2131298427;
    public static final int img_of_my_auth_head = 2131298428;
    public static final int img_of_my_head = 2131298429;
    public static final int img_optimal = 2131298430;
    public static final int img_play = 2131298431;
    public static final int img_poster = 2131298432;
    public static final int img_private_question_left = 2131298433;
    public static final int img_private_question_right = 2131298434;
    public static final int img_rankstate = 2131298435;
    public static final int img_red_open = 2131298436;
    public static final int img_rout = 2131298437;
    public static final int img_screen = 2131298438;
    public static final int img_send_gift = 2131298439;
    public static final int img_srceen_logo = 2131298440;
    public static final int img_super = 2131298441;
    public static final int img_task_icon = 2131298442;
    public static final int img_tuhao = 2131298443;
    public static final int img_uppay = 2131298444;
    public static final int img_user_guard_head = 2131298445;
    public static final int img_user_guard_head_box = 2131298446;
    public static final int img_user_guard_head_mask = 2131298447;
    public static final int img_user_guard_head_mask2 = 2131298448;
    public static final int img_user_guard_head_shadow = 2131298449;
    public static final int img_user_guard_icon = 2131298450;
    public static final int img_user_help_arrow = 2131298451;
    public static final int img_user_policy_newico = 2131298452;
    public static final int img_user_privacy_newico = 2131298453;
    public static final int img_user_watch_head = 2131298454;
    public static final int img_video_first = 2131298455;
    public static final int img_wechat_pay = 2131298456;
    public static final int img_xin_bg = 2131298457;
    public static final int img_xinguang_level = 2131298458;
    /**
     * "imm" sorts after "img" because 'm' (109) comes after 'g' (103), so the immediately_* and
     * immersion_* fields continue the sequence at 2131298459. The next field takes the next free
     * value with no gap, even where the spelling jumps to a new prefix.
     */
    public static final int immediately_count_tv = 2131298459;
    public static final int immediately_tv = 2131298460;
    public static final int immersion_fits_layout_overlap = 2131298461;
    public static final int immersion_navigation_bar_view = 2131298462;
    public static final int immersion_status_bar_view = 2131298463;
    public static final int improve_view = 2131298464;
    public static final int incentive_info_layout = 2131298465;
    public static final int include_dynamic_voice = 2131298466;
    public static final int include_tv = 2131298467;
    public static final int incomeCallingBox = 2131298468;
    public static final int incomeCallingBoxShadow = 2131298469;
    public static final int income_icon_iv = 2131298470;
    public static final int income_layout = 2131298471;
    public static final int income_tv = 2131298472;
    public static final int index_entity_types = 2131298473;
    public static final int indicator = 2131298474;
    public static final int indicatorInside = 2131298475;
    public static final int indicator_apply = 2131298476;
    public static final int indicator_dynamic = 2131298477;
    public static final int indicator_dynamic_list = 2131298478;
    public static final int indicator_find = 2131298479;
    public static final int indicator_ll = 2131298480;
    public static final int indicator_new_chat_msg = 2131298481;
    public static final int info = 2131298482;
    public static final int infoRecycleView = 2131298483;
    public static final int info_card_picture_scroll = 2131298484;
    public static final int info_layout = 2131298485;
    public static final int info_rv = 2131298486;
    public static final int info_text = 2131298487;
    public static final int information_layout = 2131298488;
    public static final int initiate_tv = 2131298489;
    public static final int inner_box = 2131298490;
    public static final int inside_layout = 2131298491;
    public static final int inside_left_victory_view = 2131298492;
    public static final int inside_right_victory_view = 2131298493;
    public static final int inside_victory_layout = 2131298494;
    public static final int instant_message = 2131298495;
    public static final int intent_action = 2131298496;
    public static final int intent_activity = 2131298497;
    public static final int intent_data = 2131298498;
    public static final int intent_data_id = 2131298499;
    public static final int intent_extra_data = 2131298500;
    public static final int interactGiftFrameLayout = 2131298501;
    public static final int interact_bg_iv = 2131298502;
    public static final int interact_fold_iv = 2131298503;
    public static final int interact_icon_iv = 2131298504;
    public static final int interact_layout = 2131298505;
    public static final int interact_name_tv = 2131298506;
    public static final int interact_rv = 2131298507;
    public static final int interact_title_tv = 2131298508;
    public static final int intimacySortTypeView = 2131298509;
    public static final int intimacy_tv = 2131298510;
    public static final int introduce_cover_iv = 2131298511;
    public static final int introduce_title_iv = 2131298512;
    public static final int intruTV = 2131298513;
    public static final int intruduce_iv = 2131298514;
    public static final int intruduce_tv = 2131298515;
    /**
     * Names that look like ordinary words, such as invisible, horizontal or italic, get no special
     * treatment. Each is just another int placed in the sorted sequence. invisible (2131298516)
     * sits between intruduce_tv and invisible_tv, exactly where its spelling puts it.
     */
    public static final int invisible = 2131298516;
    public static final int invisible_tv = 2131298517;
    public static final int invitation_certification_tv = 2131298518;
    public static final int invitation_name_tv = 2131298519;
    public static final int invitation_photo_tv = 2131298520;
    public static final int invite_bg_iv = 2131298521;
    public static final int invite_bottom_text = 2131298522;
    public static final int invite_desc_tv = 2131298523;
    public static final int invite_desc_tv_letter = 2131298524;
    public static final int invite_layout = 2131298525;
    public static final int invite_ll = 2131298526;
    public static final int invite_title_tv = 2131298527;
    public static final int invite_video_gold_tv = 2131298528;
    public static final int invited_red_paper_new = 2131298529;
    /**
     * These two fields are adjacent, so ipd_custom_key_2 is exactly ipd_custom_key_1 + 1
     * (2131298531 = 2131298530 + 1). The following ipd_glide_custom_view_target_tag continues with
     * 2131298532, because 'g' sorts after 'c'.
     */
    public static final int ipd_custom_key_1 = 2131298530;
    public static final int ipd_custom_key_2 = 2131298531;
    public static final int ipd_glide_custom_view_target_tag = 2131298532;
    public static final int isCheckImage = 2131298533;
    public static final int italic = 2131298534;
    /**
     * item, a prefix of the names that follow, comes first at 2131298535. Upper-case continuations
     * then sort by their first capital letter, in the order itemAirDrop, itemIv, itemLayout and
     * itemTv. The item_* names come last, starting with item_bg at 2131298555, because '_' (95)
     * follows 'T' (84).
     */
    public static final int item = 2131298535;
    public static final int itemAirDropCallBg = 2131298536;
    public static final int itemAirDropCallRoot = 2131298537;
    public static final int itemAirDropRecipientAvatar = 2131298538;
    public static final int itemAirDropRecipientGiftImg = 2131298539;
    public static final int itemAirDropRecipientGiftName = 2131298540;
    public static final int itemAirDropRecipientLine = 2131298541;
    public static final int itemAirDropRecipientLucky = 2131298542;
    public static final int itemAirDropRecipientName = 2131298543;
    public static final int itemAirDropRecipientPrice = 2131298544;
    public static final int itemAirDropRecipientTime = 2131298545;
    public static final int itemAirDropSenderAvatar = 2131298546;
    public static final int itemAirDropSenderLine = 2131298547;
    public static final int itemAirDropSenderName = 2131298548;
    public static final int itemAirDropStatus = 2131298549;
    public static final int itemIvLoveStoryAuthor = 2131298550;
    public static final int itemLayout = 2131298551;
    public static final int itemLayoutInner = 2131298552;
    public static final int itemTvAirDropCallStatus = 2131298553;
    public static final int itemTvLoveStoryReward = 2131298554;
    public static final int item_bg = 2131298555;
    public static final int item_chat_message = 2131298556;
    public static final int item_cl = 2131298557;
    public static final int item_edittext = 2131298558;
    public static final int item_fl = 2131298559;
    public static final int item_info_ll = 2131298560;
    public static final int item_layout = 2131298561;
    public static final int item_ll = 2131298562;
    public static final int item_name = 2131298563;
    public static final int item_position = 2131298564;
    public static final int item_rl = 2131298565;
    public static final int item_touch_helper_previous_elevation = 2131298566;
    /**
     * The same prefix rule orders the digit names. iv_2 (2131298578) is a prefix of iv_2017, so it
     * comes first. iv_2017 (2131298579) then precedes iv_3 (2131298580), because the comparison
     * stops at the first differing character, '0' against end-of-name versus '2' against '3', and
     * never reads the digits as numbers.
     */
    public static final int iv = 2131298567;
    public static final int ivAirdropIcon = 2131298568;
    public static final int ivHelp = 2131298569;
    public static final int ivImgTips = 2131298570;
    public static final int ivLoveStoryAvatar = 2131298571;
    public static final int ivLoveStoryAvatarTo = 2131298572;
    public static final int ivOpenWindowClose = 2131298573;
    public static final int ivReturn = 2131298574;
    public static final int ivRightRedPoint = 2131298575;
    public static final int ivSexArrow2 = 2131298576;
    public static final int iv_1 = 2131298577;
    public static final int iv_2 = 2131298578;
    public static final int iv_2017 = 2131298579;
    public static final int iv_3 = 2131298580;
    public static final int iv_4 = 2131298581;
    /**
     * 'I' (73) sorts after the digits '1' to '4' but before any lower-case letter. So the three
     * iv_ID_* fields (2131298582 to 2131298584) follow iv_4 and come ahead of iv_about_next at
     * 2131298585.
     */
    public static final int iv_ID_back = 2131298582;
    public static final int iv_ID_front = 2131298583;
    public static final int iv_ID_self = 2131298584;
    public static final int iv_about_next = 2131298585;
    public static final int iv_accept = 2131298586;
    public static final int iv_accost = 2131298587;
    public static final int iv_accost_anim = 2131298588;
    public static final int iv_accost_gift_img_server = 2131298589;
    public static final int iv_accost_type2 = 2131298590;
    public static final int iv_ad = 2131298591;
    public static final int iv_ad_close = 2131298592;
    public static final int iv_ad_live_left1 = 2131298593;
    public static final int iv_ad_logo = 2131298594;
    public static final int iv_add = 2131298595;
    public static final int iv_add_price_icon = 2131298596;
    public static final int iv_address = 2131298597;
    public static final int iv_again_charge_tips = 2131298598;
    public static final int iv_air_icon = 2131298599;
    public static final int iv_air_or_red_pack_icon = 2131298600;
    public static final int iv_airdrop = 2131298601;
    public static final int iv_airplane = 2131298602;
    public static final int iv_album = 2131298603;
    public static final int iv_alipay_logo = 2131298604;
    public static final int iv_alipay_next = 2131298605;
    /**
     * Closes the run at 2131298606, which is 2131298132 + 474, so the table holds 475 distinct
     * values with no gaps. That top value is 16185041 below the int maximum of 2147483647, so
     * every value here is a positive int.
     */
    public static final int iv_alipay_selected = 2131298606;
}
