/*
 * Keeps the room's particle game state (the current info, the last result and a playing flag) and
 * forwards gift effects to a ParticleEffects created on the given screen. The show methods pass
 * the anchor view, image URL and count straight through, and the other methods only record state.
 */
package com.app.yuewangame.widget.particle;

import android.app.Activity;
import android.view.View;

import com.app.chatRoom.pk.ParticleEffects;
import com.app.controller.AppController;
import com.app.model.protocol.ParticleResultP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.ParticleInfoB;

/**
 * The room's particle game state and its gift particle effects.
 */
public class ParticleView {

    private final ParticleEffects effects;
    private ParticleInfoB particleInfo;
    private ParticleResultP lastResult;
    private boolean playing;

    public ParticleView(Activity activity) {
        effects = new ParticleEffects(activity);
    }

    public void showTop(View anchor, String imageUrl, int count) {
        effects.playFall(anchor, imageUrl, count);
    }

    public void showBottom(View anchor, String imageUrl, int count) {
        effects.playRise(anchor, imageUrl, count);
    }

    public void showCenter(View anchor, String imageUrl, int count) {
        effects.playBurst(anchor, imageUrl, count);
    }

    /**
     * play is the only method that sets playing; finish, stop and clear reset it.
     */
    public void play(ParticleInfoB info) {
        particleInfo = info;
        playing = true;
    }

    public void setParticleInfo(ParticleInfoB info) {
        particleInfo = info;
    }

    /**
     * The one who shoots is the current user.
     */
    public UserDetailP getShooter() {
        return AppController.getInstance().getCurrentUser();
    }

    /**
     * showResult, shoot and refresh each just replace lastResult with the argument.
     */
    public void showResult(ParticleResultP result) {
        lastResult = result;
    }

    public void shoot(ParticleResultP result) {
        lastResult = result;
    }

    public void refresh(ParticleResultP result) {
        lastResult = result;
    }

    public void finish(ParticleResultP result) {
        lastResult = result;
        playing = false;
    }

    /**
     * Drops the info and the result and stops play, returning to the state right after
     * construction.
     */
    public void clear() {
        particleInfo = null;
        lastResult = null;
        playing = false;
    }

    public void stop() {
        playing = false;
    }
}
