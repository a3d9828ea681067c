/*
 * Static helpers for byte-array framing and decoding: slicing, joining, copying, comparing, hex
 * and text conversions, little-endian int packing and an XOR check byte. isByteComplete ties
 * several of them together by running calculateLrc over a slice taken with subByteArray. The
 * capability tests all start by asking lengthFromStartToSecondTTI for a fixed offset, which is 13
 * when the array holds at least 16 bytes and -1 otherwise; -1 makes each test report unsupported.
 * Each test then masks the byte at that offset, and some also require bit 0x80 there before
 * reading the byte two positions further on. getVIRandom reads 24 bytes starting three past that
 * offset and passes them to Encrypt.desDecryptVI.
 */
package com.daltafen.cpmobile.utils;

import android.util.Log;

import java.nio.ByteBuffer;

public class ByteUtils {
    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private ByteUtils() {
    }

    /**
     * XORs every byte into one value starting from 0, so an empty array yields 0; for example
     * {0x01, 0x02, 0x04} gives 0x07.
     */
    public static byte calculateLrc(byte[] data) {
        byte lrc = 0x00;
        for (int i = 0; i < data.length; i++) {
            lrc ^= data[i];
        }
        return lrc;
    }

    /**
     * Returns the tail from beginIndex to the end. When beginIndex is 0 the input array itself
     * comes back rather than a copy, so writing into the result changes the input. A beginIndex
     * equal to data.length gives an empty array.
     */
    public static byte[] subByteArray(byte[] data, int beginIndex) {
        if (beginIndex < 0) {
            throw new IndexOutOfBoundsException("BeginIndex cannot be less than 0");
        } else {
            int subLength = data.length - beginIndex;
            if (subLength < 0) {
                throw new IndexOutOfBoundsException("SubLength cannot be less than 0");
            }
                if (beginIndex == 0) {
                    return data;
            }
            return fastSubByteArray(data, beginIndex, subLength);
        }
    }

    /**
     * Reads the single byte at beginIndex through the half-open slice [beginIndex, beginIndex+1);
     * an index at or past the end fails the endIndex check and throws IndexOutOfBoundsException.
     */
    public static byte subByteArrayForByte(byte[] data, int beginIndex) {
        byte[] test = subByteArray(data, beginIndex, beginIndex + 1);
        if (test == null || test.length != 1)
            throw new IndexOutOfBoundsException("BeginIndex is wrong");
        return test[0];
    }

    /**
     * Uses the half-open range [beginIndex, endIndex): with a 6-byte array, (1, 4) gives the bytes
     * at indices 1, 2 and 3. A request for the whole range returns the input array itself.
     */
    public static byte[] subByteArray(byte[] data, int beginIndex, int endIndex) {
        if (beginIndex < 0) {
            throw new IndexOutOfBoundsException("BeginIndex cannot be less than 0");
        }
        else if (endIndex > data.length) {
            throw new IndexOutOfBoundsException("EndIndex cannot be greater than ArrayLength");
        }
        else {
            int subLength = endIndex - beginIndex;
            if (subLength < 0) {
                throw new IndexOutOfBoundsException("SubLength cannot be less than 0");
            }
            else {
                if (beginIndex == 0 && endIndex == data.length) {
                    return data;
                }
                return fastSubByteArray(data, beginIndex, subLength);
            }
        }
    }



    /**
     * Copies len bytes starting at begin into a new array; the public callers have already checked
     * the bounds.
     */
    private static byte[] fastSubByteArray(byte[] data, int begin, int len) {
        byte[] subresult = new byte[len];
        for (int i = 0; i < len; ++i) {
            subresult[i] = data[begin + i];
        }
        return subresult;
    }

