/*
 * View holder for one gallery cell that shows either a date header (month, day, media count,
 * divider line) or a photo with an optional multi-select checkbox and a tinted selection mask.
 * Clicks and check changes go through a single listener that holds the holder weakly, walks up the
 * view parents to the enclosing MEGGalleryView and lets it decide. If the gallery does not handle
 * it, a click toggles the checkbox and a check change is reverted. showSelected syncs the checkbox
 * with the gallery's selection while the listener is detached, so the sync does not reach the
 * gallery.
 */
package com.megvii.meggallery;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

class GalleryHolder extends RecyclerView.ViewHolder {
    private GalleryImageView m_imgView;
    private View m_fileView;
    private View m_headView;
    private ImageView m_titleLineView;
    private TextView m_monthView;
    private TextView m_dayView;
    private TextView m_countTxtView;

    private ImageView m_selMaskView;
    private CheckBox m_selectBox;

    /**
     * Kept so that showSelected can reattach the same instance to the checkbox after each sync.
     */
    private ItemViewClickListener m_itemClickedListener; // keep the refer

    /**
     * Shared by all holders and loaded once from resources; 0 means not yet loaded.
     */
    private static int m_st_nBGSelectMask; // 静态变量

    //Listener
    private static class ItemViewClickListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        /**
         * Weak; each callback returns early once the holder is gone.
         */
        private WeakReference< GalleryHolder > m_owner;

