package com.app.yuewangame.fragment;

/**
 * Held by AutoShopFragment's field only; nothing calls a member of it.
 */
public class FragmentHelper {
}
