/*
 * Shows up to eight round user avatars in a row, each overlapping the one before it, and reports
 * which user was tapped. The constructors build all eight views through initView while the user
 * list is still empty, so every avatar starts hidden. notifyData later fills the first slots from
 * a new list and hides the rest. onClick maps a view's tag back to an index in the list last
 * passed to notifyData. onClick calls itemListener without a null check, so setOnItemClickListener
 * must be called before any avatar can be tapped.
 */
package com.talsaro.fitness.base.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.FitnessResourceIds;
import com.talsaro.fitness.base.module.main.NearbyUserInfo;
import com.talsaro.fitness.base.ui.tools.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SameCityHeaderLayout extends FrameLayout implements View.OnClickListener{

    /**
     * Holds the list from the latest notifyData call; onClick reads it to turn a tapped slot into
     * a user id and nickname. It is still empty when the constructors run initView.
     */
    private List<NearbyUserInfo.NearbyUser> nearbyUserList = new ArrayList<NearbyUserInfo.NearbyUser>();
    /**
     * Maps slot index 0–7 to its avatar view, so notifyData can reuse the views instead of
     * rebuilding them.
     */
    private SparseArray<SimpleDraweeView> sparseArray;
    private OnItemClickListener itemListener;

    public SameCityHeaderLayout(Context context) {
        super(context);
        initView(context);
    }

    public SameCityHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SameCityHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Field initializers run before the constructor body, so nearbyUserList is empty here and the
     * branch that shows an avatar is not taken; all eight views are added as GONE.
     */
    private void initView(Context context) {

        sparseArray = new SparseArray<SimpleDraweeView>();
        for(int i=0; i<8; i++){
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            imageView.setHierarchy(buildHierarchy());
            imageView.setVisibility(GONE);

            if(i<nearbyUserList.size()){
                imageView.setTag(i);
                imageView.setVisibility(VISIBLE);
                imageView.setOnClickListener(this);
                imageView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(nearbyUserList.get(i).user_id)));
            }

            // The hierarchy from buildHierarchy has a 7f corner radius; switching to
            // round-as-circle here replaces it, so the avatars are drawn as circles.
            RoundingParams roundingParams = imageView.getHierarchy().getRoundingParams();
            roundingParams.setRoundAsCircle(true);
            imageView.getHierarchy().setRoundingParams(roundingParams);

            LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtil.dip2px(context, 40), DensityUtil.dip2px(context, 40));
            // Each view is 40dp wide but only 35dp further right than the one before, so
            // neighbours overlap by 5dp. Slot 7 starts at 245dp and ends at 285dp.
            layoutParams.leftMargin = DensityUtil.dip2px(context, 35) * i;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            addView(imageView, layoutParams);

            sparseArray.put(i, imageView);
        }
    }


    /**
     * Builds each avatar's drawing setup: a 300 ms fade-in when the image arrives and the
     * head_default image shown until it does.
     */
    private GenericDraweeHierarchy buildHierarchy(){
        RoundingParams params = RoundingParams.fromCornersRadius(7f);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(this.getResources());
        return builder.setRoundingParams(params)
                .setFadeDuration(300)
                .setPlaceholderImage(this.getResources().getDrawable(FitnessResourceIds.mipmap.head_default))
                .build();
    }


    /**
     * Keeps a reference to lst rather than a copy, so later changes to that list affect what
     * onClick reports. Only the first eight users are shown; with three users, slots 0–2 load
     * avatars and slots 3–7 stay hidden.
     */
    public void notifyData(List<NearbyUserInfo.NearbyUser> lst){
        nearbyUserList = lst;

        for(int i=0; i<8 && i<sparseArray.size(); i++){
            SimpleDraweeView imageView = sparseArray.get(i);
            if(imageView != null){
                // Every slot is hidden first so that slots beyond the new list's size do not keep
                // showing a user from an earlier list.
                imageView.setVisibility(GONE);
                if(i<lst.size()) {
                    imageView.setImageURI(Uri.parse(NetConfig.getUserAvatar160Url(lst.get(i).user_id)));
                    imageView.setVisibility(VISIBLE);
                    imageView.setTag(i);
                    imageView.setOnClickListener(this);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is the Integer slot index set when the avatar was made visible, and it is
        // unboxed here.
        int po = (int)v.getTag();

        // Skips the callback when the tag is not a valid index into the current list.
        if(po < nearbyUserList.size()){
            long id = nearbyUserList.get(po).user_id;
            String name = nearbyUserList.get(po).nick;
            itemListener.onItemClick(v, id, name);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        itemListener = listener;
    }

    /**
     * Receives the tapped view plus the user id and nickname at that slot.
     */
    public interface OnItemClickListener{
        void onItemClick(View item, long userId, String name);
    }
}
