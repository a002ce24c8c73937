/*
 * Binds one topic row from a Dynamic: the first photo's thumbnail, the title, the content, and the
 * like and discussion counts formatted into topic_counts. A tap opens ActivityTopicDetail with the
 * topic id as a string and the title.
 */
package com.talsaro.fitness.ui.discovery.topic.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.module.main.dynamic.Dynamic;
import com.talsaro.fitness.ui.discovery.topic.ActivityTopicDetail;

/** A topic of the list: its picture, title, text and counts; a tap opens its detail. */
public class TopicViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final SimpleDraweeView image;
    private final TextView title;
    private final TextView content;
    private final TextView counts;

    public TopicViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        image = (SimpleDraweeView) view.findViewById(R.id.topic_image);
        title = (TextView) view.findViewById(R.id.topic_title);
        content = (TextView) view.findViewById(R.id.topic_content);
        counts = (TextView) view.findViewById(R.id.topic_counts);
    }

    public void bind(final Dynamic topic) {
        // The picture is hidden when there are no photos, and the URI is set only when one exists,
        // because get(0) on an empty list would throw.
        image.setVisibility(topic.photos.isEmpty() ? View.GONE : View.VISIBLE);
        if (!topic.photos.isEmpty()) {
            image.setImageURI(Uri.parse(topic.photos.get(0).thumb_url));
        }
        title.setText(topic.title);
        content.setText(topic.content);
        counts.setText(context.getString(R.string.topic_counts, topic.like_cnt, topic.discuss_cnt));
        // Each bind sets a new listener in place of the one for the row's previous topic.
        itemView.setOnClickListener(v -> ActivityTopicDetail.open(context, String.valueOf(topic.topic_id), topic.title));
    }
}
