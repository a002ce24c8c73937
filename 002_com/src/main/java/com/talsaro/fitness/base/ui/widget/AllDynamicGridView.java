/*
 * Shows up to six photo thumbnails in two horizontal rows of three, built once in initView and
 * kept in a SparseArray keyed by positions 0 to 5. notifyData swaps in a new photo list, hides
 * every slot, then shows and loads only the slots that have a matching photo. A click reads the
 * slot position from the view's tag and reports it, with that photo's topic id, to the registered
 * listener.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.R2;
import com.talsaro.fitness.base.module.main.dynamic.HotPhoto;

import java.util.ArrayList;
import java.util.List;

public class AllDynamicGridView extends LinearLayout implements View.OnClickListener{
    /**
     * Starts empty; notifyData replaces it by reference rather than copying it.
     */
    private List<HotPhoto> dynamicPhotos = new ArrayList<>();
    private SparseArray<SimpleDraweeView> sparseArray = new SparseArray<>();
    private OnItemClickListener listener ;

    public AllDynamicGridView(Context context) {
        super(context);
        initView();
    }

    public AllDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AllDynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        int viewSize = (int) getContext().getResources().getDimension(R2.dimen.dimen_90_dp);
        int topMargin = (int) getContext().getResources().getDimension(R2.dimen.dimen_3_dp);
        int rightMargin = (int) getContext().getResources().getDimension(R2.dimen.dimen_10_dp);
        int leftMargin = (int) getContext().getResources().getDimension(R2.dimen.dimen_15_dp);
        // Rows span the width and wrap their height; each image is a square of the view-size
        // dimension with equal side margins.
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.setMargins(leftMargin, topMargin, rightMargin, topMargin);
        LayoutParams lp2 = new LayoutParams(viewSize, viewSize);
        lp2.setMargins(rightMargin, 0, rightMargin, 0);
        int sumCount = 6;
        int hangCount = 3;    // 一行几个图片
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(HORIZONTAL);
        LinearLayout ll2 = new LinearLayout(getContext());
        ll2.setOrientation(HORIZONTAL);
        SimpleDraweeView iv = null;
        // Positions 0 to 2 fill the first row and 3 to 5 the second, so each SparseArray key
        // matches an index into the photo list.
        for(int  i = 0;i<hangCount;i ++){
            iv = oneDraweeView(i);
            ll.addView(iv,lp2);
            sparseArray.put(i,iv);
        }
        addView(ll, lp);
        for (int  i = hangCount;i<sumCount;i ++){
            iv = oneDraweeView(i);
            ll2.addView(iv,lp2);
            sparseArray.put(i, iv);
        }
        addView(ll2, lp);
    }
    public void notifyData(List<HotPhoto> dynamicPhotos){
        this.dynamicPhotos = dynamicPhotos;
        for(int i =0; i< 6 && i<sparseArray.size(); i++) {
            SimpleDraweeView draweeView = sparseArray.get(i);
            if(draweeView!=null){
                draweeView.setVisibility(GONE);
                // With four photos, slots 0 to 3 show and slots 4 and 5 stay GONE; photos beyond
                // the sixth are never shown.
                if(i < dynamicPhotos.size()){
                    draweeView.setImageURI(dynamicPhotos.get(i).thum_url);
                    draweeView.setVisibility(VISIBLE);
                    draweeView.setTag(i);
                    draweeView.setOnClickListener(this);
                }
            }
        }
    }
    private SimpleDraweeView oneDraweeView(int pos){
        SimpleDraweeView iv = new SimpleDraweeView(getContext());
        iv.setTag(pos);
        iv.setOnClickListener(this);
        return iv;
    }

    @Override
    public void onClick(View view) {
        // The tag is the slot index, so it indexes the list last passed to notifyData.
        int pos = (int) view.getTag();
        int id = dynamicPhotos.get(pos).topic_id;
        listener.onItemClick(pos,id);
    }
    public interface OnItemClickListener {
        void onItemClick(int pos ,int topicId);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
