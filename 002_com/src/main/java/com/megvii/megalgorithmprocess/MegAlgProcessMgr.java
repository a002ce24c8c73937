/*
 * Runs image-algorithm jobs on one background MegProcessThread and reports each outcome back
 * through a Handler bound to the thread that first submitted work. startDoAlgWith wraps the inputs
 * in an ExecAlgDataObj inside an EntityDataObj and queues it. The thread's listener runs
 * processAlgorithm, which writes mResultType and mResultRawImg into that same object, then posts
 * the object as a MEG_PROCESS_ALGORITHM message. On the Handler's thread,
 * handleNotifyMsgInUIThread turns stale successes into aborts, calls the ExecAlgResultListener and
 * drops all references. Images not handed to the listener go back into the caller's
 * RecycleRawImgMgr pool.
 */
package com.megvii.megalgorithmprocess;

import android.os.Handler;
import android.os.Message;

import com.megvii.datamanager.RawImage;
import com.megvii.megalgorithmprocess.api.MegAlgorithmCallback;
import com.megvii.megalgorithmprocess.api.MegAlgorithmPublic;
import com.megvii.megalgorithmprocess.api.MegProcessParamInfo;

import java.lang.ref.WeakReference;

class MegAlgProcessMgr {

  /**
   * Used both as the queue entry type in EntityDataObj and as the Handler message what, so
   * processData and handleNotifyMsgInUIThread act only on objects tagged with it.
   */
  private final static int MEG_PROCESS_ALGORITHM = 1000;

  /**
   * Created lazily by createMTHandler on the first accepted startDoAlgWith call. The no-argument
   * Handler constructor binds it to the Looper of that calling thread, so that thread must have a
   * Looper, and every later completion is delivered there.
   */
  private MainThreadHandler m_MTHandler = null;
  private MegProcessThread m_procThread;
  /**
   * Written by cleanMemory on the caller's thread and read by destroyEngine, hence volatile. It is
   * nulled after use, so onDestroyInThread runs at most once per value stored.
   */
  volatile private MegAlgorithmCallback m_willDestroyAlgCallback = null;

  private MegAlgProcessMgr() {
  }

  /**
   * init runs before sharedInstance publishes s_instance, so addData only ever reaches a thread
   * that has already been started.
   */
  private void init() {
    m_procThread = new MegProcessThread(new MPMThreadProcessListener());

    m_procThread.start();
  }

  private void initEngine() {

  }

  /**
   * Exceptions from onDestroyInThread are printed and swallowed, so the reference is still cleared
   * and uninitThreadVariant returns normally.
   */
  private void destroyEngine() {
    if (m_willDestroyAlgCallback != null) {

      try {
        m_willDestroyAlgCallback.onDestroyInThread();
      } catch (Exception e) {
        e.printStackTrace();
      }
      m_willDestroyAlgCallback = null;
    }
  }

  private static MegAlgProcessMgr s_instance = null;

  /**
   * Double-checked locking: the outer check skips the lock once the instance exists. The inner
   * check stops two threads that both passed the outer check from each starting a processing
   * thread.
   */
  static MegAlgProcessMgr sharedInstance() {

    if (s_instance == null) {
      synchronized (MegAlgProcessMgr.class) {
        if (s_instance == null) {
          MegAlgProcessMgr processMgr = new MegAlgProcessMgr();
          processMgr.init();
          s_instance = processMgr;
        }
      }
    }

    return s_instance;
  }

  private void createMTHandler() {
    if (m_MTHandler == null) {
      m_MTHandler = new MainThreadHandler(this);
    }
  }

  /**
   * Queue entry: m_nType selects the job kind and m_classObj carries the job. processData ignores
   * entries whose type or payload class does not match.
   */
  private static class EntityDataObj {
    int m_nType;
    Object m_classObj;
  }

  /**
   * Carried from startDoAlgWith to the worker thread and back inside the Handler message.
   * processAlgorithm writes mResultType and mResultRawImg, the Handler's thread reads them, and
   * releaseRef then drops every reference.
   */
  private static class ExecAlgDataObj {
    RawImage m_srcImg;
    RawImage mResultRawImg;
    MegAlgorithmPublic.MegProcessResultType mResultType;
    MegProcessParamInfo processParamInfo;
    MegProcessSourceDirtyChecker processSourceDirtyChecker;
    ExecAlgResultListener callback;
    RecycleRawImgMgr cacheRawImgMgr;
    MegAlgorithmCallback algorithmCallback;

    private void releaseRef() {
      m_srcImg = null;
      callback = null;
      processParamInfo = null;
      processSourceDirtyChecker = null;
      mResultRawImg = null;
      cacheRawImgMgr = null;
      algorithmCallback = null;
    }
  }

