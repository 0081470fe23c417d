package com.project.kataru;

public final class R {

    public static final class color {
        public static int black = 0x7f060021;
        public static int ic_launcher_background = 0x7f060067;
        public static int white = 0x7f0603bc;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_forward_10 = 0x7f0800e3;
        public static int ic_launcher_background = 0x7f0800e5;
        public static int ic_launcher_foreground = 0x7f0800e6;
        public static int ic_pause = 0x7f0800ef;
        public static int ic_play = 0x7f0800f0;
        public static int ic_replay_10 = 0x7f0800f1;
        public static int kataru_app_icon = 0x7f0800f3;
        public static int widget_album_art_bg = 0x7f08018c;
        public static int widget_background = 0x7f08018d;
        public static int widget_control_bg = 0x7f08018e;
        public static int widget_play_button_bg = 0x7f08018f;

        private drawable() {
        }
    }

    public static final class font {
        public static int valorant_font = 0x7f090001;

        private font() {
        }
    }

    public static final class id {
        public static int main = 0x7f0a0137;
        public static int widget_album_art = 0x7f0a0247;
        public static int widget_author = 0x7f0a0248;
        public static int widget_controls = 0x7f0a0249;
        public static int widget_forward = 0x7f0a024a;
        public static int widget_play_pause = 0x7f0a024b;
        public static int widget_rewind = 0x7f0a024c;
        public static int widget_title = 0x7f0a024d;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0d001c;
        public static int widget_kataru = 0x7f0d0089;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
        public static int kataru_icon = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f11001c;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Kataru = 0x7f120058;
        public static int Theme_Kataru = 0x7f120295;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
        public static int kataru_widget_info = 0x7f140002;

        private xml() {
        }
    }

    private R() {
    }
}
