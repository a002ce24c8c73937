/*
 * Fills a like-summary row: bind joins the nicks of likeInfo.assistUsers, formats them with
 * user_num into the praise_users string, and sets a click that opens ActivityDynamicLikeList for
 * the topic.
 */
package com.talsaro.fitness.ui.discovery.topic.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsaro.fitness.R;
import com.talsaro.fitness.base.module.main.dynamic.DynamicLikeInfo;
import com.talsaro.fitness.ui.discovery.dynamic.ActivityDynamicLikeList;

/** Who liked a topic: the count and the first nicks; a tap opens the whole list. */
public class PraiseInfoHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final TextView text;

    public PraiseInfoHolder(Context context, View view) {
        super(view);
        this.context = context;
        text = (TextView) view.findViewById(R.id.praise_users);
    }

    public void bind(DynamicLikeInfo likeInfo, final String topicId) {
        StringBuilder nicks = new StringBuilder();
        for (DynamicLikeInfo.AssistUser user : likeInfo.assistUsers) {
            // The separator goes in only once text is already there, so nicks A, B, C give A、B、C;
            // with no assist users the nick part is empty.
            nicks.append(nicks.length() > 0 ? "、" : "").append(user.nick);
        }
        text.setText(context.getString(R.string.praise_users, likeInfo.user_num, nicks));
        // topicId must hold a decimal int, because Integer.parseInt throws on the tap, not at
        // bind.
        itemView.setOnClickListener(v -> ActivityDynamicLikeList.start(context, Integer.parseInt(topicId)));
    }
}
