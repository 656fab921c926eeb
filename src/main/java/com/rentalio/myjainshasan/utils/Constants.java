/*
 * Shared constant values: intent action strings, a notification id and a request code.
 */
package com.rentalio.myjainshasan.utils;

public class Constants {
    /**
     * Fields declared in an interface are implicitly public, static and final, so these strings
     * and the id below cannot be reassigned.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
        public static String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
        public static String PREV_ACTION = "com.marothiatechs.customnotification.action.prev";
        public static String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";
        public static String PAUSE_ACTION = "com.marothiatechs.customnotification.action.pause";
        public static String NEXT_ACTION = "com.marothiatechs.customnotification.action.next_demo";
        public static String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }

    /**
     * Declared on the class rather than in an interface, this value is static but not final.
     */
    public static int REQUEST_CODE_SelectLocation = 201;
}