    /**
     * Concatenates the arrays in argument order. Any null element throws NullPointerException
     * before anything is allocated, and calling with no arguments yields an empty array.
     */
    public static byte[] joinByteArray(byte[]... array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("Array cannot be null");
            }
        }
        int length = 0;
        for (int i = 0; i < array.length; i++) {
            length += array[i].length;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                // getCurrentIndex re-sums the lengths of all earlier arrays for every single byte,
                // so the cost grows with total bytes times the number of arrays.
                bytes[getCurrentIndex(i, j, array)] = array[i][j];
            }
        }
        return bytes;
    }

    /**
     * The target index is the sum of the lengths of the arrays before arrayIndex, plus index; with
     * arrays of lengths 3 and 2, (1, 1) gives 4.
     */
    private static int getCurrentIndex(int arrayIndex, int index, byte[]... array) {
        int lengthValue = 0;
        for (int i = 0; i < array.length; i++) {
            if (i < arrayIndex) {
                lengthValue += array[i].length;
            }
        }
        return lengthValue + index;
    }

    public static String byteArrToHex(byte[] byte00) {
        char[] HEX_CHAR_TABLE = {
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };
        StringBuilder hex = new StringBuilder(byte00.length * 2);
        for (byte b : byte00) {
            // >>> on a negative byte first widens it with sign extension, but & 0x0f keeps only
            // the high nibble, so 0xAB becomes "ab".
            hex.append(HEX_CHAR_TABLE[(b >>> 4) & 0x0f]).append(HEX_CHAR_TABLE[b & 0x0f]);

        }
        return hex.toString();
    }

    /**
     * Produces lower-case hex and pads values below 0x10 with a leading zero, so 0x05 becomes
     * "05".
     */
    public static final String encodeHex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            if ((b[i] & 0xff) < 0x10)
                sb.append("0");
            sb.append(Long.toString(b[i] & 0xff, 16));
        }
        return sb.toString();
    }

    public static String byteArrayToHexString(byte[] data) {
        return byteArrayToHexString(data, "%02X");
    }

    /**
     * Formats each byte with strFormat and then upper-cases the whole result; null or empty input
     * gives "". Formatter treats a Byte under %X as unsigned, so -1 becomes "FF". With "%02X " a
     * space follows every byte, including the last.
     */
    public static String byteArrayToHexString(byte[] data, String strFormat) {
        if (data == null || data.length == 0)
            return "";

        StringBuffer sb = new StringBuffer(data.length);
        for (int i = 0; i < data.length; i++) {
            sb.append(String.format(strFormat, data[i]));
        }
        return sb.toString().toUpperCase();
    }

    public static String byteArrayToCharacter(byte ... bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The cast sign-extends, so 0x41 gives 'A' but a negative byte becomes a char in the
            // U+FF80 to U+FFFF range.
            sb.append((char) bytes[i]);
        }

        return sb.toString();
    }

    /**
     * Input of odd length is left-padded with "0", so "ABC" becomes {0x0A, 0xBC}. null or empty
     * input gives an empty array.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return new byte[] {};
        }

        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        hexString = hexString.toUpperCase();

        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i += 2) {
            int value = (Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16);
            bytes[i / 2] = (byte) value;
        }
        return bytes;
    }

    public static byte[] cloneByteArray(byte[] src) {
        // Returns null for null, a new empty array for empty input and an independent copy
        // otherwise.
        if (src == null) return null;
        if (src.length == 0) return new byte[]{};
        byte[] dst = new byte[src.length];

        for (int i = 0; i < src.length; i++) {
            dst[i] = src[i];
        }
        return dst;
    }

    /**
     * 是否支持new top off：判断标准位 0x01
     */
    public static boolean getSupportNewTopOff(byte[] bytes) {
        // Tests bit 0x01 of the byte at index 13; arrays shorter than 16 bytes report false.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b0 = (byte) (buffer.get(offset) & 0x01);
        return 0x01 == b0;
    }

    /**
     * 是否支持RemoteTMS：判断标准位 0x02
     */
    public static boolean getSupportRemoteTMS(byte[] bytes) {
        // Tests bit 0x02 of the byte at index 13.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b0 = (byte) (buffer.get(offset) & 0x02);

        return 0x02 == b0;
    }

    /**
     * 是否支持deviceType：判断标准位 0x04
     */
    public static boolean getSupportDeviceType(byte[] bytes) {
        // Tests bit 0x04 of the byte at index 13.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b0 = (byte) (buffer.get(offset) & 0x04);
        return 0x04 == b0;
    }

    //第9字节的机器类型为1、5、6、7时支持脉冲机
    public static boolean getSupportPulseMachine(byte[] bytes) {
        // Index 9 exists only when the array holds at least 10 bytes, so shorter arrays report
        // false.
        if(bytes.length<=9){
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Log.e("robin","getSupportPulseMachine: "+buffer.get(9));
        return buffer.get(9) == 1 || buffer.get(9) == 5 || buffer.get(9) == 6 ||buffer.get(9) == 7;
    }

    /**
     * 获取设备的参数
     */
    public static int getVIMachineType(byte[] bytes){
        // Returns the signed byte at index 9 widened to int, so 0xFF comes back as -1. The array
        // needs at least 10 bytes, or ByteBuffer.get throws IndexOutOfBoundsException.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        Log.e("robin","getSupportPulseMachine: "+buffer.get(9));
        return (int) buffer.get(9);
    }

    /**
     * 是否支持sessionkey
     */
    public static boolean isSupportserrionkey(byte[] bytes ){
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0){
            Log.e("robin","offset"+"小于0");
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        // Masking with 0x80 gives 0 or 128, and the shift turns that into 0 or 1. The second check
        // reads index 15, which always exists because the offset is only positive for arrays of 16
        // bytes or more.
        byte b = (byte) ((buffer.get(offset) & 0x80) >> 7);
        if (b != 1) return false;
        byte b1 = (byte) (buffer.get(offset + 2) & 0x02);
        return 0x02 == b1;
    }

    //判断是否支持新的脉冲机
    public static boolean isSupportNewPulseMachine(byte[] bytes) {
        // Requires bit 0x80 at index 13, then tests bit 0x01 of the byte at index 15.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b = (byte) ((buffer.get(offset) & 0x80) >> 7);
        Log.e("0088","1isSupportNewPulseMachine: "+b);
        if (b != 1) return false;
        offset = offset + 2;
        byte b1 = buffer.get(offset);
        Log.e("0088","2isSupportNewPulseMachine: "+b1+"-----1");
        return 0x01 == (b1 & 0x01);
    }

    //是否支持2.5加密
    public static boolean isSupportEncrypt2_5(byte[] bytes) {
        // Same gate as isSupportNewPulseMachine, but it tests bit 0x08 at index 15.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b = (byte) ((buffer.get(offset) & 0x80) >> 7);
        Log.e("0088","1isSupportNewPulseMachine: "+b);
        if (b != 1) return false;
        offset = offset + 2;
        byte b1 = buffer.get(offset);
        Log.e("0088","2isSupportNewPulseMachine: "+b1+"-----1");
        return 0x08 == (b1 & 0x08);
    }

    //是否支持当前网络判断
    public static boolean isSupportCurrentNet(byte[] bytes) {
        // Same gate as isSupportNewPulseMachine, but it tests bit 0x20 at index 15.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b = (byte) ((buffer.get(offset) & 0x80) >> 7);
        Log.e("0088","1isSupportNewPulseMachine: "+b);
        if (b != 1) return false;
        offset = offset + 2;
        byte b1 = buffer.get(offset);
        Log.e("0088","2isSupportNewPulseMachine: "+b1+"-----1");
        return 0x20 == (b1 & 0x20);
    }


    //判断GAPoints
    public static boolean isSupportGAPoints(byte[] bytes){
        // Checks only bit 0x80 at index 13, so it always agrees with isSupportReader.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0){
            Log.e("robin","offset"+"小于0");
            return false;
        }

        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b = (byte) ((buffer.get(offset) & 0x80) >> 7);
        if (b == 1) return true;

        return false;
    }

    //判断是否支持新的读卡器
    public static boolean isSupportReader(byte[] bytes){
        // Checks only bit 0x80 at index 13, the same test as isSupportGAPoints.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0){
            Log.e("robin","offset"+"小于0");
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        byte b = (byte) ((buffer.get(offset) & 0x80) >> 7);
        if (b == 1) return true;

        return false;
    }



    /**
     * 获取VI的随机Byte，长度24；解密失败时返回原始数据
     */
    public static byte[] getVIRandom(byte[] bytes, String terminalId) {
        // Returns null for arrays under 16 bytes. Otherwise it copies the 24 bytes at indices 16
        // to 39; System.arraycopy throws IndexOutOfBoundsException when the array is shorter than
        // 40 bytes. The decrypted hex string is parsed back into bytes; if decryption throws, the
        // raw 24 bytes are returned instead.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return null;
        offset = offset + 3;
        byte[] length = new byte[24];
        System.arraycopy(bytes, offset, length, 0, 24);
        Log.d("google","getVIRandomrandomData: "+ByteUtils.byteArrayToHexString(length,"%02X "));
        String randomData;
        try {
            randomData = Encrypt.desDecryptVI(length, terminalId);
        } catch (Exception e) {
            e.printStackTrace();
            return length;
        }
        return ByteUtils.hexStringToByteArray(randomData);
    }

    public static boolean getSupportVendingMachine(byte[] bytes) {
        // Tests bit 0x10 of the byte at index 13.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b0 = (byte) (buffer.get(offset) & 0x10);
        return 0x10 == b0;
    }

    public static boolean getSupportNativeBalance(byte[] bytes){
        // Tests bit 0x20 of the byte at index 13.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b0 = (byte) (buffer.get(offset) & 0x20);
        return 0x20 == b0;
    }

    public static String getDeviceType(byte[] bytes) {
        // Maps the byte at index 14 to a name. Unknown codes and arrays under 16 bytes both give
        // the literal string "null", not a null reference.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return "null";
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        String deviceType = "null";
        switch (buffer.get(offset + 1)) {
            case 2:
                deviceType = "CRPS";
                break;
            case 1:
                deviceType = "CRCS";
                break;
            case 3:
                deviceType = "Converter";
                break;
            case 4:
                deviceType = "Central";
                break;
            case 5:
                deviceType = "Ultra_One";
                break;
            case 6:
                deviceType = "Ultra_V2";
                break;
            default:
        }
        return deviceType;
    }

    //======================RSA=================================================
    public static boolean getSupportRSAEncryption(byte[] bytes) {
        // Tests bit 0x08 of the byte at index 13.
        int offset = lengthFromStartToSecondTTI(bytes);
        if (offset <= 0) return false;
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte b0 = (byte) (buffer.get(offset) & 0x08);
        return 0x08 == b0;
    }

    /*数据长度不小于16时，从第13字节开始判断，否则返回-1*/
    private static int lengthFromStartToSecondTTI(byte[] bytes) {
        // The offset depends only on the array length. A null array throws NullPointerException
        // inside the try; it is caught and logged, so null also yields -1.
        int length = -1;
        try {
           if(16 <= bytes.length){
               length = 13;
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }


    //判断byte是否为空
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * Returns false when either side is null, even when both are. The same reference returns true;
     * otherwise the arrays are compared byte by byte.
     */
    public static boolean byteArrayEquals(byte[] b1, byte[] b2) {
        if (b1 == null || b2 == null)
            return false;

        if (b1 == b2)
            return true;

        if (b1.length != b2.length)
            return false;

        for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i])
                return false;
        }

        return true;
    }

    public static boolean isCommand(byte[] b, String command) {
        if (b == null || command == null)
            return false;

        // getBytes uses the platform default charset, and a match needs both arrays to be exactly
        // two bytes; for example "AB" matches {0x41, 0x42}.
        byte[] cb = command.getBytes();

        if (b.length != 2 || cb.length != 2) {
            return false;
        }

        return byteArrayEquals(b, cb);
    }

    public static boolean isByteComplete(byte[] data) {
        // The expected frame is a 0x02 start byte, a big-endian length in bytes 1 and 2, the
        // payload, an LRC byte and a 0x03 end byte, so the total is the declared length plus 5. A
        // declared length of 3 needs an 8-byte array.
        int realLen = (((data[1] << 8)) | (0x00ff & data[2])) + 5;
        if (realLen != data.length) {
            return false;
        }

        if (2 != data[0]) {
            return false;
        }

        // The LRC covers indices 1 through length-3, which are the length field and the payload;
        // the start byte, the LRC itself and the end byte are excluded.
        if (calculateLrc(subByteArray(data, 1, data.length - 2)) != data[data.length - 2]) {
            return false;
        }

        if (3 != data[data.length - 1]) {
            return false;
        }

        return true;
    }
    public static String strTo16(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            // Appends Integer.toHexString of each char without padding, so chars below 0x10 give a
            // single digit: "A\n" becomes "41a".
            int ch = (int) s.charAt(i);
            String s4 = Integer.toHexString(ch);

            str = str + s4;
        }
        return str;
    }
    public static int bytesToIntLittleEndian(byte[] src) {
        int value;
        // Reads the first four bytes as a little-endian int, so {0x01, 0, 0, 0} gives 1. Masking
        // each byte with 0xFF stops sign extension from overwriting the higher bytes.
        value = (src[0] & 0xFF)
                | ((src[1] & 0xFF)<<8)
                | ((src[2] & 0xFF)<<16)
                | ((src[3] & 0xFF)<<24);
        return value;
    }
    public static String hexStringToString(String s) {
        // null or "" returns null. Spaces are stripped and pairs of hex digits are parsed; a
        // trailing odd digit is dropped by the division, and a pair that fails to parse leaves 0
        // in its slot. The bytes are then decoded as UTF-8.
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    public static String addwei(String value)   //补齐到8的倍数，补位内容为补齐的位数
    {
        int m;
        // An input whose length is already a multiple of 8 gets m = 8, so eight '8' characters are
        // appended. For example, "abcde" (length 5) becomes "abcde333".
        m = 8 - (value.length()%8);
        for(int i=0;i<m;i++)
        {
            value = value + m;
        }
        return value;
    }
    public static byte[] Int2Bytes_LE(int i)
    {
        // Produces the inverse of bytesToIntLittleEndian: 0x12345678 gives {0x78, 0x56, 0x34,
        // 0x12}.
        byte[] bRet = new byte[4];

        bRet[0] = (byte) ((0x000000FF) & i);
        bRet[1] = (byte) ((0x0000FF00 & i) >> 8);
        bRet[2] = (byte) ((0x00FF0000 & i) >> 16);
        bRet[3] = (byte) ((0xFF000000 & i) >> 24);

        return bRet;
    }

    //每一位的判断（先&后相等，则支持）
    public static boolean isSupportAbility(byte DATA, byte BIT) {
        // True when every bit set in BIT is also set in DATA; a BIT of 0 always returns true.
        return BIT == (BIT & DATA);
    }

}
