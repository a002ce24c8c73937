/*
 * Keeps the multi-selected gallery files as an ordered list of MEGGallerySimpleItem plus a HashSet
 * of their key strings, so isSelected can test membership without a list scan. Both collections
 * are created on the first add. The list may hold duplicates, while the set holds one key per
 * distinct item and drops it only when no equal item is left in the list.
 */
package com.megvii.meggallery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

class GalleryMultiSelItems {
    private ArrayList<MEGGallerySimpleItem> m_multiSelList;
    private HashSet<String> m_itemSelected;

    protected GalleryMultiSelItems() {
    }

    boolean isSelected(String path, String mimeType, String fileType) {
        // Returns false while nothing has been added. A match depends on keyString producing the
        // same string as MEGGallerySimpleItem.key() for the same triple.
        if (m_itemSelected != null && m_itemSelected.size() != 0) {
            String strKey = keyString(path, mimeType, fileType);
            return m_itemSelected.contains(strKey);
        }
        return false;
    }

    /**
     * Adds without checking for duplicates, so adding the same file twice stores two list entries
     * but one key.
     */
    void addItem(String strPath, String strMimeType, String strFileType) {
        if (m_multiSelList == null) {
            m_multiSelList = new ArrayList<>();
        }
        MEGGallerySimpleItem simpleItem = new MEGGallerySimpleItem(strPath, strMimeType, strFileType);

        m_multiSelList.add(simpleItem);

        if (m_itemSelected == null) {
            m_itemSelected = new HashSet<>();
        }

        m_itemSelected.add(simpleItem.key());
    }

    boolean removeItem(String strPath, String strMimeType, String strFileType) {
        if (m_multiSelList != null && m_itemSelected != null) {
            MEGGallerySimpleItem removeItem= new MEGGallerySimpleItem(strPath, strMimeType, strFileType);

            // Removes the first equal list entry, as judged by MEGGallerySimpleItem.equals. The
            // key is dropped only if no equal copy remains, and the method returns true whenever
            // both collections exist, whether or not anything matched.
            m_multiSelList.remove(removeItem);

            if (m_multiSelList.contains(removeItem) == false) {
                m_itemSelected.remove(removeItem.key());
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the live list, which is null before the first add.
     */
    ArrayList<MEGGallerySimpleItem> getSelectedItems() {
        return m_multiSelList;
    }

    int itemSize() {
        return m_multiSelList != null ? m_multiSelList.size() : 0;
    }

    void clearAll() {
        if (m_multiSelList != null) {
            m_multiSelList.clear();
        }

        if (m_itemSelected != null) {
            m_itemSelected.clear();
        }
    }

    static String keyString(String path, String mimeType, String fileType) {

        String strPathExt = path == null ? "" : path;
        String strMimeTypeExt = mimeType == null ? "" : mimeType;
        String strTypeExt = fileType == null ? "" : fileType;

        String strKey = String.format(Locale.ENGLISH, "%s#@%s@#%s", strMimeTypeExt, strTypeExt, strPathExt);

        return strKey;
    }

}
