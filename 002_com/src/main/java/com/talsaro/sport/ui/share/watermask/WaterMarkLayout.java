/*
 * Lays out a photo with watermark items in a box whose height follows its width through whRatio,
 * and renders the same composition to a bitmap. setup stores the source, GPUImage and record
 * before setFilter builds the shown bitmap and setWaterMask turns each template entry into an Item
 * with a child view; the date text needs the record set first. Item places and sizes are
 * fractions, so onMeasure and onLayout scale them to the view and getOutputBitmap scales them to
 * the cropped photo. A drag updates the fractions, which keeps screen and output in step.
 * getOutputBitmap reads shown, so setup must come first.
 */
package com.talsaro.sport.ui.share.watermask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.common.utils.YDTime;
import com.talsaro.fitness.base.controller.record.Record;
import com.talsaro.sport.controller.watermask.WaterMaskMgr;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The photo being edited, cropped to a width:height ratio, with a watermark template over it. The
 * photo shows through its filter (GPUImage; where that can't run, as it is). Each item of the
 * template's content sits at default_x/default_y with size w/h, fractions of the picture: type 2 is
 * a picture (its mask_file from WaterMaskMgr's cache), type 1 the record's date as text; items with
 * move_able 1 follow a drag. getOutputBitmap draws the same at the photo's own size.
 */
public class WaterMarkLayout extends FrameLayout {
    /**
     * Any type other than this one, not just 2, becomes a picture item.
     */
    private static final int kTypeText = 1;

    private final ImageView photoView;
    private final List<Item> items = new ArrayList<>();
    /**
     * Width divided by height, and it must be above 0 because measuring and output both divide by
     * it. It starts at 1, so the box is square until setWHRatio is called.
     */
    private float whRatio = 1;
    /**
     * The unfiltered photo. Each setFilter starts again from it, so filters never stack.
     */
    private Bitmap source;
    /**
     * The bitmap on screen and the one getOutputBitmap crops. It is source itself when there is no
     * filter or the filter fails.
     */
    private Bitmap shown;
    private GPUImage gpuImage;
    private Record record;

    /** One template item: its place and size as fractions, and its picture or text. */
    private static class Item {
        /**
         * Fractions of the picture. For example, x 0.1 and w 0.3 on a 1000 px wide view place the
         * item at 100 px and make it 300 px wide.
         */
        float x, y, w, h;
        Bitmap picture;
        String text;
        View view;
    }

    public WaterMarkLayout(Context context) {
        this(context, null);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWHRatio(float ratio) {
        whRatio = ratio;
        requestLayout();
    }

    public void setup(Bitmap bitmap, GPUImage gpuImage, GPUImageFilter filter, WaterMask mask, Record record) {
        this.source = bitmap;
        this.gpuImage = gpuImage;
        this.record = record;
        setFilter(filter);
        setWaterMask(mask);
    }

    public void setFilter(GPUImageFilter filter) {
        shown = source;
        if (filter != null) {
            // shown is reset to source first and Throwable is caught, so a failing filter leaves
            // the plain photo rather than an earlier filter's result.
            try {
                gpuImage.setFilter(filter);
                shown = gpuImage.getBitmapWithFilterApplied(source);
            } catch (Throwable it) {
                it.printStackTrace();
            }
        }
        photoView.setImageBitmap(shown);
    }

    public void setWaterMask(WaterMask mask) {
        // Old item views are removed before the new template's are added, so switching templates
        // leaves no stale views.
        for (Item item : items) {
            removeView(item.view);
        }
        items.clear();
        JSONArray content = mask.content();
        for (int i = 0; i != content.length(); ++i) {
            JSONObject entry = content.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (entry != null) {
                addItem(entry);
            }
        }
        requestLayout();
    }

    private void addItem(JSONObject entry) {
        final Item item = new Item();
        item.x = (float) entry.optDouble("default_x", 0);
        item.y = (float) entry.optDouble("default_y", 0);
        item.w = (float) entry.optDouble("w", 0);
        item.h = (float) entry.optDouble("h", 0);
        if (entry.optInt("type") == kTypeText) {
            // timeSec is in seconds, hence the factor of 1000. Without a record, the current time
            // is used.
            long ms = record != null ? record.timeSec * 1000 : YDTime.currentTimeMillis();
            item.text = DateFormat.format("yyyy.MM.dd", ms).toString();
            TextView text = new TextView(getContext());
            text.setText(item.text);
            text.setTextColor(Color.WHITE);
            text.setSingleLine();
            item.view = text;
        } else {
            // decodeFile gives null for a missing or unreadable cache file. The item then shows
            // empty on screen and is skipped in the output.
            item.picture = BitmapFactory.decodeFile(WaterMaskMgr.buildFile(entry.optString("mask_file")).getAbsolutePath());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageBitmap(item.picture);
            item.view = image;
        }
        if (entry.optInt("move_able") == 1) {
            item.view.setOnTouchListener(new OnTouchListener() {
                // Raw screen coordinates are used so that the item's own movement does not shift
                // the reference point between events.
                float lastX, lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only MOVE shifts the item, while DOWN just records the start point below.
                    // For example, 50 px right on a 500 px view adds 0.1 to x, and the clamp keeps
                    // x between 0 and 1 - w so the item stays inside.
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        item.x = Math.max(0, Math.min(1 - item.w, item.x + (event.getRawX() - lastX) / getWidth()));
                        item.y = Math.max(0, Math.min(1 - item.h, item.y + (event.getRawY() - lastY) / getHeight()));
                        requestLayout();
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // Returning true claims the gesture, so the following MOVE events reach this
                    // listener.
                    return true;
                }
            });
        }
        items.add(item);
        addView(item.view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height from the parent is ignored. For example, 1080 px wide at ratio 0.75 gives
        // 1440 px high.
        int height = (int) (width / whRatio);
        // FrameLayout measures every child to the whole picture, so the items are measured after it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        for (Item item : items) {
            // Text is sized to 70% of the item's pixel height, the same 0.7 that getOutputBitmap
            // uses.
            if (item.text != null) {
                ((TextView) item.view).setTextSize(TypedValue.COMPLEX_UNIT_PX, item.h * height * 0.7f);
            }
            // Each item is measured exactly to its fraction of the box. Truncating to int can
            // differ by a pixel from the output's float rects.
            item.view.measure(MeasureSpec.makeMeasureSpec((int) (item.w * width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (item.h * height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The photo fills the box, and CENTER_CROP crops it from the centre to the ratio, as
        // getOutputBitmap does.
        photoView.layout(0, 0, width, height);
        for (Item item : items) {
            int l = (int) (item.x * width);
            int t = (int) (item.y * height);
            item.view.layout(l, t, l + item.view.getMeasuredWidth(), t + item.view.getMeasuredHeight());
        }
    }

    /** The filtered photo cropped to the ratio as shown, with the template's items drawn over it. */
    public Bitmap getOutputBitmap() {
        // Takes the largest centred crop of the ratio. For example, a 4000x3000 photo at ratio 1
        // gives 3000x3000, starting 500 px from the left.
        int width = Math.min(shown.getWidth(), (int) (shown.getHeight() * whRatio));
        int height = (int) (width / whRatio);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int left = (shown.getWidth() - width) / 2;
        int top = (shown.getHeight() - height) / 2;
        canvas.drawBitmap(shown, new Rect(left, top, left + width, top + height), new Rect(0, 0, width, height), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        for (Item item : items) {
            RectF rect = new RectF(item.x * width, item.y * height, (item.x + item.w) * width, (item.y + item.h) * height);
            if (item.text != null) {
                paint.setTextSize(rect.height() * 0.7f);
                // For a 100 px high rect, the font is 70 px and the baseline sits 80 px below the
                // rect's top.
                canvas.drawText(item.text, rect.left, rect.bottom - rect.height() * 0.2f, paint);
            } else if (item.picture != null) {
                // A null source rect draws the whole picture stretched into rect, like FIT_XY on
                // screen.
                canvas.drawBitmap(item.picture, null, rect, paint);
            }
        }
        return out;
    }
}
