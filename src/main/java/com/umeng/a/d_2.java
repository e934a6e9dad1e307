package com.umeng.a;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.ui.ToastHelper;
import com.app.util.LogUtil;
import com.umeng.share.ShareReportListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.h;
import com.umeng.socialize.media.k;
import com.umeng.socialize.utils.g;

import java.util.Map;

import main.emojidemo.com.umengloginshare.R;

/**
 * Shared wrapper around UMShareAPI for third-party login and sharing. Each public entry point
 * creates a new ProgressDialog on the activity it is given, so b always belongs to the most recent
 * call.
 */
public class d_2 {
   /**
    * The single shared instance, created on the first call to a().
    */
   private static d_2 a = null;
   private ProgressDialog b = null;

   // 各分享平台的编号
   private int c = 1;
   /**
    * The codes c to g_3 map WEIXIN=1, WEIXIN_CIRCLE=2, SINA=3, QQ=4 and QZONE=5. They must match
    * the switch in the int-typed share method, because the same number is sent back in share
    * reports.
    */
   private int d = 2;
   private int e = 3;
   private int f = 4;
   private int g_3 = 5;

   /**
    * h, i and j are the status values passed to reportShareResult and shareReport.
    */
   private int h = 1; // 分享成功

   private int i = 2; // 分享失败

   private int j = 3; // 分享取消
   /**
    * Web media filled in by a(Context, ShareDetailsP) and then read by the next web or text share.
    * A new one is built for every share.
    */
   private k k = null;

   /**
    * Set when an authorization completes and cleared only by a(Activity). b() reads it.
    */
   private boolean l = false;

   public static d_2 a() {
      if (a == null)
         a = new d_2();
      return a;
   }

