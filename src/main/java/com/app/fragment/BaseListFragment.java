package com.app.fragment;

/**
 * A list fragment: its first load (loadData) reloads the list; it is told each time it is shown
 * or hidden (onVisibleChanged / onVisibilityChanged).
 */
public abstract class BaseListFragment extends BaseFragment2 {

    @Override
    protected void loadData() {
        reloadList();
    }

    protected void reloadList() {
    }

    protected void onVisibleChanged(boolean isVisibleToUser) {
    }

    protected void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibleChanged(isVisibleToUser);
            onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
        onVisibilityChanged(!hidden);
    }

    public void goToWithForm(Class<?> cls, Object form) {
        goTo(cls, form);
    }
}
