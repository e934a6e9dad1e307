package com.app.foundwidget;

import com.app.mainTab.MainTabFragment;

/**
 * The home screen's fourth tab: the found module's own screen, MainTabFragment (banner, featured
 * room, hot rooms, search and ranking entries).
 */
public class FoundFragment extends MainTabFragment {
}
