/*
 * Activity that loads a test layout, creates an empty listener set and an empty item list, and
 * answers the audio playback callbacks with empty bodies.
 */
package com.app.cydatia;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.service.AudioPlayManager;
import com.io.agoralib.AgoraItem;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TestActivity extends YWBaseActivity implements AudioPlayManager.AudioLinstener{

    /**
     * A HashSet, so adding the same listener twice keeps one entry; it is created in
     * onCreateContent.
     */
    private Set<AudioPlayManager.AudioLinstener> listeners = null;

    private List<AgoraItem> items;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.act_testljx);
        listeners = new HashSet<AudioPlayManager.AudioLinstener>();
        items = new ArrayList<AgoraItem>();



        super.onCreateContent(savedInstanceState);
    }


    public void parseData(View v){
        if(items != null){
            // List.remove(Object) drops only the first null entry, if there is one, and leaves
            // later nulls in place.
            items.remove(null);
        }
    }

    @Override
    public void onStartPlay(String filepath) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int errorCode) {

    }
}
