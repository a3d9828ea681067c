/*
 * Static helpers for an app that exchanges byte packets with machines and shows money, location
 * and network state. The packet path runs like this: packetFormater wraps a payload as STX 0x02, a
 * two-byte big-endian length, the payload, an XOR checksum from calculateLRC, and ETX 0x03. The
 * reply readers (checkErrorcode, priceMismached, getErrorLength, getBalanceFromValue,
 * getPriceFromValue) then read fixed offsets in the returned bytes. Money moves between these
 * methods as strings of whole cents, and the formatters turn those into dollar text. Several
 * methods read shared static fields in AppConfig, such as the wallet setting, the balance and the
 * user ids, so their results depend on what was stored there first.
 */
package com.daltafen.cpmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.daltafen.cpmobile.config.AppConfig;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Has no fields and only static methods, so the only state that lasts between calls is what these
 * methods read from AppConfig or write to SharedPreferences, files and MMKV.
 */
public final class Utils {

    //convert string value to currency
    public static String toCurrency(String currency) {
        // Parses the text as a whole number of cents and formats it as US dollars, so "1250"
        // becomes "$12.50". Long.valueOf throws NumberFormatException for null, "" and non-digits,
        // and in each of those cases the input comes back unchanged.
        String result;
        try {
            long __currency_value = Long.valueOf(currency);

            result = NumberFormat.getCurrencyInstance(Locale.US)
                    .format((double) __currency_value / 100d);

        } catch (NumberFormatException nfe) {
            result = currency;
        }

        return result;
    }

    /**
     * Adds two cent amounts before formatting, so "1000" and "250" give "$12.50". If either string
     * fails to parse, the first argument is returned as it was, without any formatting.
     */
    public static String toCurrency(String curOne,String curTwo){
        String result;
        try {
            long val1=Long.valueOf(curOne);
            long val2=Long.valueOf(curTwo);
            long newVal=val1+val2;
            result=NumberFormat.getCurrencyInstance(Locale.US)
                    .format((double) newVal / 100d);

        }catch (NumberFormatException ex){
            result=curOne;
        }
        return result;
    }

