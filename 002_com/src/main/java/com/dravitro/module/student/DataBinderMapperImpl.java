/*
 * Maps a layout resource id and an inflated root view to the binding class for this module's seven
 * data-bound layouts. INTERNAL_LAYOUT_ID_LOOKUP first turns the R.layout id into a local constant
 * from 1 to 7. getDataBinder then checks the root view's tag string and constructs the matching
 * BindingImpl. getLayoutId goes the other way, from a tag string to an R.layout id, through
 * InnerLayoutIdLookup. convertBrIdToString names the eight BR ids held in InnerBrLookup, and
 * collectDependencies returns four further mappers that the data binding library also consults for
 * layouts outside this module.
 */
package com.dravitro.module.student;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.databinding.ActivityDayTaskBindingImpl;
import com.dravitro.module.student.databinding.FragmentStudentBindingImpl;
import com.dravitro.module.student.databinding.FragmentTaskListBindingImpl;
import com.dravitro.module.student.databinding.ItemDateTaskSportCompleteBindingImpl;
import com.dravitro.module.student.databinding.ItemDateTaskSportUncompleteBindingImpl;
import com.dravitro.module.student.databinding.ItemDayInfoBindingImpl;
import com.dravitro.module.student.databinding.ItemMonthInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYDAYTASK = 1;

  private static final int LAYOUT_FRAGMENTSTUDENT = 2;

  private static final int LAYOUT_FRAGMENTTASKLIST = 3;

  private static final int LAYOUT_ITEMDATETASKSPORTCOMPLETE = 4;

  private static final int LAYOUT_ITEMDATETASKSPORTUNCOMPLETE = 5;

  private static final int LAYOUT_ITEMDAYINFO = 6;

  private static final int LAYOUT_ITEMMONTHINFO = 7;

  /**
   * Capacity 7 matches the seven layouts put into it in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_day_task, LAYOUT_ACTIVITYDAYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_student, LAYOUT_FRAGMENTSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_list, LAYOUT_FRAGMENTTASKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date_task_sport_complete, LAYOUT_ITEMDATETASKSPORTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date_task_sport_uncomplete, LAYOUT_ITEMDATETASKSPORTUNCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_day_info, LAYOUT_ITEMDAYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_month_info, LAYOUT_ITEMMONTHINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is not in the table and yields 0, so the switch is skipped
    // and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout variant, so the method throws here
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDAYTASK: {
          // Only the exact tag string for this layout is accepted; a known layout id whose root
          // carries any other tag throws IllegalArgumentException instead of falling through to
          // null.
          if ("layout/activity_day_task_0".equals(tag)) {
            return new ActivityDayTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_day_task is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTUDENT: {
          if ("layout/fragment_student_0".equals(tag)) {
            return new FragmentStudentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_student is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTASKLIST: {
          if ("layout/fragment_task_list_0".equals(tag)) {
            return new FragmentTaskListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_task_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATETASKSPORTCOMPLETE: {
          if ("layout/item_date_task_sport_complete_0".equals(tag)) {
            return new ItemDateTaskSportCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_task_sport_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATETASKSPORTUNCOMPLETE: {
          if ("layout/item_date_task_sport_uncomplete_0".equals(tag)) {
            return new ItemDateTaskSportUncompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_date_task_sport_uncomplete is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDAYINFO: {
          if ("layout/item_day_info_0".equals(tag)) {
            return new ItemDayInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_day_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMONTHINFO: {
          if ("layout/item_month_info_0".equals(tag)) {
            return new ItemMonthInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_month_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload is for roots made of several views; a null or empty array has no first view to
    // read a tag from, so it returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout id ends in null here, after the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from InnerLayoutIdLookup both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id not among the eight registered ones, for example BR.phone (33).
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.dravitro.module.base.DataBinderMapperImpl());
    result.add(new com.dravitro.module.lib.wheelpicker.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Only eight of the fifty-one BR ids are registered, so converting a BR id to a name works
     * only for these eight.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.activity, "activity");
      sKeys.put(BR.dayInfo, "dayInfo");
      sKeys.put(BR.finishStatus, "finishStatus");
      sKeys.put(BR.fragment, "fragment");
      sKeys.put(BR.monthInfo, "monthInfo");
      sKeys.put(BR.taskSportStyleBean, "taskSportStyleBean");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * This is the reverse of the getDataBinder switch: each tag string it accepts maps back to its
     * R.layout id, so the two must be kept in step.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_day_task_0", R.layout.activity_day_task);
      sKeys.put("layout/fragment_student_0", R.layout.fragment_student);
      sKeys.put("layout/fragment_task_list_0", R.layout.fragment_task_list);
      sKeys.put("layout/item_date_task_sport_complete_0", R.layout.item_date_task_sport_complete);
      sKeys.put("layout/item_date_task_sport_uncomplete_0", R.layout.item_date_task_sport_uncomplete);
      sKeys.put("layout/item_day_info_0", R.layout.item_day_info);
      sKeys.put("layout/item_month_info_0", R.layout.item_month_info);
    }
  }
}