   /**
    * Starts OAuth for the platform. The dialog is shown on start and hidden on every outcome. Only
    * a completed authorization reaches the callback, which may be null.
    */
   public void a(final Activity activity, com.umeng.socialize.c.d_2 platform,
                     final a_2 callback) {
      b = new ProgressDialog(activity);

      UMShareAPI.get(activity).doOauthVerify(activity, platform,
         new UMAuthListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 platform) {
               d_2.this.a(true);
            }

            @Override
            public void onComplete(com.umeng.socialize.c.d_2 p, int action,
                                   Map<String, String> data) {
               d_2.this.l = true;

               ThirdAuthB msg = new ThirdAuthB();
               // Only QQ gets an app id. Platforms other than QQ, SINA and WEIXIN leave third_name
               // unset.
               if (p.equals(com.umeng.socialize.c.d_2.QQ)) {
                  msg.setAppid(activity.getResources().getString(
                     R.string.qq_app_id));
                  msg.setThird_name("qq");
               } else if (p.equals(com.umeng.socialize.c.d_2.SINA)) {
                  msg.setThird_name("sinaweibo");
               } else if (p.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
                  msg.setThird_name("weixin");
               }

               // WEIXIN returns its token under "access_token" and the others under "accessToken".
               // If the key is missing, the token stays unset.
               if (p.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
                  if (data.containsKey("access_token")) {
                     msg.setAccess_token(data.get("access_token"));
                  }
               } else {
                  if (data.containsKey("accessToken")) {
                     msg.setAccess_token(data.get("accessToken"));
                  }
               }

               // SINA reports the user id under "uid"; the other platforms use "openid".
               if (p.equals(com.umeng.socialize.c.d_2.SINA)) {
                  if (data.containsKey("uid")) {
                     msg.setOpenid(data.get("uid"));
                  }
               } else {
                  if (data.containsKey("openid")) {
                     msg.setOpenid(data.get("openid"));
                  }
               }

               LogUtil.log("jdoe", "msg:" + p);

               // The dialog is hidden before the callback runs.
               d_2.this.a(false);
               if (callback != null) {
                  callback.a(msg);
               }
            }

            // Error and cancel only hide the dialog. The callback is never told about them.
            @Override
            public void onError(com.umeng.socialize.c.d_2 p, int action, Throwable t) {
               d_2.this.a(false);
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 p, int action) {
               d_2.this.a(false);
            }
         });
   }

   /**
    * Shares without a listener, so every result goes straight to reportShareResult.
    */
   public void a(Activity activity, com.umeng.socialize.c.d_2 platform,
                     ShareDetailsP details) {
      a(activity, platform, details, null);
   }

   /**
    * Maps type 1 to 5 onto a platform. Any other value leaves targetPlatform null and passes it on
    * as is. "web_page" and "text" take the same path. Any other unknown type string shares
    * nothing.
    */
   public void a(Activity activity, int type,
                             ShareDetailsP details, ShareReportListener listener) {
      b = new ProgressDialog(activity);

      com.umeng.socialize.c.d_2 targetPlatform = null;
      switch (type) {
         case 1:
            targetPlatform = com.umeng.socialize.c.d_2.WEIXIN;
            break;
         case 2:
            targetPlatform = com.umeng.socialize.c.d_2.WEIXIN_CIRCLE;
            break;
         case 3:
            targetPlatform = com.umeng.socialize.c.d_2.SINA;
            break;
         case 4:
            targetPlatform = com.umeng.socialize.c.d_2.QQ;
            break;
         case 5:
            targetPlatform = com.umeng.socialize.c.d_2.QZONE;
            break;
         default:
            break;
      }

      // A null or empty type is handled like a web page.
      if (TextUtils.isEmpty(details.getType())) {
         a(activity, type, targetPlatform, details, listener);
         return;
      }

      if (details.getType().equals("web_page")) {
         a(activity, type, targetPlatform, details, listener);
      } else if (details.getType().equals("text")) {
         a(activity, type, targetPlatform, details, listener);
      } else if (details.getType().equals("image")) {
         // The image path takes no listener, so its result always goes to reportShareResult.
         a(activity, type, targetPlatform, details);
      }
   }

   /**
    * The reverse of the int mapping. A platform outside the five gives type 0, which is still sent
    * as the report code.
    */
   public void a(Activity activity, com.umeng.socialize.c.d_2 platform,
                             ShareDetailsP details, ShareReportListener listener) {
      b = new ProgressDialog(activity);

      int type = 0;
      if (platform.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
         type = c;
      } else if (platform.equals(com.umeng.socialize.c.d_2.WEIXIN_CIRCLE)) {
         type = d;
      } else if (platform.equals(com.umeng.socialize.c.d_2.SINA)) {
         type = e;
      } else if (platform.equals(com.umeng.socialize.c.d_2.QQ)) {
         type = f;
      } else if (platform.equals(com.umeng.socialize.c.d_2.QZONE)) {
         type = g_3;
      }

      if (TextUtils.isEmpty(details.getType())) {
         a(activity, type, platform, details, listener);
         return;
      }

      if (details.getType().equals("web_page")) {
         a(activity, type, platform, details, listener);
      } else if (details.getType().equals("text")) {
         a(activity, type, platform, details, listener);
      } else if (details.getType().equals("image")) {
         a(activity, type, platform, details);
      }
   }

   /**
    * Shares a bitmap and only shows a toast for the outcome. Nothing is reported to the server,
    * and this path never shows the dialog.
    */
   public void a(final Activity activity, com.umeng.socialize.c.d_2 platform,
                           Bitmap sharedBitmap) {
      b = new ProgressDialog(activity);

      h imageMedia = new h(activity, sharedBitmap);
      new ShareAction(activity).withMedia(imageMedia).setPlatform(platform)
         .setCallback(new UMShareListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 sharePlatform) {

            }

            @Override
            public void onResult(com.umeng.socialize.c.d_2 sharePlatform) {
               LogUtil.log("jdoe", "onResult:");
               ToastHelper.getInstance().showToast(activity, "分享成功！");
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 sharePlatform, Throwable t) {
               LogUtil.log("jdoe", "onError:");
               ToastHelper.getInstance().showToast(activity, "分享失败！");
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 sharePlatform) {
               LogUtil.log("jdoe", "onCancel:");
               ToastHelper.getInstance().showToast(activity, "分享取消！");
            }

         }).share();
   }

   /**
    * Shares only the image from the details' image URL. Each outcome is reported with
    * share_history_id, the type code and h, i or j. m handles the reply.
    */
   private void a(final Activity activity, final int type,
                           com.umeng.socialize.c.d_2 platform, final ShareDetailsP details) {
      h imageMedia = new h(activity, details.getImage_url());
      new ShareAction(activity).withMedia(imageMedia).setPlatform(platform)
         .setCallback(new UMShareListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 sharePlatform) {

            }

            @Override
            public void onResult(com.umeng.socialize.c.d_2 sharePlatform) {
               AppController.getInstance().reportShareResult(
                  details.getShare_history_id(), type, d_2.this.h,
                  null, d_2.this.m);
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 sharePlatform, Throwable t) {
               AppController.getInstance().reportShareResult(
                  details.getShare_history_id(), type, d_2.this.i,
                  null, d_2.this.m);
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 sharePlatform) {
               AppController.getInstance().reportShareResult(
                  details.getShare_history_id(), type, d_2.this.j,
                  null, d_2.this.m);
            }

         }).share();
   }

   private void a(final Activity activity, final int type,
                           com.umeng.socialize.c.d_2 platform, final ShareDetailsP details,
                           final ShareReportListener listener) {
      // This must run before withMedia(k), which reads the field it fills.
      a(activity, details);
      new ShareAction(activity).withMedia(k).setPlatform(platform)
         .setCallback(new UMShareListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 sharePlatform) {

            }

            @Override
            public void onResult(com.umeng.socialize.c.d_2 sharePlatform) {
               LogUtil.log("jdoe", "onResult:");

               // With no listener, the result goes to the server directly. Otherwise the listener
               // alone receives it.
               if (listener == null) {
                  AppController.getInstance().reportShareResult(
                     details.getShare_history_id(), type, d_2.this.h,
                     null, d_2.this.m);
               } else {
                  listener.shareReport(details.getShare_history_id(), type,
                     d_2.this.h);
               }
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 sharePlatform, Throwable t) {
               LogUtil.log("jdoe", "onError:");

               if (listener == null) {
                  AppController.getInstance().reportShareResult(
                     details.getShare_history_id(), type, d_2.this.i,
                     null, d_2.this.m);
               } else {
                  listener.shareReport(details.getShare_history_id(), type,
                     d_2.this.i);
               }
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 sharePlatform) {
               LogUtil.log("jdoe", "onCancel:");

               if (listener == null) {
                  AppController.getInstance().reportShareResult(
                     details.getShare_history_id(), type, d_2.this.j,
                     null, d_2.this.m);
               } else {
                  listener.shareReport(details.getShare_history_id(), type,
                     d_2.this.j);
               }
            }

         }).share();
   }

   /**
    * Title, image and description are applied to k only when they are non-empty. k is rebuilt
    * every time, with an empty URL when the details carry none.
    */
   private void a(Context context, ShareDetailsP details) {
      k = new k(TextUtils.isEmpty(details.getUrl()) ? "" : details.getUrl());
      if (!TextUtils.isEmpty(details.getTitle())) {
         k.b(details.getTitle());
      }

      if (!TextUtils.isEmpty(details.getImage_url())) {
         h imagemedia = new h(context,
            details.getImage_url());
         k.a(imagemedia);
      }

      if (!TextUtils.isEmpty(details.getDescription())) {
         k.a(details.getDescription());
      }
   }

   /**
    * Handles the reply from reportShareResult. It shows error_reason only when the result is
    * non-null and error is 0; anything else stays silent. The field is set during construction, so
    * the share callbacks see it.
    */
   private DataCallback<GeneralResultP> m = new DataCallback() {

      @Override
      public void dataCallback(Object object) {
         a((GeneralResultP) object);
      }

      public void a(GeneralResultP result) {
         if (result == null || result.getError() != 0) {
            return;
         }

         ToastHelper.getInstance().showToast(
            RuntimeData.getInstance().getContext(), result.getError_reason());
      }
   };

   /**
    * true passes b to g.b and false passes it to g.a. The auth flow uses true on start and false
    * on every end.
    */
   public void a(boolean shown) {
      if (shown) {
         g.b(b);
      } else {
         g.a(b);
      }
   }

   /**
    * Removes the stored authorization and ignores every outcome. l is not cleared here.
    */
   public void a(Activity activity, com.umeng.socialize.c.d_2 platform) {
      UMShareAPI.get(activity).deleteOauth(activity, platform,
         new UMAuthListener() {
            @Override
            public void onStart(com.umeng.socialize.c.d_2 platform) {
            }

            @Override
            public void onComplete(com.umeng.socialize.c.d_2 platform, int action,
                                   Map<String, String> data) {
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 platform, int action,
                                Throwable t) {
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 platform, int action) {
            }
         });
   }

   /**
    * Must be forwarded from the host Activity's onActivityResult so the SDK receives auth and
    * share results.
    */
   public void a(Context activityContext, int requestCode,
                                 int resultCode, Intent data) {
      UMShareAPI.get(activityContext).onActivityResult(requestCode,
         resultCode, data);
   }

   /**
    * Reports whether the platform's client app is installed.
    */
   public boolean b(Activity activity, com.umeng.socialize.c.d_2 platform) {
      return UMShareAPI.get(activity).isInstall(activity, platform);
   }

   /**
    * Releases the SDK state and resets l. A null activity does nothing.
    */
   public void a(Activity activity) {
      if (activity != null) {
         UMShareAPI.get(activity).release();
         l = false;
      }
   }

   /**
    * True after a completed authorization, until the next release.
    */
   public boolean b() {
      return l;
   }
}
