package com.sydatro.weiboapi;

public final class R {
    public static final class id {
        public static final int webView_closed = 0x7f0a0118;
        public static final int webView_web = 0x7f0a0117;
    }
    public static final class layout {
        public static final int webview = 0x7f030031;
    }
    public static final class style {
        public static final int dialog = 0x7f080000;
    }
}
