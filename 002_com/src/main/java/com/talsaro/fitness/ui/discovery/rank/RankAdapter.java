/*
 * Shows the rank list as handed over, in the server's order, without sorting. setData swaps in the
 * list by reference and refreshes every row. Rows use anonymous holders, and each view is looked
 * up again on every bind. The shown rank comes from the data, not from the row position.
 */
package com.talsaro.fitness.ui.discovery.rank;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.module.main.RankListInfo;

import java.util.ArrayList;
import java.util.List;

/** The rank list's rows in the server's order: rank, picture, nick and training minutes. */
public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Replaced by reference in setData; the list must stay non-null, since getItemCount reads its
     * size.
     */
    private List<RankListInfo.RankUser> users = new ArrayList<>();

    public RankAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RankListInfo.RankUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rank, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the row's own rank field, so ties or gaps from the server show as sent.
        RankListInfo.RankUser user = users.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_rank)).setText(String.valueOf(user.rank));
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.rank_user_head))
                .setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(user.user_id)));
        ((TextView) holder.itemView.findViewById(R.id.rank_user_nick)).setText(user.nick);
        ((TextView) holder.itemView.findViewById(R.id.rank_training_time))
                .setText(user.cost_time / 60 + context.getString(R.string.minute));
    }
}