  private void handleNotifyMsgInUIThread(Message msg) {

    if (msg.what == MEG_PROCESS_ALGORITHM) {
      if ((msg.obj != null) && (msg.obj instanceof ExecAlgDataObj)) {
        final ExecAlgDataObj dataObj = (ExecAlgDataObj) msg.obj;
        MegAlgorithmPublic.MegProcessResultType resultType = dataObj.mResultType;
        RawImage resultRawImg = dataObj.mResultRawImg;

        // A success is turned into Abort here if a newer request arrived while the job ran.
        // Passing false lets a checker with the beginning-only flag skip this check. The unwanted
        // image goes back to the pool instead of to the listener.
        if (   (resultType == MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success)
            && (dataObj.processSourceDirtyChecker != null)
            && (dataObj.processSourceDirtyChecker.isDirtyOfProccessBeginning(false))) {
          resultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Abort;

          if (dataObj.cacheRawImgMgr != null) {
            dataObj.cacheRawImgMgr.pushRawImage(resultRawImg);
          }
          resultRawImg = null;
        }

        dataObj.callback.completion(resultType, resultRawImg, dataObj.processSourceDirtyChecker);

        // destroyPoolObjects is called after every delivered job, once the listener has already
        // taken its image.
        if (dataObj.cacheRawImgMgr != null) {
          dataObj.cacheRawImgMgr.destroyPoolObjects();
        }

        dataObj.releaseRef();
        msg.obj = null;
      }
    }
  }

  /**
   * Prefers a pooled image that matches srcImg and copies the source data into it. It falls back
   * to cloneRawImg when there is no pool or no match. It returns null only when srcImg is null and
   * the pool gives nothing.
   */
  private static RawImage createRawImgBy(RawImage srcImg, RecycleRawImgMgr recycleMgr) {
    RawImage rawImg = null;
    if (recycleMgr != null) {
      rawImg = recycleMgr.pickupRawImageBy(srcImg);
      if (rawImg != null) {
        rawImg.copyDataFrom(srcImg);
      }
    }

    if ((rawImg == null) && (srcImg != null)) {
      rawImg = srcImg.cloneRawImg();
    }

    return rawImg;
  }

  /**
   * Runs on the processing thread and chooses among three outcomes in order. The first is Success
   * with no image, when the display result already matches the latest request. The second is
   * Abort, when a newer request has bumped the version since this job was queued. Otherwise the
   * algorithm runs on a working copy, so the caller's source image is not handed to it as output
   * storage.
   */
  private void processAlgorithm(ExecAlgDataObj dataObj) {
    final RawImage m_srcImg = dataObj.m_srcImg;
    final MegProcessParamInfo processParamInfo = dataObj.processParamInfo;
    final MegProcessSourceDirtyChecker processSourceDirtyChecker = dataObj.processSourceDirtyChecker;
    final RecycleRawImgMgr recycleMgr = dataObj.cacheRawImgMgr;

    MegAlgorithmPublic.MegProcessResultType resultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Fail;

    MegAlgorithmPublic.PSResultImageModel rsImageModel = null;
    RawImage retImage = null;

    // Preset to Fail with no image, so that if anything below throws, processData still posts a
    // consistent failure.
    dataObj.mResultType = resultType;
    dataObj.mResultRawImg = null;

    if ((processSourceDirtyChecker != null)
            && (processSourceDirtyChecker.isResultReady())) {
      resultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success;
    } else if ((processSourceDirtyChecker != null)
            && (processSourceDirtyChecker.isDirtyOfProccessBeginning(true))) {
      resultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Abort;
    } else {

      rsImageModel = new MegAlgorithmPublic.PSResultImageModel();
      rsImageModel.imgData = createRawImgBy(m_srcImg, recycleMgr);
      final MegAlgorithmCallback algorithmCallback = dataObj.algorithmCallback;

      if (algorithmCallback != null) {

        // m_srcImg is non-null here because startDoAlgWith rejects a null source.
        algorithmCallback.prepareParams(m_srcImg, m_srcImg.getCWDegree(),
                processSourceDirtyChecker, processParamInfo);

        boolean isProcessSucc = true;

        try {
          resultType = algorithmCallback.processInThread(rsImageModel);
          if(resultType != MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success){
            isProcessSucc = false;
          }
        } catch (Exception e) {
          isProcessSucc = false;
          resultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Fail;
        }

        // On success the result is the working copy, unless the algorithm set imgData to null; in
        // that case the source image itself is returned.
        if (!isProcessSucc) {
          retImage = null;
        } else {
          if (rsImageModel.imgData != null) {
            retImage = rsImageModel.imgData;
          } else {
            retImage = m_srcImg;
          }

          resultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success;
        }
      }
    }

    // Returns the working copy to the pool when it did not become the result, for example after a
    // Fail or an exception. The identity checks keep the result and the caller's source out of the
    // pool.
    if ((recycleMgr != null)
            && (rsImageModel != null)
            && (rsImageModel.imgData != null)
            && (rsImageModel.imgData != retImage)
            && (rsImageModel.imgData != m_srcImg)) {
      recycleMgr.pushRawImage(rsImageModel.imgData);
    }

    // On Success the result image leaves the pool because ownership passes to the listener. On any
    // other outcome the image is pushed back and the listener gets null.
    if (resultType == MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Success) {
      if (recycleMgr != null) {
        recycleMgr.removeObject(retImage);
      }
    } else {
      if (recycleMgr != null) {
        recycleMgr.pushRawImage(retImage);
      }
      retImage = null;
    }

    dataObj.mResultType = resultType;
    dataObj.mResultRawImg = retImage;
  }


