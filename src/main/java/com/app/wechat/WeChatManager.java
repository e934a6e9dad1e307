/*
 * Wraps the WeChat SDK for login and web-page sharing behind one lazily created instance. The
 * constructor copies the app id and secret from the runtime config into static fields and
 * registers the app with the SDK. Login takes two steps: requestWeChatLogin stores the caller's
 * callback and sends an auth request, then loginWithCode exchanges a code for an access token over
 * HTTP and passes the token and openid to the login controller along with that stored callback.
 * Sharing keeps one pending callback per target, and notifyShareResult delivers a status to
 * whichever are pending and clears them.
 */
package com.app.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.app.activity.CoreActivity;
import com.app.controller.ConfigManager;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.WeexCallbackDataB;
import com.app.model.form.PayForm;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.WeiXinToken;
import com.app.util.LogUtil;
import com.app.callback.ShareCallback;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信主要功能管理类
 * 利用 {@link #getInstance(Context)} 实例化 {@code WeChatManager}
 *
 */
public class WeChatManager {

    private class BitmapDownloadThread extends Thread {
        private String imageUrl;
        private Handler handler;

        public BitmapDownloadThread(String url, Handler handler) {
            this.imageUrl = url;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                URL url = new URL(imageUrl);
                // 获取连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(6 * 1000);
                // 允许输入
                conn.setDoInput(true);
                // 不使用缓存
                conn.setUseCaches(false);
                conn.connect();
                Message message = handler.obtainMessage();
                // 将压缩后的图片数据保存到消息里面
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream(), null, options);
                message.obj = compressBitmap(bitmap);
                // 发送消息到 handler
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created and registered in the constructor; every send and the install check go through it.
     */
    private IWXAPI api;
    private Context context;
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String appId = "";
    public static String appSecret = "";

    private static final int THUMB_SIZE = 150;
    /**
     * 32768 bytes, the size compressBitmap tries to get a JPEG thumbnail under.
     */
    public final static int BITMAP_SIZE_LIMIT = 32 * 1024;

    /**
     * appId and appSecret are static, so building the instance overwrites them from the current
     * config before the SDK client is created with that id.
     */
    private WeChatManager(Context context) {
        this.context = context;
        appId = RuntimeData.getInstance().getAppConfig().weChatConfig.appid;
        appSecret = RuntimeData.getInstance().getAppConfig().weChatConfig.secret;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    /**
     * Builds the query from the token and openid, then issues a GET through HTTPCaller; the parsed
     * ThirdLogin is handed to dc.
     */
    public void fetchUserInfo(String access_token, String openid, DataCallback<ThirdLogin> dc) {
        String url = USER_INFO_URL + "?access_token=" + access_token + "&openid=" + openid;
        HTTPCaller.Instance().get(ThirdLogin.class, "getWeiXinUserInfo", url, RuntimeData.getInstance().getHeaders(), dc);
    }

    /**
     * The code-for-token exchange, using grant_type authorization_code; the parsed WeiXinToken is
     * handed to dc.
     */
    public void fetchAccessToken(String appid, String appSecret, String code, DataCallback<WeiXinToken> dc) {
        String url = ACCESS_TOKEN_URL + "?appid=" + appid + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";
        HTTPCaller.Instance().get(WeiXinToken.class, "getWeiXinAccessToken", url, RuntimeData.getInstance().getHeaders(), dc);
    }

    private static WeChatManager instance = null;

    /**
     * Only the first call's Context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static WeChatManager getInstance(Context context) {
        if (null == instance) {
            instance = new WeChatManager(context);
        }
        return instance;
    }

    /**
     * Marks the login as WeChat, stamps the configured app id and passes loginCallback to the
     * login controller; that field is set only by requestWeChatLogin and is null if no login
     * request was made.
     */
    public void thirdLogin2(ThirdLogin login) {
        login.setThird_type_name("weixin");
        login.setAppid(RuntimeData.getInstance().getAppConfig().weChatConfig.appid);
        ConfigManager.getInstance().getLoginController().thirdLogin(login, "app://login/wx", loginCallback);
    }

    /**
     * The callback is only stored here; thirdLogin2 hands it on once a code has been exchanged.
     * The state is the current time in milliseconds.
     */
    public void requestWeChatLogin(ShareCallback callback) {
        this.loginCallback = callback;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        LogUtil.e("XX", "" + req.state);
        api.sendReq(req);
    }

    /**
     * A null token shows a toast, a non-zero errcode shows the token's errmsg, and errcode 0
     * copies access_token and openid into a new ThirdLogin for thirdLogin2. Both toast paths cast
     * the current activity to CoreActivity and throw ClassCastException if another kind is in
     * front.
     */
    public void loginWithCode(String code) {
        fetchAccessToken(appId, appSecret, code, new DataCallback() {

            @Override
            public void dataCallback(Object obj) {
                onTokenReceived((WeiXinToken) obj);
            }

            public void onTokenReceived(WeiXinToken token) {
                if (token != null) {
                    if (token.getErrcode() == 0) {
                        ThirdLogin loginB = new ThirdLogin();
                        loginB.setAccess_token(token.getAccess_token());
                        loginB.setOpenid(token.getOpenid());
                        thirdLogin2(loginB);
                    } else {
                        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(token.getErrmsg());
                    }
                } else {
                    ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast("");
                }
            }
        });
    }

    private void fetchUserInfoWithToken(WeiXinToken token) {
        fetchUserInfo(token.getAccess_token(), token.getOpenid(), new DataCallback() {
            @Override
            public void dataCallback(Object obj) {
                onLoginReceived((ThirdLogin) obj);
            }

            public void onLoginReceived(ThirdLogin login) {
                if (login != null && token != null) {
                    login.setAccess_token(token.getAccess_token());
                    login.setToken_expire_at(token.getExpires_in());
                    if (login.getErrcode() == 0) {
                        login.setThird_type_name("weixin");
                    } else
                        ((CoreActivity) RuntimeData.getInstance().getCurrentActivity()).showToast(login.getErrmsg());
                }
            }
        });
    }

    private ShareCallback shareMomentsCallback, shareFriendCallback, loginCallback;


    /**
     * Each pending callback fires once: after shareWebPage(true, ...), a call with status 0 sends
     * 0 to the moments route and clears it, so a second call does nothing. If both are pending,
     * both get the same status.
     */
    public void notifyShareResult(int status) {

        if (shareMomentsCallback != null) {
            WeexCallbackDataB weexCallbackDataB = new WeexCallbackDataB();
            weexCallbackDataB.setStatus(status);
            shareMomentsCallback.onCallback("app://share/wx/moments", weexCallbackDataB);
            shareMomentsCallback = null;
        }
        if (shareFriendCallback != null) {
            WeexCallbackDataB weexCallbackDataB = new WeexCallbackDataB();
            weexCallbackDataB.setStatus(status);
            shareFriendCallback.onCallback("app://share/wx/friend", weexCallbackDataB);
            shareFriendCallback = null;
        }
    }

    /**
     * compressBitmap recycles the ShareB's bitmap, so it can't be drawn afterwards; a null bitmap
     * throws there before any request is sent.
     */
    public void shareWebPage(boolean isMoments, final ShareB shareB) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareB.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareB.title;
        msg.description = shareB.content;
        msg.thumbData = compressBitmap(shareB.getCompress_bitmap());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // Replaces any callback still pending for the same target, so only the latest share of
        // each kind is notified.
        if (isMoments) {
            shareMomentsCallback = shareB.callback;
        } else {
            shareFriendCallback = shareB.callback;
        }

        // true sends to the Timeline (moments) scene, false to a chat Session.
        req.scene = isMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    private PayForm payForm = null;

    /**
     * Encodes as JPEG at quality 100, then while the bytes exceed BITMAP_SIZE_LIMIT re-encodes at
     * 100, 90, 80 and so on, stopping when options reaches 10; the lowest quality tried is 20, so
     * a large image can still come back over the limit.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        int options = 100;
        while (output.toByteArray().length > WeChatManager.BITMAP_SIZE_LIMIT && options != 10) {
            output.reset(); // 清空输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output); // 这里压缩options%，把压缩后的数据存放到输出流中
            options -= 10;
        }
        // The input bitmap is recycled here, so callers give up ownership of it.
        bitmap.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("微信分享图片压缩后长度:" + result.length);
        return result;
    }

}
