/*
 * Search entry screen: it binds the search button, input, clear icon and room list, and on a
 * search tap it only rejects empty input.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 类描述：搜索首页
 */
public class SearchOnceActivity extends YWBaseActivity {

    private TextView searchText;//搜索按钮
    private EditText searchInput;
    private ImageView deleteButton;
    private XRecyclerView roomList;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchonce);
        super.onCreateContent(savedInstanceState);
        searchText = (TextView) findViewById(R.id.txt_search);
        searchInput = (EditText) findViewById(R.id.edit_search_content);
        deleteButton = (ImageView) findViewById(R.id.img_delete_search);
        roomList=(XRecyclerView)findViewById(R.id.prl_view_room);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty.
                if(TextUtils.isEmpty(searchInput.getText().toString().trim())){
                    showToast("搜索内容不能为空!");
                    return;
                }
            }
        });
    }

    /**
     * Public so code outside the class can close this screen.
     */
    public void backFinish() {
        finish();
    }
}
