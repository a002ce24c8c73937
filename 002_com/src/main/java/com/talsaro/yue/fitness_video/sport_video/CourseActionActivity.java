/*
 * Displays one course action: a preview image group, a title, a count text and a vertical list of
 * description texts. All of these come from Intent extras whose keys are constants on
 * CourseDetailAdapter. onCreate reads the extras into fields before inflating the layout.
 * bindViews then pushes those field values straight into the views, and clicks on preview images
 * are received but do nothing.
 */
package com.talsaro.yue.fitness_video.sport_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.yue.fitness_video.AppResources;
import com.talsaro.yue.fitness_video.sport_video.custom.ActionPreviewViewGroup;

import java.util.ArrayList;

public class CourseActionActivity extends ActivitySportBase implements ActionPreviewViewGroup.ItemClickListener {

    private ArrayList<String> previewUrls;
    private ArrayList<String> descTexts;

    private String courseId;
    private String actionTitle;
    private String actionNum;

    private ActionPreviewViewGroup previewPager;
    private TextView titleView;
    private TextView numView;
    private RecyclerView descList;


    /**
     * Each missing extra leaves its field null; nothing here checks for that or supplies a default
     * value.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra(CourseDetailAdapter.EXTRA_COURSE_ID);
        actionTitle = intent.getStringExtra(CourseDetailAdapter.EXTRA_ACTION_TITLE);
        actionNum = intent.getStringExtra(CourseDetailAdapter.EXTRA_ACTION_NUM);
        descTexts = intent.getStringArrayListExtra(CourseDetailAdapter.EXTRA_DESC_TEXTS);
        previewUrls = intent.getStringArrayListExtra(CourseDetailAdapter.EXTRA_PREVIEW_URLS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before bindViews, which reads these fields; run after it, the views would
        // receive null values.
        readIntentExtras();
        setContentView(AppResources.layout.activity_course_action);
        setTitle("");
        bindViews();
    }

    public void bindViews() {
        previewPager = (ActionPreviewViewGroup) findViewById(AppResources.id.view_pager_action);
        titleView = (TextView) findViewById(AppResources.id.tv_action_title);
        numView = (TextView) findViewById(AppResources.id.tv_show_action_num);
        descList = (RecyclerView) findViewById(AppResources.id.rv_desc);

        // A RecyclerView lays out no rows without a layout manager, so this has to be set for the
        // description list to appear.
        descList.setLayoutManager(new LinearLayoutManager(this));

        // Passing this activity registers it for preview clicks, which arrive at onItemClick.
        previewPager.setImages(previewUrls, true, this);
        titleView.setText(actionTitle);
        numView.setText(actionNum);

        ActionDescAdapter adapter = new ActionDescAdapter(this);
        adapter.setData(descTexts);
        descList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void adjustPreviewHeight() {
        ViewGroup.LayoutParams layoutParams = previewPager.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        layoutParams.height = (int) (metrics.widthPixels * 0.721875);
        previewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(int index, View view) {
    }

    @Override
    protected boolean isTransparentNavigation() {
        return true;
    }
}
