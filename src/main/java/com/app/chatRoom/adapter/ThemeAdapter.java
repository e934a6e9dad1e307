/*
 * Shows a grid of room themes in one of two modes chosen at construction. In normal mode a tapped
 * theme is applied or switched off; in the other mode every tap applies with the flag false, and
 * the selected row is labelled 当前家园. Selection is kept on each ThemeB through isSeletor and
 * setSeletor, and a tap that selects a theme clears the flag on every other theme. The static
 * selectedThemeIndex is shared by every ThemeAdapter instance. It holds the roomIndex of the
 * adapter whose theme was last picked, so the listener learns which earlier index to reset.
 */
package com.app.chatRoom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.theme.RoomLayoutHelper;
import com.app.chatroomwidget.R;
import com.app.image.RoundedTransformation;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.ThemeB;
import com.app.mvp.ImageLoader;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

    private Context context;
    private List<ThemeB> themes;
    /**
     * -1 means no adapter holds a picked theme; it is set to roomIndex on selection and back to -1
     * when a normal-mode theme is switched off.
     */
    public static int selectedThemeIndex = -1;
    private RoomLayoutHelper handler;
    private int roomIndex;
    private ImageLoader imageLoader;
    private boolean currentMode = false;

    public ThemeAdapter(Context context, List<ThemeB> themeList, int index, RoomLayoutHelper handler,boolean isCurrentCp){
        this.context = context;
        this.themes = themeList;
        this.handler = handler;
        this.roomIndex = index;
        imageLoader = new ImageLoader(0);
        currentMode = isCurrentCp;

    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // currentMode picks both the row layout and the click rules.
        return currentMode ? getCurrentThemeView(position,convertView,parent) : getThemeView(position,convertView,parent);
    }

    private View getThemeView(final int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_themes, parent, false);
        }
        final ImageView themeAvatar = ViewHolder.get(convertView, R.id.img_emoji_avatar);
        final TextView themeName = ViewHolder.get(convertView, R.id.txt_emoji_name);
        final ThemeB theme = themes.get(position);
        if (!TextUtils.isEmpty(theme.getIcon_url())){
            imageLoader.displayImage(theme.getIcon_url(),themeAvatar, 8, RoundedTransformation.ImageAlign.ALL);
        }
        // The label's selected state doubles as the click test below, so tapping a row bound as
        // selected switches its theme off.
        if (theme.isSeletor()){
            themeName.setText("关闭主题");
            themeName.setSelected(true);
        }else {
            themeName.setText(theme.getName());
            themeName.setSelected(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off: applyTheme receives true, the flag flips to false and the shared
                // index resets to -1 without notifying the listener.
                if (themeName.isSelected()){
                    handler.applyTheme(theme.getId(),true);
                    theme.setSeletor(theme.isSeletor() ? false : true);
                    selectedThemeIndex = -1;
                    notifyDataSetChanged();
                }else {
                    // The previous holder of the shared index is reported before this adapter
                    // claims it. With 0 stored and roomIndex 2, onIndexChanged(0) fires and the
                    // index becomes 2.
                    if (selectedThemeIndex > -1) {
                        themeListener.onIndexChanged(selectedThemeIndex);
                    }
                    selectedThemeIndex = roomIndex;
                    // isSeletor is read before the toggle, so applyTheme receives the state from
                    // before this tap.
                    handler.applyTheme(theme.getId(), theme.isSeletor());
                    theme.setSeletor(theme.isSeletor() ? false : true);
                    if (theme.isSeletor()) {
                        themeListener.onImageChanged(theme.getTheme_image_url());
                    }
                    for (ThemeB oTheme : themes) {
                        if (oTheme.isSeletor() && oTheme != theme) {
                            oTheme.setSeletor(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    private View getCurrentThemeView(final int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_cp_themes, parent, false);
        }
        final ImageView themeAvatar = ViewHolder.get(convertView, R.id.img_emoji_avatar);
        final TextView themeName = ViewHolder.get(convertView, R.id.txt_emoji_name);
        final ThemeB theme = themes.get(position);
        if (!TextUtils.isEmpty(theme.getIcon_url())){
            imageLoader.displayImage(theme.getIcon_url(),themeAvatar, 8, RoundedTransformation.ImageAlign.ALL);
        }
        if (theme.isSeletor()){
            themeName.setText("当前家园");
            themeName.setSelected(true);
        }else {
            themeName.setText(theme.getName());
            themeName.setSelected(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here a tap on the already selected theme also takes this path: applyTheme gets
                // false, the flag toggles off and the shared index still takes roomIndex.
                if (selectedThemeIndex > -1) {
                    themeListener.onIndexChanged(selectedThemeIndex);
                }
                selectedThemeIndex = roomIndex;
                handler.applyTheme(theme.getId(), false);
                theme.setSeletor(!theme.isSeletor());
                if (theme.isSeletor()) {
                    themeListener.onImageChanged(theme.getTheme_image_url());
                }
                for (ThemeB oTheme : themes) {
                    if (oTheme.isSeletor() && oTheme != theme) {
                        oTheme.setSeletor(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public void setThemeListener(OnThemeChangeListener listener){
        this.themeListener = listener;
    }

    /**
     * Must be set through setThemeListener before any row is tapped, because clicks call it
     * without a null check.
     */
    public OnThemeChangeListener themeListener;

    public interface OnThemeChangeListener{
        void onIndexChanged(int index);
        void onImageChanged(String url);
    }

}
