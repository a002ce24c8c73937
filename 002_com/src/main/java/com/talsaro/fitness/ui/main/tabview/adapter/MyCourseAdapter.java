/*
 * Supplies the rows of a ListView from the courses held by a MyCourse list. Each row view is
 * inflated once, and its CourseViewHolder is stored as the view's tag so a recycled row skips the
 * view lookups. On every bind the holder fills the texts and image, resizes the right panel to the
 * width given in the constructor, and attaches a fresh click listener carrying the row's position.
 * Clicks on the left area go to the item listener and clicks on the delete area go to the delete
 * listener. Both listeners must be set before a row can be clicked, because onClick calls them
 * without a null check.
 */
package com.talsaro.fitness.ui.main.tabview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.R;
import com.talsaro.fitness.base.fitness_video.MyCourse;
import com.talsaro.fitness.base.fitness_video.FitnessCourse;

/**
 * Description: 我的课程 ListView 的适配器,加载 item_my_fitness_course_listview 对应的view
 *
 */
public class MyCourseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Count and items are read from data() on every call, so the list is never copied here and
     * changes show once the list view refreshes.
     */
    private MyCourse course;

    private OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteClickListener;
    /**
     * Width applied to each row's ll_right panel in bind, in the same units as the value passed to
     * the constructor.
     */
    private int itemWidth;

    public MyCourseAdapter(Context context, MyCourse course1, int width) {
        this.context = context;
        this.course = course1;
        itemWidth = width;
    }

    @Override
    public int getCount() {
        return course.data().size();
    }

    @Override
    public Object getItem(int position) {
        return course.data().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder;
        // A new row is inflated and gets a holder that tags itself onto the view; a recycled row
        // gets its holder back from that tag.
        if (convertView == null) {
            LayoutInflater lif = LayoutInflater.from(context);
            // 加载 item 的布局文件
            convertView = lif.inflate(R.layout.item_my_fitness_course_listview, null);
            holder = new CourseViewHolder(convertView);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        // Every element of data() must be a FitnessCourse, or this cast throws.
        holder.bind((FitnessCourse) getItem(position),position);
        return convertView;
    }

    class CourseViewHolder {
        private RelativeLayout itemLayout;
        private TextView titleView;
        private TextView subTitleView;
        private TextView numView;
        private LinearLayout rightLayout;
        private LinearLayout deleteLayout;
        private TextView costTimeView;
        private TextView caloricView;
        private SimpleDraweeView imageView;
        public CourseViewHolder(View convertView) {
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.fl_left);
            titleView = (TextView) convertView.findViewById(R.id.my_fitness_course_title);
            subTitleView = (TextView) convertView.findViewById(R.id.my_fitness_course_sub_title);
            numView = (TextView) convertView.findViewById(R.id.my_fitness_course_num);
            rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_right);
            deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete_ll_right);
            costTimeView = (TextView) convertView.findViewById(R.id.item_my_fitness_cost_time);
            caloricView = (TextView) convertView.findViewById(R.id.item_my_fitness_caloric);
            imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_bg);
            convertView.setTag(this);
        }
        public void bind(FitnessCourse item, int position) {
            // A new listener is made on each bind, so a recycled row reports its current position
            // and not the one it had before.
            ItemClickListener listener = new ItemClickListener();
            listener.setPosition(position);
            // The right panel's width is set again on every bind, so any width the layout file
            // gives is replaced.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rightLayout.setLayoutParams(params);
            // An empty or null title leaves the text unchanged, so a recycled row keeps the
            // earlier row's title; the subtitle below works the same way.
            if(!TextUtils.isEmpty(item.getTitle())){
                titleView.setText(item.getTitle());
            }
            if(!TextUtils.isEmpty(item.getSubTitle())){
                subTitleView.setText(item.getSubTitle());
            }
            // A count of 120 is shown as "120人练过".
            numView.setText(Long.toString(item.getPeopleCount()) + "人练过");
            itemLayout.setOnClickListener(listener);
            deleteLayout.setOnClickListener(listener);
            // The value is divided by 1000 with integer division, so 2500 shows "2" and 999 shows
            // "0".
            caloricView.setText(Long.toString(item.getCaloric() / 1000));
            costTimeView.setText(Long.toString(item.getCostTime()));
            imageView.setImageURI(item.getImageUri());
        }
        class ItemClickListener implements View.OnClickListener {
            int position;

            public void setPosition(int pos) {
                this.position = pos;
            }

            @Override
            public void onClick(View v) {
                // Only the two known view ids are dispatched; a click from any other view does
                // nothing.
                switch (v.getId()) {
                    case R.id.fl_left: {
                        itemClickListener.onItemClick(v, position);
                        break;
                    }
                    case R.id.ll_delete_ll_right: {
                        deleteClickListener.onDeleteClick(v, position);
                        break;
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        deleteClickListener = listener;
    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

}
