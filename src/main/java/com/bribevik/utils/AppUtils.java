/*
 * Static helpers over Android's PackageManager: read a package's version name, fingerprint a
 * package's first signing certificate, hash raw bytes with MD5, and switch or test whether a
 * component of this app is enabled. Each one-argument overload passes the caller's own package
 * name to the overload that takes a package name. Lookup failures are caught rather than thrown:
 * the version lookup gives an empty string, the signature lookup gives null, and the install check
 * gives false.
 */
package com.bribevik.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    public AppUtils() {
    }

    public static String getCurrentAppVersionName(Context context){
        return getAppVersionName(context, context.getPackageName());
    }

    public static String getAppVersionName(Context context, String pkgName){
        String res = "";

        try {
            // Flags 0 is enough because only versionName is read; on NameNotFoundException the
            // empty initial value is returned after logging.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            res = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CLog.printStackTrace(e);
        }

        return res;
    }

    public static String getMD5Signature(Context context){
        return getMD5Signature(context, context.getPackageName());
    }

    public static String getMD5Signature(Context context, String pkgName){
        // Get app signature MD5
        try {
            // GET_SIGNATURES is needed for info.signatures to be filled. Only the first
            // certificate is fingerprinted; an empty list, or any exception including an unknown
            // package or an unavailable digest, ends in null.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (info.signatures.length > 0) {
                Signature sign = info.signatures[0];
                return doFingerprint(sign.toByteArray(), "MD5");
            }
        } catch (Exception ignore) {
            CLog.printStackTrace(ignore);
        }
        return null;
    }

    /**
     * Builds lowercase hex pairs joined by colons; an MD5 digest of 16 bytes gives 16 pairs and 15
     * colons, 47 characters. A missing algorithm throws to the caller.
     */
    private static String doFingerprint(byte[] certificateBytes, String algorithm) throws Exception {
        String toRet = "";

        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(certificateBytes);
        byte[] digest = md.digest();
        for (int i = 0; i < digest.length; i++) {
            if (i != 0) {
                toRet += ":";
            }
            // Masking turns the signed byte into 0..255, so byte -1 gives ff rather than ffffffff;
            // a value such as 10 gives a and is padded to 0a.
            int b = digest[i] & 0xff;
            String hex = Integer.toHexString(b);
            if (hex.length() == 1) {
                toRet += "0";
            }
            toRet += hex;
        }

        return toRet;
    }

    /**
     * Same digest but as 32 unbroken lowercase hex characters; returns an empty string if MD5 is
     * unavailable.
     */
    public static String md5(final byte[] b) {
        String s = "";
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(b);
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            s = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static void enableComponent(Context context, Class<?> clazz, boolean bEnable)
    {
        PackageManager pm = context.getPackageManager();

        // Always writes an explicit state, never back to default, so isComponentEnabled later
        // reads that state directly; DONT_KILL_APP keeps the app's process alive across the
        // change.
        if (bEnable)
            pm.setComponentEnabledSetting(new ComponentName(context, clazz), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        else
            pm.setComponentEnabledSetting(new ComponentName(context, clazz), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * An activity left in its default state is as enabled as its manifest declares it.
     */
    public static boolean isComponentEnabled(Context context, Class<?> clazz) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, clazz);
        int state = pm.getComponentEnabledSetting(component);
        // A default state falls back to the manifest's enabled flag, and MATCH_DISABLED_COMPONENTS
        // lets the lookup find the activity even if it is disabled; a component not found as an
        // activity reports false.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            try {
                return pm.getActivityInfo(component, PackageManager.MATCH_DISABLED_COMPONENTS).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
