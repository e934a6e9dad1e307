/*
 * Lists nearby users in a RecyclerView and turns taps into profile visits, room joins or calls
 * through NearbyPresenter. refresh either replaces or extends the list the caller supplied,
 * depending on whether the presenter reports a refresh. This lets the same adapter serve both
 * reloads and paging. Because holders are recycled, onBindViewHolder resets every per-row view on
 * each bind. It then branches on talent_status: values 1 to 3 turn the row into a call prompt, and
 * any other value shows the monologue, an optional room shortcut and a profile click. Room joins
 * go through enterRoom or, for locked rooms, showPasswordDialog, and both end in
 * NearbyPresenter.joinRoom.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatRoom.pk.AvatarListUtils;
import com.app.dialog.ConfirmDialog;
import com.app.form.UserForm;
import com.app.model.protocol.UserP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.ImageLoader;
import com.app.utils.AppUtils;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.NearbyPresenter;
import com.umeng.analytics.MobclickAgent;
import com.yuewan.main.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyUserAdapter extends RecyclerView.Adapter<NearbyUserAdapter.NearbyViewHolder> {
    private Context context;
    private ImageLoader imageLoader= null;
    /**
     * This is the same list object the caller passed in. refresh mutates it in place, so the
     * caller also sees users being added and cleared.
     */
    private List<UserSimpleB> users;
    private NearbyPresenter roomManager;
    public NearbyUserAdapter(Context context, NearbyPresenter roomManager, List<UserSimpleB> users) {
        this.users = users;
        this.context = context;
        this.roomManager=roomManager;
        imageLoader = new ImageLoader(R.drawable.img_load_default);
    }

    public void refresh(UserP p) {
        // The list is cleared only during a presenter refresh; otherwise the new page is appended.
        // For example, 20 rows shown plus a 20-user page gives 40 rows, while a refresh returning
        // 20 users gives 20.
        if (roomManager.isRefreshing()&&users.size()>0) {
            users.clear();
        }
        users.addAll(p.getUsers());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public NearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NearbyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_nearby,parent,false));
    }

    @Override
    public void onBindViewHolder(NearbyViewHolder holder, int position) {
        if(users==null){
            return;
        }
        final UserSimpleB user=users.get(position);
        // The placeholder is set before any load so a recycled row does not show the previous
        // user's avatar. When the URL is empty, the placeholder stays.
        holder.avatar.setImageResource(R.mipmap.ic_launcher);
        if (!TextUtils.isEmpty(user.getAvatar_100x100_url())){
            imageLoader.displayImage(user.getAvatar_100x100_url(), holder.avatar,R.drawable.img_load_default);
        }

        String nickName="";
        if (!TextUtils.isEmpty(user.getNickname())){
            nickName=user.getNickname();
        }
        holder.nicknameView.setText(nickName);
        holder.distanceView.setText(user.getDistance());
        // Sex 0 picks the girl icon and background. Every other value picks the boy set.
        if (user.getSex()==0){
            holder.ageView.setCompoundDrawablesWithIntrinsicBounds(getDrawable4(R.drawable.icon_room_gril),null,null,null);
            holder.ageView.setBackground(context.getResources().getDrawable(R.drawable.shape_room_girl));
        }else {
            holder.ageView.setCompoundDrawablesWithIntrinsicBounds(getDrawable4(R.drawable.icon_room_boy),null,null,null);
            holder.ageView.setBackground(context.getResources().getDrawable(R.drawable.shape_room_boy));
        }

        if (!TextUtils.isEmpty(user.getSegment_image_small_url())){
            holder.rankingLevelIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(user.getSegment_image_small_url(), holder.rankingLevelIcon,R.drawable.details_classless);
        }else {
            holder.rankingLevelIcon.setVisibility(View.GONE);
        }

        // AvatarListUtils draws the medals into medalLayout only when the list is non-empty. A
        // null or empty list hides the layout.
        if (user.getMedal_image_urls() != null && user.getMedal_image_urls().size() > 0) {
            holder.medalLayout.setVisibility(View.VISIBLE);
            AvatarListUtils.loadAvatars(context,holder.medalLayout, user.getMedal_image_urls(), imageLoader);
        }  else {
            holder.medalLayout.setVisibility(View.GONE);
        }

        // With an age, the sex icon sits 8 px from the number. Without one, the padding drops to 0
        // so the icon stands alone in the badge.
        if (user.getAge()>0){
            holder.ageView.setText(String.valueOf(user.getAge()));
            holder.ageView.setCompoundDrawablePadding(8);
        }else {
            holder.ageView.setCompoundDrawablePadding(0);
            holder.ageView.setText("");
        }

        // has_red_packet must equal exactly 1 for the icon to show.
        if (user.getHas_red_packet()==1){
            holder.redPacketIcon.setVisibility(View.VISIBLE);
        }else {
            holder.redPacketIcon.setVisibility(View.GONE);
        }
        // Each call branch hides the room shortcut and removes its listener, because a recycled
        // holder may still carry a home click bound for another user.
        if (user.getTalent_status()==1){
            holder.homeIcon.setVisibility(View.GONE);
            holder.homeIcon.setOnClickListener(null);
            holder.monologueView.setText("正在等你语音聊天…");
            holder.monologueView.setTextColor(Color.parseColor("#FF9800"));
            // A row tap asks for confirmation first. Only onConfirm sets the call mode and starts
            // the call, passing the user id as a string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showConfirmDialog(context, null, new ConfirmDialog
                            .ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            // setVideoCall runs before startCall so the presenter knows which kind
                            // of call to place. Status 1 is the only branch that sets it to false.
                            roomManager.setVideoCall(false);
                            roomManager.startCall(String.valueOf(user.getId()));
                        }
                    });
                }
            });
        }else if (user.getTalent_status()==2){
            holder.homeIcon.setVisibility(View.GONE);
            holder.homeIcon.setOnClickListener(null);
            holder.monologueView.setText("正在等你视频聊天…");
            holder.monologueView.setTextColor(Color.parseColor("#4CAF50"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showConfirmDialog(context, null, new ConfirmDialog
                            .ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            roomManager.setVideoCall(true);
                            roomManager.startCall(String.valueOf(user.getId()));
                        }
                    });
                }
            });
        }else if (user.getTalent_status()==3){
            holder.homeIcon.setVisibility(View.GONE);
            holder.homeIcon.setOnClickListener(null);
            holder.monologueView.setText("正在等你视频聊天…");
            holder.monologueView.setTextColor(Color.parseColor("#2196F3"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showConfirmDialog(context, null, new ConfirmDialog
                            .ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            roomManager.setVideoCall(true);
                            roomManager.startCall(String.valueOf(user.getId()));
                        }
                    });
                }
            });
        }else {
            // For any other status, the monologue is shown in the resource colour. The colour must
            // be reset here because a call branch may have tinted this recycled view.
            String monologue = "";
            if (!TextUtils.isEmpty(user.getMonologue())) {
                monologue = user.getMonologue();
            }
            holder.monologueView.setText(monologue);
            holder.monologueView.setTextColor(context.getResources().getColor(R.color.color_room_monologue));
            // A current_room_id of 0 hides the shortcut and clears its listener.
            if (user.getCurrent_room_id() == 0) {
                holder.homeIcon.setVisibility(View.GONE);
                holder.homeIcon.setOnClickListener(null);
            } else {
                holder.homeIcon.setVisibility(View.VISIBLE);
                holder.homeIcon.setTag(user);
                holder.homeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room matching the presenter's user detail room_id or current_room_id
                        // is joined without a password check. Any other locked room prompts for a
                        // password, and unlocked rooms are joined with an empty password.
                        if (user.getCurrent_room_id() == roomManager.getUserDetail().getRoom_id()) {
                            enterRoom(user.getCurrent_room_id(),user.getId());
                        } else if (user.getCurrent_room_id() == roomManager.getUserDetail().getCurrent_room_id()) {
                            enterRoom(user.getCurrent_room_id(),user.getId());
                        } else if (user.isCurrent_room_lock()) {
                            showPasswordDialog(user.getCurrent_room_id(),user.getId());
                        } else {
                            enterRoom(user.getCurrent_room_id(),user.getId());
                        }
                    }
                });
            }

            // The profile click records an analytics event with a src parameter before opening
            // DetailsActivity with the user id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    form.user_id =user.getId();
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "附近的人列表");
                    MobclickAgent.onEvent(context, "", map);
                    roomManager.getController().startActivity(DetailsActivity.class, form);


                }
            });
        }
    }

    public class NearbyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView avatar;
        TextView nicknameView;
        TextView distanceView;
        TextView ageView;
        TextView monologueView;
        /**
         * This field shadows ViewHolder.itemView and points at the inner layout_nearby_item view.
         * As a result, every row click listener in onBindViewHolder is set on that view, not on
         * the root.
         */
        View itemView;
        ImageView homeIcon;
        ImageView redPacketIcon;
        ImageView rankingLevelIcon;
        LinearLayout medalLayout;
        public NearbyViewHolder(View itemView) {
            super(itemView);
            avatar=(CircleImageView)itemView.findViewById(R.id.iv_user_avatar);
            nicknameView=(TextView)itemView.findViewById(R.id.txt_room_name);
            monologueView=(TextView)itemView.findViewById(R.id.txt_user_monologue);
            distanceView=(TextView)itemView.findViewById(R.id.txt_create_room_timer);
            ageView=(TextView)itemView.findViewById(R.id.icon_room_age);
            this.itemView=itemView.findViewById(R.id.layout_nearby_item);
            homeIcon=(ImageView)itemView.findViewById(R.id.icon_nearby_home);
            redPacketIcon=(ImageView)itemView.findViewById(R.id.icon_room_redpacket);
            rankingLevelIcon=(ImageView)itemView.findViewById(R.id.icon_ranking_level);
            medalLayout=(LinearLayout)itemView.findViewById(R.id.ll_ranking_medal);
        }
    }

    /**
     * The input dialog returns its text through onConfirm's Object param. A null result shows a
     * toast and joins nothing. Any other string, including an empty one, goes to joinRoom together
     * with the host id.
     */
    private void showPasswordDialog(final int roomId,final int hostId) {
        DialogHelper.getInstance().showInputDialog(context, "", "", "", 0, "", "",
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm(Object param) {
                        String pwd = (String) param;
                        if (pwd != null) {
                        roomManager.joinRoom(roomId, pwd,hostId);
                    } else {
                        roomManager.showToast("亲，密码不能为空哟!");
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onClose() {

                }
            });
    }
    /**
     * Wraps Resources.getDrawable to supply the compound icons for the age badge.
     */
    private Drawable getDrawable4(int drawableId){
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * Joins with an empty password. It is used for rooms the checks in the home click let through
     * without a prompt.
     */
    private void enterRoom(int roomId,int hostId){
        roomManager.joinRoom(roomId,"",hostId);
    }
}
