package com.tortelio.example;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080011;
        public static final int activity_vertical_margin=0x7f080012;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020118;
    }
    public static final class layout {
        public static final int activity_main=0x7f030017;
    }
    public static final class raw {
        public static final int spherical_pano=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f0b0039;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0088;
        public static final int AppTheme=0x7f0c0089;
    }
}
