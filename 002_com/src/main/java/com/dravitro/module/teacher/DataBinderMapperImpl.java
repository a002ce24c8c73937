/*
 * Maps this module's layout resources to their binding classes for Android data binding.
 * getDataBinder first turns a layout resource id into a small local id, then checks the root
 * view's tag against the expected "layout/<name>_0" string before building the binding.
 * getLayoutId runs the reverse lookup, from tag to resource id. Layouts this mapper does not know
 * yield null or 0, and collectDependencies lists the library and module mappers that handle other
 * layouts.
 */
package com.dravitro.module.teacher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.teacher.databinding.FragmentTeacherHomeBindingImpl;
import com.dravitro.module.teacher.databinding.FragmentThisWeekBindingImpl;
import com.dravitro.module.teacher.databinding.FragmentTodayTaskBindingImpl;
import com.dravitro.module.teacher.databinding.ItemTodayTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, which the checks
   * below read as "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTTEACHERHOME = 1;

  private static final int LAYOUT_FRAGMENTTHISWEEK = 2;

  private static final int LAYOUT_FRAGMENTTODAYTASK = 3;

  private static final int LAYOUT_ITEMTODAYTASK = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_teacher_home, LAYOUT_FRAGMENTTEACHERHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_this_week, LAYOUT_FRAGMENTTHISWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_today_task, LAYOUT_FRAGMENTTODAYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_today_task, LAYOUT_ITEMTODAYTASK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layoutId gives 0, so the method returns null and leaves the layout to another
    // mapper.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTTEACHERHOME: {
          // Only the exact tag "layout/fragment_teacher_home_0" is accepted. Any other tag for
          // this layout throws rather than falling through to null.
          if ("layout/fragment_teacher_home_0".equals(tag)) {
            return new FragmentTeacherHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_teacher_home is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTHISWEEK: {
          if ("layout/fragment_this_week_0".equals(tag)) {
            return new FragmentThisWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_this_week is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTODAYTASK: {
          if ("layout/fragment_today_task_0".equals(tag)) {
            return new FragmentTodayTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_today_task is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMTODAYTASK: {
          if ("layout/item_today_task_0".equals(tag)) {
            return new ItemTodayTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_today_task is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a known layout this only requires the first view to carry a tag. No binding is ever
    // built from a view array, so every path returns null.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same "not found" value that getDataBinder uses.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 6 are absent from the table and give null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.dravitro.module.base.DataBinderMapperImpl());
    result.add(new com.dravitro.module_lib_refreshlayout.DataBinderMapperImpl());
    result.add(new com.dravitro.module_third_bugly.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Variable names indexed by their BR id. Id 0 is _all, the id the bindings compare against in
     * onFieldChange.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "className");
      sKeys.put(3, "completionRate");
      sKeys.put(4, "participationRate");
      sKeys.put(5, "todayTask");
      sKeys.put(6, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_teacher_home_0", R.layout.fragment_teacher_home);
      sKeys.put("layout/fragment_this_week_0", R.layout.fragment_this_week);
      sKeys.put("layout/fragment_today_task_0", R.layout.fragment_today_task);
      sKeys.put("layout/item_today_task_0", R.layout.item_today_task);
    }
  }
}
