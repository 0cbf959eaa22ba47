package com.example.testdemo;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034210;
        public static int purple_200 = 2131034346;
        public static int purple_500 = 2131034347;
        public static int purple_700 = 2131034348;
        public static int teal_200 = 2131034364;
        public static int teal_700 = 2131034365;
        public static int white = 2131034370;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099789;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int btn_selector = 2131165286;
        public static int button_normal = 2131165287;
        public static int button_pressed = 2131165288;
        public static int level_frame = 2131165569;
        public static int main_bg = 2131165570;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_agree = 2131230828;
        public static int btn_disagree = 2131230829;
        public static int tv_privacy_content = 2131232122;
        public static int webview = 2131232169;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_privacy = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689505;
        public static int first_fragment_label = 2131689563;
        public static int lorem_ipsum = 2131689649;
        public static int next = 2131689720;
        public static int previous = 2131689762;
        public static int second_fragment_label = 2131689777;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_AppCompat = 2131755405;

        private style() {
        }
    }
}
