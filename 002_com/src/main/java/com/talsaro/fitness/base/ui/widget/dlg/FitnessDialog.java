/*
 * A dialog shared through one static instance, filled in by chained setter calls. create builds
 * the instance with the course_dialog style and the given layout only when none exists; otherwise
 * it returns the existing one unchanged. Each setter finds its child view through a SparseArray
 * cache, applies the values and returns the static instance. dismiss clears that instance, so the
 * next create builds a new dialog. The setters use the static instance, so create has to run
 * first.
 */
package com.talsaro.fitness.base.ui.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.fitness.base.FitnessResourceIds;

public class FitnessDialog extends Dialog {

	/**
	 * The one shared instance; it is set by create and cleared only by dismiss.
	 */
	public static FitnessDialog dialog = null;

    public Context context;
    /**
     * Caches views already looked up by id, so repeated setter calls on the same id skip
     * findViewById.
     */
    private SparseArray<View> mViews;

    public FitnessDialog(Context context) {
        super(context);
        this.context = context;
        mViews = new SparseArray<View>();
    }

    private FitnessDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        mViews = new SparseArray<View>();
    }

    /***
     * 通过此工厂方法来进行链式调用
     *
     * @param context
     *            上下文
     * @param resId
     *            要显示的 布局layoutId
     */
    public static FitnessDialog create(Context context, int resId) {
        // While a dialog already exists, the context and resId passed in are ignored and the
        // existing dialog, with its original layout, is returned.
        if (dialog == null) {
            dialog = new FitnessDialog(context, FitnessResourceIds.style.course_dialog);
            dialog.setContentView(resId);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    /****
     * 优化findviewById的性能 此处采用SparseArray
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        // A lookup that finds nothing stores null, so the next call for that id searches the
        // layout again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = dialog.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;

    }

    /***
     * 设置text的性状，内容，颜色
     */
    public FitnessDialog setText(int viewId, String str, int color, int visibility,
                             View.OnClickListener listener) {
        TextView tv = getView(viewId);
        tv.setVisibility(visibility);
        tv.setText(str);
        // color is a color resource id that is resolved through the context, not a packed ARGB
        // value.
        tv.setTextColor(context.getResources().getColor(color));
        // A null listener leaves any earlier click listener on the view in place.
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        return dialog;
    }

    /**
     * 设置imageview 图片
     */
    public FitnessDialog setImageBitmap(int viewId, Bitmap bitmap, int visibility) {
        ImageView imageView = getView(viewId);
        imageView.setVisibility(visibility);
        imageView.setImageBitmap(bitmap);
        return dialog;
    }

    /***
     * 设置imageview 图片
     */
    public FitnessDialog setImageResource(int viewId, int image, int visibility) {
        ImageView imageView = getView(viewId);
        imageView.setVisibility(visibility);
        imageView.setImageResource(image);
        return dialog;
    }

    /***
     * 设置按钮 内容，可见度
     */
    public FitnessDialog setButton(int viewId, String str, int visibility,
                               View.OnClickListener listener) {
        Button button = getView(viewId);
        button.setText(str);
        button.setVisibility(visibility);
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        return dialog;
    }

    /***
     * 设置一个View的可见度
     */
    public FitnessDialog setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return dialog;

    }

    /****
     * dialog 消失的同时，将Dialog置空
     */
    @Override
    public void dismiss() {
        // Clearing the static instance makes the next create build a fresh dialog with whatever
        // layout it is given.
        super.dismiss();
        dialog = null;
    }
}
