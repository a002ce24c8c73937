/*
 * Lets a queued job decide whether its work is still wanted. createWith keeps live references to
 * the session's dirty and result versions, plus a private snapshot of the dirty version taken at
 * creation. isDirty reports that a newer request has bumped the live dirty version since then.
 * isResultReady reports that the display result already matches the latest request.
 */
package com.megvii.megalgorithmprocess;

public class MegProcessSourceDirtyChecker {

  private MegChangeVersion m_refSrcDirtyVersion;
  private MegChangeVersion m_refSrcResultVersion;
  private MegChangeVersion m_curDoingVersion;
  private boolean m_checkAtProccessBeginning;

  private MegProcessSourceDirtyChecker() {
  }

  public static MegProcessSourceDirtyChecker createWith(
          MegChangeVersion refSrcDirtyVersion
          , MegChangeVersion refSrcResultVersion) {
    MegProcessSourceDirtyChecker processSourceDirtyChecker = new MegProcessSourceDirtyChecker();

    processSourceDirtyChecker.m_refSrcDirtyVersion = refSrcDirtyVersion;
    processSourceDirtyChecker.m_curDoingVersion = refSrcDirtyVersion.copy();
    processSourceDirtyChecker.m_refSrcResultVersion = refSrcResultVersion;

    return processSourceDirtyChecker;
  }

  public MegChangeVersion getCurDoVersion() {
    return m_curDoingVersion;
  }

  public void setCheckAtProccessBeginning(boolean checkAtProccessBeginning) {
    this.m_checkAtProccessBeginning = checkAtProccessBeginning;
  }

  /**
   * When the beginning-only flag is set, this returns false unless the caller passes true.
   * MegAlgProcessMgr passes true before running a job and false when delivering its result.
   */
  public boolean isDirtyOfProccessBeginning(boolean ignoreCheckStrategy) {
    if (m_checkAtProccessBeginning && !ignoreCheckStrategy) {
      return false;
    }
    return isDirty();
  }

  public boolean isResultReady() {
    return this.m_refSrcResultVersion.equals(this.m_refSrcDirtyVersion);
  }

  /**
   * Example: with a snapshot of 3, a later doAlgorithm bumps the live version to 4, and from then
   * on this returns true.
   */
  public boolean isDirty() {
    return !this.m_curDoingVersion.equals(this.m_refSrcDirtyVersion);
  }
}