  /**
   * Receives each job's outcome on the Handler's thread, together with the job's checker. The
   * image is null for every outcome except Success, and also null for a Success that only means
   * the current result is already up to date.
   */
  public interface ExecAlgResultListener {
    void completion(MegAlgorithmPublic.MegProcessResultType resultType, RawImage resultImage,
                    MegProcessSourceDirtyChecker processSourceDirtyChecker);
  }

  private class MPMThreadProcessListener extends MegProcessThread.ProcessListener {

    @Override
    public void initThreadVariant() {
      initEngine();
    }

    @Override
    public void uninitThreadVariant() {
      destroyEngine();
    }

    @Override
    public void processData(Object obj) {
      EntityDataObj dataObj = (EntityDataObj) obj;

      // The finally block posts the message even when processAlgorithm throws, so every matching
      // job reaches its listener; the catch only forces the type to Fail.
      if ((dataObj.m_nType == MEG_PROCESS_ALGORITHM) && (dataObj.m_classObj instanceof ExecAlgDataObj)) {
        ExecAlgDataObj execObj = (ExecAlgDataObj) dataObj.m_classObj;

        try {
          processAlgorithm(execObj);
        } catch (Exception e) {
          execObj.mResultType = MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Fail;
        } finally {
          final Message msg = m_MTHandler.obtainMessage(MEG_PROCESS_ALGORITHM, execObj);
          m_MTHandler.sendMessage(msg);
        }
      }
    }
  }

  /**
   * Holds the manager weakly; messages that arrive after the manager has been collected are
   * dropped.
   */
  private static class MainThreadHandler extends Handler {
    private WeakReference<MegAlgProcessMgr> mOwner;

    MainThreadHandler(MegAlgProcessMgr managerObj) {
      mOwner = new WeakReference<>(managerObj);
    }

    public void handleMessage(Message msg) {
      MegAlgProcessMgr managerObj = mOwner.get();

      if (managerObj != null) {
        managerObj.handleNotifyMsgInUIThread(msg);
      }
    }
  }

  /**
   * Without either callback the call is silently ignored. A missing source or missing params fails
   * at once, synchronously on the caller's thread and before any Handler exists. Otherwise the job
   * is queued and its completion arrives later through the Handler.
   */
  public void startDoAlgWith(RawImage srcRawImg, RecycleRawImgMgr recycleMgr
          , MegProcessParamInfo processParamInfo
          , MegProcessSourceDirtyChecker processSourceDirtyChecker
          , ExecAlgResultListener callback, MegAlgorithmCallback algorithmCallback) {
    if ((callback == null) || (algorithmCallback == null)) {
      return;
    }

    if ((srcRawImg == null)
            || (processParamInfo == null)) {

      callback.completion(MegAlgorithmPublic.MegProcessResultType.MegProcessResultType_Fail,
              null, processSourceDirtyChecker);
      return;
    }

    createMTHandler();

    ExecAlgDataObj dataObj = new ExecAlgDataObj();
    dataObj.m_srcImg = srcRawImg;
    dataObj.mResultRawImg = null;
    dataObj.processParamInfo = processParamInfo;
    dataObj.processSourceDirtyChecker = processSourceDirtyChecker;
    dataObj.callback = callback;
    dataObj.cacheRawImgMgr = recycleMgr;
    dataObj.algorithmCallback = algorithmCallback;

    EntityDataObj entityDataObj = new EntityDataObj();
    entityDataObj.m_nType = MEG_PROCESS_ALGORITHM;
    entityDataObj.m_classObj = dataObj;

    m_procThread.addData(entityDataObj);
  }

  /**
   * Stores the callback for destroyEngine, which the listener's uninitThreadVariant calls, then
   * asks the processing thread to uninitialize. Does nothing if sharedInstance was never called.
   */
  static void cleanMemory(MegAlgorithmCallback algorithmCallback) {
    if ((s_instance != null) && (s_instance.m_procThread != null)) {
      s_instance.m_willDestroyAlgCallback = algorithmCallback;
      s_instance.m_procThread.unInitVariant();
    }
  }
}
