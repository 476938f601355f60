package orange.teshehui.com.qrcodereaderview_lib;

public final class R {

public static final class style {
        public static final int AppBaseTheme = 0x7f0b000c;
        public static final int AppTheme = 0x7f0b0041;
    }

public static final class string {
        public static final int app_name = 0x7f090026;
        public static final int hello_world = 0x7f09005f;
        public static final int menu_settings = 0x7f09007d;
    }

}
