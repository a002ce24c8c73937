/*
 * Mutable version counter that a session shares by reference with its checkers: increaseVersion
 * bumps it once per request, copy takes snapshots, and equals compares values. Integer.MAX_VALUE
 * doubles as the deprecated marker, and increaseVersion stops there, so a deprecated counter never
 * moves again.
 */
package com.megvii.megalgorithmprocess;

public class MegChangeVersion {

  /**
   * volatile because the processing thread reads versions that the session's thread writes.
   */
  private volatile int m_changeVersion;

  public int curVersion() {
    return m_changeVersion;
  }

  public void increaseVersion() {
    if (m_changeVersion != Integer.MAX_VALUE) {
      m_changeVersion++;
    }
  }

  public void markDeprecated() {
    m_changeVersion = Integer.MAX_VALUE;
  }

  public boolean isDeprecated() {
    return (m_changeVersion == Integer.MAX_VALUE);
  }

  public void updateChangeVersion(MegChangeVersion changeVersion) {
    this.m_changeVersion = changeVersion.m_changeVersion;
  }

  @Override
  public boolean equals(Object targetObj) {
    if (targetObj == null) {
      return false;
    }

    if (!(targetObj instanceof MegChangeVersion)) {
      return false;
    }

    return (((MegChangeVersion) targetObj).m_changeVersion == this.m_changeVersion);
  }

  public MegChangeVersion copy() {
    MegChangeVersion changeVersion = new MegChangeVersion();
    changeVersion.m_changeVersion = this.m_changeVersion;

    return changeVersion;
  }
}
