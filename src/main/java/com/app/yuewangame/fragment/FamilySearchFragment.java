/*
 * Family search tab built on SearchBaseFragment: once the activity exists it asks the presenter
 * for the family list, a keyword search replaces that list, and tapping a FamilyP row opens its
 * url through the function router's weex page.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;

import com.app.model.protocol.FamilyP;

/**
 * 搜索家族; lists the families until a search is made.
 */
public class FamilySearchFragment extends SearchBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the base class has set up its views first; the families come back
        // through showUnions.
        presenter.loadUnions();
    }

    @Override
    protected void search(String keyword) {
        presenter.searchByKeyword(keyword);
    }

    @Override
    protected void onResultClick(Object item) {
        // The shared result list can hold other item kinds, and any row that is not a FamilyP is
        // ignored.
        if (item instanceof FamilyP) {
            presenter.getAppController().getFunctionRouter().openWeex(((FamilyP) item).getUrl());
        }
    }
}
