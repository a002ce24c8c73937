/*
 * Integer ids for property names, one per name, numbered 1 to 50 in the alphabetical order of the
 * names, with _all at 0. Code reads the names, never the numbers, so each id only has to stay
 * distinct from the others.
 */
package com.talsaro.fitness;

public class BR {
  /**
   * _all takes 0, below every named id, so it can't clash with one of them.
   */
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int agreementAgreeState = 2;

  public static final int authInfo = 3;

  public static final int buttonBottomTips = 4;

  public static final int buttonBottomTipsColorInt = 5;

  public static final int className = 6;

  public static final int classes = 7;

  public static final int completionRate = 8;

  public static final int confirmEnable = 9;

  public static final int confirmNewPassword = 10;

  public static final int createInfo = 11;

  public static final int dayInfo = 12;

  public static final int department = 13;

  public static final int emptyType = 14;

  public static final int face = 15;

  public static final int finishStatus = 16;

  public static final int fragment = 17;

  public static final int homeEmptyOption = 18;

  public static final int itemInfoBean = 19;

  public static final int loginInfo = 20;

  public static final int loginType = 21;

  public static final int logoImgResId = 22;

  public static final int model = 23;

  public static final int modifyInfo = 24;

  public static final int monthInfo = 25;

  public static final int name = 26;

  public static final int newPassword = 27;

  public static final int oldPassword = 28;

  public static final int optionInfo = 29;

  public static final int participationRate = 30;

  public static final int password = 31;

  public static final int passwordOrVerifyCode = 32;

  public static final int phone = 33;

  public static final int phoneNum = 34;

  public static final int phoneOrSchoolNum = 35;

  public static final int schoolInfo = 36;

  public static final int securityInfo = 37;

  public static final int sex = 38;

  public static final int student = 39;

  public static final int studentNum = 40;

  public static final int taskSportStyleBean = 41;

  public static final int todayTask = 42;

  public static final int tvApplySchoolInfo = 43;

  public static final int tvApplyTips = 44;

  public static final int typeName = 45;

  public static final int userOrgRoleStyleBean = 46;

  /**
   * The name is used exactly as spelled here; a reference under any other spelling would not match
   * it.
   */
  public static final int userProcotolViewModel = 47;

  public static final int verifyCode = 48;

  public static final int viewModel = 49;

  /**
   * The last and highest id; the sequence runs without gaps from 0, giving 51 ids in all.
   */
  public static final int weChat = 50;
}
