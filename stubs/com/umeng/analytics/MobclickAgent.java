// Stand-in for Umeng analytics (an outside service, not served by any registry here): page and profile events, recorded in memory only.
package com.umeng.analytics;

public class MobclickAgent {

    private static String currentPage;

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
    }

    /**
     * Empty here; Umeng's ends the signed-in profile.
     */
    public static void onProfileSignOff() {
    }
}
