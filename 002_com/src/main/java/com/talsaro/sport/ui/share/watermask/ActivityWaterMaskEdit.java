/*
 * Lets the user lay a watermark overlay and a GPU image filter over a photo tied to a sport
 * record, then writes the result back over the same photo file. start passes the record and file
 * through static fields, since the Intent carries neither. onCreate reads them, loads a scaled
 * bitmap, renders one filtered thumbnail per filter type, and hands the bitmap, the shared
 * GPUImage, the filter and the mask to WaterMarkLayout. Two horizontal RecyclerView pickers share
 * one area; the tab buttons switch which one is visible, and tapping an item pushes that choice
 * into the layout. Submit overwrites the file as JPEG, copies it to the gallery, reports the
 * choices and finishes with RESULT_OK.
 */
package com.talsaro.sport.ui.share.watermask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litesuits.common.utils.DisplayUtil;
import com.litesuits.common.utils.FileUtil;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.common.utils.YDTime;
import com.talsaro.common.widget.ViewWrap;
import com.talsaro.fitness.base.controller.net.Report;
import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.fitness.base.ui.base.ActivitySportBase;
import com.talsaro.sport.controller.watermask.WaterMaskMgr;
import com.talsaro.statistics.YDStatistics;
import com.talsaro.yue.record_review.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWaterMaskEdit extends ActivitySportBase implements View.OnClickListener {

    /**
     * Set by start and read by onCreate; nothing in this class resets them, so a later onCreate
     * without a new start call reuses the last values.
     */
    private static Record pendingRecord;
    private static File pendingFile;
    private Record record;

    /**
     * The same file is both the source loaded in onCreate and the destination overwritten in
     * saveImage.
     */
    private File outputFile;
    protected WaterMarkLayout waterMarkLayout;
    private View maskButton;
    private View filterButton;
    private MaskPanel maskPanel;
    private FilterPanel filterPanel;
    private WaterMask[] masks;
    /**
     * Built once in onCreate, shared by reference with FilterPanel, and recycled in onDestroy.
     */
    private HashMap<ImageFilterType, Bitmap> thumbnails;
    private ImageFilterType selectedFilter;
    private WaterMask selectedMask;
    private GPUImage gpuImage;

    /**
     * Must run before the activity starts; if no photo has been stored, onCreate finishes at once.
     */
    public static void start(Activity activity, Record record, File photo, int requestCode) {
        pendingRecord = record;
        pendingFile = photo;
        activity.startActivityForResult(new Intent(activity, ActivityWaterMaskEdit.class), requestCode);
    }

    /**
     * Common base of both pickers: subclasses supply item count, view creation and binding, while
     * the base sets up horizontal layout, padding, background, spacing and a lazily created
     * adapter that forwards to those abstract methods.
     */
    public abstract class HorizontalPanel {
        private RecyclerView recyclerView;
        private int selectedIndex;
        private PanelAdapter adapter;
        private int itemSpace;

        abstract protected View createItemView(ViewGroup parent);

        abstract protected void bindItemView(View view, int pos);

        abstract protected int getItemCount();


        HorizontalPanel(RecyclerView mask) {
            recyclerView = mask;
            LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityWaterMaskEdit.this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Only vertical padding is set here; horizontal gaps come from SpaceDecoration.
            int paddingField = getResources().getDimensionPixelSize(R.dimen.water_mask_horizontal_recycler_view_padding_top_bottom);
            mask.setPadding(0, paddingField, 0, paddingField);
            mask.setLayoutManager(layoutManager);
            mask.setBackgroundColor(Color.WHITE);
            mask.addItemDecoration(new SpaceDecoration());

            itemSpace = getResources().getDimensionPixelSize(R.dimen.water_mask_horizontal_item_space);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.water_mask_horizontal_padding_bottom);
        }

        /**
         * The adapter is null until show() runs, so a new index must not be set before then; the
         * constructors pass 0, which equals the default index, so the early return avoids touching
         * the adapter.
         */
        public void setSelected(int pos) {
            if (selectedIndex == pos) return;
            int last = selectedIndex;
            adapter.notifyItemChanged(last);
            selectedIndex = pos;
        }

        /**
         * The adapter is created on the first show only; later calls just make the list visible
         * again.
         */
        public void show() {
            if (adapter == null) {
                adapter = new PanelAdapter();
                recyclerView.setAdapter(adapter);
            }
            recyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * INVISIBLE keeps the list's layout space, so switching panels does not shift neighbouring
         * views.
         */
        public void hide() {
            recyclerView.setVisibility(View.INVISIBLE);
        }

        public int getSelected() {
            return selectedIndex;
        }

        private class SpaceDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                // Views without an adapter position get no offsets.
                if (index == RecyclerView.NO_POSITION) return;
                // Every item gets itemSpace on its left and the last also on its right, so three
                // items produce four equal gaps.
                outRect.left = itemSpace;
                if (index == adapter.getItemCount() - 1)
                    outRect.right = itemSpace;
            }
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            public ItemHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Raw adapter with a single view type; the cast in onBindViewHolder holds because
         * createHolder only ever builds ItemHolder.
         */
        private class PanelAdapter extends RecyclerView.Adapter {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((ItemHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            public ItemHolder createHolder(ViewGroup group, int type) {
                View view = createItemView(group);
                return new ItemHolder(view);
            }

            public void bindHolder(ItemHolder holder, int position) {
                HorizontalPanel.this.bindItemView(holder.itemView, position);
            }

            @Override
            public int getItemCount() {
                return HorizontalPanel.this.getItemCount();
            }
        }

    }

    private class MaskPanel extends HorizontalPanel implements WaterMaskItemView.OnItemSelectListener {
        private WaterMask[] masks;

        MaskPanel(RecyclerView recyclerView, int selectedPos, WaterMask[] masks) {
            super(recyclerView);
            this.masks = masks;
            setSelected(selectedPos);
        }

        @Override
        protected int getItemCount() {
            return masks.length;
        }

        @Override
        protected View createItemView(ViewGroup parent) {
            // Each row registers this panel as its listener, so a tap reports back to
            // onItemSelected with the position given in bind.
            WaterMaskItemView pt = new WaterMaskItemView(parent);
            pt.setOnItemSelectListener(this);
            pt.setSelectable(true);
            pt.setEditable(false);
            return pt.view();
        }

        @Override
        protected void bindItemView(View view, int pos) {
            // Recovers the wrapper created in createItemView from its view; the cast relies on
            // every row being made there.
            WaterMaskItemView pt = (WaterMaskItemView) ViewWrap.wrapOfView(view);
            WaterMask mask = masks[pos];

            // The final argument is the position the row later hands to onItemSelected.
            pt.bind(mask.getName(), mask.getIcon(), pos == getSelected(), pos);
        }

        /**
         * Updates the highlight, then applies the mask to the layout and stores it as selectedMask
         * for saving and reporting.
         */
        @Override
        public void onItemSelected(int position) {
            setSelected(position);
            setMask(masks[position]);
        }
    }

    private class FilterPanel extends HorizontalPanel implements FilterItemView.OnItemSelectListener {
        HashMap<ImageFilterType, Bitmap> thumbnails;
        ImageFilterType[] filterTypes;
        private int itemWidth;
        private int itemHeight;

        public FilterPanel(RecyclerView recyclerView, HashMap<ImageFilterType, Bitmap> thumbnails,
                           int selectedPos) {
            super(recyclerView);
            this.thumbnails = thumbnails;
            // Uses the same ImageFilterType.types() list that onCreate iterates, so each row can
            // look up its thumbnail by type.
            filterTypes = ImageFilterType.types();
            setSelected(selectedPos);

            itemWidth = getResources().getDimensionPixelSize(R.dimen.image_filter_w);
            itemHeight = getResources().getDimensionPixelSize(R.dimen.image_filter_h);
        }

        @Override
        protected int getItemCount() {
            return filterTypes.length;
        }

        @Override
        protected View createItemView(ViewGroup parent) {
            FilterItemView pt = new FilterItemView(parent);
            pt.setItemSize(itemWidth, itemHeight);
            pt.setSelectable(true);
            pt.setOnItemSelectListener(this);
            return pt.view();
        }

        @Override
        protected void bindItemView(View view, int pos) {
            FilterItemView pt = (FilterItemView) ViewWrap.wrapOfView(view);
            ImageFilterType type = filterTypes[pos];
            // If rendering this type threw in onCreate, the map has no entry and null is passed to
            // bind.
            Bitmap bitmap = thumbnails.get(type);

            pt.bind(type.filterName(), bitmap, pos == getSelected(), pos);
        }

        @Override
        public void onItemSelected(int position) {
            setSelected(position);
            setFilter(filterTypes[position]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        record = pendingRecord;
        outputFile = pendingFile;

        if (outputFile == null) {
            finish();
            return;
        }

        int displayWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
        gpuImage = new GPUImage(this);
        // Passes displayWidth × 4/3 as the size argument, so a 1080-pixel-wide screen gives 1440.
        Bitmap baseBitmap = ImageUtil.loadImage(outputFile.getAbsolutePath(), (int) (displayWidth / 3.0 * 4.0));
        // One small thumbnail is the input for every filter preview.
        Bitmap thumbBitmap = ImageUtil.getPhotoThumbnail(baseBitmap, 120, 160);
        // masks[0] becomes the default below, so this must return at least one mask.
        masks = WaterMaskMgr.showMasks(4);

        thumbnails = new HashMap<>();
        for (ImageFilterType type : ImageFilterType.types()) {
            GPUImageFilter filter = WaterMaskFilters.gpuFilter(type);
            // Types without a GPU filter show the unfiltered thumbnail itself.
            if (filter == null) {
                thumbnails.put(type, thumbBitmap);
                continue;
            }
            // The one GPUImage instance is reconfigured for each type; the layout later receives
            // the selected filter separately.
            gpuImage.setFilter(filter);
            try {
                Bitmap tbm = gpuImage.getBitmapWithFilterApplied(thumbBitmap);
                thumbnails.put(type, tbm);
            } catch (Throwable it) {
                it.printStackTrace();
            }
        }

        // Initial choices given to the layout; both panels also start at index 0.
        selectedMask = masks[0];
        selectedFilter = ImageFilterType.Original;

        setContentView(R.layout.activity_water_mask_edit);

        waterMarkLayout = (WaterMarkLayout) findViewById(R.id.water_mask_layout);
        waterMarkLayout.setWHRatio(1);
        waterMarkLayout.setup(baseBitmap, gpuImage, WaterMaskFilters.gpuFilter(selectedFilter),
                selectedMask, record);
        findViewById(R.id.review_bn_submit).setOnClickListener(this);
        maskButton = findViewById(R.id.bn_select_mask);
        maskButton.setOnClickListener(this);

        filterButton = findViewById(R.id.bn_select_filter);
        filterButton.setOnClickListener(this);

        // Both panels are built now, but only the mask panel is shown, so the filter panel's
        // adapter waits until its first show.
        maskPanel = new MaskPanel((RecyclerView) findViewById(R.id.recycler_masks), 0, masks);
        filterPanel = new FilterPanel((RecyclerView) findViewById(R.id.recycler_filter), thumbnails, 0);

        showMaskPanel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early because no photo was given.
        if (thumbnails != null) {
            try {
                // An exception stops recycling the remaining bitmaps, but the map is still cleared
                // below.
                for (Bitmap it : thumbnails.values()) it.recycle();
            } catch (Throwable it) {
                it.printStackTrace();
            }
            thumbnails.clear();
            thumbnails = null;
        }
    }

    protected void saveImage() {
        // Wraps the composited output so it can be released after the JPEG is written.
        NEBitmap bg = new NEBitmap(waterMarkLayout.getOutputBitmap());

        // The old file is removed so the JPEG at quality 80 is written fresh at the same path the
        // caller passed to start.
        outputFile.delete();
        ImageUtil.saveBitmap2file(bg.bitmap(), outputFile, Bitmap.CompressFormat.JPEG, 80);

        // RESULT_OK is set before the gallery copy, so a failed copy does not change what the
        // caller receives.
        setResult(Activity.RESULT_OK);
        copyToGallery(outputFile);

        reportEdit();
        finish();
        bg.release();
        // Logs the same mask name and filter enum name that reportEdit sends.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("mask", selectedMask.getName());
        hashMap.put("filter", selectedFilter.name());
        YDStatistics.onEvent("photo_edit_res", hashMap);

    }

    private void reportEdit() {
        // A JSONException is only logged, and then nothing is reported.
        JSONObject obj = new JSONObject();
        try {
            obj.put("mask_name", selectedMask.getName());
            obj.put("filter_name", selectedFilter.name());
            Report.reportData("shuiyin", obj, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void copyToGallery(File file) {
        // If this folder cannot be created the gallery copy is skipped without a toast.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/SportCam");
        if (!dir.exists()) {
            boolean ok = dir.mkdirs();
            if (!ok) return;
        }
        // The name has one-second resolution, so two saves in the same second target one name and
        // the older file is deleted first.
        Object name = DateFormat.format("yyyyMMdd_kkmmss.jpg", YDTime.currentTimeMillis());
        File newFile = new File(dir, ""+name);

        try {
            if (newFile.exists())
                newFile.delete();
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Copies, confirms with a toast, then asks the media scanner to index the new file so
        // gallery apps can see it.
        FileUtil.fileChannelCopy(file, newFile);
        showToast(getString(R.string.edit_mask_water_activity_picture_hava_save_directer));
        scanFile(this, newFile.getAbsolutePath());
    }

    public void scanFile(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri requests indexing of that single file.
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Button selection states mirror which panel is visible; showFilterPanel is the exact reverse.
     */
    protected void showMaskPanel() {
        maskButton.setSelected(true);
        filterButton.setSelected(false);
        maskPanel.show();
        filterPanel.hide();
    }

    private void showFilterPanel() {
        filterButton.setSelected(true);
        maskButton.setSelected(false);
        filterPanel.show();
        maskPanel.hide();
    }

    private void setMask(WaterMask wm) {
        waterMarkLayout.setWaterMask(wm);
        selectedMask = wm;
    }

    /**
     * gpuFilter may return null for types without a GPU filter, as onCreate shows, and that value
     * goes straight to the layout.
     */
    public void setFilter(ImageFilterType type) {
        selectedFilter = type;
        waterMarkLayout.setFilter(WaterMaskFilters.gpuFilter(type));
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, since this activity is the listener for the three buttons.
        int id = v.getId();
        if (id == R.id.review_bn_submit) {
            saveImage();
        } else if (id == R.id.bn_select_mask) {
            showMaskPanel();
        } else if (id == R.id.bn_select_filter) {
            showFilterPanel();
        }
    }

    /**
     * Both overrides return false for the base class's navigation-bar hooks.
     */
    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected boolean isTransparentNavigation() {
        return false;
    }
}
