package com.velrenex.demo;

public final class R {
    public static final class drawable {
        public static final int icon = 0x7f02004a;
        public static final int layout_bg = 0x7f02004b;
        public static final int wheel_bg = 0x7f0200f4;
        public static final int wheel_val = 0x7f0200f5;
    }
    public static final class id {
        public static final int btn_datetime_cancel = 0x7f0a0116;
        public static final int btn_datetime_sure = 0x7f0a0115;
        public static final int day = 0x7f0a0048;
        public static final int hour = 0x7f0a0049;
        public static final int mins = 0x7f0a0114;
        public static final int month = 0x7f0a0047;
        public static final int timePicker1 = 0x7f0a0113;
        public static final int year = 0x7f0a0046;
    }
    public static final class layout {
        public static final int main = 0x7f030018;
        public static final int time_layout = 0x7f030030;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int hello = 0x7f070025;
    }
}
