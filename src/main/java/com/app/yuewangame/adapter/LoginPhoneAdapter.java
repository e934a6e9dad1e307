/*
 * Lists the phone numbers kept on the login screen, reading them from LoginPresenter's
 * getPhoneList() on every call rather than keeping a copy. The view therefore shows the
 * presenter's list as it stood at the last notifyDataSetChanged. Tapping a number selects it and
 * tapping its delete icon deletes it, both by position.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yuewangame.presenter.LoginPresenter;
import com.yuewan.main.R;

/**
 * 登录页保存过的手机号列表
 */
public class LoginPhoneAdapter extends BaseAdapter {

    private Context context;
    private LoginPresenter presenter;

    public LoginPhoneAdapter(Context context, LoginPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return presenter.getPhoneList().size();
    }

    @Override
    public Object getItem(int position) {
        return presenter.getPhoneList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yw_login_phone, parent, false);
        }
        TextView phoneText = (TextView) convertView.findViewById(R.id.txt_yw_login_phone);
        ImageView deleteImage = (ImageView) convertView.findViewById(R.id.img_yw_login_phone_delete);
        phoneText.setText(presenter.getPhoneList().get(position).getUser_phone());
        // Listeners are set on every bind with the row's current position, so a recycled row never
        // acts on the position it was first made for.
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectPhone(position);
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deletePhone(position);
            }
        });
        return convertView;
    }
}
