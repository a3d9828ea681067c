/*
 * Persists the app's settings and login session in a private SharedPreferences file, plus a few
 * per-location and per-user entries in MMKV, and mirrors most values into static AppConfig fields
 * so the rest of the app can read them from memory. initConfigManager must run before any other
 * method, because nearly every method uses the shared prefs handle without a null check. initData
 * then reloads AppConfig from storage at startup, and removeUserInfo clears the session on logout.
 * The API key and the user token are stored encrypted through KeyStoreEntityUtils, as uppercase
 * hex with an "ENCRYPT-" prefix, and are decrypted with an IV kept as hex under a named key. Some
 * keys embed AppConfig.USER_ID or AppConfig.LOCATION_ID, so those fields must already be set when
 * such methods run.
 */
package com.daltafen.cpmobile.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.daltafen.cpmobile.MyApplication;
import com.daltafen.cpmobile.models.AccountBalance;
import com.daltafen.cpmobile.responseModels.LocationResponse;
import com.daltafen.cpmobile.utils.KeyStoreEntityUtils;
import com.daltafen.cpmobile.utils.LogUtils;
import com.daltafen.cpmobile.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ConfigManager {
	private static final String TAG = "ConfigManager";
	/**
	 * Single preferences handle shared by every method. It stays null until initConfigManager
	 * runs; of the getters, only getUpdateTime checks for null before using it.
	 */
	private static SharedPreferences prefs;

	/**
	 * Safe to call repeatedly: only the first call opens the file, and later calls keep the same
	 * handle.
	 */
	public static void initConfigManager() {
		if (prefs == null) {
			prefs = MyApplication.getAppContext().getSharedPreferences(
					"com.ubix.kiosoft.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
		}
	}

	private static final String SRC = "src";

	/**
	 * Null or empty input is ignored, so both AppConfig.SRC and the stored value keep their
	 * previous contents. removeSrc and getSRC both fall back to AppConfig.HARDCODE_SRC, so after a
	 * removal the memory value and the read-back value agree.
	 */
	public static void saveSrc(String src_value) {
		LogUtils.e(TAG, "保存的src: " + src_value);
		if (!TextUtils.isEmpty(src_value)) {
			AppConfig.SRC = src_value;
			Utils.addDataToSharedPref(prefs, SRC, AppConfig.SRC);
		}
	}

	public static void removeSrc() {
		AppConfig.SRC = AppConfig.HARDCODE_SRC;
		Utils.removeDataFromSharedPref(prefs, SRC);
	}

	/**
	 * Unlike saveSrc, there is no empty check here, so an empty string is stored as is.
	 */
	public static void saveTempSrc(String src_temp) {
		AppConfig.SRC_TEMP = src_temp;
		Utils.addDataToSharedPref(prefs, "src_temp", AppConfig.SRC_TEMP);
	}

	public static void removeTempSrc() {
		AppConfig.SRC_TEMP = "";
		Utils.removeDataFromSharedPref(prefs, "src_temp");
	}

	/**
	 * Reads storage only and does not refresh AppConfig.SRC.
	 */
	public static String getSRC() {
		return prefs.getString(SRC, AppConfig.HARDCODE_SRC);
	}

	public static String getValueToken() {
		return prefs.getString("value_token", "");
	}

	private static final String VENDOR_ID = "vendor_id";

	public static void saveVendorId(String vendorID) {
		AppConfig.VENDOR_ID = vendorID;
		Utils.addDataToSharedPref(prefs, VENDOR_ID, AppConfig.VENDOR_ID);
	}

	/**
	 * Hex-encodes the bytes as two uppercase digits each and stores the text under the
	 * caller-given key. For example, {0x0A, (byte) 0xFF} becomes "0AFF". The IV getters below read
	 * the keys "token_encrypt_iv" and "encrypt_iv", so a matching key_iv is what makes a saved IV
	 * visible to them.
	 */
	public static void saveEncryptIV(byte[] iv, String key_iv) {
		StringBuffer sb = new StringBuffer(iv.length);
		// 每个字节用两位16进制表示
		String sTemp;
		for (int i = 0; i < iv.length; i++) {
			// For a negative byte, %02X formats the unsigned value, so (byte) -1 gives "FF" rather
			// than a sign. This keeps every byte at exactly two characters, which the decoders
			// rely on.
			sTemp = String.format("%02X", iv[i]);
			sb.append(sTemp);
		}

		String iv_string = sb.toString().toUpperCase();
		Utils.addDataToSharedPref(prefs, key_iv, iv_string);
	}

	/**
	 * Decodes the hex IV stored under "token_encrypt_iv" that getDecryptUserToken passes to the
	 * decryptor. A missing or empty entry returns null.
	 */
	public static byte[] getUserTokenEncryptIV() {
		String key_string = prefs.getString("token_encrypt_iv", "");
		if (TextUtils.isEmpty(key_string)) {
			return null;
		}
		if (key_string == null || key_string.length() == 0) {
			return new byte[0];
		}

		// Odd-length text is left-padded so the pairs line up. For example, "ABC" becomes "0ABC"
		// and decodes to {0x0A, (byte) 0xBC}.
		if(key_string.length() % 2 != 0){
			key_string = "0"+key_string;
		}

		key_string = key_string.toUpperCase();
		int stringLength = key_string.length();
		byte[] key = new byte[stringLength / 2];
		for (int i = 0; i < stringLength; i += 2) {
			// Each pair becomes one byte as high nibble times 16 plus low nibble. For example,
			// "FF" gives 15<<4 + 15 = 255, which the cast turns into (byte) -1.
			key[i / 2] = (byte) ((Character.digit(key_string.charAt(i), 16) << 4) + Character.digit(key_string.charAt(i + 1), 16));
		}

		return key;
	}

	/**
	 * Same decoding as getUserTokenEncryptIV, but it reads "encrypt_iv"; decryptAPIKey uses this
	 * IV for the "apiKey" entry.
	 */
	public static byte[] getAPIKeyEncryptIV() {
		String key_string = prefs.getString("encrypt_iv", "");
		if (TextUtils.isEmpty(key_string)) {
			return null;
		}
		if (key_string == null || key_string.length() == 0) {
			return new byte[0];
		}

		if(key_string.length() % 2 != 0){
			key_string = "0"+key_string;
		}

		key_string = key_string.toUpperCase();
		int stringLength = key_string.length();
		byte[] key = new byte[stringLength / 2];
		for (int i = 0; i < stringLength; i += 2) {
			key[i / 2] = (byte) ((Character.digit(key_string.charAt(i), 16) << 4) + Character.digit(key_string
					.charAt(i + 1), 16));
		}

		return key;
	}

	public static void saveNoRooms(String noRooms) {
		AppConfig.NO_ROOMS = noRooms;
		Utils.addDataToSharedPref(prefs, "no_rooms", AppConfig.NO_ROOMS);
	}

	public static void saveUuid(String uuid) {
		AppConfig.DEVICE_UUID = uuid;
		Utils.addDataToSharedPref(prefs, "device_uuid", AppConfig.DEVICE_UUID);
	}

	/**
	 * Encrypts AppConfig.WASHBOARD_KEY under the "apiKey" alias with IV key "encrypt_iv", then
	 * stores it as "ENCRYPT-" plus uppercase hex. initData reverses this through decryptAPIKey, so
	 * the prefix and alias must stay in step with that path.
	 */
	public static void saveWashboardConfig() {
		String apiKey = "";
		try {
			byte[] encrypt = KeyStoreEntityUtils.encrypt(AppConfig.WASHBOARD_KEY,
					"encrypt_iv","apiKey");

			// 二进制转化成String
			StringBuffer sb = new StringBuffer(encrypt.length);
			// 每个字节用两位16进制表示
			String sTemp;
			for (int i = 0; i < encrypt.length; i++) {
				sTemp = String.format("%02X", encrypt[i]);
				sb.append(sTemp);
			}

			apiKey = sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// If any listed exception was caught, apiKey is still "", so only the bare prefix is
		// written.
		Utils.addDataToSharedPref(prefs, "washboard_key", "ENCRYPT-"+apiKey);
	}

	public static void saveHaveTrans(boolean haveTrans) {
		AppConfig.HAVE_TRANS = haveTrans;
		Utils.addDataToSharedPref(prefs, "have_trans", AppConfig.HAVE_TRANS);
	}

	// offline with transactions: keep only the current token in its old/new slot
	public static void saveValueToken(String value_token, boolean isold) {
		Log.e("robin", "saveValueToken:isold: "+isold);
		AppConfig.VALUE_TOKEN = value_token;
		// The current value_token is written on every call, whichever branch follows;
		// getValueToken reads this key.
		Utils.addDataToSharedPref(prefs, "value_token", AppConfig.VALUE_TOKEN);
		if(!Utils.isNetworkAvailable(MyApplication.getInstance().getApplicationContext()) && AppConfig.HAVE_TRANS){
			if(isold){
				AppConfig.VALUE_TOKEN_OLD = value_token;
				AppConfig.VALUE_TOKEN_NEW = "";
				Utils.addDataToSharedPref(prefs, "value_token_old", AppConfig.VALUE_TOKEN_OLD);
				Utils.removeDataFromSharedPref(prefs,"value_token_new");
			}else{
				AppConfig.VALUE_TOKEN_NEW = value_token;
				AppConfig.VALUE_TOKEN_OLD = "";
				Utils.addDataToSharedPref(prefs, "value_token_new", AppConfig.VALUE_TOKEN_NEW);
				Utils.removeDataFromSharedPref(prefs,"value_token_old");
			}
		}else{
			// Otherwise only the chosen slot is overwritten and the other slot keeps its old
			// value. For example, online with isold=true updates VALUE_TOKEN_OLD and leaves
			// VALUE_TOKEN_NEW and "value_token_new" untouched.
			if(isold){
				AppConfig.VALUE_TOKEN_OLD = value_token;
				Utils.addDataToSharedPref(prefs, "value_token_old", AppConfig.VALUE_TOKEN_OLD);
			}else {
				AppConfig.VALUE_TOKEN_NEW = value_token;
				Utils.addDataToSharedPref(prefs, "value_token_new", AppConfig.VALUE_TOKEN_NEW);
			}
		}
	}

	public static void saveTokenList(String token_list) {
		AppConfig.TOKEN_LIST = token_list;
		Utils.addDataToSharedPref(prefs, "token_list", AppConfig.TOKEN_LIST);
	}

	public static void saveCreditBalance(String balance) {
		AppConfig.CREDIT_BALANCE = balance;
		Utils.addDataToSharedPref(prefs, "credit_balance",
				AppConfig.CREDIT_BALANCE);
	}

	public static void saveBonusBalance(String balance) {
		AppConfig.BONUS_BALANCE = balance;
		Utils.addDataToSharedPref(prefs, "bonus_balance",
				AppConfig.BONUS_BALANCE);
	}

	/**
	 * Writes balance and card number together, both to AppConfig and to storage, so the two stay
	 * paired.
	 */
	public static void saveCardInfo(String balance, String card_no) {
		AppConfig.CARD_BALANCE = balance;
		AppConfig.CARD_NO = card_no;
		Utils.addDataToSharedPref(prefs, "card_balance",
				AppConfig.CARD_BALANCE);
		Utils.addDataToSharedPref(prefs, "card_no", AppConfig.CARD_NO);
	}

	public static void saveReferred(String referring, String amount) {
		AppConfig.REFERRED = referring;
		AppConfig.AMOUNT_REFERRED = amount;
		Utils.addDataToSharedPref(prefs, "referred", AppConfig.REFERRED);
		Utils.addDataToSharedPref(prefs, "account_referred",
				AppConfig.AMOUNT_REFERRED);
	}

	public static void saveIsGetBonus(String isGetBonus) {
		AppConfig.IS_GET_BONUS = isGetBonus;
		Utils.addDataToSharedPref(prefs, "IS_GET_BONUS",
				AppConfig.IS_GET_BONUS);
	}

	/**
	 * 保存shell key及其加密后的key
	 */
	public static void saveShellKey(String key, String keyEncrypt) {
		Utils.addDataToSharedPref(prefs, "shell_key", key);
		Utils.addDataToSharedPref(prefs, "shell_key_encrypt", keyEncrypt);
	}

	public static void saveAcntBalance(String balance) {
		AppConfig.ACNT_BALANCE = balance;
		Utils.addDataToSharedPref(prefs, "acnt_balance",
				AppConfig.ACNT_BALANCE);
	}

	public static void saveUnreadMessageCount(String count) {
		Utils.addDataToSharedPref(prefs, "UNREAD_MESSAGE_COUNT", count);
	}

	/**
	 * 解密washboard_key
	 */
	private static String decryptAPIKey(String originKey) {
		if(TextUtils.isEmpty(originKey)){
			return "";
		}

		String decryptKey = "";
		String encryptString = originKey.substring(8);
		if (encryptString.length() % 2 != 0) {
			encryptString = "0" + encryptString;
		}

		encryptString = encryptString.toUpperCase();
		int stringLength = encryptString.length();
		byte[] encryptBytes = new byte[stringLength / 2];
		for (int i = 0; i < stringLength; i += 2) {
			encryptBytes[i / 2] = (byte) ((Character.digit(encryptString.charAt(i), 16) << 4) + Character.digit(encryptString
					.charAt(i + 1), 16));
		}
		try {
			decryptKey = KeyStoreEntityUtils.decrypt(encryptBytes,
					getAPIKeyEncryptIV(),
					"apiKey");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableEntryException e) {
			e.printStackTrace();
		}
		return decryptKey;
	}

	/**
	 * Mirror of decryptAPIKey for the "user_token" entry. It uses the "userToken" alias and the IV
	 * from "token_encrypt_iv", and returns "" when nothing is stored or decryption throws one of
	 * the caught exceptions.
	 */
	private static String getDecryptUserToken(){
		String decryptKey = "";
		String originKey = prefs.getString("user_token", "");
		if(TextUtils.isEmpty(originKey)){
			return "";
		}

		String encryptString = originKey.substring(8);
		if (encryptString.length() % 2 != 0) {
			encryptString = "0" + encryptString;
		}

		encryptString = encryptString.toUpperCase();
		int stringLength = encryptString.length();
		byte[] encryptBytes = new byte[stringLength / 2];
		for (int i = 0; i < stringLength; i += 2) {
			encryptBytes[i / 2] = (byte) ((Character.digit(encryptString.charAt(i), 16) << 4) + Character.digit(encryptString
					.charAt(i + 1), 16));
		}
		try {
			decryptKey = KeyStoreEntityUtils.decrypt(encryptBytes,
					getUserTokenEncryptIV(),
					"userToken");
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableEntryException e) {
			e.printStackTrace();
		}

		Log.e("MANAGER","get decrypt user token, empty: "+TextUtils.isEmpty(decryptKey));
		return decryptKey;
	}

	/**
	 * Encrypts the in-memory AppConfig.USER_TOKEN, so the token must be set before saveUserInfo
	 * calls this. The stored form "ENCRYPT-" plus hex is what initData recognises to take the
	 * decrypting path.
	 */
	private static void saveUserToken(){

		// ENCRYPT-
		String encryptToken = "";
		try {
			// encryt user token
			byte[] encryptUserToken = KeyStoreEntityUtils.encrypt(AppConfig.USER_TOKEN,
					"token_encrypt_iv",
					"userToken");

			// 二进制转化成String
			StringBuffer sb = new StringBuffer(encryptUserToken.length);
			// 每个字节用两位16进制表示
			String sTemp;
			for (int i = 0; i < encryptUserToken.length; i++) {
				sTemp = String.format("%02X", encryptUserToken[i]);
				sb.append(sTemp);
			}

			encryptToken = sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.e("MANAGER","save encrypt user token: "+encryptToken);
		Utils.addDataToSharedPref(prefs, "user_token", "ENCRYPT-"+encryptToken);
	}

	/**
	 * Copies the current AppConfig session fields into storage, so callers fill those fields
	 * first. The user token is the only value written in encrypted form; every other field is
	 * stored as is.
	 */
	public static void saveUserInfo() {
		Utils.addDataToSharedPref(prefs, "user_name", AppConfig.USER_NAME);
		Utils.addDataToSharedPref(prefs, "pwd", AppConfig.PWD);
		Utils.addDataToSharedPref(prefs, "user_id", AppConfig.USER_ID);
		Utils.addDataToSharedPref(prefs, "acnt_no", AppConfig.ACNT_NO);
		Utils.addDataToSharedPref(prefs, "acnt_balance", AppConfig.ACNT_BALANCE);

		saveUserToken();

		Utils.addDataToSharedPref(prefs, "card_no", AppConfig.CARD_NO);
				// This key contains a space. initData and removeUserInfo use the same spelling, so
				// renaming it means changing all three places.
				Utils.addDataToSharedPref(prefs, "student card_no", AppConfig.STUDENT_CARD_NO);
				Utils.addDataToSharedPref(prefs, "card_balance", AppConfig.CARD_BALANCE);
				Utils.addDataToSharedPref(prefs, "referring", AppConfig.REFERRING);
				Utils.addDataToSharedPref(prefs, "IS_GET_BONUS", AppConfig.IS_GET_BONUS);
				Utils.addDataToSharedPref(prefs, "referred", AppConfig.REFERRED);
				Utils.addDataToSharedPref(prefs, "account_referred", AppConfig.AMOUNT_REFERRED);
				Utils.addDataToSharedPref(prefs, "user_phone", AppConfig.USER_PHONE);
				Utils.addDataToSharedPref(prefs, "auto_refill", AppConfig.AUTO_REFILL);
				Utils.addDataToSharedPref(prefs, "auto_refill_threshold", AppConfig.AUTO_REFILL_THRESHOLD);
				Utils.addDataToSharedPref(prefs, "auto_refill_amount", AppConfig.AUTO_REFILL_AMOUNT);
				Utils.addDataToSharedPref(prefs, "user_level", AppConfig.USER_LEVEL);
				Utils.addDataToSharedPref(prefs, "bind_card", AppConfig.BIND_CARD);
				Utils.addDataToSharedPref(prefs, "bind_student_card", AppConfig.BIND_STUDENT_CARD);
				Utils.addDataToSharedPref(prefs, "country_code", AppConfig.COUNTRY_CODE);
				Utils.addDataToSharedPref(prefs, "card_type", AppConfig.CARD_TYPE);
				Utils.addDataToSharedPref(prefs,"app_login_from",AppConfig.APP_LOGIN_FROM);
				Utils.addDataToSharedPref(prefs,"user_third",AppConfig.THIRD_USER);
			}

	public static void saveMyRequestService(String request_service){
		Utils.addDataToSharedPref(prefs, "my_service_request", request_service);
	}

	public static String getMyRequestService(){
		return prefs.getString("my_service_request", "");
	}

	public static String getUnreadMessageCount() {
		return prefs.getString("UNREAD_MESSAGE_COUNT", "");
	}

	private static final String START_SUCC_TIMES = "start_succ_times";

	/**
	 * The counter key is scoped per user by appending "-" and the user ID. For example, user "42"
	 * gives "start_succ_times-42". With an empty USER_ID the key becomes "start_succ_times-",
	 * which all logged-out states share.
	 */
	public static void saveSuccTimes(int times) {
		AppConfig.START_SUCC_TIMES = times;
		Utils.addDataToSharedPref(prefs, START_SUCC_TIMES + "-"
				+ AppConfig.USER_ID, AppConfig.START_SUCC_TIMES);
	}

	/**
	 * Also refreshes AppConfig.START_SUCC_TIMES, with 0 when nothing is stored for the current
	 * user, so USER_ID must be loaded before the call.
	 */
	public static int getSuccTimes() {
		AppConfig.START_SUCC_TIMES = prefs.getInt(START_SUCC_TIMES + "-"
				+ AppConfig.USER_ID, 0);
		return AppConfig.START_SUCC_TIMES;
	}

	private static final String START_SUCC_TIMES_NORMAL = "start_succ_times_normal";
	// 普通洗涤开始成功的次数
	public static void saveSuccTimes4Normal(int times) {
		AppConfig.START_SUCC_TIMES_NORMAL = times;
		Utils.addDataToSharedPref(prefs, START_SUCC_TIMES_NORMAL + "-"
						+ AppConfig.USER_ID,
				AppConfig.START_SUCC_TIMES_NORMAL);
	}

	// 普通洗涤开始成功的次数
	public static int getSuccTimes4Normal() {
		AppConfig.START_SUCC_TIMES_NORMAL = prefs.getInt(START_SUCC_TIMES_NORMAL + "-"
				+ AppConfig.USER_ID, 0);
		return AppConfig.START_SUCC_TIMES_NORMAL;
	}

	private static final String MESSAGE_UPDATE_DATE = "message_update_date";

	/**
	 * Per-user key, built the same way as the counters above; getUpdateTime reads it back with a
	 * default of "-1".
	 */
	public static void saveUpdateDate(String time) {
		AppConfig.NEW_MESSAGE_UPDATE_DATE = time;
		Utils.addDataToSharedPref(prefs, MESSAGE_UPDATE_DATE + "-"
				+ AppConfig.USER_ID, AppConfig.NEW_MESSAGE_UPDATE_DATE);
	}

	public static String getUpdateTime() {
		// When prefs has not been opened yet, this skips storage and returns whatever AppConfig
		// already holds.
		if (prefs != null) {
			AppConfig.NEW_MESSAGE_UPDATE_DATE = prefs.getString(
					MESSAGE_UPDATE_DATE + "-" + AppConfig.USER_ID, "-1");
		}
		return AppConfig.NEW_MESSAGE_UPDATE_DATE;
	}

	public static void saveCurrentVersion(String currentVersion) {
		Utils.addDataToSharedPref(prefs, "currentVersion", currentVersion);
	}

	public static String getCurrentVersion() {
		// Returns "0" when no version has been saved.
		return prefs.getString("currentVersion", "0");
	}

	private static final String NEED_SHOW_DIALOG = "need_show_dialog";

	// 保存点击提醒时是否需要显示对话框
	public static void saveNeedShowDialog(boolean need) {
		// Per-user flag. getNeedShowDialog returns false for a user who has never saved it.
		AppConfig.NEED_SHOW_DIALOG_WHEN_CLICK_REMIND = need;
		Utils.addDataToSharedPref(prefs, NEED_SHOW_DIALOG + "-"
				+ AppConfig.USER_ID,
				AppConfig.NEED_SHOW_DIALOG_WHEN_CLICK_REMIND);
	}

	public static boolean getNeedShowDialog() {
		AppConfig.NEED_SHOW_DIALOG_WHEN_CLICK_REMIND = prefs.getBoolean(
				NEED_SHOW_DIALOG + "-" + AppConfig.USER_ID, false);
		return AppConfig.NEED_SHOW_DIALOG_WHEN_CLICK_REMIND;
	}

	private static final String CLIENT_PUBLIC_KEY = "client_public_key";

	/**
	 * Stored under CLIENT_PUBLIC_KEY, which both getLocalPublicKey and initData read.
	 */
	public static void savePublicKey(String key) {
		AppConfig.USER_PUBLIC_KEY = key;
		Utils.addDataToSharedPref(prefs, CLIENT_PUBLIC_KEY,
				AppConfig.USER_PUBLIC_KEY);
	}

	public static String getLocalPublicKey() {
		return prefs.getString(CLIENT_PUBLIC_KEY, "");
	}

	public static String getUserLevel() {
		return prefs.getString("user_level", "");
	}

	/**
	 * Persists the in-memory AppConfig.SUPPORT_KIOSOFT flag as it stands; there is no parameter.
	 */
	public static void saveSupportWallet() {
		Utils.addDataToSharedPref(prefs, "support_kiosoft", AppConfig.SUPPORT_KIOSOFT);
	}

	/**
	 * The list must be non-null because its size is logged. It is stored as an object that
	 * initData later casts back to a list of AccountBalanceBean.
	 */
	public static void saveSupportWalletList(List<AccountBalance.AccountBalanceBean> list) {
		Log.e("robin","saveSupportWalletList: "+list.size());
		Utils.saveObjectToSharedPref(prefs,"support_wallet",list);
	}

	/**
	 * Only the trans type is stored. The balance argument appears only in the log line, and
	 * initData later matches this value against the wallet list.
	 */
	public static void saveWalletSelect(String transType,int balance) {
		Log.e("robin","saveWallentSelect: "+transType+"==="+balance);
		AppConfig.APP_SETTING_WALLET = transType;
		Utils.addDataToSharedPref(prefs, "wallent_select", AppConfig.APP_SETTING_WALLET);
	}

	public static void saveIsNewApi(String api_status) {
		AppConfig.API_STATUS = api_status;
		Utils.addDataToSharedPref(prefs, "api_status", AppConfig.API_STATUS);
	}

	/**
	 * Room lists are kept in MMKV as JSON, one entry per location. For example, LOCATION_ID "12"
	 * gives the key "12roomList". LOCATION_ID must therefore be set first, or the list lands under
	 * the bare "roomList" key.
	 */
	public static void saveRoomList(List<LocationResponse.Room> list) {
		Gson gson = new Gson();
		MMKV defaultMMKV = MMKV.defaultMMKV();
		defaultMMKV.encode(AppConfig.LOCATION_ID + "roomList", gson.toJson(list));
	}

	public static void saveMachineInfo(String macInfo) {
		MMKV defaultMMKV = MMKV.defaultMMKV();
		// Per-location key like the room list; getMachineInfo returns "" when nothing is stored
		// for the current location.
		defaultMMKV.encode(AppConfig.LOCATION_ID + "machineInfo", macInfo);
	}

	public static String getMachineInfo() {
		MMKV defaultMMKV = MMKV.defaultMMKV();
		return defaultMMKV.decodeString(AppConfig.LOCATION_ID + "machineInfo", "");
	}

	public static void saveUserLevel(String level) {
		AppConfig.USER_LEVEL = level;
		Utils.addDataToSharedPref(prefs, "user_level", AppConfig.USER_LEVEL);
	}

	/**
	 * 方法：获取存储的房间数据
	 */
	public static List<LocationResponse.Room> getRoomList() {
		List<LocationResponse.Room> list = new ArrayList<>();
		Gson gson = new Gson();
		MMKV defaultMMKV = MMKV.defaultMMKV();
		String listStr = defaultMMKV.decodeString(AppConfig.LOCATION_ID + "roomList", "");
		if (!TextUtils.isEmpty(listStr)) {
			list = gson.fromJson(listStr, new TypeToken<List<LocationResponse.Room>>(){}.getType());
		}
		return list;
	}

	public static void saveUsedRoomId(String room_id) {
		AppConfig.USED_ROOM_ID = room_id;
		// The key ends in "-" but has no user ID appended, so the value is shared across users.
		// getUsedRoomId uses the same literal.
		Utils.addDataToSharedPref(prefs, "used_room_id-", AppConfig.USED_ROOM_ID);
	}

	public static String getUsedRoomId() {
		return prefs.getString("used_room_id-", "");
	}

	public static void saveCycleStatus(String status){
		MMKV defaultMMKV = MMKV.defaultMMKV();
		// The user ID is appended with no separator; for example, user "42" gives "cycleStatus42".
		defaultMMKV.encode("cycleStatus"+ AppConfig.USER_ID, status);
	}

	public static String getCycleStatus(){
		MMKV defaultMMKV = MMKV.defaultMMKV();
		// Unlike getMachineInfo, no default value is passed to decodeString here.
		return defaultMMKV.decodeString("cycleStatus"+ AppConfig.USER_ID);
	}

	/**
	 * 记录最近登录时间
	 */
	public static void saveLastLogin(long time) {
		Utils.addDataToSharedPref(prefs, "lastLogin", time);
	}

	/**
	 * Logout reset. It clears AppConfig session fields to empty or fixed defaults and removes the
	 * matching stored keys. Location data, the device UUID and the API key are not touched.
	 */
	public static void removeUserInfo() {
		AppConfig.USER_NAME = "";
		Utils.removeDataFromSharedPref(prefs, "user_name");
		AppConfig.PWD = "";
		AppConfig.USER_ID = "";
		AppConfig.ACNT_NO = "";
		AppConfig.ACNT_BALANCE = "";
		AppConfig.CREDIT_BALANCE = "";
		AppConfig.BONUS_BALANCE = "";
		AppConfig.USER_TOKEN = "";
		AppConfig.CARD_NO = "";
		AppConfig.STUDENT_CARD_NO = "";
		AppConfig.CARD_BALANCE = "";
		AppConfig.IS_GET_BONUS = "";
		AppConfig.REFERRING = "";
		AppConfig.REFERRED = "";
		AppConfig.AMOUNT_REFERRED = "";
		AppConfig.USER_PHONE = "";
		AppConfig.VALUE_TOKEN = "";
		AppConfig.VALUE_TOKEN_OLD = "";
		AppConfig.VALUE_TOKEN_NEW = "";
		AppConfig.USER_LEVEL = "";
		AppConfig.BIND_CARD = "";
		AppConfig.BIND_STUDENT_CARD = "";
		AppConfig.COUNTRY_CODE = "";
		// Defaults after logout: wallet selection "1", setting balance "0", wallet list empty,
		// auto-refill threshold "5" and amount "1". Some of these differ from initData's read
		// defaults; for example, the refill amount falls back to "0" there.
		AppConfig.APP_SETTING_WALLET = "1";
		AppConfig.APP_SETTING_CARDNUM = "";
		AppConfig.APP_SETTING_BALANCE = "0";
		AppConfig.APP_SETTING_WALLETNAME = "";
		AppConfig.SUPPORT_KIOSOFT = true;
		AppConfig.HAVE_TRANS = false;
		AppConfig.APP_SUPPORT_WALLET_LIST = new ArrayList<>();
		// APP_LOGIN_FROM, IS_GET_BONUS and the auto-refill fields are reset only in memory here;
		// their stored keys are not in the removal list below, so initData reads the old stored
		// values again.
		AppConfig.APP_LOGIN_FROM = "0";
		AppConfig.THIRD_USER = "";
		AppConfig.AUTO_REFILL_THRESHOLD = "5";
		AppConfig.AUTO_REFILL_AMOUNT = "1";
		MMKV defaultMMKV = MMKV.defaultMMKV();
		// Reads a boolean MMKV flag. When it is set, the user email is cleared as well and the
		// stored name is removed once more.
		boolean fromGoogleAndFB =  defaultMMKV.decodeBool("fromGoogleAndFB",false);
		if (fromGoogleAndFB) {
			AppConfig.USER_NAME = "";
			AppConfig.USER_EMAIL = "";
			Utils.removeDataFromSharedPref(prefs, "user_name");
		}
		// The JWT saved by saveJwtToken is also dropped at logout.
		Utils.removeDataFromSharedPref(prefs, "JWT_TOKEN");
		Utils.removeDataFromSharedPref(prefs, "pwd");
		Utils.removeDataFromSharedPref(prefs, "user_id");
		Utils.removeDataFromSharedPref(prefs, "acnt_no");
		Utils.removeDataFromSharedPref(prefs, "acnt_balance");
		Utils.removeDataFromSharedPref(prefs, "credit_balance");
		Utils.removeDataFromSharedPref(prefs, "bonus_balance");
		Utils.removeDataFromSharedPref(prefs, "user_token");
		Utils.removeDataFromSharedPref(prefs, "card_no");
		Utils.removeDataFromSharedPref(prefs, "student card_no");
		Utils.removeDataFromSharedPref(prefs, "card_balance");
		Utils.removeDataFromSharedPref(prefs, "value_token");
		Utils.removeDataFromSharedPref(prefs, "value_token_old");
		Utils.removeDataFromSharedPref(prefs, "value_token_new");
		Utils.removeDataFromSharedPref(prefs, "referring");
		Utils.removeDataFromSharedPref(prefs, "referred");
		Utils.removeDataFromSharedPref(prefs, "account_referred");
		Utils.removeDataFromSharedPref(prefs, "user_phone");
		Utils.removeDataFromSharedPref(prefs, "user_level");
		Utils.removeDataFromSharedPref(prefs, "bind_card");
		Utils.removeDataFromSharedPref(prefs, "bind_student_card");
		Utils.removeDataFromSharedPref(prefs, "country_code");
		Utils.removeDataFromSharedPref(prefs, "card_type");

		Utils.removeDataFromSharedPref(prefs, "UNREAD_MESSAGE_COUNT");
		Utils.removeDataFromSharedPref(prefs, "wallent_select");
		Utils.removeDataFromSharedPref(prefs, "have_trans");
		Utils.removeDataFromSharedPref(prefs, "support_wallet");
		Utils.removeDataFromSharedPref(prefs,"user_third");

	}

	/**
	 * Kept apart from removeUserInfo, so the token list survives logout unless this is called.
	 */
	public static void removeTokenList() {
		AppConfig.TOKEN_LIST = "";
		Utils.removeDataFromSharedPref(prefs, "token_list");
	}

	// 保存Token
	public static void saveJwtToken(String token) {
		Utils.addDataToSharedPref(prefs, "JWT_TOKEN", token);
	}

	public static String retriveJwttoken() {
		return prefs.getString("JWT_TOKEN", "");
	}

	/**
	 * Writes the current AppConfig location fields. initData reads each one back with its own
	 * default, for example "0" for location_encryption and "1" for offline.
	 */
	public static void saveLocationInfo() {
		Utils.addDataToSharedPref(prefs, "location_name",
				AppConfig.LOCATION_NAME);
		Utils.addDataToSharedPref(prefs, "location_encryption",
				AppConfig.LOCATION_ENCRYPTION);
		Utils.addDataToSharedPref(prefs, "site_code", AppConfig.SITE_CODE);
		Utils.addDataToSharedPref(prefs, "device_type", AppConfig.DEVICE_TYPE);
		Utils.addDataToSharedPref(prefs, "zipcode", AppConfig.ZIPCODE);
		Utils.addDataToSharedPref(prefs, "location_code",
				AppConfig.LOCATION_CODE);
		Utils.addDataToSharedPref(prefs, "bt_capability",
				AppConfig.BT_CAPABILITY);
		Utils.addDataToSharedPref(prefs, "mobil_capability",
				AppConfig.MOBIL_CAPABILITY);
		Utils.addDataToSharedPref(prefs, "machine_method",
				AppConfig.MACHINE_METHOD);
		Utils.addDataToSharedPref(prefs, "SMS_Ability",
				AppConfig.SMS_Ability);
		Utils.addDataToSharedPref(prefs, "BONUS_Ability",
				AppConfig.BONUS_Ability);
		Utils.addDataToSharedPref(prefs, "REFERAL_Ability",
				AppConfig.REFERAL_Ability);
		Utils.addDataToSharedPref(prefs, "REFERAL_Bonus",
				AppConfig.REFERAL_Bonus);
		Utils.addDataToSharedPref(prefs, "offline", AppConfig.OFFLINE);
		Utils.addDataToSharedPref(prefs, "LAUNDRY_PORTAL_VERSION", AppConfig.LAUNDRY_PORTAL_VERSION);
		Utils.addDataToSharedPref(prefs, "LOCATION_ID", AppConfig.LOCATION_ID);
		Utils.addDataToSharedPref(prefs, "LOCATION_ULN", AppConfig.LOCATION_ULN);
		Utils.addDataToSharedPref(prefs, "GOOGLE_ABILITY", AppConfig
				.GOOGLE_ABILITY);
		Utils.addDataToSharedPref(prefs, "FACEBOOK_ABILITY", AppConfig.FACEBOOK_ABILITY);
		Utils.addDataToSharedPref(prefs, "HIDE_REFUND",AppConfig.HIDE_REFUND);
		Utils.addDataToSharedPref(prefs, "LOCATION_MARKET_IMG",AppConfig.LOCATION_MARKET_IMG);
		Utils.addDataToSharedPref(prefs, "LOCATION_MARKET_URL",AppConfig.LOCATION_MARKET_URL);
	}

	public static String getLocatinID() {
		return prefs.getString("LOCATION_ID", "");
	}

	private static final String SHOW_PRIVACY = "show_privacy";
	public static void savePrivacy(String privacy) {
		AppConfig.SHOW_PIRVACY = privacy;
		Utils.addDataToSharedPref(prefs, SHOW_PRIVACY,
				AppConfig.SHOW_PIRVACY);
	}

	private static final String PRIVACY_LIST = "privacylist";
	// 获取privacy列表
	public static List<String> getPrivacyList() {
		List<String> list = null;

		// 反序列化
		Object privacylist = Utils.getObjectFromSharedPref(prefs, PRIVACY_LIST);
		try {
			list = (List<String>) privacylist;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Appends the location ID to the stored list and saves the whole list again. No duplicate
	 * check is made, so saving the same ID twice stores it twice.
	 */
	public static void savePrivacyList(String locationID) {
		List<String> appSupportLocationlist = new ArrayList<String>();
		if (getPrivacyList() != null) {
			appSupportLocationlist = getPrivacyList();
		}

		Utils.getObjectFromSharedPref(prefs, PRIVACY_LIST);

		appSupportLocationlist.add(locationID);
		Utils.saveObjectToSharedPref(prefs, PRIVACY_LIST,
				appSupportLocationlist);
	}

	/**
	 * Returns "" when no detection type has been saved.
	 */
	public static String getRoomDetectionType() {
		return prefs.getString("room_detection_type", "");
	}

	public static void saveRoomDetectionType(String type) {
		Utils.addDataToSharedPref(prefs, "room_detection_type", type);
	}

	public static void saveCrashStatus(boolean status){
		Utils.addDataToSharedPref(prefs, "crash_status", status);
	}

	/**
	 * Returns false when no crash status has been saved.
	 */
	public static boolean getCrashStatus(){
		return prefs.getBoolean("crash_status", false);
	}

	/**
	 * 初始化加载手机内容配置信息
	 */
	public static void initData() {
		AppConfig.DEVICE_UUID = prefs.getString("device_uuid", "");
		// 解密key
		String washboardkey = prefs.getString("washboard_key", "");
		// The stored key is decrypted only when AppVersionNum is at least 2100 and the value has
		// the prefix. Otherwise the stored string, prefix included, is used directly as the key.
		if(AppConfig.AppVersionNum>=2100 && washboardkey.startsWith("ENCRYPT-")) {
			AppConfig.WASHBOARD_KEY = decryptAPIKey(washboardkey);
		}else{
			AppConfig.WASHBOARD_KEY = washboardkey;
		}

		AppConfig.USER_NAME = prefs.getString("user_name", "");
		AppConfig.PWD = prefs.getString("pwd", "");
		AppConfig.USER_ID = prefs.getString("user_id", "");
		AppConfig.ACNT_NO = prefs.getString("acnt_no", "");
		AppConfig.ACNT_BALANCE = prefs.getString("acnt_balance", "");
		AppConfig.CREDIT_BALANCE = prefs.getString("credit_balance", "");
		AppConfig.BONUS_BALANCE = prefs.getString("bonus_balance", "");

		String token = prefs.getString("user_token", "");
		// A token without the prefix is used as is, so plain stored values still load; an
		// encrypted one goes through getDecryptUserToken and becomes "" if decryption fails.
		if(token.startsWith("ENCRYPT-")) {
			AppConfig.USER_TOKEN = getDecryptUserToken();
		}else{
			AppConfig.USER_TOKEN = token;
		}

		AppConfig.APP_LOGIN_FROM = prefs.getString("app_login_from","");
		AppConfig.THIRD_USER = prefs.getString("user_third","");

		AppConfig.CARD_NO = prefs.getString("card_no", "");
		AppConfig.STUDENT_CARD_NO = prefs.getString("student card_no", "");
		AppConfig.CARD_BALANCE = prefs.getString("card_balance", "");
		AppConfig.IS_GET_BONUS = prefs.getString("IS_GET_BONUS", "0");
		AppConfig.REFERRING = prefs.getString("referring", "");
		AppConfig.REFERRED = prefs.getString("referred", "");
		AppConfig.AMOUNT_REFERRED = prefs.getString("account_referred", "");

		AppConfig.USER_PHONE = prefs.getString("user_phone", "");

		AppConfig.LOCATION_NAME = prefs.getString("location_name", "");
		AppConfig.LOCATION_ENCRYPTION = prefs.getString("location_encryption",
				"0");
		AppConfig.SITE_CODE = prefs.getString("site_code", "");
		AppConfig.DEVICE_TYPE = prefs.getString("device_type", "");
		AppConfig.ZIPCODE = prefs.getString("zipcode", "");
		AppConfig.LOCATION_CODE = prefs.getString("location_code", "");
		AppConfig.BT_CAPABILITY = prefs.getString("bt_capability", "");
		AppConfig.MOBIL_CAPABILITY = prefs.getString("mobil_capability", "");
		AppConfig.MACHINE_METHOD = prefs.getString("machine_method", "");
		AppConfig.SRC_TEMP = prefs.getString("src_temp", "");

		// app所有token
		AppConfig.TOKEN_LIST = prefs.getString("token_list", "");
		AppConfig.VALUE_TOKEN = prefs.getString("value_token", "");
		AppConfig.VALUE_TOKEN_OLD = prefs.getString("value_token_old", "");
		AppConfig.VALUE_TOKEN_NEW = prefs.getString("value_token_new", "");
		// Defaults to the literal "empty" rather than "", so code checking for "" alone will not
		// see a missing value.
		AppConfig.NO_ROOMS = prefs.getString("no_rooms", "empty");
		AppConfig.API_STATUS = prefs.getString("api_status", "");

		AppConfig.SHOW_PIRVACY = prefs.getString(SHOW_PRIVACY, "0");
		AppConfig.SMS_Ability = prefs.getString("SMS_Ability", "0");
		AppConfig.BONUS_Ability = prefs.getString("BONUS_Ability", "0");
		AppConfig.REFERAL_Ability = prefs.getString("REFERAL_Ability", "0");
		AppConfig.REFERAL_Bonus = prefs.getString("REFERAL_Bonus", "0");
		AppConfig.OFFLINE = prefs.getString("offline", "1");
		AppConfig.LAUNDRY_PORTAL_VERSION = prefs.getString("LAUNDRY_PORTAL_VERSION", "");
		AppConfig.LOCATION_ID = prefs.getString("LOCATION_ID", "");
		AppConfig.LOCATION_ULN = prefs.getString("LOCATION_ULN", "");
		AppConfig.HIDE_REFUND	= prefs.getString("HIDE_REFUND","1");
		AppConfig.GOOGLE_ABILITY = prefs.getString("GOOGLE_ABILITY", "0");
		AppConfig.FACEBOOK_ABILITY = prefs.getString("FACEBOOK_ABILITY", "0");
		//init key
		AppConfig.SHELL_KEY = prefs.getString("shell_key", "");
		AppConfig.SHELL_KEY_ENCRYPT = prefs.getString("shell_key_encrypt", "");
		AppConfig.USER_PUBLIC_KEY = prefs.getString(CLIENT_PUBLIC_KEY, "");

		AppConfig.AUTO_REFILL = prefs.getString("auto_refill", "0");
		AppConfig.AUTO_REFILL_THRESHOLD = prefs.getString("auto_refill_threshold", "5");//默认5
		AppConfig.AUTO_REFILL_AMOUNT = prefs.getString("auto_refill_amount", "0");
		AppConfig.USER_LEVEL = prefs.getString("user_level", "");
		AppConfig.BIND_CARD = prefs.getString("bind_card", "0");
		AppConfig.BIND_STUDENT_CARD = prefs.getString("bind_student_card", "0");
		AppConfig.COUNTRY_CODE = prefs.getString("country_code", "0");
		AppConfig.CARD_TYPE = prefs.getString("card_type", "0");

		AppConfig.HAVE_TRANS = prefs.getBoolean("have_trans",false);
		AppConfig.APP_SETTING_WALLET   = prefs.getString("wallent_select", "1");
		// Both lists are cleared first, so calling initData again does not duplicate entries. The
		// support list may then be replaced by the stored object, while the success list keeps its
		// identity.
		AppConfig.APP_SUPPORT_WALLET_LIST.clear();
		AppConfig.APP_SUCCESS_WALLET_LIST.clear();
		if(Utils.getObjectFromSharedPref(prefs, "support_wallet") != null) {
			AppConfig.APP_SUPPORT_WALLET_LIST = (List<AccountBalance.AccountBalanceBean>) Utils.getObjectFromSharedPref(
					prefs, "support_wallet");
		}

		// For each wallet, a transType equal to the saved selection sets the card number and
		// formatted balance. If several match, the last one wins. Each entry with status "success"
		// is also copied into the success list. For example, selection "1" with wallets of type
		// "1" and "2", both successful, takes the card of the first and adds both to the success
		// list.
		for (int i = 0; i < AppConfig.APP_SUPPORT_WALLET_LIST.size(); i++) {
			if(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getTransType().equals(AppConfig.APP_SETTING_WALLET)){
				AppConfig.APP_SETTING_CARDNUM = AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getCardNumber();
				AppConfig.APP_SETTING_BALANCE = Utils.formatTouchBalance(
						AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getBalance() + "");
			}
			if(AppConfig.APP_SUPPORT_WALLET_LIST.get(i).getStatus().equals("success")){
				AppConfig.APP_SUCCESS_WALLET_LIST.add(AppConfig.APP_SUPPORT_WALLET_LIST.get(i));
			}
		}
	}
}
