package com.obdario;

/**
 * Holds only static int constants and no instance state, so callers never need an object of it.
 * The final modifier stops subclassing, yet with no constructor declared Java still supplies a
 * public no-argument one. Each field set from a literal is a compile-time constant, so javac
 * copies the number into every class that reads it. After a value here changes, every reading
 * class must be recompiled or it keeps the old number. The same property lets these names serve as
 * case labels in a switch over an int.
 */
public final class R$id {
    /**
     * The lowest value in the class is 0x7f0901cd, which is 2131296717 in decimal. Every value
     * written in this class starts with the same 0x7f09 top half, so all of them lie between this
     * one and 0x7f0903bc on the last field. All stay positive as a Java int, because the top byte
     * 0x7f is below 0x80, where the sign bit would be set. Values rise in declaration order, so
     * the next field is 0x7f0901ce.
     */
    public static final int box_svga_view             = 0x7f0901cd;
    public static final int bt_all_layout             = 0x7f0901ce;
    public static final int bt_layout                 = 0x7f0901cf;
    public static final int bt_line1                  = 0x7f0901d0;
    public static final int bt_line2                  = 0x7f0901d1;
    public static final int bt_svga_view              = 0x7f0901d2;
    public static final int bt_text_tv                = 0x7f0901d3;
    public static final int bt_tv                     = 0x7f0901d4;
    /**
     * Several cancel ids sit apart in this class with unrelated numbers: btnCancel is 0x7f0901d5,
     * btn_cancel 0x7f0901e5, button_cancel 0x7f090244 and cancel 0x7f090278. A lookup by one of
     * them will not match a view tagged with another. A caller must use the exact name its view
     * carries, and replacing one with a look-alike still compiles but resolves a different number.
     */
    public static final int btnCancel                 = 0x7f0901d5;
    public static final int btnDBDel                  = 0x7f0901d6;
    public static final int btnIntentDBTest           = 0x7f0901d7;
    public static final int btnSendMsg                = 0x7f0901d8;
    public static final int btnSubmit                 = 0x7f0901d9;
    public static final int btn_3333                  = 0x7f0901da;
    public static final int btn_Auth_photo            = 0x7f0901db;
    public static final int btn__live_start           = 0x7f0901dc;
    /**
     * The four answer ids take the consecutive values 0x7f0901dd through 0x7f0901e0. Adding 0 to 3
     * to btn_answer_1 therefore lands on btn_answer_1 through btn_answer_4; for example,
     * 0x7f0901dd + 3 = 0x7f0901e0, which is btn_answer_4. That arithmetic holds only while the
     * four stay adjacent with consecutive numbers, and inserting a field between them would shift
     * the later ones.
     */
    public static final int btn_answer_1              = 0x7f0901dd;
    public static final int btn_answer_2              = 0x7f0901de;
    public static final int btn_answer_3              = 0x7f0901df;
    public static final int btn_answer_4              = 0x7f0901e0;
    public static final int btn_best_go_chat          = 0x7f0901e1;
    public static final int btn_best_save             = 0x7f0901e2;
    public static final int btn_bg                    = 0x7f0901e3;
    public static final int btn_call                  = 0x7f0901e4;
    public static final int btn_cancel                = 0x7f0901e5;
    public static final int btn_change                = 0x7f0901e6;
    public static final int btn_check                 = 0x7f0901e7;
    public static final int btn_commit                = 0x7f0901e8;
    public static final int btn_confirm               = 0x7f0901e9;
    public static final int btn_cp_left               = 0x7f0901ea;
    public static final int btn_cp_right              = 0x7f0901eb;
    public static final int btn_create                = 0x7f0901ec;
    public static final int btn_del                   = 0x7f0901ed;
    public static final int btn_dialog_send_gift      = 0x7f0901ee;
    public static final int btn_edit_head             = 0x7f0901ef;
    public static final int btn_ensure                = 0x7f0901f0;
    public static final int btn_exchange              = 0x7f0901f1;
    /**
     * btn_exchange, btn_exchange_1 and btn_exchange_2 run 0x7f0901f1, 0x7f0901f2, 0x7f0901f3,
     * followed by btn_exchange_text at 0x7f0901f4. The plain name is a separate id, not a
     * shorthand for either numbered one. Code that counts from btn_exchange_1 reaches
     * btn_exchange_2 at offset 1, while btn_exchange sits at offset -1.
     */
    public static final int btn_exchange_1            = 0x7f0901f2;
    public static final int btn_exchange_2            = 0x7f0901f3;
    public static final int btn_exchange_text         = 0x7f0901f4;
    public static final int btn_exit                  = 0x7f0901f5;
    public static final int btn_explain               = 0x7f0901f6;
    public static final int btn_follow                = 0x7f0901f7;
    public static final int btn_function              = 0x7f0901f8;
    public static final int btn_gif                   = 0x7f0901f9;
    public static final int btn_gift_right_down       = 0x7f0901fa;
    public static final int btn_goldcoin              = 0x7f0901fb;
    public static final int btn_help                  = 0x7f0901fc;
    public static final int btn_identification        = 0x7f0901fd;
    /**
     * btn_indicator1 and btn_indicator2 hold 0x7f0901fe and 0x7f0901ff. The next field,
     * btn_install_cancel, shows the hexadecimal carry: 0x7f0901ff + 1 = 0x7f090200. Offsets
     * counted across this point must be done in integer arithmetic, not by editing the last two
     * hex digits.
     */
    public static final int btn_indicator1            = 0x7f0901fe;
    public static final int btn_indicator2            = 0x7f0901ff;
    public static final int btn_install_cancel        = 0x7f090200;
    public static final int btn_install_ok            = 0x7f090201;
    public static final int btn_iv                    = 0x7f090202;
    public static final int btn_join                  = 0x7f090203;
    public static final int btn_leave                 = 0x7f090204;
    public static final int btn_left                  = 0x7f090205;
    public static final int btn_live_choose_gift      = 0x7f090206;
    public static final int btn_live_send_gift        = 0x7f090207;
    public static final int btn_live_set_beauty       = 0x7f090208;
    public static final int btn_lock_picture          = 0x7f090209;
    public static final int btn_money                 = 0x7f09020a;
    public static final int btn_mute                  = 0x7f09020b;
    public static final int btn_name                  = 0x7f09020c;
    public static final int btn_pay                   = 0x7f09020d;
    public static final int btn_photo_title           = 0x7f09020e;
    public static final int btn_pk                    = 0x7f09020f;
    public static final int btn_publish               = 0x7f090210;
    public static final int btn_pwd                   = 0x7f090211;
    public static final int btn_record                = 0x7f090212;
    public static final int btn_record_move           = 0x7f090213;
    public static final int btn_record_voice          = 0x7f090214;
    public static final int btn_reload                = 0x7f090215;
    public static final int btn_request               = 0x7f090216;
    public static final int btn_result                = 0x7f090217;
    /**
     * btn_result, btn_result_copy and btn_result_upload are three consecutive ids, 0x7f090217 to
     * 0x7f090219. The suffixed names are separate fields with their own numbers, so code that must
     * react to all three has to compare against each one.
     */
    public static final int btn_result_copy           = 0x7f090218;
    public static final int btn_result_upload         = 0x7f090219;
    public static final int btn_right                 = 0x7f09021a;
    public static final int btn_send                  = 0x7f09021b;
    public static final int btn_send_contact          = 0x7f09021c;
    public static final int btn_send_contact2         = 0x7f09021d;
    public static final int btn_send_sms_code         = 0x7f09021e;
    public static final int btn_setIp                 = 0x7f09021f;
    public static final int btn_share                 = 0x7f090220;
    public static final int btn_speakon               = 0x7f090221;
    public static final int btn_start                 = 0x7f090222;
    public static final int btn_sub                   = 0x7f090223;
    public static final int btn_submit;
    public static final int btn_svga                  = 0x7f090225;
    public static final int btn_toyger_audio          = 0x7f090226;
    /**
     * btn_under_add (0x7f090227) and btn_under_add2 (0x7f090228) differ only by the trailing
     * digit. A handler keyed on one does not fire for the other.
     */
    public static final int btn_under_add             = 0x7f090227;
    public static final int btn_under_add2            = 0x7f090228;
    public static final int btn_under_expression      = 0x7f090229;
    public static final int btn_under_photo           = 0x7f09022a;
    public static final int btn_under_shooting        = 0x7f09022b;
    public static final int btn_upload                = 0x7f09022c;
    /**
     * The upload-picture ids run 0x7f09022d, 0x7f09022e, 0x7f09022f for the plain, _man and _me
     * names. btn_upload just before them is 0x7f09022c and is again a distinct value.
     */
    public static final int btn_upload_picture        = 0x7f09022d;
    public static final int btn_upload_picture_man    = 0x7f09022e;
    public static final int btn_upload_picture_me     = 0x7f09022f;
    public static final int btn_use                   = 0x7f090230;
    public static final int btn_wait                  = 0x7f090231;
    /**
     * The buttom_ group holds eight consecutive ids, from 0x7f090232 for buttom_bnt_iv to
     * 0x7f090239 for buttom_table. Java matches field names character for character, so callers
     * must use this exact spelling. A text search for a differently spelled word will not find
     * these fields.
     */
    public static final int buttom_bnt_iv             = 0x7f090232;
    public static final int buttom_iv                 = 0x7f090233;
    public static final int buttom_layout             = 0x7f090234;
    public static final int buttom_ll                 = 0x7f090235;
    public static final int buttom_recycler           = 0x7f090236;
    public static final int buttom_space              = 0x7f090237;
    public static final int buttom_svga               = 0x7f090238;
    public static final int buttom_table              = 0x7f090239;
    /**
     * The field named button holds 0x7f09023a. buttonLayout (0x7f09023f) and button_layout
     * (0x7f09024c) are two more separate ids whose names differ only by case and an underscore.
     * Choosing between them changes which number is looked up, not just the style of the name.
     */
    public static final int button                    = 0x7f09023a;
    public static final int buttonAnimation           = 0x7f09023b;
    public static final int buttonAnimationChat       = 0x7f09023c;
    public static final int buttonBarLayout           = 0x7f09023d;
    public static final int buttonImage               = 0x7f09023e;
    public static final int buttonLayout              = 0x7f09023f;
    public static final int buttonPanel               = 0x7f090240;
    public static final int buttonText                = 0x7f090241;
    public static final int button_bnt                = 0x7f090242;
    public static final int button_buy                = 0x7f090243;
    public static final int button_cancel             = 0x7f090244;
    public static final int button_creative           = 0x7f090245;
    public static final int button_db                 = 0x7f090246;
    public static final int button_emoji              = 0x7f090247;
    public static final int button_first              = 0x7f090248;
    public static final int button_gift               = 0x7f090249;
    public static final int button_image              = 0x7f09024a;
    public static final int button_iv                 = 0x7f09024b;
    public static final int button_layout             = 0x7f09024c;
    public static final int button_left               = 0x7f09024d;
    public static final int button_line               = 0x7f09024e;
    public static final int button_ll                 = 0x7f09024f;
    public static final int button_mute               = 0x7f090250;
    public static final int button_ok                 = 0x7f090251;
    public static final int button_refresh            = 0x7f090252;
    public static final int button_right              = 0x7f090253;
    public static final int button_right_gift         = 0x7f090254;
    public static final int button_right_save         = 0x7f090255;
    public static final int button_second             = 0x7f090256;
    public static final int button_show               = 0x7f090257;
    public static final int button_start              = 0x7f090258;
    public static final int button_svga               = 0x7f090259;
    public static final int button_tab                = 0x7f09025a;
    public static final int button_text               = 0x7f09025b;
    public static final int button_text_sub_tv        = 0x7f09025c;
    public static final int button_text_tv            = 0x7f09025d;
    public static final int button_tips_iv            = 0x7f09025e;
    public static final int button_tv                 = 0x7f09025f;
    public static final int button_tv_left            = 0x7f090260;
    public static final int button_tv_right           = 0x7f090261;
    public static final int buyRing                   = 0x7f090262;
    public static final int buyRingEmpty              = 0x7f090263;
    public static final int buy_bt_tips               = 0x7f090264;
    public static final int buy_button                = 0x7f090265;
    public static final int buy_info_box              = 0x7f090266;
    public static final int buy_vip_button            = 0x7f090267;
    public static final int buycar                    = 0x7f090268;
    public static final int callImage                 = 0x7f090269;
    public static final int callTimeLayout            = 0x7f09026a;
    public static final int callUserHead              = 0x7f09026b;
    public static final int callUserHeadBelowAnimation= 0x7f09026c;
    /**
     * caller_view_1 to caller_view_3 are consecutive, 0x7f09026d to 0x7f09026f. The index n in
     * 1..3 maps to caller_view_1 + (n - 1); for n = 3 that is 0x7f09026d + 2 = 0x7f09026f.
     */
    public static final int caller_view_1             = 0x7f09026d;
    public static final int caller_view_2             = 0x7f09026e;
    public static final int caller_view_3             = 0x7f09026f;
    public static final int callher                   = 0x7f090270;
    public static final int callher_ico               = 0x7f090271;
    public static final int callher_text              = 0x7f090272;
    public static final int camera                    = 0x7f090273;
    /**
     * Four camera preview ids, cameraPreview_afl, cameraPreview_surfaceView,
     * cameraPreview_textureView and camera_preview, take 0x7f090274 to 0x7f090277. Each names its
     * own view, so code switching between them must look up the one actually present.
     */
    public static final int cameraPreview_afl         = 0x7f090274;
    public static final int cameraPreview_surfaceView = 0x7f090275;
    public static final int cameraPreview_textureView = 0x7f090276;
    public static final int camera_preview            = 0x7f090277;
    public static final int cancel                    = 0x7f090278;
    public static final int cancelTipTextView         = 0x7f090279;
    public static final int cancelTv                  = 0x7f09027a;
    public static final int cancelWearIv              = 0x7f09027b;
    public static final int cancel_action             = 0x7f09027c;
    public static final int cancel_divider            = 0x7f09027d;
    public static final int cancel_iv                 = 0x7f09027e;
    public static final int cancel_layout             = 0x7f09027f;
    public static final int cancel_text               = 0x7f090280;
    public static final int cancel_tv                 = 0x7f090281;
    public static final int cancel_view;
    public static final int carIcon                   = 0x7f090283;
    public static final int carIntroduce              = 0x7f090284;
    public static final int carLine                   = 0x7f090285;
    public static final int carMoney                  = 0x7f090286;
    public static final int carMoneyIcon              = 0x7f090287;
    public static final int carName                   = 0x7f090288;
    public static final int carRightIcon              = 0x7f090289;
    public static final int carSVGA                   = 0x7f09028a;
    public static final int carStoreIn                = 0x7f09028b;
    public static final int carStoreText              = 0x7f09028c;
    public static final int carTypeIcon               = 0x7f09028d;
    public static final int car_detail_img            = 0x7f09028e;
    public static final int car_detail_text           = 0x7f09028f;
    public static final int car_gold                  = 0x7f090290;
    public static final int car_img                   = 0x7f090291;
    public static final int car_img_bg                = 0x7f090292;
    public static final int car_iv                    = 0x7f090293;
    public static final int car_name                  = 0x7f090294;
    public static final int cardIcon                  = 0x7f090295;
    public static final int cardLayout                = 0x7f090296;
    /**
     * cardMessage0 to cardMessage3 (0x7f090297 to 0x7f09029a), cardText0 to cardText3 (0x7f09029c
     * to 0x7f09029f) and cardTitle0 to cardTitle3 (0x7f0902a0 to 0x7f0902a3) are three runs of
     * four consecutive values. Within a run, index k is the base plus k. Across runs the bases
     * differ by 5 and then 4, because cardPrivacyIcon takes 0x7f09029b between the first two runs.
     * For example, cardText2 is 0x7f09029c + 2 = 0x7f09029e, not cardMessage2 + 4.
     */
    public static final int cardMessage0              = 0x7f090297;
    public static final int cardMessage1              = 0x7f090298;
    public static final int cardMessage2              = 0x7f090299;
    public static final int cardMessage3              = 0x7f09029a;
    public static final int cardPrivacyIcon           = 0x7f09029b;
    public static final int cardText0                 = 0x7f09029c;
    public static final int cardText1                 = 0x7f09029d;
    public static final int cardText2                 = 0x7f09029e;
    public static final int cardText3                 = 0x7f09029f;
    public static final int cardTitle0                = 0x7f0902a0;
    public static final int cardTitle1                = 0x7f0902a1;
    public static final int cardTitle2                = 0x7f0902a2;
    public static final int cardTitle3                = 0x7f0902a3;
    public static final int cardView;
    public static final int cardView_banner           = 0x7f0902a5;
    public static final int cardView_frame            = 0x7f0902a6;
    public static final int cardView_giftWall;
    public static final int cardView_pb_baoman;
    public static final int cardView_progress         = 0x7f0902a9;
    public static final int card_avatar               = 0x7f0902aa;
    public static final int card_bg_iv                = 0x7f0902ab;
    public static final int card_cp_view              = 0x7f0902ac;
    public static final int card_iv                   = 0x7f0902ad;
    public static final int card_layout               = 0x7f0902ae;
    public static final int card_num_tv               = 0x7f0902af;
    public static final int card_slide_panel          = 0x7f0902b0;
    public static final int card_system_info          = 0x7f0902b1;
    public static final int card_tips_view            = 0x7f0902b2;
    public static final int card_view                 = 0x7f0902b3;
    public static final int cat_icon                  = 0x7f0902b4;
    public static final int cb_audio_check            = 0x7f0902b5;
    /**
     * The three call checkboxes, hide, loudspeaker and mute, are adjacent at 0x7f0902b6 to
     * 0x7f0902b8. Each toggle has its own id, so a listener shared among them must branch on the
     * exact value it receives.
     */
    public static final int cb_call_hide              = 0x7f0902b6;
    public static final int cb_call_loudspeaker       = 0x7f0902b7;
    public static final int cb_call_mute              = 0x7f0902b8;
    public static final int cb_check                  = 0x7f0902b9;
    public static final int cb_danmaku                = 0x7f0902ba;
    public static final int cb_flash_global_msg       = 0x7f0902bb;
    public static final int cb_floating_call          = 0x7f0902bc;
    public static final int cb_floating_msg           = 0x7f0902bd;
    public static final int cb_game_check             = 0x7f0902be;
    public static final int cb_get_gold_audio         = 0x7f0902bf;
    public static final int cb_next_show              = 0x7f0902c0;
    public static final int cb_ring_notify            = 0x7f0902c1;
    public static final int cb_sync;
    public static final int cb_top_msg                = 0x7f0902c3;
    public static final int cdvc_facelist1            = 0x7f0902c4;
    public static final int cdvc_facelist2            = 0x7f0902c5;
    /**
     * Similar-looking pairs here keep separate numbers: centerCrop is 0x7f0902c9 while center_crop
     * is 0x7f0902ce, and centerInside is 0x7f0902ca while center_inside is 0x7f0902d1. Replacing
     * one spelling with the other still compiles but points at a different id.
     */
    public static final int center                    = 0x7f0902c6;
    public static final int centerBottom              = 0x7f0902c7;
    public static final int centerBottomCrop          = 0x7f0902c8;
    public static final int centerCrop                = 0x7f0902c9;
    public static final int centerInside              = 0x7f0902ca;
    public static final int centerTop                 = 0x7f0902cb;
    public static final int centerTopCrop             = 0x7f0902cc;
    public static final int center_avatar             = 0x7f0902cd;
    public static final int center_crop               = 0x7f0902ce;
    public static final int center_horizontal         = 0x7f0902cf;
    public static final int center_image              = 0x7f0902d0;
    public static final int center_inside             = 0x7f0902d1;
    public static final int center_iv                 = 0x7f0902d2;
    public static final int center_layout             = 0x7f0902d3;
    public static final int center_ll                 = 0x7f0902d4;
    public static final int center_ll_place_holder    = 0x7f0902d5;
    public static final int center_one_item           = 0x7f0902d6;
    public static final int center_space              = 0x7f0902d7;
    public static final int center_text               = 0x7f0902d8;
    public static final int center_tv                 = 0x7f0902d9;
    public static final int center_vertical           = 0x7f0902da;
    public static final int center_view               = 0x7f0902db;
    public static final int certificate_iv            = 0x7f0902dc;
    public static final int certification_layout      = 0x7f0902dd;
    public static final int certification_title_tv    = 0x7f0902de;
    /**
     * The cf and cfg names form a block of twelve consecutive ids, from cfGameContainer at
     * 0x7f0902df to cfg_act_game_container at 0x7f0902ea. Mixed camelCase and underscore names sit
     * side by side in it, and each is a separate field.
     */
    public static final int cfGameContainer           = 0x7f0902df;
    public static final int cfGameListRv              = 0x7f0902e0;
    public static final int cfIvCloseGameWindow       = 0x7f0902e1;
    public static final int cfIvGameThumb             = 0x7f0902e2;
    public static final int cfTouch                   = 0x7f0902e3;
    public static final int cfTvGameName              = 0x7f0902e4;
    public static final int cfWvGameContainer         = 0x7f0902e5;
    public static final int cf_loading_animBG         = 0x7f0902e6;
    public static final int cf_loading_game_icon      = 0x7f0902e7;
    public static final int cf_loading_progress       = 0x7f0902e8;
    public static final int cf_loading_progress_bar   = 0x7f0902e9;
    public static final int cfg_act_game_container    = 0x7f0902ea;
    /**
     * This entry sits out of the alphabetical run of c names, but its value 0x7f0902eb still falls
     * between cfg_act_game_container (0x7f0902ea) and chains (0x7f0902ec). Values follow the order
     * of declaration, not the spelling of the name.
     */
    public static final int misalia_glide_custom_view_target_tag = 0x7f0902eb;
    public static final int chains                    = 0x7f0902ec;
    public static final int change_pwd_text           = 0x7f0902ed;
    public static final int chaoxin_place             = 0x7f0902ee;
    public static final int charge_btn                = 0x7f0902ef;
    public static final int chatBottomInputView       = 0x7f0902f0;
    public static final int chatRoomBannerView        = 0x7f0902f1;
    /**
     * The four chat_bubble_bg ids are consecutive, from 0x7f0902f2 for normal_url to 0x7f0902f5
     * for token. The two wider names end their declarations right against the equals sign, which
     * changes only the layout of the text, not the constant.
     */
    public static final int chat_bubble_bg_normal_url = 0x7f0902f2;
    public static final int chat_bubble_bg_pressed_url= 0x7f0902f3;
    public static final int chat_bubble_bg_remote     = 0x7f0902f4;
    public static final int chat_bubble_bg_token      = 0x7f0902f5;
    public static final int chat_full_edit_view       = 0x7f0902f6;
    public static final int chat_item_activity_frame  = 0x7f0902f7;
    public static final int chat_item_activity_image  = 0x7f0902f8;
    /**
     * The chat_item_activity group spans 0x7f0902f7 to 0x7f0902fd, seven consecutive ids. The
     * image, layout, text and title names differ only in their suffix, so code for one item must
     * use the exact suffixed field it needs.
     */
    public static final int chat_item_activity_image_layout = 0x7f0902f9;
    public static final int chat_item_activity_text_content = 0x7f0902fa;
    public static final int chat_item_activity_text_layout  = 0x7f0902fb;
    public static final int chat_item_activity_text_title   = 0x7f0902fc;
    public static final int chat_item_activity_title        = 0x7f0902fd;
    public static final int chat_official_room              = 0x7f0902fe;
    public static final int chat_room_into_tv               = 0x7f0902ff;
    public static final int chat_rv                         = 0x7f090300;
    public static final int chat_tv                         = 0x7f090301;
    public static final int chatroom_red_new                = 0x7f090302;
    public static final int check                           = 0x7f090303;
    /**
     * checkBox (0x7f090304) and checkbox (0x7f09030b) differ only in the case of one letter. Java
     * treats them as unrelated fields seven values apart, so a typo in case compiles and silently
     * resolves the wrong number.
     */
    public static final int checkBox                        = 0x7f090304;
    public static final int check_info_ll                   = 0x7f090305;
    public static final int check_info_tv                   = 0x7f090306;
    public static final int check_iv                        = 0x7f090307;
    public static final int check_layout                    = 0x7f090308;
    public static final int check_ll                        = 0x7f090309;
    public static final int check_text                      = 0x7f09030a;
    public static final int checkbox                        = 0x7f09030b;
    public static final int checked                         = 0x7f09030c;
    public static final int child                           = 0x7f09030d;
    public static final int childRv                         = 0x7f09030e;
    public static final int child_layout                    = 0x7f09030f;
    public static final int choice                          = 0x7f090310;
    public static final int choiceline                      = 0x7f090311;
    public static final int chooseNumButton                 = 0x7f090312;
    public static final int choose_photo_tv                 = 0x7f090313;
    public static final int choose_text_tv                  = 0x7f090314;
    public static final int choose_time_tv                  = 0x7f090315;
    public static final int choose_user_layout              = 0x7f090316;
    public static final int chronometer                     = 0x7f090317;
    public static final int circleGiftMultiView;
    public static final int circleIndicator                 = 0x7f090319;
    public static final int circleProgress                  = 0x7f09031a;
    public static final int circleStrokeView                = 0x7f09031b;
    public static final int circle_bg                       = 0x7f09031c;
    public static final int circle_skip                     = 0x7f09031d;
    public static final int cirlce_rl                       = 0x7f09031e;
    public static final int city_button                     = 0x7f09031f;
    public static final int city_button_box                 = 0x7f090320;
    public static final int city_button_nolimit             = 0x7f090321;
    public static final int city_title                      = 0x7f090322;
    public static final int city_title_below_line           = 0x7f090323;
    public static final int civ_avatar                      = 0x7f090324;
    public static final int cl                              = 0x7f090325;
    public static final int cl_address                      = 0x7f090326;
    public static final int cl_all;
    public static final int cl_base_info_title              = 0x7f090328;
    public static final int cl_bottom_tips                  = 0x7f090329;
    public static final int cl_chat_box_tips                = 0x7f09032a;
    public static final int cl_content                      = 0x7f09032b;
    public static final int cl_cupid_talk                   = 0x7f09032c;
    public static final int cl_dialog_all                   = 0x7f09032d;
    public static final int cl_ensure;
    public static final int cl_game_info                    = 0x7f09032f;
    public static final int cl_gift                         = 0x7f090330;
    public static final int cl_gift_root                    = 0x7f090331;
    public static final int cl_guard                        = 0x7f090332;
    public static final int cl_item                         = 0x7f090333;
    public static final int cl_join_free                    = 0x7f090334;
    public static final int cl_layout                       = 0x7f090335;
    public static final int cl_left_blog                    = 0x7f090336;
    public static final int cl_left_gift                    = 0x7f090337;
    public static final int cl_light_count                  = 0x7f090338;
    public static final int cl_name_icon                    = 0x7f090339;
    public static final int cl_parent                       = 0x7f09033a;
    /**
     * cl_pay_type (0x7f09033b) and cl_paytype (0x7f09033c) are adjacent but distinct ids. The
     * underscore is part of the name, so each must be used exactly as written where its view is
     * looked up.
     */
    public static final int cl_pay_type                     = 0x7f09033b;
    public static final int cl_paytype                      = 0x7f09033c;
    public static final int cl_price                        = 0x7f09033d;
    public static final int cl_price_root                   = 0x7f09033e;
    public static final int cl_pwd_content                  = 0x7f09033f;
    public static final int cl_recharge                     = 0x7f090340;
    public static final int cl_right_blog                   = 0x7f090341;
    public static final int cl_right_gift                   = 0x7f090342;
    public static final int cl_root                         = 0x7f090343;
    public static final int cl_user_signsound               = 0x7f090344;
    public static final int cl_users                        = 0x7f090345;
    public static final int clamp                           = 0x7f090346;
    public static final int clearNumberImageView            = 0x7f090347;
    public static final int clear_search_iv                 = 0x7f090348;
    public static final int clear_view;
    public static final int clickBottomBack                 = 0x7f09034a;
    public static final int click_bg_iv                     = 0x7f09034b;
    public static final int click_guide_tv                  = 0x7f09034c;
    public static final int click_item_layout               = 0x7f09034d;
    public static final int click_iv                        = 0x7f09034e;
    public static final int click_layout                    = 0x7f09034f;
    public static final int click_svg                       = 0x7f090350;
    public static final int click_tips_layout               = 0x7f090351;
    public static final int click_tips_tv                   = 0x7f090352;
    public static final int click_tv                        = 0x7f090353;
    public static final int click_view                      = 0x7f090354;
    public static final int clip_horizontal                 = 0x7f090355;
    public static final int clip_vertical                   = 0x7f090356;
    public static final int clock_bg_iv                     = 0x7f090357;
    public static final int clock_iv                        = 0x7f090358;
    public static final int clock_title_tv                  = 0x7f090359;
    /**
     * Close ids come in many near-duplicate forms: close is 0x7f09035a, closeIv is 0x7f09035d and
     * close_iv is 0x7f090360. Only the exact field a view is tagged with will match it.
     */
    public static final int close                           = 0x7f09035a;
    public static final int closeBigTextButton              = 0x7f09035b;
    public static final int closeButton                     = 0x7f09035c;
    public static final int closeIv                         = 0x7f09035d;
    public static final int closeNumTextView                = 0x7f09035e;
    public static final int close_hint_tv                   = 0x7f09035f;
    public static final int close_iv                        = 0x7f090360;
    public static final int close_layout                    = 0x7f090361;
    public static final int close_ll                        = 0x7f090362;
    public static final int close_recod                     = 0x7f090363;
    public static final int close_toyger_btn                = 0x7f090364;
    public static final int close_toyger_icon               = 0x7f090365;
    public static final int close_tv                        = 0x7f090366;
    public static final int close_view                      = 0x7f090367;
    /**
     * The cloud ids follow the name sort, where cloud12 comes before cloud2. So cloud2 is cloud1 +
     * 2 (0x7f090368 + 2 = 0x7f09036a), not cloud1 + 1. Counting by the trailing number alone gives
     * the wrong id.
     */
    public static final int cloud1                          = 0x7f090368;
    public static final int cloud12                         = 0x7f090369;
    public static final int cloud2                          = 0x7f09036a;
    public static final int cloud22                         = 0x7f09036b;
    public static final int cloud3                          = 0x7f09036c;
    public static final int cloud32                         = 0x7f09036d;
    public static final int coast_tv                        = 0x7f09036e;
    public static final int code                            = 0x7f09036f;
    public static final int collapseActionView              = 0x7f090370;
    public static final int collapsingToolbarLayout         = 0x7f090371;
    public static final int color_bg                        = 0x7f090372;
    public static final int colored_background              = 0x7f090373;
    /**
     * The comm_alert group holds seven consecutive ids, 0x7f090374 to 0x7f09037a.
     * comm_alert_confirm (0x7f090377) and comm_alert_confirm1 (0x7f090378) are separate values, as
     * are comm_alert_button_1 and comm_alert_button_2.
     */
    public static final int comm_alert_button_1             = 0x7f090374;
    public static final int comm_alert_button_2             = 0x7f090375;
    public static final int comm_alert_cancel               = 0x7f090376;
    public static final int comm_alert_confirm              = 0x7f090377;
    public static final int comm_alert_confirm1             = 0x7f090378;
    public static final int comm_alert_message_text         = 0x7f090379;
    public static final int comm_alert_title_text           = 0x7f09037a;
    public static final int comm_background_shadow          = 0x7f09037b;
    public static final int commentTv                       = 0x7f09037c;
    public static final int comment_edit_root               = 0x7f09037d;
    public static final int comment_layout                  = 0x7f09037e;
    public static final int comments_auth                   = 0x7f09037f;
    /**
     * The comments_ group runs from comments_auth at 0x7f09037f to comments_time at 0x7f090388,
     * ten consecutive ids. comments_name and comments_name_praise are separate entries, one value
     * apart.
     */
    public static final int comments_content                = 0x7f090380;
    public static final int comments_head                   = 0x7f090381;
    public static final int comments_item_load_more         = 0x7f090382;
    public static final int comments_items_view             = 0x7f090383;
    public static final int comments_layout                 = 0x7f090384;
    public static final int comments_ll                     = 0x7f090385;
    public static final int comments_name                   = 0x7f090386;
    public static final int comments_name_praise            = 0x7f090387;
    public static final int comments_time                   = 0x7f090388;
    public static final int commonButton;
    public static final int commonTitleView;
    public static final int common_divider_line             = 0x7f09038b;
    public static final int common_round_fl                 = 0x7f09038c;
    /**
     * Spelled with a lower-case t. Field names are case-sensitive in Java, so only this exact
     * spelling reaches 0x7f09038d.
     */
    public static final int commontitleView                 = 0x7f09038d;
    public static final int compere_view                    = 0x7f09038e;
    public static final int complete_progressBar            = 0x7f09038f;
    public static final int conceal_iv                      = 0x7f090390;
    /**
     * confirmTv (0x7f090392) and confirm_tv (0x7f090395) are separate ids three values apart,
     * alongside confirmButton, confirm_cb and confirm_iv. Each must be used exactly as written,
     * since no name here redirects to another.
     */
    public static final int confirmButton                   = 0x7f090391;
    public static final int confirmTv                       = 0x7f090392;
    public static final int confirm_cb                      = 0x7f090393;
    public static final int confirm_iv                      = 0x7f090394;
    public static final int confirm_tv                      = 0x7f090395;
    public static final int connerButtonBox                 = 0x7f090396;
    public static final int constraintLayout                = 0x7f090397;
    public static final int consult_tv                      = 0x7f090398;
    public static final int contact                         = 0x7f090399;
    public static final int container                       = 0x7f09039a;
    public static final int container_progress              = 0x7f09039b;
    public static final int container_view                  = 0x7f09039c;
    public static final int content                         = 0x7f09039d;
    public static final int contentBox                      = 0x7f09039e;
    /**
     * contentMessage1 to contentMessage3 take 0x7f0903a0 to 0x7f0903a2 and contentTitle1 to
     * contentTitle3 take 0x7f0903a6 to 0x7f0903a8. contentImage1 and contentMessageLayout1 sit
     * just outside the message run, so index arithmetic from contentMessage1 stays valid only for
     * offsets 0 to 2.
     */
    public static final int contentImage1                   = 0x7f09039f;
    public static final int contentMessage1                 = 0x7f0903a0;
    public static final int contentMessage2                 = 0x7f0903a1;
    public static final int contentMessage3                 = 0x7f0903a2;
    public static final int contentMessageLayout1           = 0x7f0903a3;
    public static final int contentPanel                    = 0x7f0903a4;
    public static final int contentTextView                 = 0x7f0903a5;
    public static final int contentTitle1                   = 0x7f0903a6;
    public static final int contentTitle2                   = 0x7f0903a7;
    public static final int contentTitle3                   = 0x7f0903a8;
    public static final int content_bg_iv                   = 0x7f0903a9;
    public static final int content_bg_view                 = 0x7f0903aa;
    public static final int content_cardview                = 0x7f0903ab;
    public static final int content_cl                      = 0x7f0903ac;
    public static final int content_container               = 0x7f0903ad;
    public static final int content_desc_tv                 = 0x7f0903ae;
    public static final int content_et                      = 0x7f0903af;
    public static final int content_fl                      = 0x7f0903b0;
    public static final int content_image                   = 0x7f0903b1;
    public static final int content_iv                      = 0x7f0903b2;
    public static final int content_layout                  = 0x7f0903b3;
    public static final int content_level_layout            = 0x7f0903b4;
    public static final int content_level_view              = 0x7f0903b5;
    public static final int content_ll                      = 0x7f0903b6;
    public static final int content_meteor_shower           = 0x7f0903b7;
    public static final int content_name                    = 0x7f0903b8;
    public static final int content_rv                      = 0x7f0903b9;
    public static final int content_text                    = 0x7f0903ba;
    public static final int content_tips_tv                 = 0x7f0903bb;
    /**
     * The highest value in the class is 0x7f0903bc, which is 2131297212 in decimal. It lies 0x1ef,
     * or 495, above the first field's 0x7f0901cd, so the values written here span 496 numbers from
     * the lowest to this one.
     */
    public static final int content_title_tv                = 0x7f0903bc;

}
