/*
 * A frame layout that hosts the gallery view and, once its children are inflated, binds it to a
 * date indicator and a year, month and day calendar panel through ScrollBinderHelper. browse,
 * refreshBrowse, onPause and onResume forward to the gallery view, and destroySelf tears down both
 * the gallery view and the binder.
 */
package com.megvii.meggallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 浏览
 */
public class MEGGalleryFrameView extends FrameLayout
{

    /**************************************************************************/
    /**                                                                      **/
    /** 变量定义                                                              **/
    /**                                                                      **/
    /**************************************************************************/

    private MEGGalleryView mGalleryView;


    /**
     * Created in onFinishInflate and released in destroySelf.
     */
    private ScrollBinderHelper mScrollBinderHelper;

    /**************************************************************************/
    /**                                                                      **/
    /** 方法定义                                                              **/
    /**                                                                      **/
    /**************************************************************************/

    public MEGGalleryFrameView(Context context)
    {
        // Building the view in code inflates no children, so onFinishInflate's lookups do not run
        // here and both fields stay null.
        super(context);

    }

    public MEGGalleryFrameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public MEGGalleryFrameView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The layout must provide these IDs; year, month and day are looked up inside the calendar
        // frame rather than the whole tree.
        FrameLayout frameTimeCalendar = (FrameLayout) findViewById(R.id.meg_time_calendar);
        TextView year = (TextView) frameTimeCalendar
                .findViewById(R.id.meg_time_year);
        TextView month = (TextView) frameTimeCalendar
                .findViewById(R.id.meg_time_month);
        TextView day = (TextView) frameTimeCalendar
                .findViewById(R.id.meg_time_day);

        TextView timeIndicator = (TextView) findViewById(R.id.meg_slider_view);

        mGalleryView = (MEGGalleryView) findViewById(R.id.meg_gallery_view);
        // The gallery view is initialised before ScrollBinderHelper.scrollBind receives it
        // together with the indicator and calendar views.
        mGalleryView.init();
        mScrollBinderHelper = ScrollBinderHelper.scrollBind(mGalleryView,
                timeIndicator, frameTimeCalendar, year, month, day);
    }

    public MEGGalleryView galleryView()
    {
        return mGalleryView;
    }

    public void destroySelf()
    {
        try
        {
            mGalleryView.destroySelf();
            mScrollBinderHelper.destroySelf();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The fields are cleared even if a teardown call throws, so the null checks in onPause
            // and onResume skip their work afterwards.
            mGalleryView = null;
            mScrollBinderHelper = null;
        }
    }

    /**
     * 浏览指定资源文件
     *
     * @param albumId
     * @param fileSource
     * @param bSameSize
     */
    public void browse(String albumId, int fileSource, boolean bSameSize)
    {
        // Not null-checked, so browse must be called after inflation and before destroySelf.
        mGalleryView.browse(albumId, fileSource, bSameSize);
    }

    /**
     * 刷新
     */
    public void refreshBrowse()
    {
        // The same precondition as browse applies.
        mGalleryView.refreshBrowse();
    }

    /**
     * See Activity#onPause
     */
    public void onPause()
    {
        // Null after destroySelf, or when the view was built without inflation.
        if (mGalleryView != null)
        {
            mGalleryView.onPause();
        }
    }

    /**
     * See Activity#onResume
     */
    public void onResume()
    {
        if (mGalleryView != null)
        {
            mGalleryView.onResume();
        }
    }

}
