/*
 * Shows a rank line and remembers the page address passed with it. A tap opens that address
 * through the app router, and does nothing while the address is null or empty.
 */
package com.app.chatRoom.views.family;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.controller.ConfigManager;

/**
 * The room's family gift rank line; a tap opens the rank page.
 */
public class FamilyRankView extends TextView {

    private String url;

    public FamilyRankView(Context context) {
        this(context, null);
    }

    public FamilyRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    ConfigManager.getInstance().getRouter().openWeex(url);
                }
            }
        });
    }

    public void showRank(String rankInfo, String url) {
        this.url = url;
        setText(rankInfo);
        // Null or empty rank text hides the view entirely, though the address is still stored and
        // a later call can show it again.
        setVisibility(TextUtils.isEmpty(rankInfo) ? View.GONE : View.VISIBLE);
    }
}
