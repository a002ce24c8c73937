/*
 * Backs a list of users in which each row shows an avatar, nickname, signature and a relation
 * badge. The badge's look and click handler depend on the user's status. Rows reuse views through
 * a ViewHolder. The badge's tag holds the row position, which the three click listeners in this
 * package read to notify the OnItemActionListener and to call back into showAddFollow,
 * showFollowed or showMutualFollow. The users list and the listener field are package-visible, so
 * those listeners share them with the adapter.
 */
package com.talsaro.fitness.ui.person.follow;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.person.domain.UserFollowInfos;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends BaseAdapter {

    /**
     * Receives follow and unfollow taps with the row position; the adapter itself only restyles
     * the badge and leaves the users list unchanged.
     */
    public interface OnItemActionListener {
        public void onFollow(int position);

        public void onUnfollow(int position);
    }

    private Context context;

    /**
     * Package-visible so the click listeners can look up a row's status by position; getUsers
     * returns this same list object.
     */
    List<UserFollowInfos> users = new ArrayList<UserFollowInfos>();

    OnItemActionListener actionListener = null;

    public FollowListAdapter(Context context) {
        this.context = context;
    }

    public List<UserFollowInfos> getUsers() {
        return users;
    }

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Appends rather than replaces; notifyDataSetChanged makes the list redraw with the new count.
     */
    public void addUsers(List<UserFollowInfos> users) {
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView signText;
        TextView relationFlag;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // With no recycled row, one is inflated and its child views are cached in a ViewHolder
        // stored as the view tag. Recycled rows reuse that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_follow_list, null);
            holder = new ViewHolder();
            // Because the avatar is a SimpleDraweeView, the setImageURI call below dispatches to
            // its override, which loads the avatar URL.
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.user_head);
            holder.nameText = (TextView) view.findViewById(R.id.user_name);
            holder.signText = (TextView) view.findViewById(R.id.user_sign);
            holder.relationFlag = (TextView) view.findViewById(R.id.relation_flag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        UserFollowInfos user = users.get(i);
        holder.avatar.setImageURI(Uri.parse(NetConfig.getUserAvatar80Url(user.getUser_id())));
        holder.nameText.setText(user.getNick());
        holder.signText.setText(user.getSign());
        // The position tag is what the click listeners read back. Hiding the badge first stops a
        // recycled row from keeping a previous user's badge when no case below shows one.
        holder.relationFlag.setTag(i);
        holder.relationFlag.setVisibility(View.INVISIBLE);

        // Status 0 or 2 shows add follow, 1 shows followed and 3 shows mutual; any other value
        // leaves the badge hidden. Each case also hides it on the logged-in user's own row or when
        // nobody is logged in.
        switch (user.getStatus()) {
            case 0:
            case 2:
                if(user.getUser_id() != AppInstance.uid() && AppInstance.account().hasLogin()){
                    showAddFollow(holder.relationFlag);
                }
                break;
            case 1:
                if(user.getUser_id() != AppInstance.uid() && AppInstance.account().hasLogin()){
                    showFollowed(holder.relationFlag);
                }
                break;
            case 3:
                if(user.getUser_id() != AppInstance.uid() && AppInstance.account().hasLogin()){
                    showMutualFollow(holder.relationFlag);
                }
                break;
        }
        return view;
    }

    /**
     * Each show method sets text, color and background and installs a fresh listener, so a badge's
     * click behavior follows whichever state was last shown.
     */
    void showAddFollow(TextView relationFlag) {
        relationFlag.setVisibility(View.VISIBLE);
        relationFlag.setText(context.getString(R.string.person_adapter_add_attention));
        relationFlag.setTextColor(context.getResources().getColor(R.color.color_fce500));
        relationFlag.setBackgroundResource(R.drawable.black_bn_selector);
        relationFlag.setOnClickListener(new AddFollowClickListener(this));
    }

    final void showFollowed(TextView relationFlag) {
        relationFlag.setVisibility(View.VISIBLE);
        relationFlag.setText(context.getString(R.string.person_adapter_has_add_attention));
        relationFlag.setTextColor(context.getResources().getColor(R.color.color_30363c));
        relationFlag.setBackgroundResource(R.drawable.yellow_reg);
        relationFlag.setOnClickListener(new UnfollowClickListener(this));
    }

    final void showMutualFollow(TextView relationFlag) {
        relationFlag.setVisibility(View.VISIBLE);
        relationFlag.setText(context.getString(R.string.person_adapter_attention_each_other));
        relationFlag.setTextColor(context.getResources().getColor(R.color.color_30363c));
        relationFlag.setBackgroundResource(R.drawable.yellow_reg);
        relationFlag.setOnClickListener(new MutualFollowClickListener(this));
    }

}
