/*
 * Fetches startup data for the splash screen through the shared data controller and stores the
 * results in process-wide singletons. loadAgoraConfig passes the returned app id and signaling key
 * to AgoraHelper and then calls SplashView.onAgoraConfigLoaded. loadBanner caches the banner in
 * FRuntimeData. loadCommons caches the QR image url, product menus, poster and default tab, and
 * signals the view only when menus are present. initSpDefaults writes first-run preference
 * defaults. Each load method sets up its callback just before issuing the request.
 */
package com.app.yuewangame.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.bean.BannerP;
import com.app.mvp.BasePresenter;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.iview.SplashView;
import com.app.yuewangame.mode.APPConst;
import com.io.agoralib.AgoraHelper;

/**
 * Description 启动页
 */
public class ConfigPresenter extends BasePresenter {

	/**
	 * Built on the first loadAgoraConfig call and reused after that, whereas the banner and
	 * commons callbacks are rebuilt on every load.
	 */
	private DataCallback<AgoraConfigP> agoraConfigCallback;
	private DataCallback<BannerP> bannerCallback;
	private DataCallback<CommomsResultP> commonsCallback;
	private SplashView view;
	private GroupChatController dataController;

	public ConfigPresenter(SplashView view, Context context) {
		this.view = view;
		// The controller comes from AppController and is held as a GroupChatController; every
		// request in this presenter goes through it.
		dataController = AppController.getDataController();
	}
	@Override
	public BaseView2 getView() {
		return view;
	}

	/**
	 * 加载声网服务器key
	 */
	public void loadAgoraConfig(Context context) {
		initAgoraConfigCallback(context);
		dataController.getAgoraConfig(agoraConfigCallback);
	}

	//初始化声网
	private void initAgoraConfigCallback(final Context context) {
		if (agoraConfigCallback == null) {
			agoraConfigCallback  = new DataCallback<AgoraConfigP>() {
				@Override
				public void dataCallback(AgoraConfigP info) {
					handleAgoraConfig(info);
				}
				public void handleAgoraConfig(AgoraConfigP result) {
					if (result != null) {
						// Both branches notify the view, so the splash continues whether or not
						// keys came back; a null result is the only case that never calls
						// onAgoraConfigLoaded.
						if (result.isErrorNone()) {
							AgoraHelper.getInstance().setAppId(result.getApp_id());
							AgoraHelper.getInstance().setSignalingKey(result.getSignaling_key());
							view.onAgoraConfigLoaded();
						}else {
							view.onAgoraConfigLoaded();
						}
					}
				}
			};
		}
	}

	/**
	 * 加载广告
	 */
	public void loadBanner(){
		initBannerCallback();
		dataController.getBanner(bannerCallback);
	}

	private void initBannerCallback() {
		bannerCallback = new DataCallback<BannerP>() {
			@Override
			public void dataCallback(BannerP info) {
				handleBanner(info);
			}
			public void handleBanner(BannerP result) {
				// If checkCallbackData rejects the result, nothing happens. Otherwise a successful
				// banner replaces the cached one, and a failed response leaves the cache and the
				// view untouched.
				if (!checkCallbackData(result, false)) {
					return;
				}
				if (result != null && result.isErrorNone()) {

					FRuntimeData.getInstance().setBannerP(result);
				}
			}
		};
	}

	//初始化配置
	public void initSpDefaults() {
		SharedPrefsHelper prefsHelper = SharedPrefsHelper.getInstance();
		// The first-run flag gates the block so the defaults are written once; after the flag is
		// set to true, later calls leave stored choices alone. VFX defaults to on unless
		// APPConst.X86 is set.
		Boolean first = Boolean.valueOf(prefsHelper.getBoolean("spmanager_first"));
		if (!first) {
			prefsHelper.putBoolean("spmanager_show_VFX", !APPConst.X86);
			prefsHelper.putBoolean("spmanager_first", true);
		}
	}

	public void loadCommons() {
		initCommonsCallback();
		dataController.getCommons(commonsCallback);
	}

	private void initCommonsCallback() {
		commonsCallback = new DataCallback<CommomsResultP>() {

			@Override
			public void dataCallback(CommomsResultP info) {
				handleCommons(info);
			}
			public void handleCommons(CommomsResultP result) {

				if (checkCallbackData(result, false)) {
					if (result.isErrorNone()) {

						// Each field is cached only when the response carries it, so a missing
						// value keeps whatever FRuntimeData already held; default_tab_index is the
						// exception and is always overwritten.
						if (!TextUtils.isEmpty(result.getQr_code_image_url())){
							FRuntimeData.getInstance().setQr_code_image_url(result.getQr_code_image_url());
						}
						if (result.getProduct_menus() != null && result.getProduct_menus().size()>0){
							FRuntimeData.getInstance().setProduct_menus(result.getProduct_menus());
						}
						if (result.poster != null ){
							FRuntimeData.getInstance().setPosterB(result.poster);
						}
						FRuntimeData.getInstance().setDefault_tab_index(result.getDefault_tab_index());
						// Fires only if the response has a non-null menu list and the cache is
						// non-empty. For example, a response with an empty list still fires while
						// an earlier list is cached, but a response with null menus never fires.
						if (result.getProduct_menus()!=null && FRuntimeData.getInstance().getProduct_menus()!=null && FRuntimeData.getInstance().getProduct_menus().size()>0
								){
							view.onCommonsLoaded();
						}
					} else if (!TextUtils.isEmpty(result.getError_reason())) {
						view.requestDataFail(result.getError_reason());
					}else {

						view.requestDataFail("请求失败");
					}
				}
			}
		};
	}

}