    //Convert Hex To ByteArray
    public static byte[] hexStringToByteArray(String s) {

        // An empty string yields null rather than an empty array, so callers must check for null.
        if ("".equals(s)) {
            return null;
        }

        // Each pair of hex digits becomes one byte, high digit first, so "0A1f" gives {0x0A,
        // 0x1F}. The input is expected to hold an even number of digits.
        int len = s.length();
        byte[] b = new byte[len / 2];

        // hexToByteArray
        for (int i = 0; i < len; i += 2) {
            // two hex = one byte
            b[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }

        return b;
    }


    //Default format data send to machine by BLE with koin token
    @SuppressWarnings("unused")
    public static byte[] packetFormater(byte[] data, String machineId) {
        // Frame layout: STX, a two-byte length, two machine-id bytes, the payload, LRC, ETX, so
        // the frame is seven bytes longer than the payload. For a 3-byte payload the frame is 10
        // bytes and the length field is 0x00 0x05, because the length counts the id bytes too.
        byte tmpData[] = null;
        if (data != null) {
            tmpData = new byte[7 + data.length];
        } else {
            tmpData = new byte[7];
        }
        int data_length = 0;

        if (data != null)
            data_length = data.length;

        byte forLRC[] = new byte[data_length + 4];
        tmpData[0] = 0x02;

        // Java binds + tighter than &, so this reads as (data_length + 2) & 0xff00, the high byte
        // of the length that includes the two id bytes.
        tmpData[1] = (byte) ((data_length + 2 & 0xff00) >> 8);
        forLRC[0] = tmpData[1];

        tmpData[2] = (byte) ((data_length + 2) & 0x00ff);
        forLRC[1] = tmpData[2];

        // Only the first two bytes of the machine id's default-charset encoding go into the frame,
        // so the id must encode to at least two bytes.
        tmpData[3] = (machineId.getBytes())[0];
        forLRC[2] = tmpData[3];

        tmpData[4] = (machineId.getBytes())[1];
        forLRC[3] = tmpData[4];

        for (int i = 0; i < data_length; i++) {
            tmpData[i + 5] = data[i];
            forLRC[i + 4] = data[i];
        }

        // The checksum covers the length, id and payload bytes, which is everything between STX
        // and the LRC byte itself.
        tmpData[tmpData.length - 2] = Utils.calculateLRC(forLRC);

        tmpData[tmpData.length - 1] = 0x03;

        return tmpData;
    }


    //Default format data send to machine by BLE without koin token
    public static byte[] packetFormater(byte[] data) {
        byte tmpData[] = null;

        // Unlike the machine-id overload, a null payload gives null here, not an empty frame.
        if (data == null) {
            return null;
        }

        int input_length = data.length;

        // Frame is STX, a two-byte length equal to the payload size, the payload, LRC and ETX. For
        // example, a 3-byte payload gives an 8-byte frame with the length 0x00 0x03.
        tmpData = new byte[5 + input_length];

        LogUtils.output("input byte length: " + input_length);
        // Sized with two spare bytes that stay zero. XOR with zero changes nothing, so the
        // checksum still covers just the two length bytes and the payload.
        byte forLRC[] = new byte[input_length + 4];

        printByteAsHex(data);

        tmpData[0] = 0x02;
        tmpData[1] = (byte) ((input_length & 0xff00) >> 8);
        forLRC[0] = tmpData[1];
        tmpData[2] = (byte) ((input_length) & 0x00ff);
        forLRC[1] = tmpData[2];
        for (int i = 0; i < input_length; i++) {
            tmpData[i + 3] = data[i];
            forLRC[i + 2] = data[i];
        }

        tmpData[tmpData.length - 2] = Utils.calculateLRC(forLRC);
        tmpData[tmpData.length - 1] = 0x03;

        return tmpData;
    }


    //Default format data split the whole packet to divide many data with specific size
    public static byte[][] devideBytes(byte[] data, int size) {
        // Splits data into rows of size bytes. With 10 bytes and size 4, integer division gives 2,
        // plus 1 makes 3 rows copied from [0,4), [4,8) and [8,12). copyOfRange pads the third row
        // past the end with zeros, and that row is then trimmed to the 10 % 4 = 2 real bytes,
        // giving rows of 4, 4 and 2. A size of 0 throws ArithmeticException at the modulo.
        Integer extraBytes = data.length % size;
        byte[][] t = new byte[(int) Math.ceil(data.length / size) + 1][size];
        int next = 0;

        int i = 0;
        while (i < t.length) {
            t[i] = Arrays.copyOfRange(data, next, next + size);
            next += size;
            i++;
        }
        byte[] tmp = new byte[extraBytes];
        System.arraycopy(t[t.length - 1], 0, tmp, 0, extraBytes);
        t[t.length - 1] = tmp;
        return t;
    }

    //Default format data split the whole packet to divide many data with specific size
    public static byte[][] divideBytes(byte[] data, int size) {
        // Same row count, copying and last-row trimming as devideBytes, so both return identical
        // results for the same input.
        Integer extraBytes = data.length % size;
        byte[][] t = new byte[(int) Math.ceil(data.length / size) + 1][size];
        int next = 0;

        int i = 0;
        while (i < t.length) {
            t[i] = Arrays.copyOfRange(data, next, next + size);
            next += size;
            i++;
        }
        byte[] tmp = new byte[extraBytes];
        System.arraycopy(t[t.length - 1], 0, tmp, 0, extraBytes);
        t[t.length - 1] = tmp;
        return t;
    }

    //Default format data calculate LRC,used for packet verify
    public static byte calculateLRC(byte[] byteArray) {

        // The LRC is the XOR of every byte, so {0x00, 0x05, 0x41} gives 0x44. An empty array gives
        // 0.
        byte ret = (byte) 0;

        for (int cnt = 0; cnt < byteArray.length; cnt++) {
            ret = (byte) (ret ^ byteArray[cnt]);
        }

        return ret;
    }

    //print byte packet data as Hex string
    public static void printByteAsHex(byte... data) {
        // Writes each byte as two lower-case hex digits followed by a space, sending the line
        // through LogUtils.output rather than returning it.
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x ", b));
        }
        LogUtils.output(sb.toString());
    }

