package com.app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.yuewan.main.R;

/**
 * A screen built from its layout id (getLayoutId or getLayoutResId); after setting it the base
 * calls the subclass's view set-up (initViews, initView, initData) and listener set-up
 * (setListeners, initListener, initListeners, bindListeners).
 */
public abstract class CommonActivity extends YWBaseActivity {

    protected final Handler handler = new Handler();
    /** The title of the layout's title bar, when it has one. */
    protected TextView titleView;
    private Dialog processDialog;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layoutId != 0)
            setContentView(layoutId);
        titleView = (TextView) findViewById(R.id.txt_top_center);
        initViews();
        initView();
        initData();
        if (isFinishing())
            return; // the screen closed itself during its set-up (e.g. no parameter passed)
        setListeners();
        initListener();
        initListeners();
        bindListeners();
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setListeners() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    /** A progress dialog drawn with the given layout; its first text view shows the message. */
    public void showProcess(String message, int layoutId, boolean cancelable) {
        if (isFinishing())
            return;
        hideProgress();
        processDialog = new Dialog(this);
        View content = View.inflate(this, layoutId, null);
        TextView text = firstTextView(content);
        if (text != null)
            text.setText(message);
        processDialog.setContentView(content);
        processDialog.setCancelable(cancelable);
        processDialog.show();
    }

    private TextView firstTextView(View view) {
        if (view instanceof TextView)
            return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        if (processDialog != null && processDialog.isShowing())
            processDialog.dismiss();
    }
}
