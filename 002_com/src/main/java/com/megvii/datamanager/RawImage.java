/*
 * Wraps a native image object that holds pixel data in YUV, RGB-family or gray layouts, and keeps
 * its width, height and an orientation word on the Java side. Each loader calls one native method
 * and, only if that call succeeds, refreshes the cached size. setData attaches the caller's array,
 * copyDataBy and copyDataWithMirror copy it, readGeneralFile, readAssetFile and readObject read
 * files, and createBy allocates a buffer or copies a Bitmap. The orientation word packs a
 * clockwise rotation code and two mirror bits; it lives only in Java and is carried into images
 * made by resampling, cloning or copying. finalize frees the native object.
 */
package com.megvii.datamanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;

import java.io.InputStream;

/**
 * 图像数据管理, 支持NV12,NV21,YUYV,YVYU,RGB等多种格式的读取,存储等
 * 
 */
public class RawImage {

	/**
	 * Bit word built by setOrientation: the bits under RAWDATA_CWROTATE_BIT_MASK hold the rotation
	 * code, and 0x0200 and 0x0400 flag mirroring. A value of 0 gives getCWDegree 0 with no
	 * mirroring.
	 */
	private int m_nOrientation = 0; // 摆正人脸的图像的方向

	/**
	 * Passed to the objImg* calls. When it is 0, resample2RawImg and resample2JavaBmp return null
	 * without calling native code.
	 */
	private long m_nativeImgObj = 0; // native图像对象句柄
	private long m_nativeMutexPtr = 0; // mutex句柄

	/**
	 * Cached native image size. It is refreshed only after a native load succeeds, so imageWidth
	 * and imageHeight never query native code themselves.
	 */
	private int m_nImgHeight = 0; // 图像高度
	private int m_nImgWidth = 0; // 图像宽度

	/**
	 * isDelegateData counts the image as attached only when this array is non-null and both
	 * pitches below are positive. detachData returns this array.
	 */
	private byte[] m_jDataObj = null; // 挂接的数据, java层副本
	private int m_nDataUVPitch = 0; // UV分量跨度, java层备份
	private int m_nDataYPitch = 0; // Y分量跨度, java层备份

	private native void objInit();

	private native void objFree();

	private native int objImgWidth(long p);

	private native int objImgHeight(long p);

	private native void dataDestroy(); // 清除数据

	/**
	 * 下面不要直接调用，建议用【setData】，【readAssetFile】等函数
	 */
	private native boolean allocData(int width, int height, int format);

	private native long dataSize();

	private native boolean attachData(byte[] data, int width, int height, int rawimg_type, int pitch_y, int pitch_uv);

	private native boolean copyData(byte[] data, int width, int height, int rawimg_type, int pitch_y, int pitch_uv, int orientation);

	private native void cleanData();

	private native boolean detachDelegateData();

	private native boolean readGeneral(String path, int width, int height, int rawimg_type, int rotate);

	private native boolean saveData(String path);

	private native boolean resample2Raw(RawImage dst, int width, int height, Rect rgn);

	private native boolean resampleByRaw(RawImage dst, Rect rgn);

	private native boolean copyFrom(RawImage src);

	private native boolean cloneData(RawImage dst, int toformat);

	private native boolean saveSelf(String path, int info);

	private native boolean readSelf(String path, int[] info);

	private native boolean readAsset(AssetManager am, String path, int width, int height, int rawimg_type, int rotate);

	private native boolean resample2bmp(Bitmap dst, Rect rect);

	private native boolean copyFromBitmap(Bitmap bm, int rawimg_type);

	private static native void setsysver(int ver);

	public static native void setRGBInBmp(Bitmap bm, int x, int y, int color);

	public static void loadRelatedSoLib()
	{
	}
	