    public static void printByteAsHex(byte[] data, String message) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x ", b));
        }
        LogUtils.output(message + ": " + sb.toString());
    }

    //convert byte array to hex string
    public static String byteToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x ", b));
        }
        // Builds the same spaced form as printByteAsHex, then strips the spaces, so {0x0A, 0xFF}
        // becomes "0aff".
        return sb.toString().replace(" ", "");
    }

    //convert machine status code from machine to be easy understand
    public static String machineStatusMap(String code) {
        // Only the first character decides the result, and every character outside 0–5 and 7 maps
        // to "Out of Order". An empty code throws StringIndexOutOfBoundsException.
        switch (code.charAt(0)) {
            case '7':
                return "Available";
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
                return "In Use";
            case '5':
                return "Finished";
            default:
                return "Out of Order";

        }

    }

    //skips the 11-byte header and walks the tag/length entries until tag 0x03
    public static int getErrorLength(byte[] pay5Data) {
        // Anything shorter than 13 bytes returns -1 before copying. Thirteen bytes is the 11-byte
        // header plus the two trailing bytes removed next.
        if (pay5Data.length < 13) {
            return -1;
        }
        // The last two bytes of the packet are dropped before the entries are read.
        int pkgLength = pay5Data.length - 2;

        byte[] pkg = new byte[pkgLength];

        System.arraycopy(pay5Data, 0, pkg, 0, pkgLength);

        byte data[] = new byte[pkgLength - 11];

        System.arraycopy(pkg, 11, data, 0, pkgLength - 11);

        // Each entry is a tag byte, a length byte and that many value bytes. For the entries 01 02
        // aa bb 03 04 …, the walk skips 2+2 bytes to index 4, finds tag 0x03 and returns 4. If no
        // 0x03 tag turns up before fewer than two bytes remain, the result is -1.
        int i = 0;
        while (i + 1 < data.length) {
            int entryLength = data[i + 1] & 0xFF;
            if (data[i] == (byte) 0x03) {
                return entryLength;
            } else {
                i += entryLength + 2;
            }

        }
        return -1;
    }

    public static int twoBytesToInt(byte[] bytes) {
        // Reads a big-endian 16-bit value. The high byte is not masked, so a high byte of 0x80 or
        // above gives a negative int, for example {0x80, 0x00} gives -32768.
        return bytes[0] << 8 | bytes[1] & 0xff;
    }

    //get length field from token
    @SuppressWarnings("unused")
    public static int getLengthFromToken(byte[] TPacket) {
        // Reads indexes 1 and 2, where packetFormater puts the big-endian length, with the same
        // unmasked high byte as twoBytesToInt.
        return TPacket[1] << 8 | TPacket[2] & 0xff;
    }


    //cretate verify token string
    public static byte[] packVerify(byte[] enT) {
        byte[] token = null;
        // Returns everything after the first 8 bytes. Input shorter than 8 bytes makes the size
        // negative, and new byte[] then throws NegativeArraySizeException.
        int dataLength = enT.length - 8;
        token = new byte[dataLength];
        System.arraycopy(enT, 8, token, 0, dataLength);
        return token;
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context,
                msg,
                Toast.LENGTH_SHORT).show();
    }

    //machine price mismatch Error
    public static boolean priceMismached(byte[] contentData) {

        // Byte 5 is the status byte that checkErrorcode also switches on, and 0x03 there means a
        // price mismatch. The array needs at least six bytes.
        if (contentData[5] == (byte) 0x03) {
            return true;
        } else {
            return false;
        }
    }

    public static int byteToInt(byte data) {
        // Masks to 0–255 so bytes at 0x80 and above read as positive counts, not negative values.
        return data & 0xff;
    }

    //E-TS
    public static String getMyTFromTs(byte[] tsPkg) {
        // The first byte is a divisor. With 9 bytes and a first byte of 2, (9 - 1) / 2 = 4 bytes
        // are taken from index 1 and returned as hex. A first byte of 0 throws
        // ArithmeticException.
        int position = byteToInt(tsPkg[0]);
        int length = (tsPkg.length - 1) / position;

        byte[] t = new byte[length];

        System.arraycopy(tsPkg, 1, t, 0, length);

        return byteToHexString(t);
    }

    //check location is enabled or not
    public static boolean locationEnabled(Context context) {

        // Only the GPS provider is checked, and any exception from the location service is
        // swallowed, which leaves the result false.
        boolean gps_Enabled = false;

        LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        try {
            gps_Enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_Enabled;
    }

    // if location is not enabled,show enable location dialog buy google
    public static void displayLocationSettingRequest(final Context context, final Activity activity) {
        // Builds the request and checks the device settings against a high-accuracy request with a
        // 10 s interval and a 5 s fastest interval. The answer arrives later on the callback, so
        // this method returns before any dialog appears.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow asks Play services to show the enable dialog even when the user declined
        // it before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        LogUtils.i("Location Not Found", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        LogUtils.i("Location Not Found", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        // The settings dialog result comes back to the activity's onActivityResult
                        // with request code 333, so that code must match what the activity checks.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult()
                            status.startResolutionForResult(activity, 333);
                        } catch (IntentSender.SendIntentException e) {
                            LogUtils.i("Location Not Found", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        LogUtils.i("Location Not Found", "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Same settings check as the two-argument overload, but the caller's code picks the request
     * code for the dialog result.
     */
    public static void displayLocationSettingRequest(final Context context, final Activity activity, final int scanORInput) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        Log.i("Location Not Found", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        Log.i("Location Not Found", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        // 3201, 3202 and 3203 map to request codes 3301, 3302 and 3303. Any other
                        // value shows no dialog at all, even when a resolution is possible.
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult()
                            if (scanORInput == 3201) {
                                status.startResolutionForResult(activity, 3301);
                            } else if (scanORInput == 3202) {
                                status.startResolutionForResult(activity, 3302);
                            } else if (scanORInput == 3203) {
                                status.startResolutionForResult(activity, 3303);
                            }

                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location Not Found", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.i("Location Not Found", "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * All the pref writers skip a null SharedPreferences silently and use apply, which updates
     * memory at once and writes to disk in the background.
     */
    public static void addDataToSharedPref(SharedPreferences sharedPref, String key, String value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static void addDataToSharedPref(SharedPreferences sharedPref, String key, int value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void addDataToSharedPref(SharedPreferences sharedPref, String key, boolean value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static void addDataToSharedPref(SharedPreferences sharedPref, String key, long value) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    /**
     * Removing a key that is not present leaves the prefs unchanged. A null SharedPreferences is
     * ignored.
     */
    public static void removeDataFromSharedPref(SharedPreferences sharedPref, String key) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Reads the Retrofit error body and returns its "message" field. A missing body, non-JSON text
     * or a missing field all end in the catch, which returns "". The body stream can be read only
     * once, so it is gone after this call.
     */
    public static String getErrorFromResponse(Response response) {
        String message = "";
        try {
            String errorBody = response.errorBody().string();
            JSONObject jsonObject = new JSONObject(errorBody);
            message = jsonObject.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns the versionName from the package manager. If that lookup throws, the fallback is
     * "1.0".
     */
    public static String getCurrentVersion(Context mContext) {
        String result;
        try {

            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            result = pInfo.versionName;

        } catch (Exception e) {
            result = "1.0";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares major, then minor, then update numerically, not as text. "2.3.9" against "2.4.0"
     * returns true at the minor step; "3.0.0" against "2.9.9" returns false.
     */
    public static boolean updateRequired(String currentVersion, String latestVersion) {
        String[] current = currentVersion.split("\\.");
        String[] latest = latestVersion.split("\\.");

        // Each string needs at least three numeric dot-separated parts; fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        int currentMajor = Integer.valueOf(current[0]);
        int currentMinor = Integer.valueOf(current[1]);
        int currentUpdate = Integer.valueOf(current[2]);

        int latestMajor = Integer.valueOf(latest[0]);
        int latestMinor = Integer.valueOf(latest[1]);
        int latestUpdate = Integer.valueOf(latest[2]);

        if (currentMajor < latestMajor)
            return true;
        else {
            if (currentMajor == latestMajor) {
                if (currentMinor < latestMinor)
                    return true;
                else {
                    if (currentMinor == latestMinor) {
                        if (currentUpdate < latestUpdate)
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the URL's host is AppConfig.WASHBOARD_URL's host. Compares hosts
     * case-insensitively; a null URL or an unparsable host on either side counts as not matching.
     */
    public static boolean isWashboardUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String expected = Uri.parse(AppConfig.WASHBOARD_URL).getHost();
        return host != null && expected != null && host.equalsIgnoreCase(expected);
    }

    /**
     * A connected active network counts as available. On devices that do not report "Google" as
     * manufacturer, the network must also be validated by isNetSystemUsable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        // The manufacturer string must match exactly, including case.
        if (android.os.Build.MANUFACTURER!=null&&"Google".equals(android.os.Build.MANUFACTURER)){
            if (networkInfo != null && networkInfo.isConnected()){
                isAvailable=true;
            }
        }else {
            if (networkInfo != null && networkInfo.isConnected()&&isNetSystemUsable(context)) {
                isAvailable = true;
            }
        }


        return isAvailable;
    }
    /**
     * True only when the active network has NET_CAPABILITY_VALIDATED, meaning the system confirmed
     * it reaches the internet. No active network gives null capabilities and so false.
     */
    public static boolean isNetSystemUsable(Context context){
        boolean isNetUsable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities;
        networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if(networkCapabilities != null){
            isNetUsable  = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return isNetUsable;
    }

    /**
     * A null packet reads as "$0.00". Otherwise bytes 6 onward are read, so the packet needs at
     * least 8 bytes in short mode and 10 in long mode.
     */
    public static String getBalanceFromValue(byte[] data, boolean isShort) {
        if (data == null) {
            return "$0.00";
        }

        if (isShort) {
            byte byValue[] = new byte[4];

            for (int i = 0; i < 4; i++) {
                byValue[i] = data[i + 6];
            }

            // Four bytes are copied but getShort reads only the first two, which are data[6] and
            // data[7] in little-endian order and signed. 0xE8 0x03 gives 1000 cents, shown as
            // "$10.00".
            ByteBuffer bb = ByteBuffer.wrap(byValue);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            short s = bb.getShort();

            return "$" + new BigDecimal(s).movePointLeft(2).toString();
        } else {
            // Long mode joins bytes 6–9 little-endian into raw cents without a "$" or decimal
            // point. 0x10 0x27 0x00 0x00 gives "10000".
            return String.valueOf(
                    ((data[9] & 0xff) << 24) +
                            ((data[8] & 0xff) << 16) +
                            ((data[7] & 0xff) << 8) +
                            ((data[6] & 0xff) << 0));
        }
    }

    /**
     * Finishing the source activity removes it from the back stack, so Back does not return to it.
     */
    public static void changeActivity(Activity srcActivity, Class desActivity) {
        Intent intent = new Intent(srcActivity, desActivity);
        srcActivity.startActivity(intent);
        srcActivity.finish();
    }


    /**
     * @param data
     * @return price read big-endian from bytes 6 and 7
     */
    public static String getPriceFromValue(byte[] data) {
        if (data == null) {
            return "0";
        }

        byte byValue[] = new byte[2];
        for (int i = 0; i < 2; i++) {
            byValue[i] = data[i + 6];
        }

        // ByteBuffer defaults to big-endian and getShort is signed, so 0x00 0xC8 gives "200" while
        // 0xFF 0xFF gives "-1".
        ByteBuffer bb = ByteBuffer.wrap(byValue);

        return String.valueOf(bb.getShort());
    }

    /**
     * Same signed big-endian read as the one-argument overload, but from the caller's startIndex
     * instead of index 6.
     */
    public static String getPriceFromValue(byte[] data, int startIndex) {
        if (data == null) {
            return "0";
        }

        byte byValue[] = new byte[2];
        for (int i = 0; i < 2; i++) {
            byValue[i] = data[i + startIndex];
        }

        ByteBuffer bb = ByteBuffer.wrap(byValue);
        return String.valueOf(bb.getShort());
    }


    /**
     * @param moneyStr
     * @return move the point in right place dynamically
     */
    public static String formatMoney(String moneyStr) {
        // Empty or null input gives the placeholder "$-.--". Text that already holds "$" is
        // treated as formatted and returned as is.
        if (TextUtils.isEmpty(moneyStr)) {
            return "$-.--";
        }
        if (moneyStr.contains("$")) {
            return moneyStr;
        } else {
            // Otherwise the text is cents, so "1250" becomes "$12.50". Non-numeric text makes
            // BigDecimal throw NumberFormatException.
            return "$" + new BigDecimal(moneyStr).movePointLeft(2).toString();
        }

    }

    /**
     * Cuts everything from the first dot and parses the rest as an int, which also drops leading
     * zeros, so "007.50" becomes "7". Empty input gives "".
     */
    public static String formatTouchBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return "";
        }
        if (balance.contains(".")) {
            balance = balance.substring(0, balance.indexOf("."));
        }
        return "" + Integer.parseInt(balance);
    }


    /**
     * Only the exact setting "1" counts.
     */
    public static boolean isKiosoftWallet() {
        if ("1".equals(AppConfig.APP_SETTING_WALLET))
            return true;
        else
            return false;
    }

    /**
     * With wallet setting "7", the stored AppConfig.APP_SETTING_BALANCE replaces the caller's
     * balance. Both values are whole cents, and non-numeric text throws NumberFormatException.
     */
    public static boolean enoughBalance(String balance, String price) {

        if ("7".equals(AppConfig.APP_SETTING_WALLET)) {
            balance = AppConfig.APP_SETTING_BALANCE;
        }

        if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(price)) {
            return false;
        }

        int cardBalance = Integer.valueOf(balance);
        int machinePrice = Integer.valueOf(price);
        return machinePrice <= cardBalance;
    }

    /**
     * Lets the price exceed the balance by up to maxAmount. With a balance of 300, a maxAmount of
     * 200 and a price of 450, the check is 450 <= 500, which returns true.
     */
    public static boolean enoughBalanceEncrypt(String balance, String price, int maxAmount) {

        if ("7".equals(AppConfig.APP_SETTING_WALLET)) {
            balance = AppConfig.APP_SETTING_BALANCE;
        }

        if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(price)) {
            return false;
        }

        int cardBalance = Integer.valueOf(balance);
        int machinePrice = Integer.valueOf(price);
        return machinePrice <= cardBalance + maxAmount;
    }

    /**
     * Combines the two checks above: isEncrypt picks the maxAmount allowance, otherwise the plain
     * balance comparison.
     */
    public static boolean enoughBalanceWallet(boolean isEncrypt, String balance, String price, int maxAmount) {

        if ("7".equals(AppConfig.APP_SETTING_WALLET)) {
            balance = AppConfig.APP_SETTING_BALANCE;
        }

        if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(price)) {
            return false;
        }

        int cardBalance = Integer.valueOf(balance);
        int machinePrice = Integer.valueOf(price);
        return isEncrypt ? machinePrice <= cardBalance + maxAmount : machinePrice <= cardBalance;
    }

    /**
     * Packets of five bytes or fewer return false without showing a dialog. Otherwise status byte
     * 5 decides the result, and each failure path calls CommonDialog.openSingleDialog before
     * returning false.
     */
    public static boolean checkErrorcode(Context context, byte[] data, boolean isEfr) {
        if (data.length > 5) {
            LogUtils.i("Utils", "checkErrorcode: data[5]==" + data[5]);
            // 0x00, 0x03 and 0x11 count as success. 0x01 counts as success only when isEfr is
            // true.
            switch (data[5]) {
                case 0x00:
                case 0x03:
                case 0x11:
                    return true;
                case 0x01:
                    if (isEfr) {
                        return true;
                    } else {
                        LogUtils.w("ErrorCheck", "Operation failed");
                        CommonDialog.openSingleDialog(context, "Could not start the machine", "Please try again.");
                        return false;
                    }
                case 0x02:
                    LogUtils.w("ErrorCheck", "Data sent was broken");
                    CommonDialog.openSingleDialog(context, "Could not start the machine", "Please try again.");
                    return false;
                case 0x06:
                    LogUtils.w("ErrorCheck", "Machine in use or insufficient balance");
                    CommonDialog.openSingleDialog(context, "Insufficient Balance", "Machine in use or insufficien-+t balance. Please try again.");
                    return false;
                // 0x04 and every code not listed above share the generic "Could not start the
                // machine" dialog.
                case 0x04:
                default:
                    LogUtils.w("Error Check", "Could not start the machine");
                    CommonDialog.openSingleDialog(context, "Could not start the machine", "Please try again.");
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest whole value. At density 2.0, 45 px
     * gives 22.5 + 0.5 = 23 dp.
     */
    public static int px2dip(Context mContext, float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding the other way: at density 1.5, 10 dp gives 15.5, which truncates to 15 px.
     */
    public static int dip2px(Context mContext, float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Stores the object as Base64 text of its Java serialization, written with commit, which
     * blocks until the write finishes. If serialization fails, Object2String returns null, and
     * putString with null removes the key.
     */
    public static void saveObjectToSharedPref(SharedPreferences sharedPref, String key, Object object) {
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, Object2String(object));
            editor.commit();
        }
    }

    /**
     * Returns null when the prefs are null, the key is missing or decoding fails. Callers must
     * cast the result to the type that was saved.
     */
    public static Object getObjectFromSharedPref(SharedPreferences sharedPref, String key) {
        Object obj = null;
        if (sharedPref != null) {
            String strObj = sharedPref.getString(key, null);
            if (strObj != null) {
                obj = String2Object(strObj);
            }
        }
        return obj;
    }

    /**
     * The object graph must be Serializable; otherwise writeObject throws
     * NotSerializableException, which this catch turns into null.
     */
    private static String Object2String(Object obj) {
        // 实例化一个ByteArrayOutputStream对象,用来装载序列化后的字节。
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            // 然后将得到的字符数据装载到ObjectOutputStream
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    arrayOutputStream);
            // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
            objectOutputStream.writeObject(obj);

            // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
            String preferenceString = new String(Base64.encode(
                    arrayOutputStream.toByteArray(), Base64.DEFAULT));

            objectOutputStream.close();
            return preferenceString;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses Object2String: Base64-decode, then readObject. Any failure, including a class that
     * no longer matches the stored form, returns null.
     */
    private static Object String2Object(String content) {
        byte[] mobileBytes = Base64.decode(content.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    arrayInputStream);

            Object obj = objectInputStream.readObject();

            objectInputStream.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat instances are not safe to
     * share across threads. It uses the default locale and time zone.
     */
    public static String getCurrentTimeASyyyyMMdd_HHmmss() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Removes every dot and parses the digits, so "12.50" gives 1250. A "$" or any other non-digit
     * throws NumberFormatException; empty input gives 0.
     */
    public static Long getNumberFromString(String moneyStr) {
        if (!TextUtils.isEmpty(moneyStr)) {
            moneyStr = moneyStr.replace(".", "");
            Log.e("0099", "getNumberFromString: " + moneyStr);
            return Long.parseLong(moneyStr);
        } else {
            return 0l;
        }

    }

    /**
     * Logs every key and value in the prefs through LogUtils.e. A null SharedPreferences throws
     * NullPointerException.
     */
    public static void LOG_SP_DATA(SharedPreferences sharedPreferences) {
        Map<String, ?> allPrefs = sharedPreferences.getAll();
        for (String key : allPrefs.keySet()) {
            LogUtils.e("Utils", "key==" + key + "   value==" + allPrefs.get(key));
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks, decoding each chunk with the default charset. On
     * an IOException, the text read so far is returned, or "" if nothing was read.
     */
    public static String readStringFromFile(String filePath, String fileName) {
        StringBuilder result = new StringBuilder();
        FileInputStream fis = null;
        try {
            byte[] buf = new byte[1024];
            int len;
            // The path and name are joined with no separator added, so filePath must end with one.
            File file = new File(filePath + fileName);
            fis = new FileInputStream(file);
            while ((len = fis.read(buf)) != -1) {
                result.append(new String(buf, 0, len));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    /**
     * Creates missing parent folders and the file, then overwrites its contents, because
     * FileOutputStream truncates the file. Errors are printed and not thrown.
     */
    public static void writeStringToFile(String contents, String filePath, String fileName) {
        try {
            //如果目录文件夹不存在,创建对应文件夹
            File directory = new File(filePath);
            if (!directory.exists()) {
                //可以创建多级文件夹
                directory.mkdirs();
            }
            File file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            // As in readStringFromFile, filePath must end with a separator. The text is written
            // with the default charset.
            File file = new File(filePath + fileName);
            out = new FileOutputStream(file);
            out.write(contents.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This overload and the one-argument writeStringToFile share the MMKV key "tokenList". MMKV
     * must be initialised before either is called.
     */
    public static String readStringFromFile() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        return defaultMMKV.decodeString("tokenList");
    }

    public static void writeStringToFile(String contents) {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode("tokenList", contents);

    }

    /**
     * Disables clicks at once and re-enables them after the delay through the view's own message
     * queue. This stops repeated taps within that window.
     */
    public static void preventCritClick(final View mView, final int millisecond) {
        mView.setClickable(false);
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.setClickable(true);
            }
        }, millisecond);
    }

    /**
     * Unlike dip2px, this returns the exact float without rounding.
     */
    public static float dp2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds an HTTP Basic Authorization header value by Base64-encoding a fixed user:password
     * string.
     */
    public static String getBase64Str() {
        String str = "YOUR_USERNAME:YOUR_PASSWORD";
        String encode = new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
        return "Basic " + encode;
    }


    /**
     * Concatenates the current milliseconds with AppConfig.USER_ID, so two calls in the same
     * millisecond for the same user return the same id.
     */
    public static String getUniqueId() {
        String uniqueId = "";
        try {
            uniqueId = String.valueOf(System.currentTimeMillis()) + AppConfig.USER_ID;
        } catch (NumberFormatException e) {
        }
        return uniqueId;
    }

    /**
     * When b is false, the request is identified by AppConfig.uniqueID plus a fixed email suffix;
     * when true, by AppConfig.USER_NAME. JWTTokenRequest then asks the server for the token.
     */
    public static void initialiseIterbale(boolean b, Activity context) {
        String identifyInJWTRequest;
        if (!b) {
            identifyInJWTRequest = AppConfig.uniqueID + "@placeholder.email";
        } else {
            identifyInJWTRequest = AppConfig.USER_NAME;
        }
        JWTTokenRequest jwtTokenRequest = new JWTTokenRequest();
        jwtTokenRequest.getJWTTokenFromServer(identifyInJWTRequest, context);
    }

    /**
     * The pattern accepts zero or more digits, so "" returns true and "-1" or "1.5" return false.
     * A null string throws NullPointerException.
     */
    public static boolean isNumeric(String s) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(s).matches();
    }

    /**
     * Returns null rather than throwing if the package lookup fails.
     */
    public synchronized static String getPackageName(Context mContext) {
        String result;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            result = pInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Finds the first URL-like text in msg, including bare domain names, and opens it with
     * ACTION_VIEW. It returns false when nothing matches or no installed app can handle the
     * intent.
     */
    public static boolean openUrlInBrowser(Activity activity, String msg) {
        String regex = "(((http[s]{0,1}|ftp)://|www\\.)[a-zA-Z0-9\\.\\-]+(\\.(net|com|live|org|gov|edu|mil|info|travel|pro|museum|biz|[a-z]{2,4}))?(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#%^&*+?:_/=]*)?)|([a-zA-Z0-9\\.\\-]+\\.(net|com|live|org|gov|edu|mil|info|travel|pro|museum|biz|cn|[a-z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-!#%&*+?:_/=]*)?)(?<=/|[a-zA-Z0-9.\\-!#%&*+?:_/=])";
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(msg);
        if (matcher.find()) {
            String matcherList = matcher.group(0);
            Log.e("0099", "openUrlInBrowser: " + matcherList);
            if (!matcherList.startsWith("http://")&&!matcherList.startsWith("https://")){
                matcherList = "http://" + matcherList;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(matcherList));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }


    /**
     * Null, empty or unparsable text gives 0.
     */
    public static int convertStringToPercentage(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            //Wrong format
            return 0;
        }
        // Scales a fraction to a whole percent, rounding half up: "0.256" gives 25.6, which rounds
        // to 26. Math.round returns a long here, which the cast narrows to int.
        value = value * 100;
        return (int) Math.round(value);
    }
}
