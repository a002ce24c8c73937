/*
 * Holds one editing session for a source image: the current display result, a pool of reusable
 * images, and two MegChangeVersion counters that tell whether that result is up to date.
 * doAlgorithm bumps the dirty version, queues a job through MegAlgProcessMgr with a checker that
 * snapshots that version, and parks the caller's callback under the version. When
 * ProcessTaskRsltCallback receives the outcome on the Handler's thread, it advances the result
 * version and swaps in the new image on success. It then fires each parked callback at or below
 * that version. destroySelf or finalization marks the session deprecated, so later doAlgorithm
 * calls are ignored and in-flight results are discarded.
 */
package com.megvii.megalgorithmprocess;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.megvii.datamanager.RawImage;
import com.megvii.megalgorithmprocess.api.MegAlgorithmCallback;
import com.megvii.megalgorithmprocess.api.MegAlgorithmPublic;
import com.megvii.megalgorithmprocess.api.MegProcessParamInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MegAlgSessionImpl implements MegAlgorithmPublic.MegAlgorithmSession {

  private static final int MAKEUPSESSION_FACEDETECT = 1000;
  private static final int MAKEUPSESSION_ADDFACE = 1001;
  private static final int MAKEUPSESSION_SAVESTYLE = 1002;


  private static class PriMSGDataWrapper {
    public Object m_listenerObj;
    MegAlgorithmPublic.MegProcessResultType m_rsltType;
    public Object m_dataObj;
  }

  private static class MainThreadHandler extends Handler {
    private WeakReference<MegAlgSessionImpl> mOwner;

    MainThreadHandler(MegAlgSessionImpl cameraSessionImpl) {
      mOwner = new WeakReference<>(cameraSessionImpl);
    }

    public void handleMessage(Message msg) {
      MegAlgSessionImpl cameraSessionImpl = mOwner.get();

      if (cameraSessionImpl != null) {
        cameraSessionImpl.handleNotifyMsgInUIThread(msg);
      }
    }

    void clearWeakRef() {
      mOwner.clear();
    }
  }

  private String m_sampleId;

  private RawImage m_displayImageSrc;
  private RawImage m_displayImageResult;
  private MegAlgorithmCallback m_algorithmCallback;
  private RecycleRawImgMgr m_recycledImgMgr;

  /**
   * m_dirtyChangeVersion counts requests, and m_dispResultChangeVersion is the request version
   * that m_displayImageResult belongs to. The result is current exactly when the two are equal.
   */
  private MegChangeVersion m_dirtyChangeVersion;
  private MegChangeVersion m_dispResultChangeVersion;

  /**
   * Pending callbacks, keyed by the dirty version that was current when each was registered. A
   * second registration at the same version replaces the first one.
   */
  private SparseArray<MegAlgorithmPublic.ImageResultCallback> m_resultImgDoneNotify;

  /**
   * Created in createWith with the implicit no-argument Handler constructor, so it binds to the
   * Looper of the thread that creates the session.
   */
  private MainThreadHandler m_MTHandler;
  private ProcessTaskRsltCallback m_processTaskRsltCallback;

  private void handleNotifyMsgInUIThread(Message msg) {
    switch (msg.what) {
      case MAKEUPSESSION_FACEDETECT: {
        if ((msg.obj != null) && (msg.obj instanceof PriMSGDataWrapper)) {
        }
      }
      break;
      case MAKEUPSESSION_ADDFACE: {
        if ((msg.obj != null) && (msg.obj instanceof PriMSGDataWrapper)) {
        }
      }
      break;

      case MAKEUPSESSION_SAVESTYLE: {
        if ((msg.obj != null) && (msg.obj instanceof PriMSGDataWrapper)) {
        }
      }
      break;


    }
  }

  private MegAlgSessionImpl() {

  }

  /**
   * Returns null for a null source. Both versions start at the same value and the result image is
   * the source itself, so before any doAlgorithm the source is reported as a valid result.
   */
  public static MegAlgSessionImpl createWith(RawImage srcImage, String sampleId, MegAlgorithmCallback cb) {

    if (srcImage == null) {
      return null;
    }

    MegAlgSessionImpl ret = new MegAlgSessionImpl();
    ret.m_displayImageSrc = srcImage;
    ret.m_sampleId = sampleId;
    ret.m_MTHandler = new MainThreadHandler(ret);
    ret.m_processTaskRsltCallback = null;
    ret.m_algorithmCallback = cb;

    ret.m_dirtyChangeVersion = new MegChangeVersion();
    ret.m_dispResultChangeVersion = ret.m_dirtyChangeVersion.copy();
    ret.m_displayImageResult = ret.m_displayImageSrc;

    ret.m_recycledImgMgr = new RecycleRawImgMgr(srcImage);
    return ret;
  }

  @Override
  public void setDoAlgorithmCallback(MegAlgorithmCallback cb) {
    m_algorithmCallback = cb;
  }

  /**
   * Releases the images and the pool if the session is collected without destroySelf. Errors are
   * swallowed so that super.finalize still runs.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      cleanMemory();
    } catch (Throwable throwable) {
      // ignored during finalization
    }

    super.finalize();
  }


  @Override
  public String getSampleId() {

    return m_sampleId;
  }

  @Override
  public RawImage getDisplayImageSrc() {

    return m_displayImageSrc;
  }

  private boolean isDisplayImageResultValid() {
    return m_dirtyChangeVersion.equals(m_dispResultChangeVersion);
  }

  /**
   * With ignoreStrategy false, returns null while a newer request is still pending. With true,
   * returns the last result image regardless.
   */
  @Override
  public RawImage getDisplayImageResultNoWait(boolean ignoreStrategy) {

    if (!ignoreStrategy && !isDisplayImageResultValid()) {
      return null;
    }

    return m_displayImageResult;
  }

  /**
   * Replies synchronously when the result is current. Otherwise it parks the callback under the
   * current dirty version until a job of that version or a later one finishes.
   */
  @Override
  public void getDisplayImageResultWithCompletion(MegAlgorithmPublic.ImageResultCallback callback) {
    if (callback == null) {
      return;
    }

    final RawImage resultImage = getDisplayImageResultNoWait(false);
    if (resultImage != null) {
      callback.completion(MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success, resultImage);
    } else {
      if (m_resultImgDoneNotify == null) {
        m_resultImgDoneNotify = new SparseArray<>();
      }

      int changeVer = m_dirtyChangeVersion.curVersion();
      m_resultImgDoneNotify.put(changeVer, callback);
    }
  }

  /**
   * Fires, with the same outcome, every pending callback whose version magnitude is at most
   * changeVersion. Example: with pending keys 3, 4 and 5, a job for version 4 calls and removes 4
   * then 3, while 5 keeps waiting. Each entry is deleted before its callback runs.
   */
  private void resultImgNotification(int changeVersion, MegAlgorithmPublic.MegProcessResultType resultType, RawImage replyImage) {
    if (m_resultImgDoneNotify != null) {
      final int objCnt = m_resultImgDoneNotify.size();
      if (objCnt == 0) {
        return;
      }

      if (changeVersion < 0) {
        changeVersion = -changeVersion;
      }

      ArrayList<Integer> arrVersionArr = new ArrayList<>();
      for (int i = 0; i < objCnt; i++) {
        int curVersion = m_resultImgDoneNotify.keyAt(i);
        int absVersion = curVersion < 0 ? -curVersion : curVersion;

        if (changeVersion < absVersion) {
          continue;
        }
        arrVersionArr.add(curVersion);
      }

      // keyAt walks the keys in ascending order, so iterating the collected list backwards
      // notifies the highest version first.
      for (int i = arrVersionArr.size() - 1; i >= 0; i--) {
        int curVersion = arrVersionArr.get(i);

        MegAlgorithmPublic.ImageResultCallback tmpCB = m_resultImgDoneNotify.get(curVersion);

        m_resultImgDoneNotify.delete(curVersion);

        if (tmpCB != null) {
          tmpCB.completion(resultType, replyImage);
        }
      }
    }
  }

  /**
   * A destroyed session, whose version is deprecated, ignores the call without invoking the
   * callback. Each accepted call gets a fresh version, so its registration below never replaces
   * one made by an earlier doAlgorithm.
   */
  @Override
  public void doAlgorithm(MegProcessParamInfo processParamInfo, MegAlgorithmPublic.ImageResultCallback callback) {
    if (m_dirtyChangeVersion.isDeprecated()) {
      return;
    }

    if (processParamInfo == null) {
      if (callback != null) {
        callback.completion(MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Fail, null);
      }
      return;
    }

    m_dirtyChangeVersion.increaseVersion();
    doAlgDispImageTask(processParamInfo, null);

    getDisplayImageResultWithCompletion(callback);
  }

  /**
   * The checker snapshots the dirty version now, so the job can later tell whether another request
   * superseded it. A desImage of the source's size is taken as the result at once without queuing.
   * The only caller, doAlgorithm, passes null, so its jobs are always queued.
   */
  private void doAlgDispImageTask(MegProcessParamInfo processParamInfo, RawImage desImage) {

    MegProcessSourceDirtyChecker processSourceDirtyChecker
            = MegProcessSourceDirtyChecker.createWith(m_dirtyChangeVersion, m_dispResultChangeVersion);

    if (m_processTaskRsltCallback == null) {
      m_processTaskRsltCallback = new ProcessTaskRsltCallback(this);
    }

    if ((desImage != null) && (m_displayImageSrc != null)
            && (desImage.imageHeight() == m_displayImageSrc.imageHeight())
            && (desImage.imageWidth() == m_displayImageSrc.imageWidth())) {

      m_processTaskRsltCallback.completion(MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success
              , desImage, processSourceDirtyChecker);
    } else {

      toDoAlgorithmWith(processParamInfo.clone(), processSourceDirtyChecker);
    }
  }

  private void toDoAlgorithmWith(MegProcessParamInfo processParamInfo, MegProcessSourceDirtyChecker processSourceDirtyChecker) {
    MegAlgProcessMgr.sharedInstance().startDoAlgWith(m_displayImageSrc
            , m_recycledImgMgr, processParamInfo
            , processSourceDirtyChecker
            , m_processTaskRsltCallback, m_algorithmCallback);
  }

  /**
   * Holds the session weakly so that a queued job does not keep a dropped session alive;
   * cleanMemory calls clear to cut the link.
   */
  private static class ProcessTaskRsltCallback implements MegAlgProcessMgr.ExecAlgResultListener {

    private WeakReference<MegAlgSessionImpl> m_Owner;

    private ProcessTaskRsltCallback(MegAlgSessionImpl owner) {
      m_Owner = new WeakReference<>(owner);
    }

    @Override
    public void completion(MegAlgorithmPublic.MegProcessResultType resultType, RawImage resultImage, MegProcessSourceDirtyChecker checker) {
      v2Completion(resultType, resultImage, checker, false);
    }

    private void v2Completion(MegAlgorithmPublic.MegProcessResultType resultType, RawImage resultImage, MegProcessSourceDirtyChecker checker, boolean despSelf) {
      MegAlgSessionImpl owner = m_Owner.get();

      do {

        // With no session left, nothing can own the image, so its data is destroyed here.
        if (owner == null) {
          // owner is gone, nobody will take the result image
          if (resultImage != null) {
            resultImage.destroyData();
          }
          break;
        }

        // The result version advances to the version this job started from, even on Abort or Fail.
        // After an abort it is still behind the dirty version, so the result stays invalid and
        // NoWait keeps returning null.
        if ((owner.m_dispResultChangeVersion != null) && (checker != null)) {
          owner.m_dispResultChangeVersion.updateChangeVersion(checker.getCurDoVersion());
        }

        RawImage notifyImage = null;

        do {
          if (owner.m_displayImageSrc == null) {
            break;
          }
          // Only a Success with a live source replaces the display image. A Success with a null
          // image keeps the existing result, and the callbacks receive that image. Other outcomes
          // notify with null.
          if (resultType != MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success) {
            break;
          }

          if (resultImage != null) {
            owner.swapResultImage(resultImage);
          }

          notifyImage = owner.getCurResultImage();
        } while (false);

        // checker is non-null here because each completion carries the checker that
        // doAlgDispImageTask created.
        owner.resultImgNotification(checker.getCurDoVersion().curVersion(), resultType, notifyImage);
      } while (false);
    }

    private void clear() {
      m_Owner.clear();
    }
  }

  /**
   * The image currently on display is never pushed into the pool, so passing it here by mistake
   * cannot let the pool reuse it.
   */
  @Override
  public void recycleRawImage(RawImage targetRawImg) {
    if ((m_recycledImgMgr != null)
            && (m_displayImageResult != targetRawImg)) {

      m_recycledImgMgr.pushRawImage(targetRawImg);
    }
  }

  public void recycleImage(RawImage recycledImg) {

    recycleRawImage(recycledImg);
  }

  public void swapResultImage(RawImage replaceImage) {
    m_displayImageResult = replaceImage;
  }

  public RawImage getCurResultImage() {

    return getDisplayImageResultNoWait(true);
  }

  public RecycleRawImgMgr getImgRecyclerProvider() {

    return m_recycledImgMgr;
  }

  /**
   * Marking the version deprecated first makes doAlgorithm a no-op. It also makes every in-flight
   * checker report dirty, because no snapshot taken by doAlgorithm equals MAX_VALUE.
   */
  private void cleanMemory() {

    m_dirtyChangeVersion.markDeprecated();

    if (m_displayImageSrc != null) {
      m_displayImageSrc.destroyData();
    }

    if (m_displayImageResult != null) {
      m_displayImageResult.destroyData();
    }

    m_recycledImgMgr.destroySelf();

    // Pending callbacks are dropped without ever being called.
    if (m_resultImgDoneNotify != null) {
      m_resultImgDoneNotify.clear();
    }

    m_MTHandler.clearWeakRef();
    m_algorithmCallback = null;

    if (m_processTaskRsltCallback != null) {
      m_processTaskRsltCallback.clear();
      m_processTaskRsltCallback = null;
    }
  }

  /**
   * The algorithm callback is captured before cleanMemory nulls it, so MegAlgProcessMgr can still
   * run its onDestroyInThread.
   */
  @Override
  public void destroySelf() {
    MegAlgorithmCallback tmpAlgorithmCallback = m_algorithmCallback;
    cleanMemory();
    MegAlgProcessMgr.cleanMemory(tmpAlgorithmCallback);
  }
}
