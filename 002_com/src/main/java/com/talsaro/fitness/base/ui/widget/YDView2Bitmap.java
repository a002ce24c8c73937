/*
 * Static helpers that render views into bitmaps. One overload sizes a ScrollView capture to the
 * full height of its children. Another measures an unlaid view and returns its drawing cache. Two
 * more draw a laid-out ViewGroup at its current size, in ARGB_8888 or RGB_565.
 * getBitmapByDecorView captures the whole window and crops it, using getVirtualBarHeight to leave
 * out the navigation bar.
 */
package com.talsaro.fitness.base.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.talsaro.fitness.base.ui.tools.DensityUtil;

import java.lang.reflect.Method;

public class YDView2Bitmap {
    /**
     * The private constructor stops the class from being instantiated, since every method is
     * static.
     */
    private YDView2Bitmap()
    {

    }

    /**
     * Adds up the children's heights so the bitmap covers the whole scrolled content, not just the
     * visible part. A non-zero backGroundColor is set on each child and stays set afterwards; 0
     * leaves the backgrounds alone.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView, int backGroundColor) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++)
        {
            h += scrollView.getChildAt(i).getHeight();
            if(backGroundColor != 0){
                scrollView.getChildAt(i).setBackgroundColor(backGroundColor);
            }
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);

        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 通过View 获取 bitmap资源，不可见的View同样可以获取
     * 必须要指定View 的宽度 高度
     */
    public static Bitmap getBitmapByView(View view){
        // UNSPECIFIED specs let the view measure to its own wanted size; layout then places it at
        // that size so it can be drawn even if it is not attached.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static Bitmap getBitmapByView(ViewGroup view){
        // Uses the current laid-out size, so the view must already have been laid out;
        // Bitmap.createBitmap throws for a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapRGB565(ViewGroup view){
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
        // areas do not stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取当前 Activity 位图
     */
    public static Bitmap getBitmapByDecorView(Activity activity, boolean shareForSquare){
        View view = activity.getWindow().getDecorView();

        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Square case with a 1080x1920 window: startY = (1920-1080)/2 = 420 and shareHeight =
        // 1080. startY + shareHeight must not exceed height, or createBitmap throws.
        int shareHeight = width;
        // For the normal case, with a density of 3, a 1920px window and a 126px virtual bar:
        // startY = 150 and shareHeight = 1920 - 126 - 150 = 1644.
        int startY = 0;
        if(shareForSquare){
            startY = (height  - shareHeight) / 2;
            shareHeight = width;
        }else{
            //根据截图的较小高度去裁图
            startY = DensityUtil.dip2px(activity, 50);  //普通标题栏
            shareHeight = height - getVirtualBarHeight(activity) - startY;   //这里应该去掉虚拟键的高度
        }

        View decorView = view;
        decorView.draw(new Canvas(bitmap));

        // Takes the chosen band from the full-window capture; the full bitmap is then recycled
        // because only the crop is returned.
        Bitmap shareBitmap = Bitmap.createBitmap(bitmap, 0, startY, width, shareHeight);
        bitmap.recycle();   //回收屏幕截图
        return shareBitmap;
    }

    /**
     * 获取虚拟键所占的高度
     */
    public static int getVirtualBarHeight(Context context) {
        // Stays 0 if the reflective call fails, so callers then subtract nothing.
        int vh = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }
}
