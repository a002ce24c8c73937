/*
 * Shows nearby users in the follow-list layout, one row per user. follow_status is read as bits:
 * bit 0 set means the signed-in user follows this person, and the low two bits pick the button
 * text. The follow button only reports the row's current position to the listener; follow_status
 * is not changed here. The caller must update the data and call setUsers or a notify method for a
 * new state to show.
 */
package com.talsaro.fitness.ui.discovery.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.NearbyUserInfo;
import com.talsaro.fitness.ui.person.ActivityPersonInfoDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby users: picture, nick, distance and the follow state (0 none, 1 followed, 2 follows the signed-in user, 3
 * both). The state's button asks the listener to follow or unfollow; a tap on the row opens the person.
 */
public class NearbyUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by follow_status & 3, so 0 and 2 both show the follow text: in state 2 the signed-in
     * user does not follow back.
     */
    private static final int[] STATUS_TEXT = {R.string.nearby_follow, R.string.nearby_followed, R.string.nearby_follow,
            R.string.nearby_mutual_follow};

    public interface NearbyUserAdapterListener {
        void onFollowClicked(int position);

        void onUnfollowClicked(int position);
    }

    private final Context context;
    private List<NearbyUserInfo.NearbyUser> users = new ArrayList<>();
    /**
     * Must be set before a follow button is tapped, because the click calls it unchecked.
     */
    private NearbyUserAdapterListener listener;

    public NearbyUserAdapter(Context context) {
        this.context = context;
    }

    public void setListener(NearbyUserAdapterListener listener) {
        this.listener = listener;
    }

    public void setUsers(List<NearbyUserInfo.NearbyUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_follow_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final NearbyUserInfo.NearbyUser user = users.get(position);
        View view = holder.itemView;
        ((SimpleDraweeView) view.findViewById(R.id.user_head)).setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(user.user_id)));
        ((TextView) view.findViewById(R.id.user_name)).setText(user.nick);
        ((TextView) view.findViewById(R.id.user_sign)).setText(context.getString(R.string.nearby_distance, user.distance_float / 1000f));
        TextView follow = (TextView) view.findViewById(R.id.relation_flag);
        // Masking keeps the index within 0..3, e.g. a status of 5 shows index 1.
        follow.setText(STATUS_TEXT[user.follow_status & 3]);
        follow.setTextColor(context.getResources().getColorStateList(R.color.discovery_follow_text));
        // Selected for states 1 and 3, the ones where the signed-in user follows.
        follow.setSelected((user.follow_status & 1) != 0);
        follow.setOnClickListener(v -> {
            // Reads the status on the captured user at click time, so it follows any later change
            // to that object.
            if ((user.follow_status & 1) != 0) {
                // The position is read at click time, not bind time; RecyclerView gives
                // NO_POSITION (-1) for a row pending removal.
                listener.onUnfollowClicked(holder.getAdapterPosition());
            } else {
                listener.onFollowClicked(holder.getAdapterPosition());
            }
        });
        view.setOnClickListener(v -> ActivityPersonInfoDisplay.open(context, user.user_id, user.nick));
    }
}
