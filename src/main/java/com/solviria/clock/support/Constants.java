/*
 * Holds shared static settings: preference key strings, size and limit numbers, counters, and the
 * asset file-name tables. Every field is public, static and non-final, so any class can read or
 * change them at run time; BGActivity increments adShowCount. The file arrays are indexed by
 * position, and BGActivity stores a background's index, not its name, under bgPrefKey.
 */
package com.solviria.clock.support;

public class Constants {

    public static int adShowCount = 1;

    public static String bgPrefKey = "bg_Id";
    public static String clockPrefKey = "clock_Id";
    public static String secondHandPrefKey = "Calender Clock: second_hand";
    public static String secondAnimPrefKey = "Calender Clock: second_anim";
    public static String soundPrefKey = "Calender Clock: sound";
    public static String datePrefKey = "Calender Clock: date";
    public static String dayPrefKey = "Calender Clock: day";
    public static String monthPrefKey = "Calender Clock: month";
    /**
     * The PREF_OPTION and PREF_*_SETTING fields hold the same key strings as the fields above, so
     * either name reads and writes the same preference.
     */
    public static String PREF_OPTION_1 = secondHandPrefKey;
    public static String PREF_OPTION_2 = secondAnimPrefKey;
    public static String PREF_OPTION_3 = soundPrefKey;
    public static String PREF_OPTION_4 = datePrefKey;
    public static String PREF_OPTION_5 = dayPrefKey;
    public static String PREF_OPTION_6 = monthPrefKey;
    public static String PREF_EXTRA_SETTING = bgPrefKey;
    public static String PREF_OTHER_SETTING = clockPrefKey;
    /**
     * BGActivity compares the pager item against this when ads cannot be shown; at items above 5
     * the Next arrow stops advancing.
     */
    public static int freeBackgroundLimit = 5;

    /**
     * Halved to 275 for BGActivity's default clock image size.
     */
    public static int clockSize = 550;
    public static int spareCounter = 0;


    /**
     * 31 entries; index 0 is bg1.jpg, so a saved index n selects bg(n+1).jpg.
     */
    public static String[] backgroundFiles = new String[]{
            "bg1.jpg", "bg2.jpg", "bg3.jpg", "bg4.jpg",
            "bg5.jpg", "bg6.jpg", "bg7.jpg", "bg8.jpg", "bg9.jpg", "bg10.jpg", "bg11.jpg",
            "bg12.jpg", "bg13.jpg", "bg14.jpg", "bg15.jpg", "bg16.jpg",
            "bg17.jpg", "bg18.jpg", "bg19.jpg", "bg20.jpg", "bg21.jpg",
            "bg22.jpg", "bg23.jpg", "bg24.jpg", "bg25.jpg", "bg26.jpg",
            "bg27.jpg", "bg28.jpg", "bg29.jpg", "bg30.jpg", "bg31.jpg"};


    /**
     * Index i holds date(i+1).png across 31 entries, so index 30 is date31.png.
     */
    public static String[] dateFiles = new String[]{
            "date1.png", "date2.png", "date3.png", "date4.png",
            "date5.png", "date6.png", "date7.png", "date8.png", "date9.png", "date10.png", "date11.png",
            "date12.png", "date13.png", "date14.png", "date15.png", "date16.png",
            "date17.png", "date18.png", "date19.png", "date20.png", "date21.png",
            "date22.png", "date23.png", "date24.png", "date25.png", "date26.png",
            "date27.png", "date28.png", "date29.png", "date30.png", "date31.png"};

    /**
     * Twelve entries whose index matches the number in the name.
     */
    public static String[] monthFiles = new String[]{
            "month_0.png", "month_1.png", "month_2.png", "month_3.png",
            "month_4.png", "month_5.png", "month_6.png", "month_7.png", "month_8.png", "month_9.png", "month_10.png",
            "month_11.png"};

    /**
     * Index 0 holds day_7.png, and indices 1 to 6 hold day_1 to day_6, so the name and index agree
     * everywhere except at 0.
     */
    public static String[] dayFiles = new String[]{
            "day_7.png", "day_1.png", "day_2.png",
            "day_3.png", "day_4.png", "day_5.png", "day_6.png"};

}
