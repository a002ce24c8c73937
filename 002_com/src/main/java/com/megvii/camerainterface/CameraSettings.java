/*
 * Static helpers that fill in a Camera.Parameters object: they choose picture and preview sizes by
 * aspect ratio and width cap, choose a preview frame-rate range, and write GPS fields. Nothing
 * here talks to the device; the caller applies the parameters. Size selection prefers the tallest
 * size whose ratio matches within tolerance and falls back to the largest area under the width
 * cap.
 */
package com.megvii.camerainterface;

import android.hardware.Camera;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CameraSettings {

    /**
     * Ratios count as equal when they differ by at most 0.001, so 1920/1080 matches 16/9.
     */
    private final static double ASPECT_TOLERANCE = 0.001;

    /**
     * Among sizes with width/height within tolerance of ratio and width no greater than the cap,
     * returns the tallest, or null if none match. minDeviation holds the best height so far, and
     * its Integer.MIN_VALUE start accepts the first match. On equal heights the earlier size is
     * kept.
     */
    private static Camera.Size getHighestFitSize(int width, double ratio,
                                                 List<Camera.Size> list) {
        Camera.Size idealSize = null;
        double deviation;
        double minDeviation = Integer.MIN_VALUE;
        for (Camera.Size s : list) {
            deviation = Math.abs(((double) s.width / (double) s.height) - ratio);
            if (deviation <= ASPECT_TOLERANCE) {
                if (s.height > minDeviation && s.width <= width) {
                    minDeviation = s.height;
                    idealSize = s;
                }
            }
        }
        return idealSize;
    }

    //根据长宽比例，选择最清晰的Size
    //Decide the clearest size by the ratio of the preview frame
    public static void initialCameraPictureSize(int maxWidth,
                                                double ratio, Camera.Parameters p) {
        List<Camera.Size> supportedPictureSizes = p
                .getSupportedPictureSizes();
        if (supportedPictureSizes == null)
            return;

        Camera.Size idealSize = null;


        // Tries the requested ratio, then 4:3, then 16:9, skipping a fallback equal to the
        // request. For a ratio of 16:9 it tries 16:9 and 4:3; for 4:3 it tries 4:3 and then 16:9;
        // for 1.5 it tries 1.5, 4:3 and 16:9.
        double target_ratio1 = ratio;
        double target_ratio2 = 4.0 / 3.0;
        double target_ratio3 = 16.0 / 9.0;

        double target_ratio = target_ratio1;
        int loop_control = 1;
        do {

            idealSize = getHighestFitSize(maxWidth, target_ratio,
                    supportedPictureSizes);
            if (idealSize != null)
                break;

            if (loop_control == 1) {
                if (Math.abs(ratio - target_ratio2) < ASPECT_TOLERANCE) {
                    // 4:3 was already tried, only 16:9 remains
                    loop_control = 2;
                    target_ratio = target_ratio3;
                } else
                    target_ratio = target_ratio2;
            } else if (loop_control == 2) {
                if (Math.abs(ratio - target_ratio3) < ASPECT_TOLERANCE)
                    break;

                target_ratio = target_ratio3;
            } else {
                break;
            }

            loop_control++;
        } while (idealSize == null);

        // When no ratio matches, the size with the largest area whose width is within maxWidth is
        // used.
        if (idealSize == null) {
            long areaSize = -1;
            for (Camera.Size s : supportedPictureSizes) {
                if (s.height * s.width > areaSize && s.width <= maxWidth) {
                    areaSize = s.height * s.width;
                    idealSize = s;
                }
            }
        }

        if (idealSize != null) {
            // The size is formatted and then parsed again by setCameraPictureSize, which applies
            // it only if it is in the supported list; here it always is, because it came from that
            // list.
            String sizeStr = idealSize.width + "x" + idealSize.height;
            setCameraPictureSize(sizeStr, supportedPictureSizes, p);
        }
    }

    // 根据摄像头分辨率，选择最清晰的Size
    // Decide the clearest size by the resolution of camera
    public static void initialCameraPreviewSize(int maxWidth, double ratio,
                                                 Camera.Parameters parameters) {
        // 获得支持的预览分辨率列表
        //  Get the list of the preview sizes
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes == null) return;

        // 根据长宽比例，选择最清晰的Size
        // According the ratio, calculate the clearest size
        Camera.Size idealSize = null;

        // Falls back to the largest-area size no wider than maxWidth; if every size is wider, the
        // preview size is left unchanged.
        idealSize = getHighestFitSize(maxWidth, ratio, previewSizes);

        if (idealSize == null) { // 根据分辨率，选择最清晰的Size
            List<Camera.Size> sizeList = new ArrayList<Camera.Size>();
            for (Camera.Size s : previewSizes) {
                if (s.width <= maxWidth)
                    sizeList.add(s);
            }

            int areaSize = -1;
            for (Camera.Size s : sizeList) {
                if (s.width * s.height > areaSize) {
                    areaSize = s.width * s.height;
                    idealSize = s;
                }
            }
        }

        // 设置预览分辨率
        // Setting the size of preview frame
        if (idealSize != null)
            parameters.setPreviewSize(idealSize.width, idealSize.height);
    }

    //设置摄像机每秒传送的帧数
    public static void setPreviewFrameRate(Camera.Parameters parameters) {
        int[] range;

        boolean set_success = false;
        // Asks for a range within 6–30 fps; if none is found or the setter throws, the highest
        // rate from the legacy frame-rate list is used instead.
        range = getPreviewFpsRange(parameters.getSupportedPreviewFpsRange(), 6, 30);
        if (null != range) {
            try {
                parameters.setPreviewFpsRange(range[0], range[1]);
                set_success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!set_success) {
            List<Integer> ret = parameters.getSupportedPreviewFrameRates();
            if (null != ret) {
                int fps = Collections.max(ret);
                parameters.setPreviewFrameRate(fps);
            }
        }
    }

    /**
     * Ranges are in fps×1000. For example, from [15000,15000], [7000,30000] and [15000,30000], the
     * fixed range is dropped and the widest span, 23000, wins, giving [7000,30000].
     */
    private static int[] getPreviewFpsRange(List<int[]> supportedPreviewFpsRanges,
                                            int min_fps, int max_fps) {

        if (null == supportedPreviewFpsRanges || 0 >= supportedPreviewFpsRanges.size()) {
            return null;
        }

        // A lone range is returned as is, even if it is fixed or outside the requested bounds.
        if (1 == supportedPreviewFpsRanges.size()) {
            return supportedPreviewFpsRanges.get(0);
        }

        min_fps *= 1000;
        max_fps *= 1000;

        List<int[]> sub_list_fps = new ArrayList<>();


        for (int i = 0; i < supportedPreviewFpsRanges.size(); ++i) {
            int[] val = supportedPreviewFpsRanges.get(i);
            // Fixed ranges such as [30000,30000] are excluded, as are ranges reaching outside
            // min_fps–max_fps.
            if (val[0] >= min_fps && val[1] <= max_fps && val[0] != val[1]) {
                sub_list_fps.add(val);
            }
        }

        if (1 == sub_list_fps.size()) {
            return sub_list_fps.get(0);
        }

        // When no range fits the bounds, every variable range becomes a candidate.
        if (0 == sub_list_fps.size()) {
            for (int i = 0; i < supportedPreviewFpsRanges.size(); ++i) {
                int[] val = supportedPreviewFpsRanges.get(i);
                if (val[0] != val[1]) {
                    sub_list_fps.add(val);
                }
            }
        }

        int[] ret = null;
        int diff_ret = 0;

        for (int i = 0; i < sub_list_fps.size(); ++i) {
            int[] val = sub_list_fps.get(i);
            int diff = val[1] - val[0];
            // Strict > keeps the earlier range on a tie; the result stays null when every
            // candidate is fixed.
            if (diff > diff_ret) {
                diff_ret = diff;
                ret = val;
            }
        }

        return ret;
    }


    // 设置相机的分辨率
    //  Setting the camera frame size
    private static boolean setCameraPictureSize(String pref,
                                                List<Camera.Size> supportedSizes, Camera.Parameters parameters) {
        // Expects the "WIDTHxHEIGHT" form; without an 'x' it returns false, and non-numeric parts
        // make parseInt throw NumberFormatException.
        int index = pref.indexOf('x');
        if (index == -1)
            return false;
        int width = Integer.parseInt(pref.substring(0, index));
        int height = Integer.parseInt(pref.substring(index + 1));
        for (Camera.Size s : supportedSizes) {
            if (s.width == width && s.height == height) {
                parameters.setPictureSize(width, height);
                return true;
            }
        }
        return false;
    }

    public static void setGpsParameters(Camera.Parameters parameters,
                                        Location loc) {
        // Clear previous GPS location from the parameters.
        parameters.removeGpsData();

        // We always encode GpsTimeStamp
        parameters.setGpsTimestamp(System.currentTimeMillis() / 1000);

        // Set GPS location.
        if (loc != null) {
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            // Latitude and longitude both exactly 0 are treated as no fix, and then only the
            // current timestamp is written.
            boolean hasLatLon = (lat != 0.0d) || (lon != 0.0d);

            if (hasLatLon) {
                parameters.setGpsLatitude(lat);
                parameters.setGpsLongitude(lon);
                parameters.setGpsProcessingMethod(loc.getProvider()
                        .toUpperCase());
                if (loc.hasAltitude()) {
                    parameters.setGpsAltitude(loc.getAltitude());
                } else {

                    // no altitude information, use 0
                    parameters.setGpsAltitude(0);
                }
                if (loc.getTime() != 0) {

                    // Location.getTime() is UTC in milliseconds.
                    // gps-timestamp is UTC in seconds.
                    long utcTimeSeconds = loc.getTime() / 1000;
                    parameters.setGpsTimestamp(utcTimeSeconds);
                }
            }
        }
    }
}
