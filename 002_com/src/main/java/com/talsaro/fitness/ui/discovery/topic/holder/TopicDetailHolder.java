/*
 * Shows one topic at the head of its detail list: bind sets the title, joins the paragraph texts
 * of getContents into one TextView, and rebuilds the picture column from getImages on every call.
 * The holder keeps the context only to read the image height and to create the picture views.
 */
package com.talsaro.fitness.ui.discovery.topic.holder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.controller.discovery.topics.model.TopicContentInfo;
import com.talsaro.fitness.controller.discovery.topics.model.TopicDetailInfo;
import com.talsaro.fitness.controller.discovery.topics.model.TopicImageInfo;

/** The topic itself at the head of its detail: title, paragraphs, then its pictures. */
public class TopicDetailHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final TextView title;
    private final TextView content;
    private final LinearLayout images;

    public TopicDetailHolder(Context context, View view) {
        super(view);
        this.context = context;
        title = (TextView) view.findViewById(R.id.topic_title);
        content = (TextView) view.findViewById(R.id.topic_content);
        images = (LinearLayout) view.findViewById(R.id.topic_images);
    }

    public void bind(TopicDetailInfo.Topic topic) {
        title.setText(topic.getTitle());
        StringBuilder text = new StringBuilder();
        for (TopicContentInfo info : topic.getContents()) {
            // A newline goes in only once text exists, so paragraphs "a" and "b" become "a\nb",
            // with no break at either end.
            text.append(text.length() > 0 ? "\n" : "").append(info.getText());
        }
        content.setText(text);
        // A recycled holder still has the last topic's pictures, so clearing them first keeps them
        // from piling up across binds.
        images.removeAllViews();
        int height = context.getResources().getDimensionPixelSize(R.dimen.topic_image_height);
        for (TopicImageInfo info : topic.getImages()) {
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setImageURI(Uri.parse(info.getUrl()));
            images.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
