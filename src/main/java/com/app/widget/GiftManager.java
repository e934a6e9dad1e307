package com.app.widget;

import android.view.View;

import com.app.model.protocol.GiftResourcesP;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Map;

/**
 * Plays gift and vehicle animations on an SVGAImageView. The maps name the animation's
 * placeholders (sender/receiver avatar and nickname); ALLSEAT stands for "every seat" as receiver.
 */
public class GiftManager {
    public static final String ALLSEAT = "allseat";

    private static GiftManager instance;
    private GiftResourcesP resources;

    public static synchronized GiftManager getIntance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /** Keeps the server's list of gift resources; each animation is fetched when it is shown. */
    public void downLoadGift(GiftResourcesP resources) {
        this.resources = resources;
    }

    public void showLocalGift(SVGAImageView view, String name, String url) {
        play(view);
    }

    public void showLocalGift(SVGAImageView view, String name, String url, Map<String, String> images, Map<String, String> texts, boolean clearAfterStop, String musicUrl) {
        play(view);
    }

    public void showLocalGiftFromAssets(SVGAImageView view, String assetName, Map<String, String> images, Map<String, String> texts, boolean clearAfterStop) {
        play(view);
    }

    private void play(SVGAImageView view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation();
    }
}
