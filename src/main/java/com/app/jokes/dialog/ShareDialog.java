/*
 * Bottom popup panel offering share targets, a complaint link and a block-user action for one feed
 * item set with setFeed. Construction inflates the layout, wires every button to one shared click
 * listener and dims the current activity's window; the dismiss listener brightens it again. A
 * share tap turns the button into a channel number and fetches share details from JokeService.
 * Channel 0 details go to ActionDispatcher as a MessageForm, and every other channel goes to the
 * app's share router. Blocking goes through UserController and ends in the subclass hook
 * onFeedBlocked, while the BaseView2 callbacks are forwarded to the activity captured at
 * construction.
 */
package com.app.jokes.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.SimpleCoreActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.jokes.dispatcher.ActionDispatcher;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.ui.ToastHelper;
import com.app.util.LogUtil;
import com.app.iview.BaseView2;
import com.example.funnyjokeprojects.R;

/**
 * 分享面板
 */
public abstract class ShareDialog extends PopupWindow implements BaseView2
{
    /**
     * Item the panel acts on; setFeed must be called before any button is tapped, since report,
     * share and block all dereference it.
     */
    private FeedsB feed             = null;
    private Context       context;
    /**
     * Activity that is current when the panel is built; its window is the one dimmed, and it
     * receives every BaseView2 call, so those calls need it to be non-null.
     */
    private SimpleCoreActivity activity;
    private TextView      blackFeedView;
    private UserController feedController;

    public void setFeed(FeedsB feed)
    {
        this.feed = feed;
    }

    public FeedsB getFeed()
    {
        return feed;
    }

    public void setBlackFeedHidden(boolean hidden)
    {
        if (blackFeedView != null)
        {
            // INVISIBLE rather than GONE keeps the block button's space in the layout.
            blackFeedView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public ShareDialog(Context context)
    {
        this.context = context;
        initView();
    }

    private void initView()
    {
        // The cast requires the current activity to be a SimpleCoreActivity; if it is null,
        // setWindowAlpha skips the dimming.
        this.activity = (SimpleCoreActivity) RuntimeData.getInstance().getCurrentActivity();
        LogUtil.log("xxx", "当前Activity:" + activity);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        feedController = UserController.getInstance();
        // clickListener is already assigned here because field initializers run before the
        // constructor body that calls initView.
        view.findViewById(R.id.tv_firend).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_wxcirle).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_wechat).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_qq).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_qzone).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_sina).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_report).setOnClickListener(clickListener);
        this.blackFeedView = (TextView) view.findViewById(R.id.tv_black_feed);
        blackFeedView.setOnClickListener(clickListener);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setAnimationStyle(R.style.popupwindow_anim_style);
        // A non-null background together with outside-touchable lets a tap outside the panel
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setFocusable(true);
        /**暗背景*/
        setWindowAlpha(0.7f);
        // Dimming is applied when the panel is constructed, not when it is shown; this listener
        // restores full opacity on every dismissal, including the one at the end of each click.
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                setWindowAlpha(1.0f);
            }
        });
    }

    public void setWindowAlpha(float alpha)
    {
        if (null != activity)
        {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = alpha;
            // Only exactly 1.0f clears FLAG_DIM_BEHIND; any other value adds it. For example 0.7f
            // sets the window to 70% opacity with dimming, and the later call with 1.0f undoes
            // both.
            if (alpha == 1.0f)
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(attributes);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // type stays 0 for every channel except the friend button, which sends type 1 to the
            // share-details request.
            int type = 0;
            int id = v.getId();
            if (id == R.id.tv_report)
            {
                String url = "/m/complaints?feed_id=" + feed.getId();
                AppController.getInstance().getFunctionRouter().openWebView(url, true);
            }
            else if (id == R.id.tv_black_feed)
            {
                blockFeedUser();
            }
            else
            {
                // 分享渠道记录在 tag 中
                if (id == R.id.tv_firend)
                {
                    // Channel 0 is handled in-app through ActionDispatcher in shareFeed, and the
                    // other tags go to the share router. Example: tv_qq stores 4, so shareFeed(0,
                    // 4) runs.
                    v.setTag(0);
                    type = 1;
                }
                else if (id == R.id.tv_wxcirle)
                {
                    v.setTag(2);
                }
                else if (id == R.id.tv_wechat)
                {
                    v.setTag(1);
                }
                else if (id == R.id.tv_qq)
                {
                    v.setTag(4);
                }
                else if (id == R.id.tv_qzone)
                {
                    v.setTag(5);
                }
                else if (id == R.id.tv_sina)
                {
                    v.setTag(3);
                }
                shareFeed(type, (Integer) v.getTag());
            }
            // Every tap closes the panel at once; the share and block requests complete later in
            // their callbacks, which do not use the panel's views.
            ShareDialog.this.dismiss();
        }
    };

    /**
     * 分享该内容
     */
    void shareFeed(int type,final int channel)
    {
        // The request is asynchronous; channel is final so the callback can choose the target when
        // the details arrive. A null or non-success result is dropped.
        JokeService.getInstance().requestShareDetails(0, feed.getId(), "feed", type, new DataCallback()
        {
            @Override
            public void dataCallback(Object object)
            {
                ShareDetailsP detailsP = (ShareDetailsP) object;
                handleShareDetails(detailsP);
            }

            public void handleShareDetails(ShareDetailsP details)
            {
                if (details != null && details.isErrorNone())
                {
                    if (channel == 0)
                    {
                        MessageForm form = new MessageForm();
                        form.setShareDetailsP(details);
                        ActionDispatcher.getInstance().dispatch(form);
                        return;
                    }
                    // Shared through whichever activity is current when the reply arrives, not the
                    // one captured at construction.
                    AppController.getShareRouter().shareFeedInfo(RuntimeData.getInstance().getCurrentActivity(), channel, details);

                }
            }
        });
    }

    /**
     * 拉黑成功后回调
     */
    protected abstract void onFeedBlocked();

    void blockFeedUser()
    {
        // 拉黑
        feedController.blockUser(feed.getUser_id(), new DataCallback()
        {
            @Override
            public void dataCallback(Object object)
            {
                GeneralResultP generalResultP = (GeneralResultP) object;
                handleBlockResult(generalResultP);
            }

            public void handleBlockResult(GeneralResultP generalResultP)
            {
                // Only a successful result reaches the hook; even then a non-empty error_reason is
                // shown as a toast before onFeedBlocked runs. A null or failed result does
                // nothing.
                if (generalResultP != null && generalResultP.isErrorNone())
                {
                    if (!TextUtils.isEmpty(generalResultP.getError_reason()))
                    {
                        ToastHelper.getInstance().show(context, generalResultP.getError_reason());
                    }
                    onFeedBlocked();
                }
            }
        });
    }

    /**
     * Each BaseView2 method forwards unchanged to the captured activity.
     */
    @Override
    public void netUnable()
    {
        activity.netUnable();
    }

    @Override
    public void netUnablePrompt()
    {
        activity.netUnablePrompt();
    }

    @Override
    public void startRequestData()
    {
        activity.startRequestData();
    }

    @Override
    public void requestDataFinish()
    {
        activity.requestDataFinish();
    }

    @Override
    public void requestDataFail(String error)
    {
        activity.requestDataFail(error);
    }

    @Override
    public void showToast(String text)
    {
        activity.showToast(text);
    }

    @Override
    public void showToast(int resId)
    {
        activity.showToast(resId);
    }
}
