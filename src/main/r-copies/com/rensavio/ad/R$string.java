/*
 * Holds fixed integer IDs for string resources, one public static final int per entry, so code in
 * this package can pass a constant such as R$string.abc_search_hint to Android's
 * Resources.getString or Context.getString instead of looking a name up at run time. Each value
 * follows the Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x12 for every
 * string here, and a 16-bit entry index. The constants are compile-time constants, so javac copies
 * their values into every class that reads them. Changing a value here therefore takes effect only
 * in callers that are recompiled.
 */
package com.rensavio.ad;

/**
 * Declared final with a private constructor so it serves purely as a namespace of constants; it
 * compiles to R$string.class, the same binary name a nested class string inside a class R of this
 * package would get, so both cannot exist in one build.
 */
public final class R$string {
    /**
     * Entry index here is 0x00c6 = 198, the low 16 bits of 0x7f1200c6 once the 0x7f package byte
     * and 0x12 type byte are stripped. Values rise strictly with the alphabetical order of the
     * names through the whole class, which also keeps every value distinct.
     */
    public static final int abc_action_bar_home_description = 0x7f1200c6;
    public static final int abc_action_bar_up_description = 0x7f1200c7;
    public static final int abc_action_menu_overflow_description = 0x7f1200c8;
    public static final int abc_action_mode_done = 0x7f1200c9;
    public static final int abc_activity_chooser_view_see_all = 0x7f1200ca;
    public static final int abc_activitychooserview_choose_application = 0x7f1200cb;
    /**
     * Within the abc_ prefix the values run without gaps from 0x00c6 to 0x00e0, 27 names on 27
     * consecutive indices, so each constant in this group is exactly one above the one before it.
     */
    public static final int abc_capital_off = 0x7f1200cc;
    public static final int abc_capital_on = 0x7f1200cd;
    public static final int abc_menu_alt_shortcut_label = 0x7f1200ce;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f1200cf;
    public static final int abc_menu_delete_shortcut_label = 0x7f1200d0;
    public static final int abc_menu_enter_shortcut_label = 0x7f1200d1;
    public static final int abc_menu_function_shortcut_label = 0x7f1200d2;
    public static final int abc_menu_meta_shortcut_label = 0x7f1200d3;
    public static final int abc_menu_shift_shortcut_label = 0x7f1200d4;
    public static final int abc_menu_space_shortcut_label = 0x7f1200d5;
    public static final int abc_menu_sym_shortcut_label = 0x7f1200d6;
    /**
     * abc_prepend_shortcut_label sorts after every abc_menu_ name because p follows m, which is
     * why it takes 0x00d7 directly after abc_menu_sym_shortcut_label at 0x00d6.
     */
    public static final int abc_prepend_shortcut_label = 0x7f1200d7;
    public static final int abc_search_hint = 0x7f1200d8;
    public static final int abc_searchview_description_clear = 0x7f1200d9;
    public static final int abc_searchview_description_query = 0x7f1200da;
    public static final int abc_searchview_description_search = 0x7f1200db;
    public static final int abc_searchview_description_submit = 0x7f1200dc;
    public static final int abc_searchview_description_voice = 0x7f1200dd;
    public static final int abc_shareactionprovider_share_with = 0x7f1200de;
    public static final int abc_shareactionprovider_share_with_application = 0x7f1200df;
    /**
     * Last of the consecutive run; the next constant jumps from index 0x00e0 = 224 to 0x0153 =
     * 339, so an ID cannot be computed from a constant's position in this class and must be copied
     * exactly.
     */
    public static final int abc_toolbar_collapse_description = 0x7f1200e0;
    /**
     * Like every value here, it only finds the intended text while it equals the ID the app's
     * compiled resource table assigns to that name; if the two drift apart, getString returns
     * whatever entry owns the ID or throws Resources.NotFoundException when none does.
     */
    public static final int app_name = 0x7f120153;
    /**
     * The fl_adx_ group spans 0x029c = 668 through 0x02af = 687, twenty names on twenty
     * consecutive indices with no free index between them, so a new name cannot be placed inside
     * this run without renumbering its neighbours.
     */
    public static final int fl_adx_browse_inside_the_app = 0x7f12029c;
    public static final int fl_adx_click_tips = 0x7f12029d;
    public static final int fl_adx_continue_scrolling_to_get = 0x7f12029e;
    public static final int fl_adx_jump_tips = 0x7f12029f;
    public static final int fl_adx_keep_browsing_for = 0x7f1202a0;
    public static final int fl_adx_learn_more = 0x7f1202a1;
    public static final int fl_adx_redirecting_in = 0x7f1202a2;
    public static final int fl_adx_reward_claimed = 0x7f1202a3;
    public static final int fl_adx_shake = 0x7f1202a4;
    public static final int fl_adx_skipping_at_this = 0x7f1202a5;
    public static final int fl_adx_slide = 0x7f1202a6;
    public static final int fl_adx_swipe_and_explore_for = 0x7f1202a7;
    public static final int fl_adx_tap_to_browse_full = 0x7f1202a8;
    public static final int fl_adx_tap_to_proceed = 0x7f1202a9;
    public static final int fl_adx_task_complete = 0x7f1202aa;
    /**
     * Suffix variants such as _multiline are separate resource entries with their own index,
     * 0x02ab here against 0x02aa for the plain name; neither value is derived from the other.
     */
    public static final int fl_adx_task_complete_multiline = 0x7f1202ab;
    public static final int fl_adx_video_address_empty = 0x7f1202ac;
    public static final int fl_adx_video_load_timeout = 0x7f1202ad;
    public static final int fl_adx_video_not_ready = 0x7f1202ae;
    public static final int fl_adx_your_reward_unlocks_in = 0x7f1202af;
    /**
     * The ksad_ group starts after a gap at 0x033e = 830 and runs to 0x0365 = 869, forty
     * consecutive indices matching the forty names from here to ksad_watch_continue.
     */
    public static final int ksad_ad_default_username_normal = 0x7f12033e;
    public static final int ksad_card_tips_interested = 0x7f12033f;
    public static final int ksad_card_tips_pre = 0x7f120340;
    public static final int ksad_click_immediate = 0x7f120341;
    public static final int ksad_data_error_toast = 0x7f120342;
    public static final int ksad_deep_link_dialog_content = 0x7f120343;
    public static final int ksad_default_no_more_tip_or_toast_txt = 0x7f120344;
    public static final int ksad_download_kwai_waiting = 0x7f120345;
    public static final int ksad_half_page_loading_error_tip = 0x7f120346;
    public static final int ksad_install_tips = 0x7f120347;
    public static final int ksad_launch_tips = 0x7f120348;
    public static final int ksad_leave_persist = 0x7f120349;
    public static final int ksad_left_slide_to_next = 0x7f12034a;
    public static final int ksad_live_end = 0x7f12034b;
    public static final int ksad_network_error_toast = 0x7f12034c;
    /**
     * The negative and positive button names differ in one word and sit on adjacent indices 0x034d
     * and 0x034e; swapping the two constants would silently exchange the texts instead of failing.
     */
    public static final int ksad_no_title_common_dialog_negativebtn_title = 0x7f12034d;
    public static final int ksad_no_title_common_dialog_positivebtn_title = 0x7f12034e;
    public static final int ksad_page_load_no_more_tip = 0x7f12034f;
    public static final int ksad_page_loading_data_error_sub_title = 0x7f120350;
    public static final int ksad_page_loading_data_error_title = 0x7f120351;
    public static final int ksad_page_loading_error_retry = 0x7f120352;
    public static final int ksad_page_loading_network_error_sub_title = 0x7f120353;
    public static final int ksad_page_loading_network_error_title = 0x7f120354;
    /**
     * These four take 0x0355 through 0x0358 in the alphabetical order of their last word, content,
     * nagative, positive, title; the index follows the name alone.
     */
    public static final int ksad_request_install_content = 0x7f120355;
    public static final int ksad_request_install_nagative = 0x7f120356;
    public static final int ksad_request_install_positive = 0x7f120357;
    public static final int ksad_request_install_title = 0x7f120358;
    public static final int ksad_reward_playable_load_error_toast = 0x7f120359;
    public static final int ksad_reward_success_tip = 0x7f12035a;
    public static final int ksad_right_slide_to_return = 0x7f12035b;
    public static final int ksad_see_detail = 0x7f12035c;
    public static final int ksad_skip_text = 0x7f12035d;
    /**
     * sdm_btn_ names sort as cancel, install, install_tip, open, open_tip, so each _tip variant
     * sits directly above its base name, at 0x0488 and 0x048a.
     */
    public static final int ksad_splash_preload_tips_text = 0x7f12035e;
    public static final int ksad_splash_rotate_combo_rotate_text = 0x7f12035f;
    public static final int ksad_splash_shake_combo_action_text = 0x7f120360;
    public static final int ksad_splash_shake_combo_sub_text = 0x7f120361;
    public static final int ksad_splash_slide_combo_guide_text = 0x7f120362;
    public static final int ksad_splash_slide_combo_sub_text = 0x7f120363;
    public static final int ksad_splash_slide_guide_text = 0x7f120364;
    public static final int ksad_watch_continue = 0x7f120365;
    /**
     * The two live_ names take 0x0380 and 0x0381, with gaps on both sides: the previous value is
     * 0x0365 and the next is 0x0481.
     */
    public static final int live_in_loading = 0x7f120380;
    public static final int live_in_loading_failed = 0x7f120381;
    /**
     * The sdm_ group is the largest run, 172 names on consecutive indices from 0x0481 = 1153 to
     * 0x052c = 1324, ending at sdm_web_load_fail_refresh.
     */
    public static final int sdm_banner_interaction_shake_hint = 0x7f120481;
    public static final int sdm_banner_interaction_twist_hint = 0x7f120482;
    public static final int sdm_basead_ad_text = 0x7f120483;
    public static final int sdm_basead_click_empty = 0x7f120484;
    public static final int sdm_basead_click_fail = 0x7f120485;
    public static final int sdm_btn_cancel = 0x7f120486;
    public static final int sdm_btn_install = 0x7f120487;
    public static final int sdm_btn_install_tip = 0x7f120488;
    public static final int sdm_btn_open = 0x7f120489;
    public static final int sdm_btn_open_tip = 0x7f12048a;
    public static final int sdm_confirm_dialog_application_desc = 0x7f12048b;
    public static final int sdm_confirm_dialog_application_permission = 0x7f12048c;
    public static final int sdm_confirm_dialog_download_now = 0x7f12048d;
    public static final int sdm_confirm_dialog_give_up = 0x7f12048e;
    public static final int sdm_confirm_dialog_install_give_up = 0x7f12048f;
    public static final int sdm_confirm_dialog_privacy_agreement = 0x7f120490;
    public static final int sdm_confirm_dialog_publisher = 0x7f120491;
    public static final int sdm_confirm_dialog_version = 0x7f120492;
    public static final int sdm_cta_download_finished = 0x7f120493;
    public static final int sdm_cta_download_installed = 0x7f120494;
    public static final int sdm_cta_download_paused = 0x7f120495;
    public static final int sdm_cta_downloading = 0x7f120496;
    public static final int sdm_g2c_swipe_hint_text = 0x7f120497;
    public static final int sdm_g2c_twist_main_title = 0x7f120498;
    public static final int sdm_g2c_twist_subtitle = 0x7f120499;
    public static final int sdm_location_allow = 0x7f12049a;
    public static final int sdm_location_ask_title = 0x7f12049b;
    public static final int sdm_location_deny = 0x7f12049c;
    /**
     * sdm_myoffer_anim_reward_exit_confirm_continue at 0x049d and
     * sdm_myoffer_reward_exit_confirm_continue at 0x04f3 share a long tail yet are far apart as
     * numbers; only the full name decides the index.
     */
    public static final int sdm_myoffer_anim_reward_exit_confirm_continue = 0x7f12049d;
    public static final int sdm_myoffer_anim_reward_exit_confirm_msg = 0x7f12049e;
    public static final int sdm_myoffer_click_no_response = 0x7f12049f;
    public static final int sdm_myoffer_confirm_msg = 0x7f1204a0;
    public static final int sdm_myoffer_continue = 0x7f1204a1;
    public static final int sdm_myoffer_count_down_finish_rewarded = 0x7f1204a2;
    public static final int sdm_myoffer_count_down_to_rewarded = 0x7f1204a3;
    public static final int sdm_myoffer_cta_install_now = 0x7f1204a4;
    public static final int sdm_myoffer_cta_learn_more = 0x7f1204a5;
    /**
     * The fifteen sdm_myoffer_feedback_ names occupy 0x04a6 through 0x04b4 without gaps.
     */
    public static final int sdm_myoffer_feedback_abnormal = 0x7f1204a6;
    public static final int sdm_myoffer_feedback_black_white_screen = 0x7f1204a7;
    public static final int sdm_myoffer_feedback_can_not_close = 0x7f1204a8;
    public static final int sdm_myoffer_feedback_fraud_ads = 0x7f1204a9;
    public static final int sdm_myoffer_feedback_hint = 0x7f1204aa;
    public static final int sdm_myoffer_feedback_induce_click = 0x7f1204ab;
    public static final int sdm_myoffer_feedback_not_interesting = 0x7f1204ac;
    public static final int sdm_myoffer_feedback_plagiarism = 0x7f1204ad;
    public static final int sdm_myoffer_feedback_report = 0x7f1204ae;
    public static final int sdm_myoffer_feedback_submit = 0x7f1204af;
    public static final int sdm_myoffer_feedback_suggestion = 0x7f1204b0;
    public static final int sdm_myoffer_feedback_text = 0x7f1204b1;
    public static final int sdm_myoffer_feedback_video_freeze = 0x7f1204b2;
    public static final int sdm_myoffer_feedback_violation_of_laws = 0x7f1204b3;
    public static final int sdm_myoffer_feedback_vulgar_porn = 0x7f1204b4;
    public static final int sdm_myoffer_g2c_chop_once_subtitle = 0x7f1204b5;
    public static final int sdm_myoffer_g2c_chop_once_title = 0x7f1204b6;
    public static final int sdm_myoffer_g2c_fuu_ori_hint = 0x7f1204b7;
    public static final int sdm_myoffer_g2c_fuu_ori_hint_small = 0x7f1204b8;
    public static final int sdm_myoffer_g2c_hint_text = 0x7f1204b9;
    public static final int sdm_myoffer_g2c_inner_ct_cta = 0x7f1204ba;
    public static final int sdm_myoffer_g2c_inner_ct_hint = 0x7f1204bb;
    public static final int sdm_myoffer_g2c_inner_ct_subtitle = 0x7f1204bc;
    public static final int sdm_myoffer_g2c_inner_ct_tile_end = 0x7f1204bd;
    public static final int sdm_myoffer_g2c_inner_ct_tile_start = 0x7f1204be;
    public static final int sdm_myoffer_g2c_inner_ct_title = 0x7f1204bf;
    /**
     * Numbered suffixes such as text1 and text2 are distinct entries on consecutive indices 0x04c0
     * and 0x04c1, so code choosing between them picks a constant, not an offset from a base ID.
     */
    public static final int sdm_myoffer_g2c_jump_confirm_hint_text1 = 0x7f1204c0;
    public static final int sdm_myoffer_g2c_jump_confirm_hint_text2 = 0x7f1204c1;
    public static final int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f1204c2;
    public static final int sdm_myoffer_g2c_lucky_bag_subtitle = 0x7f1204c3;
    public static final int sdm_myoffer_g2c_lucky_bag_title = 0x7f1204c4;
    public static final int sdm_myoffer_g2c_puzzle_v2_hint = 0x7f1204c5;
    public static final int sdm_myoffer_g2c_puzzle_v2_subtitle = 0x7f1204c6;
    public static final int sdm_myoffer_g2c_puzzle_v2_title = 0x7f1204c7;
    public static final int sdm_myoffer_g2c_question_dialog_default_answer = 0x7f1204c8;
    public static final int sdm_myoffer_g2c_question_dialog_hint = 0x7f1204c9;
    public static final int sdm_myoffer_g2c_question_dialog_title = 0x7f1204ca;
    public static final int sdm_myoffer_g2c_seek_to_click = 0x7f1204cb;
    public static final int sdm_myoffer_g2c_slide_to_click = 0x7f1204cc;
    /**
     * A trailing digit sorts after the bare name, so slide_to_click2 at 0x04cd follows
     * slide_to_click at 0x04cc; the same rule orders hint and hint2, and title and title2, further
     * down.
     */
    public static final int sdm_myoffer_g2c_slide_to_click2 = 0x7f1204cd;
    public static final int sdm_myoffer_give_up = 0x7f1204ce;
    public static final int sdm_myoffer_inctask_cts_completed = 0x7f1204cf;
    public static final int sdm_myoffer_inctask_cts_completed_cta = 0x7f1204d0;
    public static final int sdm_myoffer_inctask_cts_cta_text = 0x7f1204d1;
    public static final int sdm_myoffer_inctask_cts_hint = 0x7f1204d2;
    public static final int sdm_myoffer_inctask_cts_hint2 = 0x7f1204d3;
    public static final int sdm_myoffer_inctask_cts_subtitle = 0x7f1204d4;
    public static final int sdm_myoffer_inctask_cts_time = 0x7f1204d5;
    public static final int sdm_myoffer_inctask_cts_title = 0x7f1204d6;
    public static final int sdm_myoffer_inctask_double_completed_cta = 0x7f1204d7;
    public static final int sdm_myoffer_inctask_double_completed_title = 0x7f1204d8;
    public static final int sdm_myoffer_inctask_double_cta_continue = 0x7f1204d9;
    public static final int sdm_myoffer_inctask_double_cta_continue_experience = 0x7f1204da;
    public static final int sdm_myoffer_inctask_double_cta_initial = 0x7f1204db;
    public static final int sdm_myoffer_inctask_double_overlay_subtitle = 0x7f1204dc;
    public static final int sdm_myoffer_inctask_double_overlay_title = 0x7f1204dd;
    public static final int sdm_myoffer_inctask_double_second_reward_hint = 0x7f1204de;
    public static final int sdm_myoffer_inctask_double_task_title_link14 = 0x7f1204df;
    public static final int sdm_myoffer_inctask_qa_default_wrong = 0x7f1204e0;
    public static final int sdm_myoffer_inctask_qa_subtitle = 0x7f1204e1;
    public static final int sdm_myoffer_inctask_qa_title = 0x7f1204e2;
    public static final int sdm_myoffer_inctask_qa_toast_right = 0x7f1204e3;
    public static final int sdm_myoffer_inctask_qa_toast_wrong = 0x7f1204e4;
    public static final int sdm_myoffer_intercept_web_file_download = 0x7f1204e5;
    public static final int sdm_myoffer_minor_cta_text = 0x7f1204e6;
    public static final int sdm_myoffer_next_step = 0x7f1204e7;
    public static final int sdm_myoffer_panel_disclaimer = 0x7f1204e8;
    public static final int sdm_myoffer_panel_funtion = 0x7f1204e9;
    public static final int sdm_myoffer_panel_permission = 0x7f1204ea;
    public static final int sdm_myoffer_panel_privacy = 0x7f1204eb;
    public static final int sdm_myoffer_panel_version = 0x7f1204ec;
    public static final int sdm_myoffer_red_packet_bless_text = 0x7f1204ed;
    public static final int sdm_myoffer_red_packet_cta_text = 0x7f1204ee;
    public static final int sdm_myoffer_red_packet_currency = 0x7f1204ef;
    /**
     * link4_text at 0x04f0 precedes linkother_text at 0x04f1 because the character 4 sorts before
     * o; the pair on the rp_second_ lines follows the same order at 0x04fa and 0x04fb.
     */
    public static final int sdm_myoffer_red_packet_hint_link4_text = 0x7f1204f0;
    public static final int sdm_myoffer_red_packet_hint_linkother_text = 0x7f1204f1;
    public static final int sdm_myoffer_red_packet_title_text = 0x7f1204f2;
    public static final int sdm_myoffer_reward_exit_confirm_continue = 0x7f1204f3;
    public static final int sdm_myoffer_reward_exit_confirm_give_up = 0x7f1204f4;
    public static final int sdm_myoffer_reward_exit_confirm_msg = 0x7f1204f5;
    public static final int sdm_myoffer_reward_exit_tips_msg = 0x7f1204f6;
    public static final int sdm_myoffer_reward_tips = 0x7f1204f7;
    public static final int sdm_myoffer_reward_tips_rewarded = 0x7f1204f8;
    public static final int sdm_myoffer_rp_second_endcard_title = 0x7f1204f9;
    public static final int sdm_myoffer_rp_second_hint_link4_text = 0x7f1204fa;
    public static final int sdm_myoffer_rp_second_hint_linkother_text = 0x7f1204fb;
    public static final int sdm_myoffer_rv_double_retention_leave = 0x7f1204fc;
    public static final int sdm_myoffer_rv_double_retention_main_allow = 0x7f1204fd;
    public static final int sdm_myoffer_rv_double_retention_main_disallow = 0x7f1204fe;
    public static final int sdm_myoffer_rv_double_retention_stay = 0x7f1204ff;
    public static final int sdm_myoffer_second_endcard_title = 0x7f120500;
    public static final int sdm_myoffer_shake_desc = 0x7f120501;
    public static final int sdm_myoffer_shake_full_title = 0x7f120502;
    public static final int sdm_myoffer_shake_full_title_download_type = 0x7f120503;
    public static final int sdm_myoffer_shake_simple_title = 0x7f120504;
    public static final int sdm_myoffer_shake_simple_title2 = 0x7f120505;
    public static final int sdm_myoffer_shake_splash_line1_short = 0x7f120506;
    public static final int sdm_myoffer_shake_title = 0x7f120507;
    public static final int sdm_myoffer_slide_hint = 0x7f120508;
    public static final int sdm_myoffer_special_note_cancel = 0x7f120509;
    public static final int sdm_myoffer_special_note_delay_click = 0x7f12050a;
    public static final int sdm_myoffer_special_note_delay_click_simple = 0x7f12050b;
    public static final int sdm_myoffer_splash_asseblem_card_cta_text = 0x7f12050c;
    public static final int sdm_myoffer_splash_asseblem_card_title = 0x7f12050d;
    public static final int sdm_myoffer_splash_bottom_hint = 0x7f12050e;
    public static final int sdm_myoffer_splash_bottom_hint2 = 0x7f12050f;
    public static final int sdm_myoffer_splash_enter_immediately = 0x7f120510;
    public static final int sdm_myoffer_splash_left_count_hot_hint = 0x7f120511;
    public static final int sdm_myoffer_splash_skip_text = 0x7f120512;
    public static final int sdm_myoffer_sub_close_default_skip_text = 0x7f120513;
    public static final int sdm_myoffer_sub_close_default_text = 0x7f120514;
    public static final int sdm_myoffer_sub_close_default_title = 0x7f120515;
    public static final int sdm_myoffer_tap_for_detail = 0x7f120516;
    public static final int sdm_myoffer_tap_for_detail2 = 0x7f120517;
    /**
     * The value is tied to the resource name as spelled in the table, so renaming this Java
     * constant would not change which resource the ID points to.
     */
    public static final int sdm_myoffer_video_paly_fail_tips = 0x7f120518;
    public static final int sdm_notification_click_to_install = 0x7f120519;
    public static final int sdm_notification_click_to_open = 0x7f12051a;
    public static final int sdm_notification_click_to_retry = 0x7f12051b;
    public static final int sdm_notification_continue_to_download = 0x7f12051c;
    public static final int sdm_notification_in_download = 0x7f12051d;
    public static final int sdm_notification_in_download_or_pause = 0x7f12051e;
    /**
     * Each value is 0x7f120000 plus its entry index, so 0x7f12051f here is 0x7f120000 + 1311.
     */
    public static final int sdm_notification_waiting_for_download = 0x7f12051f;
    public static final int sdm_notification_waiting_for_download_or_pause = 0x7f120520;
    public static final int sdm_sample_dialog_confirm = 0x7f120521;
    public static final int sdm_sample_dialog_download_app = 0x7f120522;
    public static final int sdm_sample_dialog_give_up = 0x7f120523;
    public static final int sdm_sample_dialog_install_app = 0x7f120524;
    public static final int sdm_web_download_file_cancel = 0x7f120525;
    public static final int sdm_web_download_file_confirm = 0x7f120526;
    public static final int sdm_web_download_file_confirm_title = 0x7f120527;
    public static final int sdm_web_land_page_dialog_stay = 0x7f120528;
    public static final int sdm_web_land_page_dialog_title = 0x7f120529;
    public static final int sdm_web_land_page_dialog_yes = 0x7f12052a;
    public static final int sdm_web_load_fail_hint = 0x7f12052b;
    /**
     * Last sdm_ entry at 0x052c; search_menu_title on the next line is the only following value
     * that continues the run without a gap, at 0x052d.
     */
    public static final int sdm_web_load_fail_refresh = 0x7f12052c;
    public static final int search_menu_title = 0x7f12052d;
    /**
     * Index 0x055a = 1370, a jump of 0x2d = 45 from 0x052d, so this value cannot be inferred from
     * its neighbours either.
     */
    public static final int status_bar_notification_info_overflow = 0x7f12055a;
    /**
     * Highest value in the class, entry 0x05be = 1470, consistent with zj_ sorting last among all
     * the names.
     */
    public static final int zj_adb_video_play_failed = 0x7f1205be;

    /**
     * Private and empty so no instance can be created; all members are static and read through the
     * class name.
     */
    private R$string() {
    }
}
