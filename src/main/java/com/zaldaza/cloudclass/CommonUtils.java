/*
 * Groups stateless static helpers: emptiness checks, number parsing that falls back to a default,
 * list joining, random ids, hex MD5 digests with an optional salt, a fixed colour palette, string
 * truncation and a lookup of this app's own package. md5 goes through md5WithSalt with a shared
 * default salt. The package lookup runs from getAppInfo, which asks PackageManager for the running
 * package, to buildAppInfo, which copies its fields into an AppInfo2. getAppVersionName reads back
 * only the version name.
 */
package com.zaldaza.cloudclass;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class CommonUtils {
    
    
    /**
     * 检查 属性不为空
     *
     * @param obj Object..
     * @return 是否有任何属性为未初始化
     */
    public static boolean isEmpty(Object obj) {
        // Only String, Object[] and Collection get a size check, and any other non-null object
        // counts as present. A primitive array such as an empty int[] is not an Object[], so it
        // also returns false.
        if (obj == null) return true;
        else if (obj instanceof String) {
            return "".equals(obj);
        } else if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        } else if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        return false;
    }
    
    /**
     * Stops at the first empty argument; for example, isAnyEmpty("a", "", null) returns true at
     * the second value. With no arguments the loop never runs and the result is false.
     */
    public static boolean isAnyEmpty(Object... objs) {
        for (Object o : objs) {
            if (isEmpty(o)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns defaultValue for null, empty or unparsable text; for example, "42" gives 42, while
     * "4.2" or " 42" throw inside valueOf and fall back. The stack trace is printed and nothing is
     * rethrown.
     */
    public static int parseInt(String i, int defaultValue) {
        if (null == i || "".equals(i)) {
            return defaultValue;
        }
        int result;
        try {
            result = Integer.valueOf(i);
        } catch (NumberFormatException e) {
            result = defaultValue;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Follows the same fallback rules as parseInt, but the result is a boxed Double.
     */
    public static Double parseDouble(String i, double defaultValue) {
        if (null == i || "".equals(i)) {
            return defaultValue;
        }
        double result;
        try {
            result = Double.valueOf(i);
        } catch (NumberFormatException e) {
            result = defaultValue;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Puts split between elements but not after the last; for example, ["a","b","c"] with ","
     * gives "a,b,c". A null or empty list gives the empty string.
     */
    public static String join(List<String> list, String split) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder finalString = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String aList = list.get(i);
            if (i == list.size() - 1) {
                finalString.append(aList);
            } else {
                finalString.append(aList);
                finalString.append(split);
            }
        }
        return finalString.toString();
    }
    
    
    /**
     * 产生随机字符串
     */
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }
    
    /**
     * 使用默认盐计算字符串的md5
     */
    public static String md5(String source) {
        // Passes AgreementUrlKeys.MD5_SALT as the salt.
        return md5WithSalt(source, AgreementUrlKeys.MD5_SALT);
    }
    
    /**
     * 使用指定盐计算md5
     */
    public static String md5WithSalt(String source, String salt) {
        char hexDigits[] = {//用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        
        try {
            byte[] strTemp;
            if (salt != null) {
                // The salt is joined after the source before hashing. getBytes uses the platform
                // default charset, so for non-ASCII text the digest depends on that encoding.
                strTemp = (source + salt).getBytes();
            } else {
                strTemp = source.getBytes();
            }
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            
            byte[] md = mdTemp.digest();//MD5的计算结果是一个128位的长整数，
            //用字节表示就是 16 个字节
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;//表示转换结果中对应的字符位置
            for (byte byte0 : md) {//对 MD5 的每一个字节转换成 16 进制字符串
                // Each byte becomes two characters, high nibble first. The byte is sign-extended
                // to an int, so the mask keeps only four bits; for example, byte 0xA7 (-89) gives
                // 'A' and then '7'. The 16 digest bytes therefore give 32 uppercase hex
                // characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];//取字节中高 4 位的数字转换,//>>> 无符号右移运算符，
                str[k++] = hexDigits[byte0 & 0xf];//取字节中低 4 位的数字转换
            }
            return new String(str);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only if hashing throws, and the caller then gets null instead of a
        // digest.
        return null;
    }
    
    /**
     * 一组不重复的颜色
     */
    public static int[] getColorPalette() {
        // A new array is built on each call, so a caller may change its copy. It holds eight
        // AppResources.Colors values.
        int[] colorPalette = new int[8];
        colorPalette[0] = AppResources.Colors.md_deep_purple_500;
        colorPalette[1] = AppResources.Colors.md_pink_500;
        colorPalette[2] = AppResources.Colors.md_orange_500;
        colorPalette[3] = AppResources.Colors.md_brown_500;
        colorPalette[4] = AppResources.Colors.md_indigo_500;
        colorPalette[5] = AppResources.Colors.md_blue_500;
        colorPalette[6] = AppResources.Colors.md_teal_500;
        colorPalette[7] = AppResources.Colors.md_green_500;
        
        return colorPalette;
    }
    
    /**
     * 将字符串截取,默认前面为有效字符串
     *
     * @param longStr  字符串
     * @param lenth    长度
     * @return 返回一个宿最新字符串
     */
    public static String truncate(String longStr, int lenth) {
        
        // Keeps the first lenth characters when the text is at least that long; for example,
        // ("abcdef", 3) gives "abc". Shorter, empty or null input comes back unchanged. lenth must
        // not be negative, because substring would then throw.
        if (!TextUtils.isEmpty(longStr)) {
            if (longStr.length() >= lenth) {
                longStr = longStr.substring(0, lenth);
            }
        }
        
        return longStr;
    }
    
    
    /*获得app信息*/
    public static class AppInfo2 {
        
        /**
         * buildAppInfo copies these values from the package manager; of them, only versionName can
         * be read back through a getter.
         */
        private String appName;
        private Drawable icon;
        private String packageName;
        private String sourceDir;
        private String versionName;
        private int versionCode;
        private boolean userApp;
        private boolean userAppFlag;
        
        public void setIcon(Drawable icon) {
            this.icon = icon;
        }
        
        public void setUserApp(boolean userApp) {
            this.userApp = userApp;
        }
        
        public void setUserAppFlag(boolean userAppFlag) {
            this.userAppFlag = userAppFlag;
        }
        
        public void setAppName(String appName) {
            this.appName = appName;
        }
        
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
        
        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }
        
        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
        
        public String getVersionName() {
            return versionName;
        }
        
        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
        
        public AppInfo2(String appName, Drawable icon, String packageName, String sourceDir, String versionName, int versionCode, boolean userApp, boolean userAppFlag) {
            setAppName(appName);
            setIcon(icon);
            setPackageName(packageName);
            setSourceDir(sourceDir);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setUserApp(userApp);
            setUserAppFlag(userAppFlag);
        }
    }
    
    public static String getAppVersionName(Context c) {
        return getAppInfo(c).getVersionName();
    }
    
    /**
     * Looks up the running app's own package with no extra flags. If the lookup throws
     * NameNotFoundException, the trace is printed and null is returned.
     */
    public static AppInfo2 getAppInfo(Context context)//
    {
        PackageManager packageManager = context.getPackageManager();
        
        PackageInfo packageInfo = null;
        AppInfo2 appInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        if (packageInfo != null) {
            appInfo = buildAppInfo(packageManager, packageInfo);
        }
        return appInfo;
    }
    
    private static AppInfo2 buildAppInfo(PackageManager packageManager, PackageInfo packageInfo) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String appName = applicationInfo.loadLabel(packageManager)
                .toString();
        Drawable appIcon = applicationInfo.loadIcon(packageManager);
        String packageName = packageInfo.packageName;
        String sourceDir = applicationInfo.sourceDir;
        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        // A package counts as a user app when its FLAG_SYSTEM bit is clear; userAppFlag uses the
        // same test.
        boolean userApp = (applicationInfo.flags & applicationInfo.FLAG_SYSTEM) != applicationInfo.FLAG_SYSTEM;
        boolean userAppFlag = (applicationInfo.flags & applicationInfo.FLAG_SYSTEM) != applicationInfo.FLAG_SYSTEM;
        
        return new AppInfo2(appName, appIcon, packageName, sourceDir, versionName, versionCode, userApp, userAppFlag);
    }
}
