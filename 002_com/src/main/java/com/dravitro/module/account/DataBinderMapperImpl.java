/*
 * Resolves this module's 29 data-binding layouts and, through six other mappers, those of the
 * modules it relies on. A layout resource id goes through INTERNAL_LAYOUT_ID_LOOKUP to a local
 * code from 1 to 29, and a switch on that code checks the root view's tag before building the
 * matching binding class. getLayoutId runs the other way, from a tag string back to a resource id,
 * and convertBrIdToString turns a numeric property id into its name. All three tables are static,
 * filled once when their class loads and only read afterwards, so instances carry no state of
 * their own.
 */
package com.dravitro.module.account;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.account.databinding.AccountSecurityFragmentModifyConfirmBindingImpl;
import com.dravitro.module.account.databinding.ActivityFaceVerifyBindingImpl;
import com.dravitro.module.account.databinding.ActivityIdentityBindingImpl;
import com.dravitro.module.account.databinding.ActivityLoginBindingImpl;
import com.dravitro.module.account.databinding.ActivitySchoolBindingImpl;
import com.dravitro.module.account.databinding.ActivitySchoolLoginBindingImpl;
import com.dravitro.module.account.databinding.ActivitySecurityBindingImpl;
import com.dravitro.module.account.databinding.FragmentCreateSchoolBindingImpl;
import com.dravitro.module.account.databinding.FragmentIdentityAuthBindingImpl;
import com.dravitro.module.account.databinding.FragmentIdentityChooseBindingImpl;
import com.dravitro.module.account.databinding.FragmentIdentityCreateBindingImpl;
import com.dravitro.module.account.databinding.FragmentLoginHomeBindingImpl;
import com.dravitro.module.account.databinding.FragmentLoginMoreBindingImpl;
import com.dravitro.module.account.databinding.FragmentLoginNumberBindingImpl;
import com.dravitro.module.account.databinding.FragmentLoginPhoneBindingImpl;
import com.dravitro.module.account.databinding.FragmentModifyBindPhoneBindingImpl;
import com.dravitro.module.account.databinding.FragmentModifyFaceBindingImpl;
import com.dravitro.module.account.databinding.FragmentModifyPasswordBindingImpl;
import com.dravitro.module.account.databinding.FragmentModifyWayBindingImpl;
import com.dravitro.module.account.databinding.FragmentSchoolConfirmBindingImpl;
import com.dravitro.module.account.databinding.FragmentSchoolListBindingImpl;
import com.dravitro.module.account.databinding.FragmentSecurityBindingImpl;
import com.dravitro.module.account.databinding.FragmentUnJoinSchoolBindingImpl;
import com.dravitro.module.account.databinding.ItemCreateSchoolBindingImpl;
import com.dravitro.module.account.databinding.ItemIdentitiyBindingImpl;
import com.dravitro.module.account.databinding.ItemSchoolInfoBindingImpl;
import com.dravitro.module.account.databinding.LayoutModifyPwdByOldPwdBindingImpl;
import com.dravitro.module.account.databinding.LayoutModifyPwdByVerifyCodeBindingImpl;
import com.dravitro.module.account.databinding.LayoutUserProcotolBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup keeps working as long as three things stay in step: the tag strings in both
 * getDataBinder overloads, the keys of InnerLayoutIdLookup, and the layout ids in
 * INTERNAL_LAYOUT_ID_LOOKUP. Adding a layout means adding a constant, a put in the static block, a
 * switch case and a tag entry.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes start at 1, not 0, because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder reads that 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_ACCOUNTSECURITYFRAGMENTMODIFYCONFIRM = 1;

  private static final int LAYOUT_ACTIVITYFACEVERIFY = 2;

  private static final int LAYOUT_ACTIVITYIDENTITY = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYSCHOOL = 5;

  private static final int LAYOUT_ACTIVITYSCHOOLLOGIN = 6;

  private static final int LAYOUT_ACTIVITYSECURITY = 7;

  private static final int LAYOUT_FRAGMENTCREATESCHOOL = 8;

  private static final int LAYOUT_FRAGMENTIDENTITYAUTH = 9;

  private static final int LAYOUT_FRAGMENTIDENTITYCHOOSE = 10;

  private static final int LAYOUT_FRAGMENTIDENTITYCREATE = 11;

  private static final int LAYOUT_FRAGMENTLOGINHOME = 12;

  private static final int LAYOUT_FRAGMENTLOGINMORE = 13;

  private static final int LAYOUT_FRAGMENTLOGINNUMBER = 14;

  private static final int LAYOUT_FRAGMENTLOGINPHONE = 15;

  private static final int LAYOUT_FRAGMENTMODIFYBINDPHONE = 16;

  private static final int LAYOUT_FRAGMENTMODIFYFACE = 17;

  private static final int LAYOUT_FRAGMENTMODIFYPASSWORD = 18;

  private static final int LAYOUT_FRAGMENTMODIFYWAY = 19;

  private static final int LAYOUT_FRAGMENTSCHOOLCONFIRM = 20;

  private static final int LAYOUT_FRAGMENTSCHOOLLIST = 21;

  private static final int LAYOUT_FRAGMENTSECURITY = 22;

  private static final int LAYOUT_FRAGMENTUNJOINSCHOOL = 23;

  private static final int LAYOUT_ITEMCREATESCHOOL = 24;

  private static final int LAYOUT_ITEMIDENTITIY = 25;

  private static final int LAYOUT_ITEMSCHOOLINFO = 26;

  private static final int LAYOUT_LAYOUTMODIFYPWDBYOLDPWD = 27;

  private static final int LAYOUT_LAYOUTMODIFYPWDBYVERIFYCODE = 28;

  private static final int LAYOUT_LAYOUTUSERPROCOTOL = 29;

  /**
   * Keys are R.layout ids, which are arbitrary large ints, and values are the dense codes 1 to 29.
   * Keeping the codes dense lets the switch below dispatch on small constants instead of on
   * resource ids. The capacity of 29 matches the 29 puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put links one resource id to its constant. If an entry is left out, getDataBinder
    // returns null for that layout instead of building a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_security_fragment_modify_confirm, LAYOUT_ACCOUNTSECURITYFRAGMENTMODIFYCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_verify, LAYOUT_ACTIVITYFACEVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_identity, LAYOUT_ACTIVITYIDENTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_school, LAYOUT_ACTIVITYSCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_school_login, LAYOUT_ACTIVITYSCHOOLLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_security, LAYOUT_ACTIVITYSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_school, LAYOUT_FRAGMENTCREATESCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity_auth, LAYOUT_FRAGMENTIDENTITYAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity_choose, LAYOUT_FRAGMENTIDENTITYCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity_create, LAYOUT_FRAGMENTIDENTITYCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_home, LAYOUT_FRAGMENTLOGINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_more, LAYOUT_FRAGMENTLOGINMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_number, LAYOUT_FRAGMENTLOGINNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_phone, LAYOUT_FRAGMENTLOGINPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_bind_phone, LAYOUT_FRAGMENTMODIFYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_face, LAYOUT_FRAGMENTMODIFYFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_password, LAYOUT_FRAGMENTMODIFYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_modify_way, LAYOUT_FRAGMENTMODIFYWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_school_confirm, LAYOUT_FRAGMENTSCHOOLCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_school_list, LAYOUT_FRAGMENTSCHOOLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_security, LAYOUT_FRAGMENTSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_un_join_school, LAYOUT_FRAGMENTUNJOINSCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_create_school, LAYOUT_ITEMCREATESCHOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_identitiy, LAYOUT_ITEMIDENTITIY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_school_info, LAYOUT_ITEMSCHOOLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_modify_pwd_by_old_pwd, LAYOUT_LAYOUTMODIFYPWDBYOLDPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_modify_pwd_by_verify_code, LAYOUT_LAYOUTMODIFYPWDBYVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_procotol, LAYOUT_LAYOUTUSERPROCOTOL);
  }

  /**
   * Builds a fresh list on every call, holding one mapper per module whose bindings and property
   * ids this module may need. The list does not cache anything and the mappers in it are new
   * instances each time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 equals the six add calls that follow, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kunminx.strictdatabinding.DataBinderMapperImpl());
    result.add(new com.dravitro.module.base.DataBinderMapperImpl());
    result.add(new com.dravitro.module.lib.wheelpicker.DataBinderMapperImpl());
    result.add(new com.dravitro.module.third.wechat.DataBinderMapperImpl());
    result.add(new com.dravitro.module_third_bugly.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds a binding for a single root view. Example: with layoutId equal to
   * R.layout.activity_login, the table gives 4, the switch reaches LAYOUT_ACTIVITYLOGIN, and a tag
   * of "layout/activity_login_0" yields a new ActivityLoginBindingImpl. An id this module does not
   * know returns null. A known id whose view has no tag throws RuntimeException, and a known id
   * with any other tag throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId comes back as 0 here, so the branch below is skipped and the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here, so views from other modules'
      // layouts are never inspected.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged view under a known layout id counts as an error, not a miss, because the
        // caller asked for a layout this mapper owns.
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 29 constants has a case, and every case either returns or throws. So once
      // localizedLayoutId is above 0, control never reaches the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACCOUNTSECURITYFRAGMENTMODIFYCONFIRM: {
          // equals is called on the literal, so a tag that is not a String, such as an Integer,
          // simply fails the match and reaches the throw below instead of causing a
          // ClassCastException.
          if("layout/account_security_fragment_modify_confirm_0".equals(tag)) {
            return new AccountSecurityFragmentModifyConfirmBindingImpl(component, view);
          }
          // The message names the expected layout and includes the tag actually received, which
          // helps find which inflated view was passed under the wrong layout id.
          throw new IllegalArgumentException("The tag for account_security_fragment_modify_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACEVERIFY: {
          if("layout/activity_face_verify_0".equals(tag)) {
            return new ActivityFaceVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDENTITY: {
          if("layout/activity_identity_0".equals(tag)) {
            return new ActivityIdentityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_identity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOOL: {
          if("layout/activity_school_0".equals(tag)) {
            return new ActivitySchoolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_school is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOOLLOGIN: {
          if("layout/activity_school_login_0".equals(tag)) {
            return new ActivitySchoolLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_school_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSECURITY: {
          if("layout/activity_security_0".equals(tag)) {
            return new ActivitySecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_security is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESCHOOL: {
          if("layout/fragment_create_school_0".equals(tag)) {
            return new FragmentCreateSchoolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_school is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITYAUTH: {
          if("layout/fragment_identity_auth_0".equals(tag)) {
            return new FragmentIdentityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITYCHOOSE: {
          if("layout/fragment_identity_choose_0".equals(tag)) {
            return new FragmentIdentityChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITYCREATE: {
          if("layout/fragment_identity_create_0".equals(tag)) {
            return new FragmentIdentityCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity_create is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINHOME: {
          if("layout/fragment_login_home_0".equals(tag)) {
            return new FragmentLoginHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINMORE: {
          if("layout/fragment_login_more_0".equals(tag)) {
            return new FragmentLoginMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINNUMBER: {
          if("layout/fragment_login_number_0".equals(tag)) {
            return new FragmentLoginNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINPHONE: {
          if("layout/fragment_login_phone_0".equals(tag)) {
            return new FragmentLoginPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODIFYBINDPHONE: {
          if("layout/fragment_modify_bind_phone_0".equals(tag)) {
            return new FragmentModifyBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODIFYFACE: {
          if("layout/fragment_modify_face_0".equals(tag)) {
            return new FragmentModifyFaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_face is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODIFYPASSWORD: {
          if("layout/fragment_modify_password_0".equals(tag)) {
            return new FragmentModifyPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMODIFYWAY: {
          if("layout/fragment_modify_way_0".equals(tag)) {
            return new FragmentModifyWayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_way is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHOOLCONFIRM: {
          if("layout/fragment_school_confirm_0".equals(tag)) {
            return new FragmentSchoolConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_school_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCHOOLLIST: {
          if("layout/fragment_school_list_0".equals(tag)) {
            return new FragmentSchoolListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_school_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECURITY: {
          if("layout/fragment_security_0".equals(tag)) {
            return new FragmentSecurityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_security is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNJOINSCHOOL: {
          if("layout/fragment_un_join_school_0".equals(tag)) {
            return new FragmentUnJoinSchoolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_un_join_school is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCREATESCHOOL: {
          if("layout/item_create_school_0".equals(tag)) {
            return new ItemCreateSchoolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_create_school is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIDENTITIY: {
          if("layout/item_identitiy_0".equals(tag)) {
            return new ItemIdentitiyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_identitiy is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHOOLINFO: {
          if("layout/item_school_info_0".equals(tag)) {
            return new ItemSchoolInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_school_info is invalid. Received: " + tag);
        }
        // This layout's binding class has a View[] constructor, so the single root view is wrapped
        // in a one-element array. The same class is also built by the array overload below.
        case  LAYOUT_LAYOUTMODIFYPWDBYOLDPWD: {
          if("layout/layout_modify_pwd_by_old_pwd_0".equals(tag)) {
            // Only this case and the next one wrap the view. Every other binding here takes a
            // single View.
            return new LayoutModifyPwdByOldPwdBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_modify_pwd_by_old_pwd is invalid. Received: " + tag);
        }
        // Like the previous case, this binding is built from a one-element array holding the one
        // view.
        case  LAYOUT_LAYOUTMODIFYPWDBYVERIFYCODE: {
          if("layout/layout_modify_pwd_by_verify_code_0".equals(tag)) {
            return new LayoutModifyPwdByVerifyCodeBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_modify_pwd_by_verify_code is invalid. Received: " + tag);
        }
        // This is the last case in the switch. It takes a single view, unlike the two cases above
        // it.
        case  LAYOUT_LAYOUTUSERPROCOTOL: {
          if("layout/layout_user_procotol_0".equals(tag)) {
            return new LayoutUserProcotolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user_procotol is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, so an outer lookup can try
    // another mapper.
    return null;
  }

  /**
   * Maps a tag string back to its R.layout id. Example: "layout/fragment_login_home_0" returns
   * R.layout.fragment_login_home. A null or unrecognised tag returns 0, which is never a valid
   * resource id and so signals no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so without this early return a null tag would fall through to
    // the lookup. It is answered directly instead.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup.sKeys here is what first loads that nested class and fills its
    // map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing the Integer, because unboxing a missing entry would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Handles layouts whose binding takes several root views. Only the two modify-password layouts
   * have cases here. For any other known layout, such as R.layout.activity_login, which maps to 4,
   * the switch finds no case and the method returns null rather than throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which keeps the index access
    // below in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The rest of the array is passed unchanged to the
      // binding constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only two of the 29 codes have cases here. The other 27 fall through to the final return
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTMODIFYPWDBYOLDPWD: {
          if("layout/layout_modify_pwd_by_old_pwd_0".equals(tag)) {
            return new LayoutModifyPwdByOldPwdBindingImpl(component, views);
          }
          // As in the single-view overload, a tag other than the expected string is rejected with
          // the received value in the message.
          throw new IllegalArgumentException("The tag for layout_modify_pwd_by_old_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMODIFYPWDBYVERIFYCODE: {
          if("layout/layout_modify_pwd_by_verify_code_0".equals(tag)) {
            return new LayoutModifyPwdByVerifyCodeBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_modify_pwd_by_verify_code is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layout id, and also for a known id that has no multi-view case.
    return null;
  }

  /**
   * Returns the property name for a numeric id from 0 to 32. Example: 19 gives "phone". Any id
   * outside that range, including a negative one, returns null, because SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Kept in a nested holder class so the table is built only when convertBrIdToString first
   * touches sKeys, not when the outer mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 33 matches the ids 0 through 32. The ids follow the alphabetical order of
     * the names, with "_all" at 0.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(33);

    static {
      // Id 0 is given the name "_all". Every other name maps one-to-one to the next id in
      // sequence.
      sKeys.put(0, "_all");
      sKeys.put(1, "activity");
      sKeys.put(2, "agreementAgreeState");
      sKeys.put(3, "authInfo");
      sKeys.put(4, "classes");
      sKeys.put(5, "confirmEnable");
      sKeys.put(6, "confirmNewPassword");
      sKeys.put(7, "createInfo");
      sKeys.put(8, "department");
      sKeys.put(9, "face");
      sKeys.put(10, "fragment");
      sKeys.put(11, "loginInfo");
      sKeys.put(12, "loginType");
      sKeys.put(13, "modifyInfo");
      sKeys.put(14, "name");
      sKeys.put(15, "newPassword");
      sKeys.put(16, "oldPassword");
      sKeys.put(17, "password");
      sKeys.put(18, "passwordOrVerifyCode");
      sKeys.put(19, "phone");
      sKeys.put(20, "phoneNum");
      sKeys.put(21, "phoneOrSchoolNum");
      sKeys.put(22, "schoolInfo");
      sKeys.put(23, "securityInfo");
      sKeys.put(24, "sex");
      sKeys.put(25, "student");
      sKeys.put(26, "studentNum");
      sKeys.put(27, "typeName");
      sKeys.put(28, "userOrgRoleStyleBean");
      sKeys.put(29, "userProcotolViewModel");
      sKeys.put(30, "verifyCode");
      sKeys.put(31, "viewModel");
      // This is the highest id, 32, which is why a request for 33 or more finds no entry.
      sKeys.put(32, "weChat");
    }
  }

  /**
   * Like InnerBrLookup, this holder loads on first use, which is the first getLayoutId call with a
   * non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The keys must match, character for character, the tag literals compared in both
     * getDataBinder overloads. Otherwise getLayoutId and getDataBinder would disagree about which
     * layout a view belongs to.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Each value is the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to a local code. So
      // the id getLayoutId returns for a tag can be passed straight back to getDataBinder.
      sKeys.put("layout/account_security_fragment_modify_confirm_0", R.layout.account_security_fragment_modify_confirm);
      sKeys.put("layout/activity_face_verify_0", R.layout.activity_face_verify);
      sKeys.put("layout/activity_identity_0", R.layout.activity_identity);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_school_0", R.layout.activity_school);
      sKeys.put("layout/activity_school_login_0", R.layout.activity_school_login);
      sKeys.put("layout/activity_security_0", R.layout.activity_security);
      sKeys.put("layout/fragment_create_school_0", R.layout.fragment_create_school);
      sKeys.put("layout/fragment_identity_auth_0", R.layout.fragment_identity_auth);
      sKeys.put("layout/fragment_identity_choose_0", R.layout.fragment_identity_choose);
      sKeys.put("layout/fragment_identity_create_0", R.layout.fragment_identity_create);
      sKeys.put("layout/fragment_login_home_0", R.layout.fragment_login_home);
      sKeys.put("layout/fragment_login_more_0", R.layout.fragment_login_more);
      sKeys.put("layout/fragment_login_number_0", R.layout.fragment_login_number);
      sKeys.put("layout/fragment_login_phone_0", R.layout.fragment_login_phone);
      sKeys.put("layout/fragment_modify_bind_phone_0", R.layout.fragment_modify_bind_phone);
      sKeys.put("layout/fragment_modify_face_0", R.layout.fragment_modify_face);
      sKeys.put("layout/fragment_modify_password_0", R.layout.fragment_modify_password);
      sKeys.put("layout/fragment_modify_way_0", R.layout.fragment_modify_way);
      sKeys.put("layout/fragment_school_confirm_0", R.layout.fragment_school_confirm);
      sKeys.put("layout/fragment_school_list_0", R.layout.fragment_school_list);
      sKeys.put("layout/fragment_security_0", R.layout.fragment_security);
      sKeys.put("layout/fragment_un_join_school_0", R.layout.fragment_un_join_school);
      sKeys.put("layout/item_create_school_0", R.layout.item_create_school);
      sKeys.put("layout/item_identitiy_0", R.layout.item_identitiy);
      sKeys.put("layout/item_school_info_0", R.layout.item_school_info);
      // The two multi-view layouts are listed here like the rest. Their tags therefore resolve to
      // ids that both getDataBinder overloads accept.
      sKeys.put("layout/layout_modify_pwd_by_old_pwd_0", R.layout.layout_modify_pwd_by_old_pwd);
      sKeys.put("layout/layout_modify_pwd_by_verify_code_0", R.layout.layout_modify_pwd_by_verify_code);
      // This is the last of the 29 tag entries, matching the 29 layout constants and the 29 puts
      // in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/layout_user_procotol_0", R.layout.layout_user_procotol);
    }
  }
}
