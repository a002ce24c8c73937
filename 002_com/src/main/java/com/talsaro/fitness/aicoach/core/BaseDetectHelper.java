/*
 * Turns camera frames held in OpenGL textures into body-skeleton results and draws the skeleton
 * back onto the frame. At construction a config percentage and the user id choose between two
 * detector back ends: a SkeletonDetect built from a downloaded .tflite model, or a
 * SkeletonDectFactory whose variant is picked by the type field. After initSDKModules has
 * finished, processTexture is called once per frame: it resizes the texture, runs the active
 * detector, feeds keypoints to a KNN pose classifier while training, and hands the resized pixels
 * to any queued Message. The surface size from onSurfaceChanged must be set before setImageSize,
 * because the render's vertex buffer is computed from it.
 */
package com.talsaro.fitness.aicoach.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Message;

import bolts.Task;

import com.bytedance.labcv.effectsdk.BefSkeletonInfo;
import com.bytedance.labcv.effectsdk.BefSkeletonInfo.SkeletonPoint;
import com.bytedance.labcv.effectsdk.BytedEffectConstants.PixlFormat;
import com.bytedance.labcv.effectsdk.BytedEffectConstants.Rotation;
import com.peldetia.posenet.OnKNNCountListener;
import com.peldetia.posenet.data.BodyPart;
import com.peldetia.posenet.data.Person;
import com.peldetia.posenet.data.PointF3D;
import com.peldetia.posenet.detect.SkeletonDetect;
import com.talsaro.common.utils.UrlUtils;
import com.talsaro.fitness.aicoach.OpenGLRender;
import com.talsaro.fitness.aicoach.ResourceHelper;
import com.talsaro.fitness.aicoach.core.csv.CsvFileUtil;
import com.talsaro.fitness.aicoach.core.knn.classification.PoseClassifierProcessorV2;
import com.talsaro.fitness.aicoach.core.knn.classification.PoseSample;
import com.talsaro.fitness.aicoach.modelBD.CaptureResult;
import com.talsaro.fitness.aicoach.sdk.AiCoachModelConfig;
import com.talsaro.fitness.aicoach.sdk.AiModelInfo;
import com.talsaro.fitness.aicoach.sdk.CoachSdkUtil;
import com.talsaro.fitness.aicoach.sdk.SkeletonDectFactory;
import com.talsaro.fitness.aicoach.utils.LogUtils;
import com.talsaro.fitness.aicoach.utilsBD.AppUtils;
import com.talsaro.fitness.aicoach.utilsBD.InputSizeManager;
import com.talsaro.fitness.aicoach.utilsBD.timer_record.LogTimerRecord;
import com.talsaro.fitness.aicoach.utilsBD.timer_record.TimerRecord;
import com.talsaro.sport.common.Configs;
import com.talsaro.fitness.base.controller.tools.YDLog;
import com.talsaro.fitness.base.controller.AppInstance;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class BaseDetectHelper{
    /** Log tag. */
    private static final String TAG = "BasePredictHelper";
private static final int HAND_DETECT_DELAY_FRAME_COUNT = 0;
/**
 * Read on every frame by processTexture, so these flags are volatile and may be changed from other
 * threads while frames are running.
 */
public volatile boolean isDetectSkeleton;
    public volatile boolean isDetectCustom;
    private OpenGLRender mGLRender;
    private volatile boolean isRecordRunning = false;
    private volatile boolean isFront = true;
    private SkeletonDectFactory mSkeletonDetector;
    private SkeletonDetect mSkeletonDetect;
    /**
     * Set transposed by setImageSize, so mImageWidth holds the height argument and mImageHeight
     * holds the width argument.
     */
    private int mImageWidth, mImageHeight;
    private int mSurfaceWidth, mSurfaceHeight;
    private volatile float mFov;
    /**
     * Holds the latest resized RGBA pixels from the render. The same reference is handed to queued
     * Messages, so its content belongs to the frame that was last processed.
     */
    ByteBuffer resizeBuffer = null;
    /**
     * Chooses the SkeletonDetect back end when true. initContruct and confirmUseModelByVideoId may
     * overwrite it before initSkeleton reads it.
     */
    private boolean useRejoiceSDK = true;
    /**
     * Counts training frames in which no person or skeleton was found. Only processTexture and the
     * two detect methods increase it, and only while isTrainState is true.
     */
    private long recFaileNum = 0;
    private boolean isTrainState = false;
    private Context mContext;
    /**
     * Size of the customBitmap last allocated on the SkeletonDetect path. A new bitmap is
     * allocated only when the resized frame size differs from these values.
     */
    private int lastHeight = 0;
    private int lastWidth = 0;
    private boolean isSingleAction = false;
    /**
     * Reused for every frame on the SkeletonDetect path and cleared before each fill, so no
     * keypoint list is allocated per frame.
     */
    private ArrayList<PointF3D> pointF3DArrayList = new ArrayList<>();
    private List<ResultCallback> callbacks = new ArrayList<>();
    /**
     * 0 or 1. It selects the SkeletonDectFactory variant and the detect routine used in
     * processTexture, and it is forced to 0 when the SkeletonDetect back end is off or a per-video
     * model file is missing.
     */
    private int type = 0;
    private TimerRecord mTimeRecord;
    private PoseClassifierProcessorV2 poseClassifierProcessor;
    /**
     * Frame counter that restarts at 0 when it reaches 1000000, so it never overflows an int.
     */
    private int framecounts = 0;
    public int videoId;

    Bitmap inputBitmap = null;
    private Bitmap customBitmap = null;

    /**
     * Joint array returned by the render's drawSkeleton on the SkeletonDetect path and on
     * detectSkeleton. detectSkeletonByYd does not update it.
     */
    private float[][] skeletonResult = null;

    /**
     * Thread-safe queue of one-shot requests for resized frame pixels. processTexture answers at
     * most one request per frame.
     */
    private ConcurrentLinkedQueue<Message> mMsgList = new ConcurrentLinkedQueue<>();

    public BaseDetectHelper(Context context){
        mContext = context;
        initContruct(context);
    }

    /**
     * type is assigned after initContruct, so the value passed here is in place before
     * initSkeleton or initSkeletonDetect read it.
     */
    public BaseDetectHelper(Context context, int type){
        mContext = context;
        initContruct(context);
        this.type = type;
    }

    /**
     * May switch useRejoiceSDK to true, but never to false. This requires isSingleAction, an OS
     * release that parses as an integer at or above yd_model_min_os, and videoId appearing in the
     * comma-separated video_ids list. Example: video_ids "12,34" and videoId 34 give a match.
     */
    private void confirmUseModelByVideoId() {
        try {
            String tfFlitePublicConfig = Configs.getInstance().getAiTflitePublishParams();
            JSONObject jsonObject = new JSONObject(tfFlitePublicConfig);
            String currentOsVersion = UrlUtils.encode(Build.VERSION.RELEASE);
            int minOsVersion = jsonObject.optInt("yd_model_min_os");
            String videoIdsStr = jsonObject.optString("video_ids");
            String[] ids = videoIdsStr.split(",");
            boolean matchVideoId = false;
            if(ids != null && ids.length > 0){
                for(String item : ids){
                    if(item.equals(String.valueOf(videoId))){
                        matchVideoId = true;
                        break;
                    }
                }

                if(isSingleAction){
                    // A release string such as "12.1" is not a plain integer, so parsing throws.
                    // The catch below then leaves useRejoiceSDK as it was.
                    int os = Integer.valueOf(currentOsVersion);
                    if(os >=minOsVersion && matchVideoId){
                        useRejoiceSDK = true;
                    }
                }
            }

            YDLog.logError(TAG,"useRejoiceSDK === ",useRejoiceSDK,"tfFlitePublicConfig === ",tfFlitePublicConfig);


        }catch (Throwable e){
            YDLog.logError(TAG,"confirm again use model exception");
        }
    }

    /**
     * Builds the render and a profiling timer, then draws the back-end choice from config.
     * useRejoiceSDK becomes uid % 100 < use_percent. For example, uid 12345 gives 45, which is
     * below a percent of 50, so the flag is true. A missing key reads as 0, and a config that
     * fails to parse keeps the field's initial true.
     */
    public void initContruct(Context context){
        mGLRender = new OpenGLRender(context);
        mTimeRecord = new LogTimerRecord(200, true, false);
        mTimeRecord.setEnable(AppUtils.isProfile());
        String tfFlitePublicConfig = Configs.getInstance().getAiTflitePublishParams();
        try {
            JSONObject jsonObject = new JSONObject(tfFlitePublicConfig);
            int percent = jsonObject.optInt("use_percent");
            useRejoiceSDK =AppInstance.uid() % 100 < percent;

            YDLog.logError(TAG,"tflite percent",percent," uid black value",AppInstance.uid() % 100);

        }catch (Throwable e){
            e.printStackTrace();
            YDLog.logError(TAG,"tflite config  error");
        }
    }

    public void setIsFront(boolean isFront) {
        this.isFront = isFront;
    }

    public void setIsSingleAction(boolean isSingleAction) {
        this.isSingleAction = isSingleAction;
    }

    /**
     * 初始化knn相关的处理器
     * @param strPoseNamePrefix 待识别姿态前缀
     */
    public void  initKnnProcessor(String csvPath, String strPoseNamePrefix){
        // Builds the classifier only once. Later calls keep the first samples and prefix even when
        // csvPath or videoId has changed, unlike switchKnnSport, which always replaces it.
        if(poseClassifierProcessor == null){
            //KNN 处理器，用于相识度比较
            List<PoseSample> poseSamples = CsvFileUtil.getPoseSample(mContext, videoId, csvPath);
            poseClassifierProcessor = new PoseClassifierProcessorV2(poseSamples, strPoseNamePrefix);
        }
    }


    public void setDetectCustom(boolean flag){
        isDetectCustom = flag;
    }

    public void setTrainState(boolean flag){
        isTrainState = flag;
    }

    public void initSDKModules(TaskInitListener listener) {
        //检测算法
        initSkeleton(mContext, listener);
    }

    /**
     * Receives a typed result from dispatchResult. A subclass is matched by the class named as its
     * generic type argument.
     */
    public static abstract class ResultCallback<T> {

        private Class<T> clazz;

        protected abstract void onResult(T result,int frameCount);


        /**
         * Reads T from the generic superclass. This works only when the subclass, such as an
         * anonymous new ResultCallback<Foo>(){}, names a concrete class. A raw subclass makes the
         * ParameterizedType cast throw, and a parameterized argument makes the Class cast throw.
         */
        public Class getRealGenericType() {
            //getGenericSuperclass()获得带有泛型的父类
            // Type是 Java 编程语言中所有类型的公共高级接口。
            // 它们包括原始类型、参数化类型、数组类型、类型变量和基本类型。
            ParameterizedType parameterizedType = (ParameterizedType)getClass().getGenericSuperclass();

            //getActualTypeArguments获取参数化类型的数组，泛型可能有多个
            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
            if (actualTypeArguments.length > 0) {
                return (Class) actualTypeArguments[0];
            }
            return null;
        }
    }

    /**
     * Calls onResult on each registered callback whose generic type has the same class name as
     * cls. Comparing names rather than Class objects also matches a class loaded by a different
     * class loader.
     */
    public void dispatchResult(Class cls , Object obj, int framecounts) {

        if(callbacks !=  null){
            for(ResultCallback callback :callbacks){
                Class cl = callback.getRealGenericType();
                if(cl != null && cl.getName().equals(cls.getName())){
                    callback.onResult(obj,framecounts);
                }
            }
        }
    }

    /**
     * The message is not sent here. processTexture polls it on a later RGB frame and fills obj,
     * arg1 and arg2 before sending it, so the message needs a target Handler.
     */
    public void requestPreviewFrame(Message message) {
        mMsgList.offer(message);
    }

    public long getRecFaileNum(){
        return recFaileNum;
    }

    public boolean isUseRejoiceSDK(){
        return useRejoiceSDK;
    }

    /**
     * Closes whichever detector was created and recycles inputBitmap. Both detector checks are
     * needed because only one back end is normally initialized.
     */
    public void destroySDKModules() {
        LogUtils.d( "BasePredictHelper destroySDKModules");
        mGLRender.destroy();
        if(mSkeletonDetect != null){
            mSkeletonDetect.close();
        }
        if(mSkeletonDetector != null){
            mSkeletonDetector.release();
        }

        if(inputBitmap != null && !inputBitmap.isRecycled()){
            inputBitmap.recycle();
            inputBitmap = null;
        }

        LogUtils.d("destroySDKModules finish");
    }



    /**
     * A zero width or height is ignored, so the previous surface size and viewport stay in effect.
     */
    public void onSurfaceChanged(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    public void setVideoDetect(boolean isVideoDetect){
        mGLRender.setVideoDetect(isVideoDetect);
    }



    public CaptureResult capture(){
        if(mGLRender == null){
            return null;
        }
        return new CaptureResult(mGLRender.captureRenderResult(), mImageWidth, mImageHeight);
    }

    public void adjustTextureBuffer(int orientation, boolean flipHorizontal, boolean flipVertical){
        mGLRender.adjustTextureBuffer(orientation, flipHorizontal, flipVertical);
    }

    /**
     * The render's vertex buffer is computed from the stored surface size and the swapped image
     * size, so onSurfaceChanged has to run first to avoid zero surface values. init then receives
     * the transposed pair.
     */
    public void setImageSize(int width, int height) {
        mImageWidth = height;
        mImageHeight = width;
        mGLRender.calculateVertexBuffer(mSurfaceWidth, mSurfaceHeight, height, width);
        mGLRender.init(mImageWidth, mImageHeight);
    }

    public OpenGLRender getOpenGLRender(){
        return mGLRender;
    }

    public void drawFrame(int textureId) {
        // The viewport is reset to the full surface before each draw, so a viewport set elsewhere
        // between frames does not shrink the on-screen image.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        mGLRender.onDrawFrame(textureId);
    }

    public Bitmap getCustomBitmap() {
        return customBitmap;
    }

    public void setFov(float fov) {
        mFov = fov;
        // A field of view of 0 is replaced by 58.7.
        if (mFov == 0) {
            mFov = 58.7f;
        }
    }

    /**
     * The video-id check runs first because it can turn on the SkeletonDetect back end. On that
     * path the model with id 0 is fetched on a Bolts background thread, and the detector is then
     * built and the listener told the outcome on the UI thread.
     */
    public void initSkeleton(Context context, TaskInitListener action){
        confirmUseModelByVideoId();

        if(!useRejoiceSDK){
            initByteDanceAndTalsaro(context, action);
            return;
        }
        //下载模型
        Task.call(() -> {
                    return AiCoachModelConfig.getInstance().getSingleModelById(0);

                }, Task.BACKGROUND_EXECUTOR)

                .continueWith((task) -> {
                    return initSkeletonModel(context, action, task);
                }, Task.UI_THREAD_EXECUTOR);


    }

    /**
     * With type 1 and useRejoiceSDK set, this fetches a per-video model asynchronously. Otherwise
     * it initializes the factory at once, on the calling thread, with the bundled model and
     * licence paths, and a result code of 0 means success.
     */
    private void initByteDanceAndTalsaro(Context context, TaskInitListener action) {
       if( (1 == type)&&(useRejoiceSDK)){
           Task.call(() -> {
                       return AiCoachModelConfig.getInstance().getSingleModelById(videoId);

                   }, Task.BACKGROUND_EXECUTOR)

                   .continueWith((task) -> {
                       return initByteDanceModel(context, action, task);
                   }, Task.UI_THREAD_EXECUTOR);

       }else{
           String modelPathBytedance = ResourceHelper.getSkeletonModelPath(context);
           YDLog.logError("BasePredictHelper","ModelPath:",modelPathBytedance);
           String licPath  = ResourceHelper.getLicPath(context);
           YDLog.logError("BasePredictHelper","licPath:",licPath+"modelPath:"+modelPathBytedance);
           initSkeletonDetect();
           int resultCode = mSkeletonDetector.init(context, modelPathBytedance, licPath);
           YDLog.logError("BasePredictHelper","use bytedance sdk ","resultCode ",resultCode);
           if(resultCode == 0){
               action.onSuccess();
           }else{
               action.onFail();
           }

       }
    }

    /**
     * A null model info fails the listener. Otherwise the path from CoachSdkUtil.initModel is
     * given a .tflite suffix and loaded into SkeletonDetect. The null return only satisfies
     * continueWith's continuation type.
     */
    private Object initSkeletonModel(Context context, TaskInitListener action, Task task) throws Exception{
        AiModelInfo modelInfo = (AiModelInfo)task.getResult();
        if(modelInfo != null) {
            String modelPath = CoachSdkUtil.initModel(context, 0, modelInfo.getId(), modelInfo.getVersion());
            modelPath = modelPath + ".tflite";

            File file = new File(modelPath);
            YDLog.logError("BasePredictHelper","use posenet core sdk");
            mSkeletonDetect = new SkeletonDetect(context,file);
            action.onSuccess();
        } else {
            action.onFail();
        }

        return null;
    }

    /**
     * The .tnnmodel suffix is used only to test that the file exists; init gets the path without
     * it. When the file is absent, type is reset to 0 before initSkeletonDetect, so a newly
     * created factory uses the bundled variant with the bundled model path.
     */
    private Object initByteDanceModel(Context context, TaskInitListener action, Task task) throws Exception{
        AiModelInfo modelInfo = (AiModelInfo)task.getResult();
        if(modelInfo != null) {
            String modelPath = CoachSdkUtil.initModel(context, videoId, modelInfo.getId(), modelInfo.getVersion());
            File file = new File(modelPath + ".tnnmodel");

            if(!file.exists()){
               YDLog.logError("BasePredictHelper","model file is not exist");
                type = 0;
                modelPath = ResourceHelper.getSkeletonModelPath(context);
                YDLog.logError("BasePredictHelper","use bytedance sdk");
            }

            YDLog.logError("BasePredictHelper","ModelPath:",modelPath);
            String licPath  = ResourceHelper.getLicPath(context);
            YDLog.logError("BasePredictHelper","licPath:",licPath+"modelPath:"+modelPath);
            initSkeletonDetect();
            if(type == 1){
                YDLog.logError("BasePredictHelper","use talsaro sum sdk");
            }
            int resultCode = mSkeletonDetector.init(context, modelPath, licPath);
            if(resultCode == 0){
                action.onSuccess();
            }else{
                action.onFail();
            }
        } else {
            action.onFail();
        }

        return null;
    }

    /**
     * Creates the factory only once, so a later type change does not affect an existing detector.
     * type is forced to 0 when the SkeletonDetect back end is off.
     */
    public void initSkeletonDetect(){
        if(mSkeletonDetector == null){
            if(!useRejoiceSDK){
                type = 0;
            }
            mSkeletonDetector = new SkeletonDectFactory(type);
        }
    }

    public void setType(int type){
        this.type = type;
    }

    public void setSkeletonOn(boolean isDetect){
        isDetectSkeleton = isDetect;
    }

    public float[][] getSkeletonResult(){
        return  skeletonResult;
    }

    /**
     * Per-frame entry point on the GL thread. It returns the preprocessed texture in every case,
     * including when the render is not yet initialized, when YUV input only redraws the stored
     * skeleton, and when no detector exists.
     */
    public int processTexture(int textureId, Rotation rotation, OnKNNCountListener knnCountListener) {

        framecounts++;
        if(framecounts == 1000000){
            framecounts = 0;
        }

        int curTexture  = mGLRender.preProcess(textureId);
        if (!mGLRender.isInitialized()){
            return curTexture;
        }

        mTimeRecord.record("totalProcess");
        if(AppUtils.isUseYuv()){
            // 模型以yuv格式输入时，绘制人体骨骼
            if (isDetectSkeleton && mGLRender.getSkeletonInfo() != null) {
                mGLRender.drawSkeleton(mGLRender.getSkeletonInfo(), curTexture);
            }
        }else{
            //模型以rgb格式输入时，进行人体骨骼识别
            if (mSkeletonDetector == null && mSkeletonDetect == null) {
                return curTexture;
            }
            // The sample ratio is computed from the image size, with width and height swapped for
            // a 270-degree rotation.
            float resizeRatio = InputSizeManager.getPreferSampleSize(mContext, this,mImageWidth, mImageHeight,type);
            if (rotation == Rotation.CLOCKWISE_ROTATE_270) {
                resizeRatio = InputSizeManager.getPreferSampleSize(mContext,this, mImageHeight, mImageWidth,type);
            }

            mGLRender.setResizeRatio(resizeRatio);
            // The value is read back from the render after setting it, so width and height follow
            // any adjustment the render applies. Example: 720 x 1280 at a ratio of 0.25 gives 180
            // x 320.
            resizeRatio = mGLRender.getResizeRatio();
            int width = (int) (mImageWidth * resizeRatio);
            int height = (int) (mImageHeight * resizeRatio);
            resizeBuffer = mGLRender.getResizeOutputTextureBuffer(curTexture);
            // Rewinds the buffer so that each copy or detect below starts at the first pixel.
            resizeBuffer.position(0);
            // 已用customBitmap做过骨骼检测时，不再重复拷贝
            boolean hasDetSkeleton = false;

            if (isDetectSkeleton) {

                // copyPixelsFromBuffer needs at least width * height * 4 bytes in resizeBuffer,
                // because the bitmap is ARGB_8888.
                if(useRejoiceSDK && mSkeletonDetect != null){
                    hasDetSkeleton = true;
                    if(width!= lastWidth || height!=lastHeight){
                        lastWidth = width;
                        lastHeight = height;
                        customBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    }

                    customBitmap.copyPixelsFromBuffer(resizeBuffer);
                    Person person =  mSkeletonDetect.processBitmap(customBitmap);
                    // The classifier runs only while training, with a person found and a processor
                    // set up by initKnnProcessor or switchKnnSport.
                    if(person != null && isTrainState && poseClassifierProcessor != null){
                        pointF3DArrayList.clear();
                        for(int i = 0; i < person.getKeyPoints().size(); i++){
                            pointF3DArrayList.add(person.getKeyPoints().get(i).getPointF3D());
                        }

                        poseClassifierProcessor.getPoseResult(pointF3DArrayList, knnCountListener);
                    }

                    // This runs even when person is null, because personToSkeleton then returns an
                    // empty skeleton info.
                    BefSkeletonInfo skeletonInfoMlKit =  personToSkeleton(person);
                    skeletonResult = mGLRender.drawSkeleton(skeletonInfoMlKit, curTexture);
                    if(person == null && isTrainState){
                        recFaileNum += 1;
                    }

                }else{
                    if (type == 1) {
                        // The Talsaro path treats a 270-degree rotation as 0 and uses its own
                        // input size.
                        Rotation rotationYd = rotation;
                        if (rotation == Rotation.CLOCKWISE_ROTATE_270) {
                            rotationYd = Rotation.CLOCKWISE_ROTATE_0;
                        }
                        Point skeletonSize = InputSizeManager.SkeletonInputYd;
                        detectSkeletonByYd(resizeBuffer, curTexture, width, height, rotationYd,skeletonSize);

                    } else {
                        Point skeletonSize = InputSizeManager.SkeletonInput;
                        detectSkeleton(resizeBuffer, curTexture, width, height, rotation,skeletonSize ,knnCountListener);

                    }
                }


            }

            // Fills customBitmap for getCustomBitmap only when the skeleton path has not already
            // copied this frame's pixels into it.
            if (isDetectCustom && !hasDetSkeleton) {
                if (customBitmap == null || customBitmap.getWidth() != width || customBitmap.getHeight() != height) {
                    lastWidth = width;
                    lastHeight = height;
                    customBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                customBitmap.copyPixelsFromBuffer(resizeBuffer);
            }

            // Answers at most one pending request per frame. The poll result is checked again
            // because another thread may have drained the queue after the size check.
            if ( mMsgList.size() > 0) {
                Message msg = mMsgList.poll();
                if (msg != null) {
                    msg.obj = resizeBuffer;
                    msg.arg1 = width;
                    msg.arg2 = height;
                    msg.sendToTarget();
                }
            }
            mTimeRecord.stop("totalProcess");
        }
        return curTexture;
    }

    public void setVideoId(int videoId){
        this.videoId = videoId;
    }

    /**
     * 根据视频id，确定使用的SDK类型
     * @param videoId 课程视频id
     */
    public boolean getSdkMode(int videoId ){
        // Sets type to 1 when the config selects that SDK for this video. A false answer leaves
        // any earlier type value unchanged.
        this.videoId = videoId;
        boolean useTalsaroSdk = AiCoachModelConfig.Companion.getInstance().isUseTalsaroSdk(videoId);
        if(useTalsaroSdk){
            this.type = 1;
        }
        YDLog.logError(TAG,"setVideoId:",useTalsaroSdk);
        return useTalsaroSdk;

    }

    /**
     * Always replaces the classifier with one loaded for videoId, unlike initKnnProcessor.
     */
    public void switchKnnSport(int videoId){
        this.poseClassifierProcessor = new PoseClassifierProcessorV2(mContext, videoId);
    }

    /**
     * Converts SkeletonDetect keypoints into a 14-point skeleton in this order: a head point, the
     * neck, the right arm (shoulder, elbow, wrist), the left arm, the right leg (hip, knee, ankle)
     * and the left leg. Every point is marked detected, whatever its score. A null person yields
     * an info with no skeleton set.
     */
    private BefSkeletonInfo personToSkeleton(Person person) {
        BefSkeletonInfoMlkit skeletonInfoMlKit = new BefSkeletonInfoMlkit();
        if (person == null) {
            return skeletonInfoMlKit;
        }

        SkeletonMlkit befSkeleton = new SkeletonMlkit();

        PointF3D head = person.getKeyPoints().get(BodyPart.HEAD.getIndex()).getPointF3D();
        PointF3D neck = person.getKeyPoints().get(BodyPart.NECK.getIndex()).getPointF3D();

        PointF3D leftShoulder = person.getKeyPoints().get(BodyPart.LEFT_SHOULDER.getIndex()).getPointF3D();
        PointF3D rightShoulder = person.getKeyPoints().get(BodyPart.RIGHT_SHOULDER.getIndex()).getPointF3D();


        PointF3D leftElbow = person.getKeyPoints().get(BodyPart.LEFT_ELBOW.getIndex()).getPointF3D();
        PointF3D rightElbow = person.getKeyPoints().get(BodyPart.RIGHT_ELBOW.getIndex()).getPointF3D();

        PointF3D leftWrist = person.getKeyPoints().get(BodyPart.LEFT_WRIST.getIndex()).getPointF3D();
        PointF3D rightWrist = person.getKeyPoints().get(BodyPart.RIGHT_WRIST.getIndex()).getPointF3D();


        PointF3D leftHip = person.getKeyPoints().get(BodyPart.LEFT_HIP.getIndex()).getPointF3D();
        PointF3D rightHip = person.getKeyPoints().get(BodyPart.RIGHT_HIP.getIndex()).getPointF3D();


        PointF3D leftKnee = person.getKeyPoints().get(BodyPart.LEFT_KNEE.getIndex()).getPointF3D();
        PointF3D rightKnee = person.getKeyPoints().get(BodyPart.RIGHT_KNEE.getIndex()).getPointF3D();


        PointF3D leftAnkle = person.getKeyPoints().get(BodyPart.LEFT_ANKLE.getIndex()).getPointF3D();
        PointF3D rightAnkle = person.getKeyPoints().get(BodyPart.RIGHT_ANKLE.getIndex()).getPointF3D();


        // The first point is the midpoint of head and neck. For example, a head y of 100 and a
        // neck y of 140 give 120.
        befSkeleton.addSkeletonPoint( new SkeletonPoint((head.getX() + neck.getX()) / 2, (head.getY() + neck.getY()) / 2, true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(neck.getX(), neck.getY(), true));

        //右胳臂
        befSkeleton.addSkeletonPoint(new SkeletonPoint(rightShoulder.getX(), rightShoulder.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(rightElbow.getX(), rightElbow.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(rightWrist.getX(), rightWrist.getY(), true));

        //左胳臂
        befSkeleton.addSkeletonPoint(new SkeletonPoint(leftShoulder.getX(), leftShoulder.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(leftElbow.getX(), leftElbow.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(leftWrist.getX(), leftWrist.getY(), true));

        //右腿
        befSkeleton.addSkeletonPoint(new SkeletonPoint(rightHip.getX(), rightHip.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(rightKnee.getX(), rightKnee.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(rightAnkle.getX(), rightAnkle.getY(), true));

        //左腿
        befSkeleton.addSkeletonPoint(new SkeletonPoint(leftHip.getX(), leftHip.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(leftKnee.getX(), leftKnee.getY(), true));
        befSkeleton.addSkeletonPoint(new SkeletonPoint(leftAnkle.getX(), leftAnkle.getY(), true));

        skeletonInfoMlKit.setSkeleton(befSkeleton);
        skeletonInfoMlKit.setSkeletonNum(befSkeleton.count);

        return skeletonInfoMlKit;
    }

    /**
     *
     * @param buffer   FBO的buffer
     * @param curTexture  当前纹理
     * @param skeletonSize  骨骼检测的输入尺寸
     */
    private void detectSkeleton(ByteBuffer buffer, int curTexture,  int width, int height,
                                Rotation rotation,Point skeletonSize,OnKNNCountListener knnCountListener) {
        // A null buffer is refetched from the render for this texture, so callers may pass null.
        if (buffer == null) {
            buffer = mGLRender.getResizeOutputTextureBuffer(curTexture);
        }
        ByteBuffer detBuffer = buffer;
        detBuffer.position(0);
        mTimeRecord.record("detectSkeleton");
        // The input is tightly packed RGBA, so the row stride is width * 4 bytes, for example 180
        // * 4 = 720.
        BefSkeletonInfo skeletonInfo = mSkeletonDetector.detectSkeleton(detBuffer,
                PixlFormat.RGBA8888,
                width,
                height,
                width*4,
                rotation);


        // Classification runs before drawing and uses the raw skeleton info, which may be null.
        // dealKnnSum returns early in that case.
        if(isTrainState && poseClassifierProcessor != null){
            dealKnnSum(skeletonInfo, knnCountListener);
        }

        mTimeRecord.stop("detectSkeleton");
        if (skeletonInfo != null) {
            skeletonResult = mGLRender.drawSkeleton(skeletonInfo, curTexture);
            // This path counts a failure when the skeleton count is 0. The Talsaro path also
            // requires an empty skeleton array.
            if(skeletonInfo.getSkeletonNum() == 0 && isTrainState){
                recFaileNum += 1;
            }
        }
    }

    /**
     * Centres the frame on a white canvas of skeletonSize before detection, then shifts the
     * detected points back into frame coordinates. The frame must be no larger than skeletonSize
     * in either dimension, otherwise the padding is negative and the copy indexes outside the
     * canvas.
     */
    private void detectSkeletonByYd(ByteBuffer buffer, int curTexture,  int width, int height,
                                Rotation rotation,Point skeletonSize) {
        if (buffer == null) {
            buffer = mGLRender.getResizeOutputTextureBuffer(curTexture);
        }

        ByteBuffer detBuffer = buffer;
        detBuffer.position(0);
        // Example: a 256 x 256 input and a 144 x 256 frame give padingW 56 and padingH 0.
        int padingW = (skeletonSize.x - width)/2;
        int padingH = (skeletonSize.y - height)/2;
        YDLog.debegE("BasePredictHelper","padingW："+padingW+ "padingH:"+padingH);
        // The canvas is 4 bytes per pixel in RGBA order. Every byte starts at 255, so the padding
        // is opaque white.
        ByteBuffer newByteBuffer = ByteBuffer.allocateDirect(skeletonSize.x * skeletonSize.y * 4);



        //填充纯色
        for(int i = 0; i < newByteBuffer.capacity(); i = i+ 4){
            newByteBuffer.put(i,(byte)255);
            newByteBuffer.put(i+1,(byte)255);
            newByteBuffer.put(i+2,(byte)255);
            newByteBuffer.put(i+3,(byte)255);
        }
        //填充检测区域
        int index = 0;
        // Source pixels are read in order with one running index because the resized buffer has no
        // row padding. Each target pixel sits at (row * canvas width + column) * 4.
        for(int i = padingH; i < padingH + height ; i++){
            for(int j = padingW; j < padingW + width; j++){
                newByteBuffer.put((i*skeletonSize.x +j)*4,detBuffer.get(index++));
                newByteBuffer.put((i*skeletonSize.x +j)*4 +1,detBuffer.get(index++));
                newByteBuffer.put((i*skeletonSize.x +j )*4 +2,detBuffer.get(index++));
                newByteBuffer.put((i*skeletonSize.x +j)*4 +3,detBuffer.get(index++));

            }
        }


        mTimeRecord.record("detectSkeleton");

        YDLog.debegE(TAG," processTexture mImageHeight"+skeletonSize.x+"mImageWidth"+skeletonSize.y);
        // The stride given to the detector is the canvas width in bytes, not the frame width.
        int rowNum = skeletonSize.x * 4;
        YDLog.debegE(TAG,"processTexture 行数："+rowNum);
        YDLog.debegE(TAG,"processTexture rotation："+rotation);
        YDLog.debegE(TAG,"processTexture mSkeletonDetector："+mSkeletonDetector);
        BefSkeletonInfo skeletonInfo = mSkeletonDetector.detectSkeleton(
                newByteBuffer,
                PixlFormat.RGBA8888,
                skeletonSize.x,
                skeletonSize.y,
                rowNum,
                rotation);



        mTimeRecord.stop("detectSkeleton");


        //将skeletonInfo - padingW , padingH
        if (skeletonInfo != null) {
            // Only points reported as detected are moved. For example, x 100 on the canvas becomes
            // 44 in the frame when padingW is 56.
            BefSkeletonInfo.Skeleton []skeletons = skeletonInfo.getSkeletons();
            int skeletonNum = skeletons.length;
            for(int i = 0; i < skeletonNum; i++){
                for(BefSkeletonInfo.SkeletonPoint skeletonPoint:skeletons[i].getKeypoints()){
                    if(skeletonPoint != null && skeletonPoint.isDetect()){
                        skeletonPoint.setX(skeletonPoint.getX()-padingW);
                        skeletonPoint.setY(skeletonPoint.getY()-padingH);
                    }
                }
            }
            mGLRender.drawSkeleton(skeletonInfo, curTexture);
            // A failure is counted only when both the count is 0 and the skeleton array is empty.
            // No KNN step runs on this path.
            if(skeletonInfo.getSkeletonNum() == 0 && skeletonInfo.getSkeletons().length == 0&& isTrainState){
                recFaileNum += 1;
            }
        }
    }

    /**
     * Uses only the first skeleton and needs at least 14 keypoints. Points 0 and 1 keep their
     * places. The rest are read from an order that lists right before left for each limb (2-4
     * right arm, 5-7 left arm, 8-10 right leg, 11-13 left leg, the same order personToSkeleton
     * emits) and written so that left and right alternate. z is always 0.
     */
    private void dealKnnSum(BefSkeletonInfo skeletonInfo, OnKNNCountListener knnCountListener) {
        if (skeletonInfo != null) {
            if(skeletonInfo.getSkeletonNum() >0 && skeletonInfo.getSkeletons().length > 0){

                //将14个点重新排序
                ArrayList<PointF3D> pointF3DArrayList = new ArrayList<>();
                if(skeletonInfo.getSkeletons()[0].getKeypoints().length < 14){
                    return;
                }
                for(int i = 0; i<14; i++){
                    switch (i){
                        case 0:
                        case 1:
                            PointF3D pointF0 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[i].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[i].getY(), 0f);
                            pointF3DArrayList.add(pointF0);
                            break;
                        //左肩
                        case 2:
                            PointF3D pointF1 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[5].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[5].getY(), 0f);
                            pointF3DArrayList.add(pointF1);
                            break;
                        //右肩
                        case 3:
                            PointF3D pointF2 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[2].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[2].getY(), 0f);
                            pointF3DArrayList.add(pointF2);
                            break;

                        //左肘
                        case 4:
                            PointF3D pointF3 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[6].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[6].getY(), 0f);
                            pointF3DArrayList.add(pointF3);
                            break;
                            //右肘
                        case 5:
                            PointF3D pointF4 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[3].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[3].getY(), 0f);
                            pointF3DArrayList.add(pointF4);
                            break;

                        // Following the same alternating pattern, target slot 6 takes source point
                        // 7 and slot 7 takes source point 4.
                        case 6:
                            PointF3D pointF5 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[7].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[7].getY(), 0f);
                            pointF3DArrayList.add(pointF5);
                            break;
                        case 7:
                            PointF3D pointF6 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[4].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[4].getY(), 0f);
                            pointF3DArrayList.add(pointF6);
                            break;
                            //左胯
                        case 8:
                            PointF3D pointF7 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[11].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[11].getY(), 0f);
                            pointF3DArrayList.add(pointF7);
                            break;
                        //右胯
                        case 9:
                            PointF3D pointF8 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[8].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[8].getY(), 0f);
                            pointF3DArrayList.add(pointF8);
                            break;
                            //左膝
                        case 10:
                            PointF3D pointF9 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[12].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[12].getY(), 0f);
                            pointF3DArrayList.add(pointF9);
                            break;
                        //右膝
                        case 11:
                            PointF3D pointF10 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[9].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[9].getY(), 0f);
                            pointF3DArrayList.add(pointF10);
                            break;
                        //左脚
                        case 12:
                            PointF3D pointF11 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[13].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[13].getY(), 0f);
                            pointF3DArrayList.add(pointF11);
                            break;
                        //右脚
                        case 13:
                            PointF3D pointF12 = new PointF3D(skeletonInfo.getSkeletons()[0].getKeypoints()[10].getX(),
                                    skeletonInfo.getSkeletons()[0].getKeypoints()[10].getY(), 0f);
                            pointF3DArrayList.add(pointF12);
                            break;

                    }
                }

                //拿到结果
                poseClassifierProcessor.getPoseResult(pointF3DArrayList,knnCountListener);

            }

        }
    }


}
