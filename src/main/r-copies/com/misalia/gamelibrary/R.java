package com.misalia.gamelibrary;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int cf_bg_common_toast = 2131231451;
        public static final int cf_bg_game_loading = 2131231452;
        public static final int cf_dialog_bg = 2131231453;
        public static final int cf_dialog_btn_continue = 2131231454;
        public static final int cf_dialog_btn_reload = 2131231455;
        public static final int cf_ic_close_game_window = 2131231456;
        public static final int cf_ic_game_list_bg = 2131231457;
        public static final int cf_ic_game_list_title = 2131231458;
        public static final int cf_ic_loading_anim = 2131231459;
        public static final int cf_ic_loading_bg = 2131231460;
        public static final int cf_loading_view_circle = 2131231461;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_reload = 2131296789;
        public static final int btn_wait = 2131296817;
        public static final int cfGameContainer = 2131296991;
        public static final int cfGameListRv = 2131296992;
        public static final int cfIvCloseGameWindow = 2131296993;
        public static final int cfIvGameThumb = 2131296994;
        public static final int cfTouch = 2131296995;
        public static final int cfTvGameName = 2131296996;
        public static final int cfWvGameContainer = 2131296997;
        public static final int cf_loading_animBG = 2131296998;
        public static final int cf_loading_game_icon = 2131296999;
        public static final int cf_loading_progress = 2131297000;
        public static final int cf_loading_progress_bar = 2131297001;
        public static final int cfg_act_game_container = 2131297002;
        public static final int misalia_glide_custom_view_target_tag = 2131297003;
        public static final int dialog_message = 2131297412;
        public static final int dialog_title = 2131297414;
        public static final int dialog_title_margin = 2131297415;
        public static final int dialogmessage_margin = 2131297425;
        public static final int tvCFToast = 2131304311;

        private id() {
        }
    }

    public static final class layout {
        public static final int cf_dialog_game_list = 2131493501;
        public static final int cf_dialog_view = 2131493502;
        public static final int cf_fragment_game_container = 2131493503;
        public static final int cf_fragment_game_list = 2131493504;
        public static final int cf_view_common_toast = 2131493505;
        public static final int cf_view_item_game_info = 2131493506;
        public static final int cf_view_loading_view = 2131493507;
        public static final int cfg_activity_game = 2131493508;

        private layout() {
        }
    }

    public static final class style {
        public static final int CF_Bottom_Dialog_Theme = 2131951828;
        public static final int MyDialogActivityStyleNoDim = 2131951877;

        private style() {
        }
    }
}
