/*
 * Routes the data binding library's layout lookups for this app module. A layout resource id is
 * first translated to a small local index, then the root view's tag is checked against the
 * expected "layout/<name>_0" string, and the matching binding implementation is constructed.
 * Layouts not listed here fall through with null or 0, and collectDependencies supplies the other
 * modules' mappers so those lookups can be answered elsewhere. Two lazily loaded holder classes
 * cover the reverse direction: binding-variable ids to names, and tag strings to layout resource
 * ids. All tables are static, filled once during class initialisation and only read afterwards.
 */
package com.dravitro.talsaro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.talsaro.databinding.ActivityApiSwitchBindingImpl;
import com.dravitro.talsaro.databinding.ActivityMainBindingImpl;
import com.dravitro.talsaro.databinding.ActivityWelcomeBindingImpl;
import com.dravitro.talsaro.databinding.DialogUserInfoCompleteBindingImpl;
import com.dravitro.talsaro.databinding.FragmentHomeBindingImpl;
import com.dravitro.talsaro.databinding.FragmentHomeEmptyBindingImpl;
import com.dravitro.talsaro.databinding.FragmentMineBindingImpl;
import com.dravitro.talsaro.databinding.ItemMineArrowBindingImpl;
import com.dravitro.talsaro.databinding.ItemMineTabBindingImpl;
import com.dravitro.talsaro.databinding.LayoutItemMineOptionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run 1 to 10 with no gaps. Index 0 is left unused because SparseIntArray.get
   * returns 0 for an unknown key, and getDataBinder treats 0 as "not one of this module's
   * layouts".
   */
  private static final int LAYOUT_ACTIVITYAPISWITCH = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYWELCOME = 3;

  private static final int LAYOUT_DIALOGUSERINFOCOMPLETE = 4;

  private static final int LAYOUT_FRAGMENTHOME = 5;

  private static final int LAYOUT_FRAGMENTHOMEEMPTY = 6;

  private static final int LAYOUT_FRAGMENTMINE = 7;

  private static final int LAYOUT_ITEMMINEARROW = 8;

  private static final int LAYOUT_ITEMMINETAB = 9;

  private static final int LAYOUT_LAYOUTITEMMINEOPTION = 10;

  /**
   * Keyed by R.layout resource id, with a capacity of 10 to match the ten puts below. Adding a
   * layout means adding a new constant, a put here, a case in getDataBinder and a tag entry in
   * InnerLayoutIdLookup, and these must stay in step.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.activity_api_switch, LAYOUT_ACTIVITYAPISWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.dialog_user_info_complete, LAYOUT_DIALOGUSERINFOCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.fragment_home_empty, LAYOUT_FRAGMENTHOMEEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.item_mine_arrow, LAYOUT_ITEMMINEARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.item_mine_tab, LAYOUT_ITEMMINETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dravitro.talsaro.R.layout.layout_item_mine_option, LAYOUT_LAYOUTITEMMINEOPTION);
  }

  /**
   * Each call builds a fresh list with one mapper per dependent module; the capacity of 9 matches
   * the nine adds. This lets layouts and ids owned by those modules be resolved, since this mapper
   * answers only for its own ten layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.dravitro.module.account.DataBinderMapperImpl());
    result.add(new com.dravitro.module.base.DataBinderMapperImpl());
    result.add(new com.dravitro.module.student.DataBinderMapperImpl());
    result.add(new com.dravitro.module.teacher.DataBinderMapperImpl());
    result.add(new com.dravitro.module.third.feedback.DataBinderMapperImpl());
    result.add(new com.dravitro.module.webview.DataBinderMapperImpl());
    result.add(new com.dravitro.module_third_bugly.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in InnerBrLookup, so an id outside 0 to 50 gives null, because SparseArray.get
   * returns null for a missing key. For example, 49 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String localizedName = InnerBrLookup.sKeys.get(localId);
    return localizedName;
  }

  /**
   * Returns null when layoutId is not one of this module's ten layouts, so the caller can try
   * another mapper. For a known layout the root must carry a tag. For example, fragment_home maps
   * to 5, and its tag must equal "layout/fragment_home_0" to yield a FragmentHomeBindingImpl. A
   * missing tag throws RuntimeException, and any other tag throws IllegalArgumentException naming
   * the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the same one that InnerLayoutIdLookup maps back
      // to that layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPISWITCH: {
          if ("layout/activity_api_switch_0".equals(tag)) {
            return new ActivityApiSwitchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_api_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUSERINFOCOMPLETE: {
          if ("layout/dialog_user_info_complete_0".equals(tag)) {
            return new DialogUserInfoCompleteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_info_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEEMPTY: {
          if ("layout/fragment_home_empty_0".equals(tag)) {
            return new FragmentHomeEmptyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINEARROW: {
          if ("layout/item_mine_arrow_0".equals(tag)) {
            return new ItemMineArrowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_mine_arrow is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMINETAB: {
          if ("layout/item_mine_tab_0".equals(tag)) {
            return new ItemMineTabBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_mine_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMMINEOPTION: {
          if ("layout/layout_item_mine_option_0".equals(tag)) {
            return new LayoutItemMineOptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_mine_option is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to its layout resource id. For example,
   * "layout/item_mine_tab_0" gives R.layout.item_mine_tab, while a null or unknown tag gives 0,
   * meaning this mapper has no such layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for layouts bound from several root views. A null or empty array gives null, and for
   * a known layout the first view's tag must be present or a RuntimeException is thrown. No branch
   * constructs a binding, so every path that returns gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Holder class: being a nested static class, its table is built only when convertBrIdToString
   * first touches sKeys. Keys 0 to 50 are contiguous, hence the capacity of 51. Key 0, "_all", is
   * the id that the onChange handlers in the binding classes compare against through BR._all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(51);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "agreementAgreeState");
      sKeys.put(3, "authInfo");
      sKeys.put(4, "buttonBottomTips");
      sKeys.put(5, "buttonBottomTipsColorInt");
      sKeys.put(6, "className");
      sKeys.put(7, "classes");
      sKeys.put(8, "completionRate");
      sKeys.put(9, "confirmEnable");
      sKeys.put(10, "confirmNewPassword");
      sKeys.put(11, "createInfo");
      sKeys.put(12, "dayInfo");
      sKeys.put(13, "department");
      sKeys.put(14, "emptyType");
      sKeys.put(15, "face");
      sKeys.put(16, "finishStatus");
      sKeys.put(17, "fragment");
      sKeys.put(18, "homeEmptyOption");
      sKeys.put(19, "itemInfoBean");
      sKeys.put(20, "loginInfo");
      sKeys.put(21, "loginType");
      sKeys.put(22, "logoImgResId");
      sKeys.put(23, "model");
      sKeys.put(24, "modifyInfo");
      sKeys.put(25, "monthInfo");
      sKeys.put(26, "name");
      sKeys.put(27, "newPassword");
      sKeys.put(28, "oldPassword");
      sKeys.put(29, "optionInfo");
      sKeys.put(30, "participationRate");
      sKeys.put(31, "password");
      sKeys.put(32, "passwordOrVerifyCode");
      sKeys.put(33, "phone");
      sKeys.put(34, "phoneNum");
      sKeys.put(35, "phoneOrSchoolNum");
      sKeys.put(36, "schoolInfo");
      sKeys.put(37, "securityInfo");
      sKeys.put(38, "sex");
      sKeys.put(39, "student");
      sKeys.put(40, "studentNum");
      sKeys.put(41, "taskSportStyleBean");
      sKeys.put(42, "todayTask");
      sKeys.put(43, "tvApplySchoolInfo");
      sKeys.put(44, "tvApplyTips");
      sKeys.put(45, "typeName");
      sKeys.put(46, "userOrgRoleStyleBean");
      sKeys.put(47, "userProcotolViewModel");
      sKeys.put(48, "verifyCode");
      sKeys.put(49, "viewModel");
      sKeys.put(50, "weChat");
    }
  }

  /**
   * Holder for getLayoutId, initialised on first use like InnerBrLookup. Its ten keys are exactly
   * the tags that getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_api_switch_0", com.dravitro.talsaro.R.layout.activity_api_switch);
      sKeys.put("layout/activity_main_0", com.dravitro.talsaro.R.layout.activity_main);
      sKeys.put("layout/activity_welcome_0", com.dravitro.talsaro.R.layout.activity_welcome);
      sKeys.put("layout/dialog_user_info_complete_0", com.dravitro.talsaro.R.layout.dialog_user_info_complete);
      sKeys.put("layout/fragment_home_0", com.dravitro.talsaro.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_empty_0", com.dravitro.talsaro.R.layout.fragment_home_empty);
      sKeys.put("layout/fragment_mine_0", com.dravitro.talsaro.R.layout.fragment_mine);
      sKeys.put("layout/item_mine_arrow_0", com.dravitro.talsaro.R.layout.item_mine_arrow);
      sKeys.put("layout/item_mine_tab_0", com.dravitro.talsaro.R.layout.item_mine_tab);
      sKeys.put("layout/layout_item_mine_option_0", com.dravitro.talsaro.R.layout.layout_item_mine_option);
    }
  }
}
