/*
 * Shows a group's members in a RecyclerView, using one of two row layouts chosen once at
 * construction by layoutType. refresh pulls the member list from GroupDetailPresenter and redraws.
 * onBindViewHolder fills the avatar and nickname for every row, and in the list layout only it
 * also sets a divider, a role badge and a row click. Each avatar click, and each list-row click,
 * builds a UserForm with the member id and asks the presenter's controller to open
 * DetailsActivity. layoutType is set only in the constructor, so the holder and the bind code
 * always agree on which views exist.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.ImageLoader;
import com.app.widget.CircleImageView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.presenter.GroupDetailPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {
    /**
     * The adapter keeps its own list. refresh replaces its contents rather than holding the
     * presenter's list, so later changes in the presenter appear only after the next refresh.
     */
    private List<UserSimpleB> members=new ArrayList<>();
    Context context;
    private GroupDetailPresenter groupController;
    private ImageLoader imageLoader;

    private int layoutType=0;//0:代表内容 1：代表列表
    private MemberClickListener listener;
    public GroupMemberAdapter(Context context,GroupDetailPresenter groupController,int layoutType) {
        this.context=context;
        this.groupController = groupController;
        this.layoutType=layoutType;
        imageLoader =new ImageLoader(0);
    }

    /**
     * Call this after the presenter has loaded its users; the adapter never fetches them itself.
     * Every row is redrawn because the whole list is replaced.
     */
    public void refresh(){
        members.clear();
        members.addAll(groupController.getUsers());
        notifyDataSetChanged();
    }

    public void setListener(MemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // Layout 0 inflates item_recy_menber. Any other value inflates the list row, which carries
        // the extra views bound below.
        if(layoutType==0) {
            view= LayoutInflater.from(context).inflate(R.layout.item_recy_menber, parent, false);

        }else {
            view= LayoutInflater.from(context).inflate(R.layout.item_recy_list_menber, parent, false);
        }
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        final UserSimpleB user=members.get(position);
        // An empty or missing URL sets the default drawable directly, so a recycled row never
        // keeps another member's picture.
        if (!TextUtils.isEmpty(user.getAvatar_small_url())){
            imageLoader.displayImage(user.getAvatar_small_url(), holder.avatarView, com.app.hx.R.drawable.icon_hotroom_defalut);
        } else {
            holder.avatarView.setImageResource(com.app.hx.R.drawable.icon_hotroom_defalut);
        }
        if(!TextUtils.isEmpty(user.getNickname())){
            holder.nameView.setText(user.getNickname());
        } else {
            // The nickname is cleared explicitly for the same reason: a reused holder would
            // otherwise show the previous member's name.
            holder.nameView.setText("");
        }
        if(layoutType!=0){
            // The first row hides its divider so lines appear only between rows. For example, rows
            // 0, 1 and 2 show a line only on rows 1 and 2.
            if(position==0){
                holder.lineView.setVisibility(View.GONE);
            }else {
                holder.lineView.setVisibility(View.VISIBLE);

            }

            // Role 0 hides both the badge and the owner icon. Role 5 gets the owner background
            // drawable and the owner icon. Any other value gets the member background. The text is
            // blanked so the badge shows only its drawable.
            if(user.getRole()==0){
                holder.roleView.setVisibility(View.GONE);
                holder.ownerIcon.setVisibility(View.GONE);
            }else if(user.getRole()==5){
                holder.roleView.setVisibility(View.VISIBLE);
                holder.ownerIcon.setVisibility(View.VISIBLE);
                holder.roleView.setText("");
                holder.roleView.setBackground(context.getResources().getDrawable(R.drawable.shape_group_owner_bg));
            }else {
                holder.roleView.setVisibility(View.VISIBLE);
                holder.ownerIcon.setVisibility(View.GONE);
                holder.roleView.setBackground(context.getResources().getDrawable(R.drawable.shape_group_menber_bg));
                holder.roleView.setText("");
            }
            holder.memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserForm form = new UserForm();
                    form.user_id=user.getId();
                    groupController.getController().startActivity(DetailsActivity.class, form);
                }
            });
        }

        // This is bound in both layouts, unlike the row click above, which exists only when
        // layoutType is not 0.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserForm form = new UserForm();
                form.user_id=user.getId();
                groupController.getController().startActivity(DetailsActivity.class, form);
            }
        });

    }
    class MemberViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView avatarView;
        private TextView nameView;
        private View lineView;
        private TextView roleView;
        private ImageView ownerIcon;
        private LinearLayout memberLayout;
        public MemberViewHolder(View v) {
            super(v);
            avatarView=(CircleImageView)v.findViewById(R.id.icon_avatar);
            nameView=(TextView)v.findViewById(R.id.txt_user_name);
            // These views exist only in the list layout. In content mode they stay null, which is
            // why onBindViewHolder touches them only when layoutType is not 0.
            if(layoutType!=0){
                lineView=v.findViewById(R.id.view_group_line);
                roleView=(TextView)v.findViewById(R.id.txt_role);
                ownerIcon=(ImageView)v.findViewById(R.id.icon_group_owner);
                memberLayout=(LinearLayout)v.findViewById(R.id.ll_group_menber);
            }

        }
    }
    public interface MemberClickListener{
    }
}
