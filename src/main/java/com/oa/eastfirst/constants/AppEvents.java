/*
 * String keys naming user-facing events, kept in one place so every caller uses the same spelling
 * for each name.
 */
package com.oa.eastfirst.constants;

/**
 * The fields are public and not final, so any code can reassign them.
 */
public class AppEvents {

    public static String NEWS = "News";

    public static String NEWS_REFRESH = "NewsRefresh";

    public static String NEWS_FAVORITE = "NewsFavorite";

    public static String NEWS_CANCEL = "NewsCancel";

    public static String MINE = "Mine";

    public static String INVITE_FRIENDS = "InviteFriends";

    public static String COLLECT_NEWS = "CollectNews";

    public static String BONUS = "Bonus";

    public static String FONT_SIZE = "FontSize";

    public static String PUSH = "Push";

    public static String CURRENT_VERSION = "CurrentVersion";

    public static String SHARE = "share";
}
