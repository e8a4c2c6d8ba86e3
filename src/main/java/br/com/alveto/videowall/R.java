package br.com.alveto.videowall;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 0x7f030002;
        public static int white = 0x7f030010;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_icon = 0x7f050000;
        public static int tv_banner = 0x7f05005c;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0b0000;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f0c0000;

        private style() {
        }
    }
}
