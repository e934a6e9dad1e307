/*
 * Gives subclasses a ready ListView backed by a string ArrayAdapter, built after the base setup.
 * The subclasses here call super first, then fill names or swap the list's adapter. A click passes
 * only the position, so each subclass keeps its own data in the same order as the rows.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;

import java.util.ArrayList;

/**
 * A screen that is a plain list of names; a tap goes to onNameClick.
 */
public abstract class NameListActivity extends YWBaseActivity {

    protected ArrayAdapter<String> names;
    protected ListView list;

    protected abstract void onNameClick(int position);

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        list = new ListView(this);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNameClick(position);
            }
        });
    }
}
