/*
 * Wraps the UMShareAPI singleton for third-party login, sharing and share-result reporting.
 * authorize runs OAuth and turns the SDK's result map into a ThirdAuthB for the caller, showing
 * progressDialog while it runs. shareByType and shareByPlatform translate between platform enums
 * and the numeric codes 1 to 5, then pick shareWeb or shareImage by the details' type string.
 * Those send each outcome either to a caller's ShareReportListener or to
 * AppController.reportShareResult, whose reply lands in reportCallback. shareWeb depends on
 * buildWebMedia filling the shared webMedia field first, and release resets both the SDK and the
 * authorized flag.
 */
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
 * creates a new ProgressDialog on the activity it is given, so progressDialog always belongs to the
 * most recent call.
 */
public class UmengShareManager {
   /**
    * The single shared instance, created on the first call to getInstance().
    */
   private static UmengShareManager instance = null;
   /**
    * Replaced by authorize, both shareByPlatform overloads, shareByType and shareBitmap. Within
    * this class only the auth listener shows or hides it, so the sharing paths create it without
    * ever showing it.
    */
   private ProgressDialog progressDialog = null;

   // 各分享平台的编号
   private int weixinCode = 1;
   /**
    * The codes weixinCode to qzoneCode map WEIXIN=1, WEIXIN_CIRCLE=2, SINA=3, QQ=4 and QZONE=5.
    * They must match the switch in the int-typed share method, because the same number is sent
    * back in share reports.
    */
   private int weixinCircleCode = 2;
   private int sinaCode = 3;
   private int qqCode = 4;
   private int qzoneCode = 5;

   /**
    * statusSuccess, statusFailure and statusCancel are the status values passed to
    * reportShareResult and shareReport.
    */
   private int statusSuccess = 1; // 分享成功

   private int statusFailure = 2; // 分享失败

   private int statusCancel = 3; // 分享取消
   /**
    * Web media filled in by buildWebMedia(Context, ShareDetailsP) and then read by the next web or
    * text share. A new one is built for every share.
    */
   private k webMedia = null;

   /**
    * Set when an authorization completes and cleared only by release(Activity). isAuthorized()
    * reads it.
    */
   private boolean authorized = false;

   public static UmengShareManager getInstance() {
      if (instance == null)
         instance = new UmengShareManager();
      return instance;
   }

