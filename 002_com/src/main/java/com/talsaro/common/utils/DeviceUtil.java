/*
 * Device helpers: a check that external storage is mounted, and a device identifier taken from the
 * telephony id, the Wi-Fi MAC address, or a random UUID.
 */
package com.talsaro.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.UUID;

public class DeviceUtil {

	public final static int MIN_DEVICE_ID_LEN = 8;

	/**
	 * 判断SD卡是否存在
	 */
	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each candidate is used only if it is non-empty and at least MIN_DEVICE_ID_LEN (8) characters
	 * long. The UUID fallback is not stored, so it differs on every call.
	 */
	public static String getDeviceID(Context context) {
		String id = getPhoneDeviceID(context);
		if (StrUtil.empty(id) || id.length() < MIN_DEVICE_ID_LEN) {
			id = getMacAddress(context);
			if (StrUtil.empty(id) || id.length() < MIN_DEVICE_ID_LEN) {
				id = generateUUID();
			}
		}
		return id;
	}
	/**
	 * An user's device id. IMEI -- telephony device id
	 * 
	 * @return the device id
	 */
	private static String getPhoneDeviceID(Context context) {
		// Any exception, such as a missing permission, yields null, which makes getDeviceID fall
		// through to the next source.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception ex) {
			// no PhoneState permission.
		}
		return null;
	}

	/**
	 * An user's mac id.
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi == null)
				return null;
			WifiInfo info = wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception ex) {
			// no net state
		}
		return null;
	}

	/**
	 * generate a random uuid as device id.
	 */
	private static String generateUUID() {
		UUID uuid = UUID.randomUUID();
		return uuid != null ? uuid.toString() : ("unknow-" + new Random()
				.nextInt());
	}

}
