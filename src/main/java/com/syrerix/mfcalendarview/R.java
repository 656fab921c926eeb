package com.syrerix.mfcalendarview;

public final class R {

    public static final class color {
        public static final int blue = 2131689493;
        public static final int white = 2131689657;
        public static final int black = 2131689491;
    }


    public static final class drawable {
        public static final int calendar_arrow_left = 2130837605;
        public static final int calendar_arrow_right = 2130837606;
        public static final int calendar_cel_selectl = 2130837607;
        public static final int calendar_cell = 2130837608;
        public static final int calendar_top = 2130837609;
        public static final int calendarback = 2130837610;
        public static final int dot = 2130837725;
        public static final int dot_red = 2130837726;
        public static final int ic_launcher = 2130837813;
        public static final int list_item_background = 2130837989;


    }


    public static final class id {
        public static final int date = 2131820961;
        public static final int date_icon = 2131820962;
        public static final int date_icon1 = 2131820963;
        public static final int date_icon2 = 2131820964;
        public static final int gridview = 2131820968;
        public static final int header =2131821394;
        public static final int next = 2131821396;
        public static final int previous = 2131821395;
        public static final int title  = 2131820721;
        public static final int scrollView1 = 2131821393;

    }


    public static final class layout {
        public static final int calendar_item = 2130968625;
        public static final int mf_calendarview = 2130968747;

    }


    public static final class string {
        public static final int app_name = 2131361934;
    }


    public static final class style {
        public static final int AppBaseTheme = 2131492876;
        public static final int AppTheme = 2131493033;
    }


}
