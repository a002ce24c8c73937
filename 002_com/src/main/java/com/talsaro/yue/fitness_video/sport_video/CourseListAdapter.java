/*
 * Adapts the caller's list of FitnessCourse objects into slidable rows. Each row is a horizontal
 * strip. Its content part is sized to the full row width, and the pin and delete buttons share
 * rightWidth after it, so they stay off-screen until the row view is scrolled. getView resets that
 * scroll, sizes the three parts, fills the picture, title and pinned mark, and wires three click
 * listeners. Each listener reports the row position to the matching optional listener. The list is
 * only referenced, never changed, here.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.fitness_video.FitnessCourse;
import com.talsaro.yue.fitness_video.R;

import java.util.List;

/**
 * Rows of the user's courses for SlidingItemListView: the course fills the row, and its pin and delete
 * buttons (rightWidth wide together) lie beyond it until the row is slid left.
 */
public class CourseListAdapter extends BaseAdapter {

    public interface OnDeleteClickListener {
        void onDeleteClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnPinClickListener {
        void onPinClick(View view, int position);
    }

    private final Context context;
    private final List<FitnessCourse> courses;
    /**
     * Total width in pixels of the pin and delete buttons together; the row has to be scrolled
     * this far to show both fully.
     */
    private final int rightWidth;
    private OnDeleteClickListener deleteListener;
    private OnItemClickListener itemListener;
    private OnPinClickListener pinListener;

    public CourseListAdapter(Context context, List<FitnessCourse> courses, int rightWidth) {
        this.context = context;
        this.courses = courses;
        this.rightWidth = rightWidth;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnPinClickListener(OnPinClickListener listener) {
        pinListener = listener;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_my_fitness_course, parent, false);
        // A recycled row may still be slid open from its previous course, so scrolling back to 0
        // shows the new course closed.
        view.scrollTo(0, 0);
        FitnessCourse course = courses.get(position);
        View content = view.findViewById(R.id.layout_course_item);
        // Before the list has been laid out its width is 0, so the screen width is used instead.
        int rowWidth = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        content.setLayoutParams(new LinearLayout.LayoutParams(rowWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView pin = (TextView) view.findViewById(R.id.btn_pin_course);
        View delete = view.findViewById(R.id.btn_delete_course);
        // An odd width is split without losing a pixel: rightWidth 161 gives pin 80 and delete 81.
        pin.setLayoutParams(new LinearLayout.LayoutParams(rightWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        delete.setLayoutParams(new LinearLayout.LayoutParams(rightWidth - rightWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        ((SimpleDraweeView) view.findViewById(R.id.iv_course_pic)).setImageURI(Uri.parse(course.getImageUrl()));
        ((TextView) view.findViewById(R.id.tv_my_course_title)).setText(course.getTitle());
        view.findViewById(R.id.tv_pinned_mark).setVisibility(course.isPinned() ? View.VISIBLE : View.GONE);
        pin.setText(course.isPinned() ? R.string.course_unpin : R.string.course_pin);
        // The listeners are replaced on every bind so each one captures the current position; a
        // tap does nothing while its listener is unset.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            }
        });
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinListener != null) {
                    pinListener.onPinClick(v, position);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(v, position);
                }
            }
        });
        return view;
    }
}
