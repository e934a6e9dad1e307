/*
 * Shows a popup that lists the prizes of a sign-in box in a grid under a title built from the day
 * count. The dialog and its views are built once, on the first showPrizes call, and then reused.
 * Each later call only resets the title and gives the grid a new adapter over the passed list. The
 * adapter fills each grid cell with the prize's image, type, name and description, and the close
 * button cancels the dialog while keeping it for reuse.
 */
package com.app.cydatia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hx.R;
import com.app.mvp.ImageLoader;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.SignInPrizeB;

import java.util.List;

public class SignBoxPrizeDialog {

    private Context context;

    private Dialog dialog;

    private GridView gridView;

    private ImageView closeButton;

    private TextView dayTitle;

    private ImageLoader imageLoader;


    public SignBoxPrizeDialog(Context context) {
        this.context = context;
    }

    /**
     * Runs only from showPrizes, when dialog is still null, so gridView, dayTitle and closeButton
     * are set before showPrizes uses them.
     */
    private void initDialog() {
        dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setContentView(com.yuewan.main.R.layout.dialog_sign_box_prize_info);
        gridView = (GridView) dialog.findViewById(com.yuewan.main.R.id.gridview_prize);

        dayTitle = (TextView) dialog.findViewById(com.yuewan.main.R.id.tv_sign_day_title);

        closeButton = (ImageView) dialog.findViewById(com.yuewan.main.R.id.img_close);

        imageLoader = new ImageLoader(com.yuewan.main.R.drawable.img_details_gift_default);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling hides the dialog but keeps the object, so the next showPrizes shows
                // it again without rebuilding it.
                dialog.cancel();
            }
        });
    }

    public void showPrizes(List<SignInPrizeB> prizeBs, int dayNum) {
        if (dialog == null) initDialog();
        // Day 30 gets a fixed title; any other count is put in front of the suffix text, so 7
        // gives "7天宝箱".
        if (dayNum == 30) {
            dayTitle.setText("满月宝箱");
        } else {
            dayTitle.setText(dayNum + "天宝箱");
        }
        // A new adapter on every call makes the grid show exactly the list passed in; a null list
        // gives an empty grid, because getCount returns 0.
        gridView.setAdapter(new PrizeAdapter(prizeBs));
        dialog.show();
    }

    class PrizeAdapter extends BaseAdapter {
        private List<SignInPrizeB> prizes;

        private ImageLoader imageLoader;

        public PrizeAdapter(List<SignInPrizeB> prizes) {
            this.prizes = prizes;
            imageLoader = new ImageLoader(com.yuewan.main.R.drawable.img_details_gift_default);
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells, so getView is never asked for a position and never
            // reads the list.
            return prizes != null ? prizes.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return prizes != null ? prizes.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The position is the id, so ids are only stable while the list is unchanged.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is; a new one is inflated with attachToRoot false,
            // so the GridView adds it itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.yuewan.main.R.layout.item_sign_box_prize_info, parent, false);
            }

            ImageView imgPrize = ViewHolder.get(convertView, com.yuewan.main.R.id.img_prize);
            TextView tvPrizeType = ViewHolder.get(convertView, com.yuewan.main.R.id.tv_prize_type);

            TextView tvPrizeName = ViewHolder.get(convertView, com.yuewan.main.R.id.tv_prize_name);
            TextView tvPrizeDes = ViewHolder.get(convertView, com.yuewan.main.R.id.tv_prize_des);

            // Position comes from the grid and is below getCount, so the list is non-null here.
            SignInPrizeB signInPrizeB = prizes.get(position);

            imageLoader.displayImage(signInPrizeB.getImage_small_url(), imgPrize);

            // Each text is set even when empty, so a recycled cell never keeps the text of the
            // prize it showed before.
            if (!TextUtils.isEmpty(signInPrizeB.getType()))
                tvPrizeType.setText(signInPrizeB.getType());
            else
                tvPrizeType.setText("");

            if (!TextUtils.isEmpty(signInPrizeB.getName()))
                tvPrizeName.setText(signInPrizeB.getName());
            else
                tvPrizeName.setText("");

            if (!TextUtils.isEmpty((signInPrizeB.getDescribe())))
                tvPrizeDes.setText(signInPrizeB.getDescribe());
            else
                tvPrizeDes.setText("");
            return convertView;
        }
    }
}