   /**
    * Starts OAuth for platform and reports success only: callback gets a ThirdAuthB built from the
    * SDK's result map, while errors and cancels just hide the dialog. callback may be null.
    */
   public void authorize(final Activity activity, com.umeng.socialize.c.d_2 platform,
                     final ThirdAuthListener callback) {
      progressDialog = new ProgressDialog(activity);

      // The listener's onStart shows the dialog just created above, and each of the three end
      // callbacks hides it again.
      UMShareAPI.get(activity).doOauthVerify(activity, platform,
         new UMAuthListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 platform) {
               UmengShareManager.this.setProgressShown(true);
            }

            @Override
            public void onComplete(com.umeng.socialize.c.d_2 p, int action,
                                   Map<String, String> data) {
               // Set before the map is read, so a result that carries no token still counts as
               // authorized.
               UmengShareManager.this.authorized = true;

               // Only QQ, SINA and WEIXIN get a third name, and only QQ also gets its app id from
               // resources; any other platform yields a ThirdAuthB with neither set.
               ThirdAuthB msg = new ThirdAuthB();
               if (p.equals(com.umeng.socialize.c.d_2.QQ)) {
                  msg.setAppid(activity.getResources().getString(
                     R.string.qq_app_id));
                  msg.setThird_name("qq");
               } else if (p.equals(com.umeng.socialize.c.d_2.SINA)) {
                  msg.setThird_name("sinaweibo");
               } else if (p.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
                  msg.setThird_name("weixin");
               }

               // Key names differ by platform: WEIXIN returns its token under access_token, the
               // others under accessToken. A missing key just leaves the token unset.
               if (p.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
                  if (data.containsKey("access_token")) {
                     msg.setAccess_token(data.get("access_token"));
                  }
               } else {
                  if (data.containsKey("accessToken")) {
                     msg.setAccess_token(data.get("accessToken"));
                  }
               }

               // SINA identifies the user by uid, which is stored as the openid; every other
               // platform reads openid directly. For example, a SINA map with uid but no openid
               // still fills openid.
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

               // The dialog is hidden before the callback runs, so it is already gone when the
               // caller acts on the result.
               UmengShareManager.this.setProgressShown(false);
               if (callback != null) {
                  callback.onAuthComplete(msg);
               }
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 p, int action, Throwable t) {
               // Failures are not passed to callback; the caller hears nothing and only the dialog
               // closes.
               UmengShareManager.this.setProgressShown(false);
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 p, int action) {
               UmengShareManager.this.setProgressShown(false);
            }
         });
   }

   /**
    * With a null listener, every outcome of a web or text share is sent through
    * AppController.reportShareResult.
    */
   public void shareByPlatform(Activity activity, com.umeng.socialize.c.d_2 platform,
                     ShareDetailsP details) {
      shareByPlatform(activity, platform, details, null);
   }

   /**
    * Maps the numeric code to a platform and passes the same code on, so reports echo the number
    * the caller gave.
    */
   public void shareByType(Activity activity, int type,
                             ShareDetailsP details, ShareReportListener listener) {
      progressDialog = new ProgressDialog(activity);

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
         // A code outside 1 to 5 leaves targetPlatform null, and that null is still handed to the
         // share call.
         default:
            break;
      }

      // Details with no type are treated as a web share.
      if (TextUtils.isEmpty(details.getType())) {
         shareWeb(activity, type, targetPlatform, details, listener);
         return;
      }

      // web_page and text take the same web path; image goes to shareImage, which takes no
      // listener and always reports through AppController. Any other type shares nothing, though
      // progressDialog was already replaced.
      if (details.getType().equals("web_page")) {
         shareWeb(activity, type, targetPlatform, details, listener);
      } else if (details.getType().equals("text")) {
         shareWeb(activity, type, targetPlatform, details, listener);
      } else if (details.getType().equals("image")) {
         shareImage(activity, type, targetPlatform, details);
      }
   }

   public void shareByPlatform(Activity activity, com.umeng.socialize.c.d_2 platform,
                             ShareDetailsP details, ShareReportListener listener) {
      progressDialog = new ProgressDialog(activity);

      // Stays 0 for a platform outside the five, and 0 is then reported as the type. For example,
      // QZONE gives 5, the same number shareByType turns back into QZONE.
      int type = 0;
      if (platform.equals(com.umeng.socialize.c.d_2.WEIXIN)) {
         type = weixinCode;
      } else if (platform.equals(com.umeng.socialize.c.d_2.WEIXIN_CIRCLE)) {
         type = weixinCircleCode;
      } else if (platform.equals(com.umeng.socialize.c.d_2.SINA)) {
         type = sinaCode;
      } else if (platform.equals(com.umeng.socialize.c.d_2.QQ)) {
         type = qqCode;
      } else if (platform.equals(com.umeng.socialize.c.d_2.QZONE)) {
         type = qzoneCode;
      }

      if (TextUtils.isEmpty(details.getType())) {
         shareWeb(activity, type, platform, details, listener);
         return;
      }

      if (details.getType().equals("web_page")) {
         shareWeb(activity, type, platform, details, listener);
      } else if (details.getType().equals("text")) {
         shareWeb(activity, type, platform, details, listener);
      } else if (details.getType().equals("image")) {
         shareImage(activity, type, platform, details);
      }
   }

   /**
    * Shares an in-memory bitmap without any reporting: outcomes only log and show a toast, and the
    * new progressDialog is never shown.
    */
   public void shareBitmap(final Activity activity, com.umeng.socialize.c.d_2 platform,
                           Bitmap sharedBitmap) {
      progressDialog = new ProgressDialog(activity);

      // Here h is built from the Bitmap, whereas shareImage builds it from a URL string.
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
    * share_history_id, the type code and statusSuccess, statusFailure or statusCancel.
    * reportCallback handles the reply.
    */
   private void shareImage(final Activity activity, final int type,
                           com.umeng.socialize.c.d_2 platform, final ShareDetailsP details) {
      // Only the image URL is used; title, description and page URL are ignored for image shares.
      h imageMedia = new h(activity, details.getImage_url());
      new ShareAction(activity).withMedia(imageMedia).setPlatform(platform)
         .setCallback(new UMShareListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 sharePlatform) {

            }

            @Override
            public void onResult(com.umeng.socialize.c.d_2 sharePlatform) {
               // type is the code the caller computed, so an image share through shareByPlatform
               // with an unknown platform reports 0.
               AppController.getInstance().reportShareResult(
                  details.getShare_history_id(), type, UmengShareManager.this.statusSuccess,
                  null, UmengShareManager.this.reportCallback);
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 sharePlatform, Throwable t) {
               AppController.getInstance().reportShareResult(
                  details.getShare_history_id(), type, UmengShareManager.this.statusFailure,
                  null, UmengShareManager.this.reportCallback);
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 sharePlatform) {
               AppController.getInstance().reportShareResult(
                  details.getShare_history_id(), type, UmengShareManager.this.statusCancel,
                  null, UmengShareManager.this.reportCallback);
            }

         }).share();
   }

   /**
    * Builds web media from details, then routes every outcome by listener. With one, it gets
    * shareReport with the history id, type code and status; without one, the result goes to
    * AppController.reportShareResult and its reply to reportCallback.
    */
   private void shareWeb(final Activity activity, final int type,
                           com.umeng.socialize.c.d_2 platform, final ShareDetailsP details,
                           final ShareReportListener listener) {
      // This must run before withMedia(webMedia), which reads the field it fills.
      buildWebMedia(activity, details);
      new ShareAction(activity).withMedia(webMedia).setPlatform(platform)
         .setCallback(new UMShareListener() {

            @Override
            public void onStart(com.umeng.socialize.c.d_2 sharePlatform) {

            }

            @Override
            public void onResult(com.umeng.socialize.c.d_2 sharePlatform) {
               LogUtil.log("jdoe", "onResult:");

               // The listener replaces server reporting for this share rather than adding to it.
               if (listener == null) {
                  AppController.getInstance().reportShareResult(
                     details.getShare_history_id(), type, UmengShareManager.this.statusSuccess,
                     null, UmengShareManager.this.reportCallback);
               } else {
                  listener.shareReport(details.getShare_history_id(), type,
                     UmengShareManager.this.statusSuccess);
               }
            }

            @Override
            public void onError(com.umeng.socialize.c.d_2 sharePlatform, Throwable t) {
               LogUtil.log("jdoe", "onError:");

               if (listener == null) {
                  AppController.getInstance().reportShareResult(
                     details.getShare_history_id(), type, UmengShareManager.this.statusFailure,
                     null, UmengShareManager.this.reportCallback);
               } else {
                  listener.shareReport(details.getShare_history_id(), type,
                     UmengShareManager.this.statusFailure);
               }
            }

            @Override
            public void onCancel(com.umeng.socialize.c.d_2 sharePlatform) {
               LogUtil.log("jdoe", "onCancel:");

               if (listener == null) {
                  AppController.getInstance().reportShareResult(
                     details.getShare_history_id(), type, UmengShareManager.this.statusCancel,
                     null, UmengShareManager.this.reportCallback);
               } else {
                  listener.shareReport(details.getShare_history_id(), type,
                     UmengShareManager.this.statusCancel);
               }
            }

         }).share();
   }

   /**
    * Title, image and description are applied to webMedia only when they are non-empty. webMedia
    * is rebuilt every time, with an empty URL when the details carry none.
    */
   private void buildWebMedia(Context context, ShareDetailsP details) {
      webMedia = new k(TextUtils.isEmpty(details.getUrl()) ? "" : details.getUrl());
      if (!TextUtils.isEmpty(details.getTitle())) {
         webMedia.b(details.getTitle());
      }

      if (!TextUtils.isEmpty(details.getImage_url())) {
         h imagemedia = new h(context,
            details.getImage_url());
         webMedia.a(imagemedia);
      }

      if (!TextUtils.isEmpty(details.getDescription())) {
         webMedia.a(details.getDescription());
      }
   }

   /**
    * Shared by every server report. Because the raw DataCallback delivers an Object, it is cast to
    * GeneralResultP without a check.
    */
   private DataCallback<GeneralResultP> reportCallback = new DataCallback() {

      @Override
      public void dataCallback(Object object) {
         onReportResult((GeneralResultP) object);
      }

      public void onReportResult(GeneralResultP result) {
         // A null result or a nonzero error code ends silently; only a reply with error 0 shows
         // its error_reason text as a toast.
         if (result == null || result.getError() != 0) {
            return;
         }

         // The callback holds no activity, so the toast uses the context kept in RuntimeData.
         ToastHelper.getInstance().showToast(
            RuntimeData.getInstance().getContext(), result.getError_reason());
      }
   };

   /**
    * true passes progressDialog to g.b and false passes it to g.a. The auth flow uses true on start
    * and false on every end.
    */
   public void setProgressShown(boolean shown) {
      if (shown) {
         g.b(progressDialog);
      } else {
         g.a(progressDialog);
      }
   }

   /**
    * Removes the stored authorization and ignores every outcome. authorized is not cleared here.
    */
   public void deleteAuth(Activity activity, com.umeng.socialize.c.d_2 platform) {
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
    * Passes activity results on to the SDK. Auth and share callbacks for platforms that come back
    * through an activity result rely on the host activity forwarding them here.
    */
   public void onActivityResult(Context activityContext, int requestCode,
                                 int resultCode, Intent data) {
      UMShareAPI.get(activityContext).onActivityResult(requestCode,
         resultCode, data);
   }

   /**
    * Asks the SDK whether the platform's client app is installed on the device.
    */
   public boolean isInstalled(Activity activity, com.umeng.socialize.c.d_2 platform) {
      return UMShareAPI.get(activity).isInstall(activity, platform);
   }

   /**
    * Releases the SDK state and resets authorized. A null activity does nothing.
    */
   public void release(Activity activity) {
      if (activity != null) {
         UMShareAPI.get(activity).release();
         authorized = false;
      }
   }

   public boolean isAuthorized() {
      return authorized;
   }
}