        private ItemViewClickListener(GalleryHolder ownView) {
            m_owner = new WeakReference< GalleryHolder >(ownView);
        }
        @Override
        public void onClick(View v) {
            final GalleryHolder holder = m_owner.get();
            if (holder == null) {
                return;
            }
            final int position = holder.getAdapterPosition();
            // A negative adapter position means the holder is not bound to an item, so the event
            // is ignored.
            if (position < 0) {
                return;
            }

            MEGGalleryView galleryView = getGalleryView(holder);
            // show selected
            if(galleryView != null) {
                // The gallery gets the first chance. Only if it declines, and the box is visible,
                // does the click toggle the checkbox, which then goes through onCheckedChanged.
                boolean bHandled = galleryView.onItemClicked(position);
                if (!bHandled) {
                    if (holder.canMultiSelect()) {
                        holder.m_selectBox.toggle();
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final GalleryHolder holder = m_owner.get();
            if (holder == null) {
                return;
            }
            final int position = holder.getAdapterPosition();
            if (position < 0) {
                return;
            }

            MEGGalleryView galleryView = getGalleryView(holder);
            // show selected
            boolean bHandled = galleryView != null && galleryView.onItemSelected(position, isChecked);
            if(!bHandled){
                // The revert goes through setChecked while this listener is attached, so the
                // listener runs again with the restored value.
                isChecked = !isChecked;
                buttonView.setChecked(isChecked);
            }

            // The mask follows the final state: tinted when checked, transparent otherwise.
            holder.updateSelectMask(isChecked);
        }

        /**
         * Returns the nearest MEGGalleryView ancestor of itemView, or null if there is none.
         */
        private static MEGGalleryView getGalleryView(GalleryHolder holder){
            MEGGalleryView galleryView = null;
            ViewParent parent = holder.itemView.getParent();
            while (parent != null){
                if(parent instanceof MEGGalleryView){
                    galleryView = (MEGGalleryView)parent;
                    break;
                }

                parent = parent.getParent();
            }

            return galleryView;
        }
    }

    GalleryHolder(View itemView, boolean needShowMultiSelectBox) {
        super(itemView);
        // photo info assign
        m_fileView = itemView.findViewById(R.id.meggallery_file_view);
        m_imgView = (GalleryImageView) itemView.findViewById(R.id.meggallery_imgview_id);
        m_headView = itemView.findViewById(R.id.meggallery_head_view);
        m_titleLineView = (ImageView) itemView.findViewById(R.id.meggallery_title_line);
        m_monthView = (TextView) itemView.findViewById(R.id.meggallery_title_month);
        m_dayView = (TextView) itemView.findViewById(R.id.meggallery_title_day);
        m_countTxtView = (TextView) itemView.findViewById(R.id.meggallery_count_id);

        // listener set ...
        m_itemClickedListener = new ItemViewClickListener(this);
        m_fileView.setOnClickListener(m_itemClickedListener);

        // init multi-select box
        m_selectBox = (CheckBox) itemView.findViewById(R.id.galleryChk_img_selected);
        // Fixed at construction; canMultiSelect reads this visibility back as the multi-select
        // flag.
        m_selectBox.setVisibility(needShowMultiSelectBox ? View.VISIBLE : View.GONE);
        m_selMaskView = (ImageView) itemView.findViewById(R.id.galleryIv_select_mask);
        if(m_st_nBGSelectMask == 0) {
            m_st_nBGSelectMask = m_selMaskView.getResources().getColor(R.color.bg_meggallery_select_mask);
        }
        // Starts transparent, which means unselected.
        m_selMaskView.setBackgroundColor(Color.TRANSPARENT);
        m_selMaskView.setVisibility(needShowMultiSelectBox ? View.VISIBLE : View.GONE);
    }

    void showHeadView(boolean bShow){
        if(m_headView != null) {
            m_headView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    boolean isHeadViewShow(){
        if(m_headView != null) {
            return m_headView.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    void showFileView(boolean bShow){
        if(m_fileView != null) {
            m_fileView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    void showTitleLine(boolean bShow){
        if(m_titleLineView != null) {
            m_titleLineView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    void setMonth(int nMonth){
        // Months 1–12 map to SHORT_MONTH_NAMES indexes 0–11; a value out of range leaves the text
        // unchanged.
        if(nMonth > 0 && nMonth < 13 && m_monthView != null) {
            String strMonth = GalleryUtils.SHORT_MONTH_NAMES[nMonth - 1];
            m_monthView.setText(strMonth);
        }
    }

    void setDay(String strDay) {
        if (m_dayView != null) {
            m_dayView.setText(strDay);
        }
    }

    void setDateMediaCount(LayoutDateItem layoutDate) {
        if (m_countTxtView != null) {
            String strCount = getCountStringByDate(layoutDate);
            if(strCount == null){
                // The empty string clears the count a recycled header may still show.
                strCount = "";
            }
            m_countTxtView.setText(strCount);
        }
    }

    void setPhotoPath(String path) {
        if (m_imgView != null) {
            m_imgView.setImgPath(path);
        }
    }

    private boolean canMultiSelect() {
        return m_selectBox.getVisibility() == View.VISIBLE;
    }

    // 选定状态处理
    void showSelected(FileItem aFileData) {
        boolean bSelected = false;

        if (this.canMultiSelect()) {
            // Detached so that the setChecked below does not reach onCheckedChanged or the
            // gallery.
            m_selectBox.setOnCheckedChangeListener(null);
            MEGGalleryView containerView = null;
            Field privateField;
            try {
                // Reads RecyclerView.ViewHolder's private mOwnerRecyclerView by reflection. If
                // anything throws, containerView stays null and the item shows as unselected.
                privateField = this.getClass().getSuperclass().getDeclaredField("mOwnerRecyclerView");
                privateField.setAccessible(true);
                RecyclerView ownerView = (RecyclerView) privateField.get(this);
                if (ownerView != null && ownerView instanceof MEGGalleryView) {
                    containerView = (MEGGalleryView) ownerView;
                }
            } catch (Exception e) {
            }

            if (containerView != null && containerView.isFileItemSelected(aFileData)) {
                bSelected = true;
            }

            m_selectBox.setChecked(bSelected);
            m_selectBox.setOnCheckedChangeListener(m_itemClickedListener);
        }

        // Runs even without multi-select, which keeps the mask transparent.
        updateSelectMask(bSelected);
    }

    private void updateSelectMask(boolean bSelected) {
        int color = bSelected ? m_st_nBGSelectMask : Color.TRANSPARENT;
        m_selMaskView.setBackgroundColor(color);
    }

    private String getCountStringByDate(LayoutDateItem layoutDate) {
        // A null date is treated as zero, which yields null.
        int nCount = layoutDate != null ? layoutDate.fileCount() : 0;
        if (nCount > 0) {
            // The plural form is chosen by count, and the same count fills the format argument,
            // e.g. 1 and 5 can select different plural strings.
            return itemView.getResources().getQuantityString(R.plurals.photos, nCount, nCount);
        }
        return null;
    }

}
