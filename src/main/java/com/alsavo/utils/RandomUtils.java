/*
 * Builds an identifier string: "a", then a tagged device value (device ID, else SIM serial, else a
 * random UUID), then the current epoch milliseconds. Example: the UUID fallback gives "aid" + uuid
 * + millis.
 */
package com.alsavo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Date;
import java.util.UUID;

public class RandomUtils {

	/**
	 * 创建随机数
	 */
	public static final String getRandomNumber(Context context) {
		Long tm = new Date().getTime();
		String strRnd = getPhoneSign(context);
		return strRnd + tm;
	}

	/**
	 * 获取设备唯一id
	 */
	private static String getPhoneSign(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("a");
		try {
			// The TelephonyManager getters can throw SecurityException without phone-state
			// permission. The catch then appends a UUID instead.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// 1、获取设备唯一标识：手机的imei 或者模拟器deviceid
			String strValue = tm.getDeviceId();
			if (!TextUtils.isEmpty(strValue)) {
				sb.append("imei");
				sb.append(strValue);
				return sb.toString();
			}

			// 2、Sim卡号
			strValue = tm.getSimSerialNumber();
			if (!TextUtils.isEmpty(strValue)) {
				sb.append("sn");
				sb.append(strValue);
				return sb.toString();
			}

			// 3、uuid
			strValue = getUUID();
			if (!TextUtils.isEmpty(strValue)) {
				sb.append("id");
				sb.append(strValue);
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 4、uuid
			sb.append("id");
			sb.append(getUUID());
		}
		return sb.toString();
	}

	/**
	 * 获取随机uuid
	 */
	private static String getUUID() {
		UUID uid = java.util.UUID.randomUUID();
		return uid.toString();
	}

}
