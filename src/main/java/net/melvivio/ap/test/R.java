package net.melvivio.ap.test;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int TextView01=0x7f050001;
        public static final int btn_check_apk_checksum_default=0x7f050000;
        public static final int tvw_result_default=0x7f050002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int btn_apk_md5_checksum_default=0x7f040004;
        public static final int hello=0x7f040000;
        public static final int result_preperation=0x7f040003;
        public static final int result_view=0x7f040002;
    }
}
