package me.imid.movablecheckbox;

public final class R {
    public static final class attr {
        public static final int alphabeticShortcut = 2130771972;
        public static final int checkable = 2130771974;
        public static final int defaultValue = 2130771982;
        public static final int dependency = 2130771981;
        public static final int enabled = 2130771969;
        public static final int key = 2130771977;
        public static final int numericShortcut = 2130771973;
        public static final int order = 2130771979;
        public static final int orderingFromXml = 2130771976;
        public static final int persistent = 2130771970;
        public static final int selectable = 2130771975;
        public static final int shouldDisableView = 2130771983;
        public static final int summary = 2130771978;
        public static final int summaryOff = 2130771985;
        public static final int summaryOn = 2130771984;
        public static final int title = 2130771968;
        public static final int titleCondensed = 2130771971;
        public static final int widgetLayout = 2130771980;
    }
    public static final class dimen {
        public static final int list_item_height = 2131296259;
        public static final int preference_icon_width = 2131296256;
        public static final int preference_margin = 2131296257;
        public static final int preference_widget_icon_width = 2131296258;
    }
    public static final class drawable {
        public static final int bottom = 2130837524;
        public static final int btn_pressed = 2130837525;
        public static final int btn_unpressed = 2130837526;
        public static final int frame = 2130837568;
        public static final int ic_launcher = 2130837577;
        public static final int mask = 2130837597;
    }
    public static final class id {
        public static final int checkbox = 2131361965;
        public static final int primary = 2131361962;
        public static final int summary = 2131361963;
        public static final int title = 2131361878;
        public static final int widget_frame = 2131361964;
    }
    public static final class layout {
        public static final int main = 2130903064;
        public static final int preference = 2130903066;
        public static final int preference_widget_checkbox = 2130903067;
    }
    public static final class string {
        public static final int app_name = 2131165184;
        public static final int hello = 2131165221;
    }
    public static final class styleable {
        public static final int Preference_alphabeticShortcut = 4;
        public static final int Preference_checkable = 6;
        public static final int Preference_defaultValue = 14;
        public static final int Preference_dependency = 13;
        public static final int Preference_enabled = 1;
        public static final int Preference_key = 9;
        public static final int Preference_numericShortcut = 5;
        public static final int Preference_order = 11;
        public static final int Preference_orderingFromXml = 8;
        public static final int Preference_persistent = 2;
        public static final int Preference_selectable = 7;
        public static final int Preference_shouldDisableView = 15;
        public static final int Preference_summary = 10;
        public static final int Preference_summaryOff = 17;
        public static final int Preference_summaryOn = 16;
        public static final int Preference_title = 0;
        public static final int Preference_titleCondensed = 3;
        public static final int Preference_widgetLayout = 12;
        public static final int[] Preference = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
                2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985};
    }
    public static final class xml {
        public static final int test4preference = 2131034112;
    }
}
