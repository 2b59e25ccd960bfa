/*
 * Carries one tab code, meant to be one of the TAB_ constants 1 to 5. The constructor accepts any
 * int and does not check it against that range.
 */
package com.event;

/**
 * Selects a home tab by its code.
 */
public class HomeTabEvent {
    public static final int TAB_HOME = 1;
    public static final int TAB_RANK = 2;
    public static final int TAB_CATE = 3;
    public static final int TAB_SHARE = 4;
    public static final int TAB_MINE = 5;
    private final int tab;

    public HomeTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
