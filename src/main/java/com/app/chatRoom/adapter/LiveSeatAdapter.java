/*
 * Binds a list of LiveSeatB seats to a GridView of seat cells and drives per-seat emoji and effect
 * playback. getView draws each cell from the seat's status, user id, avatars, ornament and
 * microphone flag. It also tags the cell with its position and seat, so the shared click handler
 * can report taps to the LiveRoomPresenter. updateSeatEffect works on the cell already on screen
 * instead of rebinding: it merges the incoming effect fields into the stored seat and hands the
 * cell's views to the presenter to play. The seat list is held by reference and changed in place
 * by setSeats, updateItem and updateSeatEffect.
 */
package com.app.chatRoom.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.yuewangame.ChatRoomActivity;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatroomwidget.R;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;
import com.app.util.SharedPrefsHelper;
import com.app.utils.AppUtils;
import com.app.utils.GifLoader;
import com.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LiveSeatAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The constructor keeps the caller's list itself, and every later change is made to this same
     * list instance.
     */
    private List<LiveSeatB> seats;
    private ImageLoader imageLoader;
    /**
     * Supplies the room background and the slot-machine image arrays, and receives seat taps and
     * effect playback requests.
     */
    private LiveRoomPresenter seatListener;
    /**
     * Only used by updateSeatEffect to find the cell that is currently on screen for a seat
     * position.
     */
    private GridView seatGrid;

    /**
     * Time of the most recent tap in milliseconds, used by onClick to drop taps that follow each
     * other within 500 ms.
     */
    private long lastClickTime;

    /**
     * Drawable id arrays for the three slot-machine reels, used when the presenter has no
     * seat-position arrays or the seat has no colour numbers.
     */
    private int[] redArrays;
    private int[] greenArrays;
    private int[] goldArrays;
    SparseArray<pl.droidsonroids.gif.e_2> gifDrawables = null;

    public LiveSeatAdapter(List<LiveSeatB> seats, ImageLoader imageLoader, LiveRoomPresenter seatListener, GridView seatGrid)
    {
        this.seats = seats;
        gifDrawables = new SparseArray<>();
        this.imageLoader = imageLoader;
        this.seatListener = seatListener;
        this.seatGrid = seatGrid;

        // Loads the reel arrays once at construction so the fallback slot-machine path can index
        // them without further lookups.
        loadArrays();
    }

    private void loadArrays()
    {
        redArrays = AppUtils.getIntArray(R.array.arrays_laohuji_red);
        greenArrays = AppUtils.getIntArray(R.array.arrays_laohuji_green);
        goldArrays = AppUtils.getIntArray(R.array.arrays_laohuji_glod);
    }

    public void setSeats(List<LiveSeatB> seats)
    {
        // Clears and refills the held list instead of replacing it, so anyone holding the same
        // list sees the new contents.
        this.seats.clear();
        this.seats.addAll(seats);
        notifyDataSetChanged();
    }

    public void updateItem(int position, LiveSeatB seat)
    {
        // Replaces the seat at position, which must already exist in the list, and redraws the
        // whole grid.
        seats.set(position, seat);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return seats.size();
    }

    @Override
    public Object getItem(int position)
    {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final LiveSeatB map = seats.get(position);
        // Inflates a cell only when the grid has none to recycle, so every step below must reset
        // whatever a previous seat left behind.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_seat, parent, false);
        }
        CircleImageView iconIv = (CircleImageView) ViewHolder.get(convertView, R.id.img_seat_avatar);
        ImageView modeIv = (ImageView) ViewHolder.get(convertView, R.id.img_seat_mute);
        TextView usernameTv = (TextView) ViewHolder.get(convertView, R.id.tv_seat_usrrname);
        GifImageView effectIv = (GifImageView) ViewHolder.get(convertView, R.id.img_seat_ornament);

        // Sets the resource-id-keyed tags on every bind, so a recycled cell always carries its
        // current position and seat for onClick.
        convertView.setTag(R.id.img_seat_mute, position);
        convertView.setTag(R.id.tv_seat_usrrname, map);
        convertView.setOnClickListener(this);

        // Status 0 is a closed seat: it shows the closed icon and hides the mute icon, name and
        // ornament.
        if (map.getStatus() == 0) {
            iconIv.setImageResource(R.drawable.icon_liveroom_seat_close);
            modeIv.setVisibility(View.GONE);
            usernameTv.setVisibility(View.INVISIBLE);
            effectIv.setVisibility(View.INVISIBLE);
        } else {
            // User id 0 is an open but empty seat: it shows the room background when the presenter
            // has one, otherwise the free-seat icon.
            if (map.getUser_id() == 0) {
                if (!TextUtils.isEmpty(seatListener.getRoomBackground())) {
                    imageLoader.displayImage(seatListener.getRoomBackground(), iconIv);
                } else {
                    iconIv.setImageResource(R.drawable.icon_liveroom_seat_free);
                }
                usernameTv.setVisibility(View.INVISIBLE);
                effectIv.setVisibility(View.INVISIBLE);
            } else {
                // Prefers the 100x100 avatar, then the small one. With neither, the icon shows
                // the default image.
                if (!TextUtils.isEmpty(map.getAvatar_100x100_url())) {
                    imageLoader.displayImageWithDefault(map.getAvatar_100x100_url(), iconIv, R.drawable.img_load_default);
                } else if (!TextUtils.isEmpty(map.getAvatar_small_url())) {
                    imageLoader.displayImageWithDefault(map.getAvatar_small_url(), iconIv, R.drawable.img_load_default);
                } else {
                    iconIv.setImageResource(R.drawable.img_load_default);
                }
                // The ornament shows only when the seat has an ornament URL and the stored
                // show_VFX preference is true.
                if (!TextUtils.isEmpty(map.ornament_dynamic_image_url) && SharedPrefsHelper.getInstance().getBoolean("spmanager_show_VFX")) {
                    // Skips loading while the effect view already shows this ornament, so repeated
                    // rebinds do not restart the animation.
                    if (effectIv.getVisibility() != View.VISIBLE || !map.ornament_dynamic_image_url.equals(effectIv.getTag(R.id.img_seat_ornament))) {
                        // Records the URL on the view so the check above can tell whether a later
                        // bind is for the same ornament.
                        effectIv.setTag(R.id.img_seat_ornament, map.ornament_dynamic_image_url);
                        // A URL ending in .gif goes to GifLoader for animation, and any other URL
                        // is shown as a plain image.
                        if (map.ornament_dynamic_image_url.endsWith(".gif")) {
                            effectIv.setVisibility(View.VISIBLE);
                            GifLoader.loadGif(map.ornament_dynamic_image_url, effectIv, null);
                        } else {
                            effectIv.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(map.ornament_dynamic_image_url, effectIv);
                        }
                    }
                } else {
                    if (gifDrawables.get(position) != null && !gifDrawables.get(position).b()) {
                        gifDrawables.get(position).a();
                    }
                    // With no ornament to show, the effect view is emptied and hidden so a
                    // recycled cell does not keep a previous seat's ornament.
                    effectIv.setImageDrawable(null);
                    effectIv.setVisibility(View.INVISIBLE);
                }
                // Concatenation turns a null nickname into the text "null" instead of passing
                // null.
                usernameTv.setText(map.getNickname() + "");
                usernameTv.setVisibility(View.VISIBLE);
            }
            // The mute icon shows when the microphone flag is false; closed seats never reach this
            // step.
            if (!map.isMicrophone()) {
                modeIv.setVisibility(View.VISIBLE);
            } else {
                modeIv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * 在指定麦位上显示表情/特效
     */
    public synchronized void updateSeatEffect(int position, LiveSeatB map)
    {
        // Grid children are indexed from the first visible item. Example: first visible 4 and
        // position 6 give child 2.
        int firstVisiblePosition = seatGrid.getFirstVisiblePosition();
        int offset = position - firstVisiblePosition;
        if (offset < 0) {
            return;
        }
        // A negative offset or a missing child means the seat is off screen, and the method
        // returns before merging, so the stored seat keeps its old effect fields.
        View view = seatGrid.getChildAt(position - firstVisiblePosition);
        if (view == null) {
            return;
        }
        GifImageView seatEffectIv = (GifImageView) view.findViewById(R.id.img_seat_emoji);
        ImageView emojiIv1 = (ImageView) view.findViewById(R.id.img_emoji_1);
        ImageView emojiIv2 = (ImageView) view.findViewById(R.id.img_emoji_2);
        ImageView emojiIv3 = (ImageView) view.findViewById(R.id.img_emoji_3);
        View emojiLayout = view.findViewById(R.id.layout_emoji_laohuji);
        View voiceView = view.findViewById(R.id.view_voice_border);
        // Merges the effect into the stored seat so presenter calls below and later binds read the
        // new code and flags.
        seats.get(position).setCode(map.getCode());
        seats.get(position).setBySelf(map.isBySelf());
        // Colour numbers are replaced only when the new list is non-empty, and random arrays only
        // when non-null; otherwise earlier values stay.
        if (map.getColorRandomNumber() != null && map.getColorRandomNumber().size() > 0) {
            seats.get(position).setColorRandomNumber(map.getColorRandomNumber());
        }
        if (map.getRandomArrays() != null) {
            seats.get(position).setRandomArrays(map.getRandomArrays());
        }
        if (voiceView.getVisibility() == View.VISIBLE) {
            voiceView.setVisibility(View.VISIBLE);
        }
        int[] currentColor = null;
        if (!TextUtils.isEmpty(map.getCode())) {
            // The four plain image codes take the same path: the presenter shows the image in the
            // seat's emoji view.
            if (map.getCode().equals(ChatRoomActivity.EMOJI_CODE_IMAGE_THIRD)) {
                seatListener.showSeatImage(position, seats.get(position), seatEffectIv, null);
            } else if (map.getCode().equals(ChatRoomActivity.EMOJI_CODE_IMAGE_FIRST)) {
                seatListener.showSeatImage(position, seats.get(position), seatEffectIv, null);
            } else if (map.getCode().equals(ChatRoomActivity.EMOJI_CODE_IMAGE_SECOND)) {
                seatListener.showSeatImage(position, seats.get(position), seatEffectIv, null);
            } else if (map.getCode().equals(ChatRoomActivity.EMOJI_CODE_SLOT_MACHINE)) {
                // 动画
                emojiLayout.setVisibility(View.VISIBLE);
                ImageView[] views = new ImageView[]{emojiIv1, emojiIv2, emojiIv3};
                // With presenter arrays, colour number i picks the reel's array and random index i
                // picks the image. Example: colour numbers [2,0,1] and random [3,5,1] make reel
                // one use array 2, entry 3. Both lists need at least three entries.
                if (seats.get(position).getColorRandomNumber() != null && seats.get(position).getColorRandomNumber().size() > 0 && seatListener != null && seatListener.getSeatPositions().size() > 0) {
                    List<int[]> tempArrays = new ArrayList<>();
                    tempArrays.addAll(seatListener.getSeatPositions());
                    if (tempArrays.size() > 0 && seats.get(position).getColorRandomNumber().size() > 0) {
                        emojiIv1.setImageResource(tempArrays.get((Integer) seats.get(position).getColorRandomNumber().get(0))[seats.get(position).getRandomArrays()[0]]);
                        emojiIv2.setImageResource(tempArrays.get((Integer) seats.get(position).getColorRandomNumber().get(1))[seats.get(position).getRandomArrays()[1]]);
                        emojiIv3.setImageResource(tempArrays.get((Integer) seats.get(position).getColorRandomNumber().get(2))[seats.get(position).getRandomArrays()[2]]);
                        // Keeps the three chosen drawable ids for showSeatImageAt; on the fallback
                        // path it stays null.
                        currentColor = new int[]{tempArrays.get((Integer) seats.get(position).getColorRandomNumber().get(0))[seats.get(position).getRandomArrays()[0]], tempArrays.get((Integer) seats.get(position).getColorRandomNumber().get(1))[seats.get(position).getRandomArrays()[1]], tempArrays.get((Integer) seats.get(position).getColorRandomNumber().get(2))[seats.get(position).getRandomArrays()[2]]};
                    }
                } else {
                    // Fallback reels use red, green and gold arrays in that order, indexed by the
                    // seat's three random numbers, which must be within those arrays.
                    emojiIv1.setImageResource(redArrays[seats.get(position).getRandomArrays()[0]]);
                    emojiIv2.setImageResource(greenArrays[seats.get(position).getRandomArrays()[1]]);
                    emojiIv3.setImageResource(goldArrays[seats.get(position).getRandomArrays()[2]]);
                }
                seatListener.showSeatImageAt(position, seats.get(position), seatEffectIv, views, currentColor);
            } else if (map.getCode().equals(ChatRoomActivity.EMOJI_CODE_IMAGE_FOURTH)) {
                seatListener.showSeatImage(position, seats.get(position), seatEffectIv, null);
            } else {
                // The GIF URL and duration are copied only when a URL came in, so an empty one
                // keeps the previous GIF.
                if (!TextUtils.isEmpty(map.getGifPicUrl())) {
                    seats.get(position).setGifPicUrl(map.getGifPicUrl());
                    seats.get(position).setGifDuration(map.getGifDuration());
                }
                // 特效
                seatEffectIv.setVisibility(View.VISIBLE);
                seatListener.showSeatGif(position, seats.get(position), seatEffectIv);
            }
        } else {
            // An empty code clears the effect view, the slot-machine layout and all three reel
            // images.
            seatEffectIv.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            emojiLayout.setVisibility(View.GONE);
            emojiIv1.setVisibility(View.INVISIBLE);
            emojiIv2.setVisibility(View.INVISIBLE);
            emojiIv3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Reads back the position and seat that getView stored on the cell.
        int position = (Integer) v.getTag(R.id.img_seat_mute);
        LiveSeatB map = (LiveSeatB) v.getTag(R.id.tv_seat_usrrname);
        // Example: taps 300 ms and then 400 ms apart are both dropped, because each tap moves the
        // time forward.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            seatListener.showSeat(position, map);
        }
        // Updated on every tap, including dropped ones, so steady fast tapping keeps being ignored
        // until a 500 ms pause.
        lastClickTime = System.currentTimeMillis();
    }
}
