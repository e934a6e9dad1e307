/*
 * Drives the fragment life cycle for its subclasses. onCreate builds and attaches the presenter,
 * onActivityCreated runs the init hooks and marks the view ready, and tryLazyLoad fires lazyLoad
 * once the view is ready and the fragment is visible and not hidden. onDestroyView resets those
 * flags so that a recreated view loads again. One rootView backs findView and the title-bar
 * helpers, and one ProgressDialog is reused across showProgress calls and dismissed on request
 * end, failure and destroy.
 */
package com.app.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.iview.BaseView2;
import com.app.mvp.BasePresenter;
import com.yuewan.main.R;

import java.io.Serializable;

/**
 * Base of the app's fragments: presenter wiring, the root view set by the subclass, lazy loading
 * (lazyLoad once the view exists and the fragment is shown), navigation with a form (extra
 * "param"), title bar, progress and toasts.
 */
public abstract class BaseFragment2 extends Fragment implements BaseView2 {

    /**
     * Set in onCreate, then forwarded resume, pause and destroy; it stays null when neither
     * createPresenter nor getPresenter supplies one.
     */
    private BasePresenter presenter;
    protected View rootView;
    protected Context context;
    private ProgressDialog progressDialog;
    /**
     * True from the end of onActivityCreated until onDestroyView; lazyLoaded then keeps lazyLoad
     * to at most one run per view.
     */
    private boolean viewCreated;
    private boolean lazyLoaded;

    /**
     * Override to supply the presenter; the default null leaves the fragment without one.
     */
    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // A subclass may override getPresenter instead; the default returns the field, which is
        // still null at this point.
        if (presenter == null)
            presenter = getPresenter();
        if (presenter != null) {
            // The presenter is bound to the host activity before its onCreate runs, so onCreate
            // can already use it.
            presenter.onAttach(getActivity());
            presenter.onCreate();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A root set earlier through setRootView, as BaseFragment does with its inflated layout,
        // takes precedence over the framework's view.
        if (rootView == null)
            rootView = view;
        onViewReady(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        // Package hooks such as BaseFragment's setup run after initView and initData. viewCreated
        // turns true only after all of them, so lazyLoad never sees a half-built view.
        setUpContent(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    /** The steps a subclass in this package adds once the view is there. */
    void setUpContent(Bundle savedInstanceState) {
    }

    protected void onViewReady(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void lazyLoad() {
        loadData();
    }

    protected void loadData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before the view exists; in that case tryLazyLoad does nothing and
        // onActivityCreated retries it later.
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Example: a pager page not yet shown has getUserVisibleHint false, so onActivityCreated
        // skips the load. When the user swipes to it, setUserVisibleHint(true) passes all four
        // checks and lazyLoad runs once.
        if (viewCreated && !lazyLoaded && getUserVisibleHint() && !isHidden()) {
            // The flag is set before the call, so a visibility change raised during lazyLoad
            // cannot start it a second time.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset together with the view so that a fragment returning from the back stack loads its
        // data again into its new view.
        viewCreated = false;
        lazyLoaded = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first so that one still showing does not outlive the fragment.
        hideProgress();
        if (presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }

    // ---- views ----

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Returns null before the view exists or after onDestroyView, so callers must check the
        // result. The cast is unchecked, and a wrong T fails only where the value is used.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public View findViewById(int id) {
        // Unlike findView, this falls back to getView() when no root has been set.
        View root = rootView != null ? rootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    public void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // Does nothing when the layout has no top-bar title view.
        TextView titleView = findView(R.id.txt_top_center);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        ImageView image = findView(R.id.iv_top_left);
        if (image == null)
            return;
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
        // If the layout has a clickable area around the icon, the listener goes on that area;
        // otherwise it goes on the icon itself.
        View area = findView(R.id.view_top_left);
        if (area != null) {
            area.setVisibility(View.VISIBLE);
            area.setOnClickListener(listener);
        } else {
            image.setOnClickListener(listener);
        }
    }

    public void setLeftButton(int resId, View.OnClickListener listener) {
        setLeftPic(resId, listener);
    }

    public void setRightIcon(int resId, View.OnClickListener listener) {
        ImageView image = findView(R.id.iv_top_right);
        if (image == null)
            return;
        image.setImageResource(resId);
        image.setVisibility(View.VISIBLE);
        View area = findView(R.id.view_top_right);
        if (area != null) {
            area.setVisibility(View.VISIBLE);
            area.setOnClickListener(listener);
        } else {
            image.setOnClickListener(listener);
        }
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        TextView button = findView(R.id.btn_top_right);
        if (button == null)
            return;
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    // ---- navigation ----

    public void goTo(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void goToActivity(Class<?> cls) {
        goTo(cls);
    }

    public void goTo(Class<?> cls, Object form) {
        Intent intent = new Intent(getActivity(), cls);
        // The form travels under the extra key "param" and must be Serializable, or the cast
        // throws ClassCastException; a null form sends no extra at all.
        if (form != null)
            intent.putExtra("param", (Serializable) form);
        startActivity(intent);
    }

    // ---- progress and toasts ----

    public void showProgress(String message) {
        showProgress(message, true);
    }

    public void showProgress(String message, boolean cancelable) {
        // Skips when the fragment is detached or its activity is finishing, where a dialog cannot
        // be shown.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Created once and then reused, so each call only updates the message and cancelable flag;
        // a call while the dialog is showing just changes its text.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showToast(String text) {
        // Null or empty text shows nothing, and the toast is built on the application context
        // rather than on the activity.
        if (getActivity() != null && !TextUtils.isEmpty(text))
            Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        // Attachment is checked first because getString needs an attached fragment.
        if (getActivity() != null)
            showToast(getString(resId));
    }

    // ---- BaseView2 ----

    @Override
    public void netUnable() {
        hideProgress();
        // Unlike netUnablePrompt, this also shows the no-network toast.
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public void netUnablePrompt() {
        hideProgress();
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String error) {
        hideProgress();
        // A null or empty error only hides the progress, because showToast skips empty text.
        showToast(error);
    }
}
