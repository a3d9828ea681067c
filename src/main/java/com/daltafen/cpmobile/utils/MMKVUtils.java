/*
 * Stores and reads small string and boolean settings in the default MMKV instance, with one key
 * per setting. Each getter supplies its own fallback for a key that was never written.
 */
package com.daltafen.cpmobile.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtils {
    /**
     * These key strings are what gets persisted; renaming one makes values saved under the old key
     * unreadable.
     */
    private static final String Referring_Uid = "referring_uid";
    private static final String Referring_Uid_Segment = "referring_uid_segment";
    private static final String Referring_Link = "referring_link";
    private static final String Referring_Link_Segment = "referring_link_segment";
    private static final String frist_OpenLink = "frist_openLink";
    private static final String machineEntryType = "machine_Entry_Type";
    private static final String goolePayStatus = "googlepaystatus";

    public static void saveReferringUid(String str) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(Referring_Uid,str);
    }

    public static String getReferringUid() {
        // Returns "" until a referring uid has been saved.
        return MMKV.defaultMMKV().decodeString(Referring_Uid,"");
    }

    public static void saveReferringUidSegment(String str) {
        MMKV.defaultMMKV().encode(Referring_Uid_Segment,str);
    }

    public static String getReferringUidSegment() {
        return MMKV.defaultMMKV().decodeString(Referring_Uid_Segment,"");
    }

    public static void saveReferringLink(String str) {
        MMKV.defaultMMKV().encode(Referring_Link,str);
    }

    public static String getReferringLink() {
        return MMKV.defaultMMKV().decodeString(Referring_Link,"");
    }

    public static void saveReferringLinkSegment(String str) {
        MMKV.defaultMMKV().encode(Referring_Link_Segment,str);
    }

    public static String getReferringLinkSegment() {
        return MMKV.defaultMMKV().decodeString(Referring_Link_Segment,"");
    }


    public static void saveFirstOpenLink(String str) {
        MMKV.defaultMMKV().encode(frist_OpenLink,str);
    }

    public static String getFirstOpenLink() {
        // Returns "0" until a value has been saved.
        return MMKV.defaultMMKV().decodeString(frist_OpenLink,"0");
    }

    public static void saveMachineEntryType(String str) {
        MMKV.defaultMMKV().encode(machineEntryType,str);
    }

    public static String getMachineEntryType() {
        // Falls back to "qr" when no entry type has been saved.
        return MMKV.defaultMMKV().decodeString(machineEntryType,"qr");
    }

    public static void saveGooglePayStatus(boolean status) {
        MMKV.defaultMMKV().encode(goolePayStatus,status);
    }

    /**
     * The value is boxed from decodeBool's primitive result, so it is never null, and it is false
     * until saved.
     */
    public static Boolean getGooglePayStatus() {
        return MMKV.defaultMMKV().decodeBool(goolePayStatus,false);
    }
}
