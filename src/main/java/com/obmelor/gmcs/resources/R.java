package com.obmelor.gmcs.resources;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dialog_anim_enter = 2130771982;
        public static final int dialog_anim_exit = 2130771983;

        private anim() {
        }
    }

    public static final class color {
        public static final int fswy_transparent = 2130968622;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bugle = 2131099739;
        public static final int neterror = 2131099840;
        public static final int push = 2131099853;
        public static final int push_small = 2131099854;
        public static final int qqlogin_icon = 2131099855;
        public static final int splash = 2131099865;
        public static final int splash_gzone = 2131099866;
        public static final int splash_sy = 2131099867;
        public static final int sq_icon_customer_phone = 2131099868;
        public static final int sq_icon_fix_tool = 2131099869;
        public static final int sq_icon_info_binding = 2131099870;
        public static final int sy_icon_web_close = 2131099871;
        public static final int sy_payweb_close = 2131099872;
        public static final int sy_payweb_close_new = 2131099873;
        public static final int tip_bg = 2131099877;
        public static final int weibologin_icon = 2131099895;
        public static final int weixinlogin_icon = 2131099896;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bugle_icon = 2131165268;
        public static final int tv_tips = 2131165561;

        private id() {
        }
    }

    public static final class layout {
        public static final int sdk_game_tips_landscape_layout = 2131296354;
        public static final int sdk_game_tips_layout = 2131296355;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492908;
        public static final int game_view_content_description = 2131492913;

        private string() {
        }
    }

    public static final class style {
        public static final int FswyTransparent = 2131558546;
        public static final int UnityThemeSelector = 2131558662;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131689472;
        public static final int network_config = 2131689473;
        public static final int provider_file = 2131689474;

        private xml() {
        }
    }
}