	static {
		// Runs once, before any instance exists, so the native library and SDK level are set up
		// first. Any Throwable is only printed, and later native calls then throw
		// UnsatisfiedLinkError.
		try {
			
   			System.loadLibrary("datamanager");
		
			// 设置SDK版本
			setsysver(Build.VERSION.SDK_INT);
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	
	/**
	 * Value 0 is replaced by IMAGE_DATA_FMT_YUYV in setData, copyDataBy and copyDataWithMirror, so
	 * those methods never pass it to native attach or copy.
	 */
	public static final int IMAGE_DATA_FMT_DEFAULT = 0; 
	
	/**
	 * raw image 格式
	 * 
	 */
	public static final int IMAGE_DATA_FMT_ARGB = 17; // ARGB
	public static final int IMAGE_DATA_FMT_RGBA = 18; // RGBA
	public static final int IMAGE_DATA_FMT_GRAY = 19; // GRAY ONLY Y
	public static final int IMAGE_DATA_FMT_BGR = 16; // BGR
	public static final int IMAGE_DATA_FMT_RGB = 7; // RGB
	public static final int IMAGE_DATA_FMT_BGRA = 9; // BGRA
	public static final int IMAGE_DATA_FMT_ABGR = 8; // ABGR
	public static final int IMAGE_DATA_FMT_NV21 = 3; // YUV420SP
	public static final int IMAGE_DATA_FMT_NV12 = 4; // NV12
	public static final int IMAGE_DATA_FMT_YUYV = 5; // YUYV
	public static final int IMAGE_DATA_FMT_YVYU = 6; // YVYU
	/**
	 * Private because only createBy(Bitmap) uses it, for RGB_565 bitmaps.
	 */
	private static final int IMAGE_DATA_FMT_565 = 20; // 565

	/**
	 * 当orientation等于本值时候，表示图像顺时针旋转90度，转正后需要逆时针旋转90度
	 */
	public static final int RAWDATA_ORIENTATION_90CW = 0x00101;

	/**
	 * 当orientation等于本值时候，表示图像顺时针旋转180度，转正后需要逆时针旋转180度
	 */
	public static final int RAWDATA_ORIENTATION_180CW = 0x00102;

	/**
	 * 当orientation等于本值时候，表示图像顺时针旋转270度，转正后需要逆时针旋转270度
	 */
	public static final int RAWDATA_ORIENTATION_270CW = 0x00103;

	/**
	 * 顺时针旋转图像的mask
	 */
	public static final int RAWDATA_CWROTATE_BIT_MASK = 0x0010f;

	/**
	 * 图像左右镜像的mask，是否需要进行左右镜像
	 */
	public static final int RAWDATA_HMIRROR_BIT_MASK = 0x0200;
	/**
	 * 图像上下镜像的mask,是否需要进行上下镜像
	 */
	public static final int RAWDATA_VMIRROR_BIT_MASK = 0x0400;

	/**
	 * 创建RawImage对象
	 */
	public RawImage() {
		objInit();
	}
	
	/**
	 * 挂接类型为imgType的数据，即SDK直接引用data内数据（注意防止内存泄漏！）
	 * @param data 支持类型列表见IMAGE_DATA_FMT_*常量
	 * 当类型为YUV时，width,height为Y分量宽高；其他类型数据请忽略width,height.
	 * @param rawimg_type 
	 * @param pitch_y YUV各分量跨度，若是其它数据请忽略此参数
	 * @return 载入data成功与否
	 */
	public boolean setData(byte[] data, int width, int height, int rawimg_type, int pitch_y, int pitch_uv) {
		
		// Both pitches are passed through as given. Unlike the four-argument overload, nothing is
		// derived from width here.
		if (rawimg_type == IMAGE_DATA_FMT_DEFAULT)
			rawimg_type = IMAGE_DATA_FMT_YUYV;
		if (!attachData(data, width, height, rawimg_type, pitch_y, pitch_uv))
			return false;
		// The size is read back from the native object, not taken from the arguments, so the cache
		// shows what native code accepted.
		m_nImgWidth = objImgWidth(m_nativeImgObj);
		m_nImgHeight = objImgHeight(m_nativeImgObj);
		return true;
	}
	
	/**
	 * 挂接类型为imgType的数据，即SDK直接引用data内数据（注意防止内存泄漏！）
	 * @param data 支持类型列表见IMAGE_DATA_FMT_*常量
	 * 当类型为YUV时，width,height为Y分量宽高,且分量均按照Y分量宽高传参；其他类型数据请忽略width,height.
	 * @param rawimg_type 
	 * @return 载入data成功与否
	 */
	public boolean setData(byte[] data, int width, int height, int rawimg_type) {
		int pitch_y = 0, pitch_uv = 0;
		if (rawimg_type == IMAGE_DATA_FMT_DEFAULT)
			rawimg_type = IMAGE_DATA_FMT_YUYV;
		// Pitch is bytes per row of the first plane. For example, RGBA at width 640 gives pitch_y
		// 2560 and pitch_uv 0, and BGR at width 640 gives 1920.
		switch (rawimg_type) {
		case IMAGE_DATA_FMT_YUYV:
		case IMAGE_DATA_FMT_YVYU:
			pitch_y = width * 2;
			break;
		case IMAGE_DATA_FMT_GRAY:
			pitch_y = width;
			break;
		case IMAGE_DATA_FMT_RGBA:
		case IMAGE_DATA_FMT_ARGB:
		case IMAGE_DATA_FMT_BGRA:
		case IMAGE_DATA_FMT_ABGR:
			pitch_y = width * 4;
			break;
		case IMAGE_DATA_FMT_BGR:
			pitch_y = width * 3;
			break;
		case IMAGE_DATA_FMT_RGB:
			pitch_y = width * 3;
			break;
		case IMAGE_DATA_FMT_NV21:
		case IMAGE_DATA_FMT_NV12:
		// NV21, NV12 and every format not listed above, including 565, use pitch_y = width and
		// pitch_uv = width. For example, NV21 at 640 gives 640 and 640.
		default:
			pitch_y = width;
			pitch_uv = pitch_y;
			break;
		}

		// Nothing changes on failure: the cached size keeps its previous values.
		if (!attachData(data, width, height, rawimg_type, pitch_y, pitch_uv))
			return false;

		m_nImgWidth = objImgWidth(m_nativeImgObj);
		m_nImgHeight = objImgHeight(m_nativeImgObj);
		return true;
	}
	
	/**
	 * 将新数据拷贝到RawImage里，它会创建一个新的内存区域，如果一直不释放，
	 * 会有内存泄漏的
	 * @param data 支持类型列表见IMAGE_DATA_FMT_*常量
	 * 当类型为YUV时，width,height为Y分量宽高,且分量均按照Y分量宽高传参；其他类型数据请忽略width,height,pitch_uv数据.
	 * @param rawimg_type 
	 * @param pitch_y YUV各分量跨度，若是其它数据请忽略此参数
	 * @param pitch_uv
	 * @return
	 */
	public boolean copyDataBy(byte[] data, int width, int height, int rawimg_type, int pitch_y, int pitch_uv) {
		// 检查data的有效性
		if (null == data) {
			// A null array fails before any native call. Width, height and format are not checked
			// in Java.
			return false;
		}
		
		if (rawimg_type == IMAGE_DATA_FMT_DEFAULT)
			rawimg_type = IMAGE_DATA_FMT_YUYV;
		// The last argument, 0, means no mirror transform during the copy.
		if (!copyData(data, width, height, rawimg_type, pitch_y, pitch_uv, 0))
			return false;
		m_nImgWidth = objImgWidth(m_nativeImgObj);
		m_nImgHeight = objImgHeight(m_nativeImgObj);
		return true;
	}

	/**
	 * 将新数据拷贝到RawImage里，它会创建一个新的内存区域，如果一直不释放，
	 * 会有内存泄漏的
	 * @param data 支持类型列表见IMAGE_DATA_FMT_*常量
	 * 当类型为YUV时，width,height为Y分量宽高,且分量均按照Y分量宽高传参；其他类型数据请忽略width,height数据.
	 * @param rawimg_type 
	 * @return
	 */
	public boolean copyDataBy(byte[] data, int width, int height, int rawimg_type) {
		// Delegates with mirror 0, giving a plain copy with pitches derived from width.
		return copyDataWithMirror(data, width, height, rawimg_type, 0);
	}
	
	/**
	 * 将新数据拷贝到RawImage里,同时进行镜像变换
	 * @param data 支持类型列表见IMAGE_DATA_FMT_*常量
	 * @param width,height当类型为YUV时，width,height为Y分量宽高,且分量均按照Y分量宽高传参；其他类型数据请忽略width,height数据.
	 * @param rawimg_type 
	 * @param mirror 镜像变换形式
	 * @return
	 */
	public boolean copyDataWithMirror(byte[] data, int width, int height, int rawimg_type, int mirror) {
		int pitch_y = 0, pitch_uv = 0;
		if (rawimg_type == IMAGE_DATA_FMT_DEFAULT)
			rawimg_type = IMAGE_DATA_FMT_YUYV;
		// Same pitch table as the four-argument setData. For example, YUYV at width 320 gives
		// pitch_y 640, and pitch_uv stays 0 except for NV21, NV12 and unlisted formats.
		switch (rawimg_type) {
		case IMAGE_DATA_FMT_YUYV:
		case IMAGE_DATA_FMT_YVYU:
			pitch_y = width * 2;
			break;
		case IMAGE_DATA_FMT_GRAY:
			pitch_y = width;
			break;
		case IMAGE_DATA_FMT_RGBA:
		case IMAGE_DATA_FMT_ARGB:
		case IMAGE_DATA_FMT_BGRA:
		case IMAGE_DATA_FMT_ABGR:
			pitch_y = width * 4;
			break;
		case IMAGE_DATA_FMT_BGR:
			pitch_y = width * 3;
			break;
		case IMAGE_DATA_FMT_RGB:
			pitch_y = width * 3;
			break;
		case IMAGE_DATA_FMT_NV21:
		case IMAGE_DATA_FMT_NV12:
		default:
			pitch_y = width;
			pitch_uv = pitch_y;
			break;
		}
		// 检查data的有效性
		if (null == data) {
			return false;
		}
		
		// mirror goes to native code for this copy only. The stored orientation word is not
		// changed by it.
		if (!copyData(data, width, height, rawimg_type, pitch_y, pitch_uv, mirror))
			return false;
		m_nImgWidth = objImgWidth(m_nativeImgObj);
		m_nImgHeight = objImgHeight(m_nativeImgObj);
		return true;
	}
	

	/**
	 * 断开RawImage挂接的data 数据
	 */
	public void cleanGrayData() {
		// Only native data is cleared. Unlike destroyData, the cached width, height and attach
		// fields keep their values.
		cleanData();
	}

	/**
	 * 分离RawImage内部的数据对象，若内部数据不是挂接的外部对象或分离失败，则返回null
	 * 
	 * @return
	 */
	public byte[] detachData() {
		if (isDelegateData()) {
			// The reference is taken before the native detach so it can still be returned. If the
			// detach fails, null is returned instead.
			byte[] data = m_jDataObj;
			if (detachDelegateData())
				return data;
		}
		return null;
	}

	/**
	 * 当前RawImage是否挂接的data
	 * 
	 * @return
	 */
	public boolean isDelegateData() {
		// All three conditions must hold. destroyData clears these fields, and convert2RawImg
		// clears them on its clone, so both then report false.
		return m_jDataObj != null && m_nDataYPitch > 0 && m_nDataUVPitch > 0;
	}

	/**
	 * 获取摆正人脸的图像的方向,参见RAWDATA_ORIENTATION常量
	 * 
	 * @return
	 */
	public int getOrientation() {
		return m_nOrientation;
	}

	/**
	 * 设置摆正人脸的图像的方向
	 * 
	 * @param orientation 参见RAWDATA_ORIENTATION常量
	 */
	public void setOrientation(int orientation) {
		m_nOrientation = orientation;
	}

	/**
	 * 设置摆正人脸的图像的方向 其中[0, 90, 180, 270]代表顺时针旋转多少度 (hMirror &&
	 * vMirror)中的图像处理顺序是：先左右镜像，后上下镜像 hMirror是否需要进行水平镜像 vMirror是否需要进行上下镜像
	 * 
	 * @param rotateDegree 摆正人脸图像所需要的顺时针旋转角度,[0,90,180,270]
	 * @param hMirror      是否需要进行水平镜像
	 * @param vMirror      是否需要进行上下镜像
	 */
	public void setOrientation(int rotateDegree, boolean hMirror,
			boolean vMirror) {
		// Example: setOrientation(90, true, false) gives 0x0200 | 0x0101 = 0x0301. isHMirror is
		// then true and getCWDegree returns 90.
		int wholeDir = 0;
		if (hMirror)
			wholeDir |= RAWDATA_HMIRROR_BIT_MASK;
		if (vMirror)
			wholeDir |= RAWDATA_VMIRROR_BIT_MASK;
		// Any other degree, including 0, 45 or negative values, adds no rotation bits, so only the
		// mirror flags remain.
		switch (rotateDegree) {
		case 90:
			wholeDir |= RAWDATA_ORIENTATION_90CW;
			break;
		case 180:
			wholeDir |= RAWDATA_ORIENTATION_180CW;
			break;
		case 270:
			wholeDir |= RAWDATA_ORIENTATION_270CW;
			break;
		}
		m_nOrientation = wholeDir;
	}

	/**
	 * 图像顺时针旋转角度,[0, 90, 180, 270]
	 * 
	 * @return
	 */
	public int getCWDegree() {
		// Masking with RAWDATA_CWROTATE_BIT_MASK drops the mirror bits before matching. For
		// example, 0x0301 & 0x010f = 0x0101, which returns 90.
		switch (m_nOrientation & RAWDATA_CWROTATE_BIT_MASK) {
		case RAWDATA_ORIENTATION_90CW:
			return 90;
		case RAWDATA_ORIENTATION_180CW:
			return 180;
		case RAWDATA_ORIENTATION_270CW:
			return 270;
		}
		return 0;
	}

	/**
	 * 图像是否需要水平镜像
	 * 
	 * @return
	 */
	public boolean isHMirror() {
		return (m_nOrientation & RAWDATA_HMIRROR_BIT_MASK) == RAWDATA_HMIRROR_BIT_MASK;
	}

	/**
	 * 图像是否需要垂直镜像
	 * 
	 * @return
	 */
	public boolean isVMirror() {
		return (m_nOrientation & RAWDATA_VMIRROR_BIT_MASK) == RAWDATA_VMIRROR_BIT_MASK;
	}

	/**
	 * 清除内部的数据及图像信息
	 */
	public void destroyData() {
		// Native data is dropped first, then every Java-side cache is reset, so the size getters
		// return 0 and isDelegateData returns false. The orientation word is kept.
		dataDestroy();
		m_jDataObj = null;
		m_nDataUVPitch = 0;
		m_nDataYPitch = 0;
		m_nImgHeight = 0;
		m_nImgWidth = 0;
	}

	/**
	 * 获取图像宽度
	 * 
	 * @return
	 */
	public int imageWidth() {
		return m_nImgWidth;
	}

	/**
	 * 获取图像高度
	 * 
	 * @return
	 */
	public int imageHeight() {
		return m_nImgHeight;
	}

	/**
	 * 获取摆正图像后的图像宽度
	 * 
	 * @return
	 */
	public int afterOrientImgWidth() {
		// A 90 or 270 rotation swaps the axes. A 640x480 image marked 90CW reports width 480 here
		// and height 640 in afterOrientImgHeight.
		switch (m_nOrientation & RAWDATA_CWROTATE_BIT_MASK) {
		case RAWDATA_ORIENTATION_90CW:
		case RAWDATA_ORIENTATION_270CW: {
			return m_nImgHeight;
		}
		}
		return m_nImgWidth;
	}

	/**
	 * 获取摆正图像后的图像高度
	 * 
	 * @return
	 */
	public int afterOrientImgHeight() {
		switch (m_nOrientation & RAWDATA_CWROTATE_BIT_MASK) {
		case RAWDATA_ORIENTATION_90CW:
		case RAWDATA_ORIENTATION_270CW: {
			return m_nImgWidth;
		}
		}
		return m_nImgHeight;
	}

	/**
	 * 直接读取Asset文件,进行图像处理操作（镜像，旋转，色彩空间转换，缩放）
	 *
	 * @param am           AssetManager对象
	 * @param file         读取Asset文件的文件路径
	 * @param dstPxlWidth  目标图像宽度 默认可以传0
	 * @param dstPxlHeight 目标图像高度 默认可以传0
	 * @param dstRawType   目标图像色彩空间
	 * @return 是否读取成功
	 */
	public boolean readAssetFile(AssetManager am, String file, int dstPxlWidth, int dstPxlHeight, int dstRawType) {
		// Null path or manager fails before any native call.
		if (file == null) {
			return false;
		}
		if (am == null) {
			return false;
		}
		// Rotation 0 is passed. Unlike readGeneralFile, no EXIF rotation is read for assets.
		if (!readAsset(am, file, dstPxlWidth, dstPxlHeight, dstRawType, 0))
			return false;
		m_nImgWidth = objImgWidth(m_nativeImgObj);
		m_nImgHeight = objImgHeight(m_nativeImgObj);
		return true;
	}
	
	/**
	 * get jpeg rotation
	 * @param image_path
	 * @return [0,90,180,270]
	 */
	private static int readJpgExifRotation(String image_path) {
		// Stays 0 when the tag is absent (the default 0 is used), when it is any value other than
		// 3, 6 or 8, or when ExifInterface throws, for example on an unreadable file.
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(image_path);
			int iOritation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			switch (iOritation) {
			case 3:
				rotation = 180;
				break;
			case 6:
				rotation = 90;
				break;
			case 8:
				rotation = 270;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotation;
	}
	
	/**
	 * 读取文件,进行图像处理操作（镜像，旋转，色彩空间转换，缩放）
	 * @param path
	 * @param dstPxlWidth
	 * @param dstPxlHeight
	 * @param dstRawType
	 * @return
	 */
	public boolean readGeneralFile(String path, int dstPxlWidth, int dstPxlHeight, int dstRawType) {
		// get jpeg rotation
		int rotation = readJpgExifRotation(path);
		// The EXIF-derived rotation goes to native decoding, for example 90 for tag value 6.
		// m_nOrientation is left unchanged.
		if (!readGeneral(path, dstPxlWidth, dstPxlHeight, dstRawType, rotation))
			return false;
		m_nImgWidth = objImgWidth(m_nativeImgObj);
		m_nImgHeight = objImgHeight(m_nativeImgObj);
		return true;
	}
	
	/**
	 * 存储数据
	 * 
	 * @param filePath 存储路径
	 * @return 是否存储成功
	 */
	public boolean saveFile(String filePath) {
		// A null path returns false without calling native code.
		if (filePath != null) {
			return saveData(filePath);
		}
		return false;
	}

	/**
	 * 存储对象，内部保存了方向信息
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean saveObject(String filePath) {
		if (filePath != null) {
			// The orientation word is the only extra info saved. readObject restores it from
			// info[0].
			return saveSelf(filePath, m_nOrientation);
		}
		return false;
	}

	/**
	 * 读取对象文件，恢复内部的方向信息
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean readObject(String filePath) {
		if (filePath != null) {
			// Filled by readSelf. Only info[0] is read back, and it is copied into the orientation
			// word only if the read succeeds.
			int[] info = new int[2];
			if (readSelf(filePath, info)) {
				m_nImgWidth = objImgWidth(m_nativeImgObj);
				m_nImgHeight = objImgHeight(m_nativeImgObj);
				m_nOrientation = info[0];
				return true;
			}
		}
		return false;
	}

	/**
	 * resample 到新的RawImage图像
	 * 
	 * @param bmWidth       目标的宽度
	 * @param bmHeight      目标的高度
	 * @param orgSourceRect 源上的一个矩形区域，用于裁剪要resample的图片
	 * @return RawImage，失败返回null
	 */
	public RawImage resample2RawImg(int bmWidth, int bmHeight,
			Rect orgSourceRect) {
		// An empty or unloaded source returns null before a destination is created.
		if (this.m_nativeImgObj == 0 || this.m_nImgWidth <= 0
				|| this.m_nImgHeight <= 0)
			return null;
		RawImage dst = new RawImage();
		if (orgSourceRect != null) {
			// Copied because Rect.intersect changes the rect in place, so the caller's rect stays
			// untouched. For example, (-10,-10,100,100) on a 640x480 image becomes (0,0,100,100),
			// and a rect with no overlap is replaced by null.
			orgSourceRect = new Rect(orgSourceRect);
			if (!orgSourceRect.intersect(0, 0, m_nImgWidth, m_nImgHeight))
				orgSourceRect = null;
		}

		// On success, dst reads its own size from its native object and inherits this image's
		// orientation word.
		if (this.resample2Raw(dst, bmWidth, bmHeight, orgSourceRect)) {
			dst.m_nImgWidth = dst.objImgWidth(dst.m_nativeImgObj);
			dst.m_nImgHeight = dst.objImgHeight(dst.m_nativeImgObj);
			dst.m_nOrientation = m_nOrientation;
		} else {
			// 失败了
			dst.destroyData();
			dst = null;
		}
		return dst;
	}

	/** 将当前图像数据拷贝到dst里面
	 * @param dstImg     当前图像数据将转化成为的图像格式
	 * @return           成功与否
	 */
	public boolean resampleByRawImg(RawImage dstImg) {
		// Passes null for the region, the same value resample2RawImg passes when the crop has no
		// overlap. On failure, dstImg's cached fields are left as they were.
		if (resampleByRaw(dstImg, null)) {
			// On success, dstImg takes the orientation of this object.
			dstImg.m_nOrientation = m_nOrientation;
			dstImg.m_nImgWidth = dstImg.objImgWidth(dstImg.m_nativeImgObj);
			dstImg.m_nImgHeight = dstImg.objImgHeight(dstImg.m_nativeImgObj);
			return true;
		}
		return false;
	}
	
	/**resample 到Bitmap图像
	 * @param bmWidth 目标的宽度
	 * @param bmHeight 目标的高度
	 * @param orgSourceRect 源上的一个矩形区域，用于裁剪要resample的图片
	 * @return Bitmap
	 */
	public Bitmap resample2JavaBmp(int bmWidth, int bmHeight,
			Rect orgSourceRect) {
		if (this.m_nativeImgObj == 0 || this.m_nImgWidth <= 0
				|| this.m_nImgHeight <= 0)
			return null;
		Bitmap dst = null;
		try {
			// Any Throwable from creation, such as IllegalArgumentException for a zero width, is
			// printed and leaves dst null.
			dst = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (orgSourceRect != null) {
			orgSourceRect = new Rect(orgSourceRect);
			if (!orgSourceRect.intersect(0, 0, m_nImgWidth, m_nImgHeight))
				orgSourceRect = null;
		}
		if (!this.resample2bmp(dst, orgSourceRect)) {
			// 失败了
			if (dst != null)
				dst.recycle();
			dst = null;
		}
		return dst;
	}

	/**
	 * 直接通过资源id获取Bitmap
	 * 
	 * @param ctx 当前上下文对象
	 * @param id  指向对象的资源ID
	 * @return Bitmap
	 */
	public static Bitmap readBitmap(Context ctx, int id) {
		// Decodes a raw resource as ARGB_8888. The result does not depend on any RawImage
		// instance.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = ctx.getResources().openRawResource(id);
		// Returns null if the stream cannot be decoded. An unknown id makes openRawResource throw
		// Resources.NotFoundException.
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 分配指定尺寸，类型的缓冲,内部需要进行内存分配，确保宽度和高度有效
	 */
	public static RawImage createBy(int width, int height,
			int imgType) {
		RawImage inst = new RawImage();
		// If allocation fails, the instance is dropped and null is returned; its native object is
		// freed only when finalize runs.
		if (!inst.allocData(width, height, imgType)) {
			inst = null;
		} else {
			inst.m_nImgWidth = inst.objImgWidth(inst.m_nativeImgObj);
			inst.m_nImgHeight = inst.objImgHeight(inst.m_nativeImgObj);
		}
		return inst;
	}

	public static RawImage createBy(Bitmap bitmap) {
		RawImage obj = null;
		try {
			int imgType = 0;
			Bitmap.Config cfg = bitmap.getConfig();
			// Only ARGB_8888, ALPHA_8 and RGB_565 map to a format. Any other config leaves imgType
			// 0 and the method returns null. A null bitmap or null config throws
			// NullPointerException, which is caught and also gives null.
			switch (cfg) {
			case ARGB_8888:
				imgType = IMAGE_DATA_FMT_RGBA;
				break;
			case ALPHA_8:
				imgType = IMAGE_DATA_FMT_GRAY;
				break;
			case RGB_565:
				imgType = IMAGE_DATA_FMT_565;
				break;
			default:
				break;
			}

			if (imgType != 0) {
				obj = new RawImage();
				if (obj.copyFromBitmap(bitmap, imgType)) {
					obj.m_nImgWidth = obj.objImgWidth(obj.m_nativeImgObj);
					obj.m_nImgHeight = obj.objImgHeight(obj.m_nativeImgObj);
				} else {
					obj = null;
				}
			}

		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	/**
	 * 将图像拷贝到当前对象
	 * 
	 * @param copyFrom
	 * @return
	 */
	public boolean copyDataFrom(RawImage copyFrom) {
		// Size and orientation are taken from the source's cached fields, not read from this
		// object's native side.
		if (copyFrom(copyFrom)) {
			m_nImgWidth = copyFrom.m_nImgWidth;
			m_nImgHeight = copyFrom.m_nImgHeight;
			m_nOrientation = copyFrom.m_nOrientation;
			return true;
		}
		return false;
	}

	/**
	 * 根据当前图像内容创建一个图像，类型不变，数据完全拷贝
	 * 
	 * @return
	 */
	public RawImage cloneRawImg() {
		return convert2RawImg(0);
	}

	/**
	 * 根据当前图像内容创建一个图像， 类型IMAGE_DATA_FMT_xxxx，数据完全拷贝
	 * 
	 * @param toFormat 要转换的图像类型
	 * @return
	 */
	public RawImage convert2RawImg(int toFormat) {
		RawImage obj = new RawImage();
		// Size is copied before cloneData runs rather than read back afterwards, so the clone's
		// cache matches this image's cache.
		obj.m_nImgWidth = m_nImgWidth;
		obj.m_nImgHeight = m_nImgHeight;
		if (!cloneData(obj, toFormat))
			obj = null;
		else {
			// Clearing these makes the clone report isDelegateData false, even when this image has
			// attached data.
			obj.m_jDataObj = null;
			obj.m_nDataYPitch = 0;
			obj.m_nDataUVPitch = 0;
			obj.m_nOrientation = m_nOrientation;
		}
		return obj;
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the native object when the garbage collector finalizes this instance, then
		// resets every Java-side cache.
		objFree();
		m_jDataObj = null;
		m_nDataUVPitch = 0;
		m_nDataYPitch = 0;
		m_nImgHeight = 0;
		m_nImgWidth = 0;
		m_nOrientation = 0;
		super.finalize();
	}

	/**
	 * 获取图像数据大小
	 * 
	 * @return
	 */
	public long getImageDataSize() {
		// Asks native code each time; the value is not cached in Java.
		return dataSize();
	}
}
