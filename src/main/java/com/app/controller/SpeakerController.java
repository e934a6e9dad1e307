/*
 * A single shared holder for the ids of users who are speaking, replaced as a whole on each
 * update.
 */
package com.app.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids of the users currently speaking in the voice channel.
 */
public class SpeakerController {

    private static SpeakerController instance;
    private final List<Integer> speakers = new ArrayList<Integer>();

    public static synchronized SpeakerController getInstance() {
        if (instance == null)
            instance = new SpeakerController();
        return instance;
    }

    /**
     * Synchronized so concurrent updates do not interleave; a null list leaves it empty, and the
     * ids are copied so later changes to the caller's list do not show here.
     */
    public synchronized void onSpeakersChanged(List<Integer> speakerIds) {
        speakers.clear();
        if (speakerIds != null)
            speakers.addAll(speakerIds);
    }
}
