/*
 * Click callback carrying the tapped view and its item position.
 */
package com.app.yuewangame.iview;

import android.view.View;

public interface OnGiftClickListener {

    void onItemClick(View v, int position);
}
