/*
 * Static helpers that validate phone numbers, test for Chinese characters, turn counts and
 * distances into short display strings, read the build channel from manifest meta-data, copy text
 * to the clipboard and pair alternating varargs into a map. Each method stands alone and needs no
 * earlier call; the only static fields are the two regex strings the phone check reads.
 */
package com.welbetec.kiki.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CommonUtils {

    // 手机号码
    private static String phonePattern = "^1([3456789])[0-9]{9}$";

    // 特殊号码段：99999开头的11位号码
    private static String specialPattern = "^9{5}[0-9]{6}$";

    public static boolean isPhoneNumber(String phone){
        // The whole string must match one of the patterns: "13800138000" passes the first and
        // "99999123456" the second. A null phone makes Pattern.matches throw a
        // NullPointerException.
        return Pattern.matches(phonePattern,phone)||Pattern.matches(specialPattern, phone);
    }

    /**
     * 判断char是否是中文
     */
    public static boolean isChineseChar(char c) {
        String word = String.valueOf(c);
        // Only the basic range U+4E00 to U+9FA5 counts, so extension ideographs and Chinese
        // punctuation return false.
        return word.matches("[\u4e00-\u9fa5]");
    }

    /**
     * 格式化次数，达到1000使用K计数，截断只保留一位小数
     *
     * @param count 待计数数量
     * @return 格式化好的字符串
     */
    public static String formatCountK(int count) {
        // Integer division truncates rather than rounds: 1999 gives "1" + "." + 999/100 = "1.9k",
        // and 12345 gives "12.3k". Counts below 1000, negatives included, stay plain digits.
        return count >= 1000 ? (count / 1000 + "." + (count % 1000) / 100 + "k") : (count + "");
    }

    /**
     * 格式化次数，超过9999使用W计数，只保留一位小数
     *
     * @param count 待计数数量
     * @return 格式化好的字符串
     */
    public static String formatCountW(int count) {
        // Only values from 10000 up are converted: 10000 gives "1.0w", 12345 gives 1.2345
        // formatted as "1.2w", and 9999 stays "9999".
        return count > 9999 ? (new DecimalFormat("0.0")).format(count / 10000F) + "w" : (count + "");
    }

    /**
     * 在一段字符串中放入另一个参数
     *
     * @param content 含有替换占位符（形如%s）的字符串
     * @param arg     待替换的参数
     * @return 合并后的新字符串
     */
    public static String formatWithArg(String content, String arg) {
        // A null arg fills the placeholder with an empty string instead of the text "null" that
        // String.format would print.
        return arg == null ? String.format(content, "") : String.format(content, arg);
    }

    /**
     * 获取打包时填写的渠道
     *
     * @param context context
     * @return 默认返回值为1
     */
    public static String getChannel(Context context) {
        String result = "";

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing UMENG_CHANNEL key yields null, which falls through to the default below,
            // as does a NameNotFoundException that leaves result empty.
            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
            result = msg;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(result == null || result.isEmpty()){
            result = "1";
        }

        LogUtils.log("channel:" + result);

        return result;
    }

    /**
     * 两地之间的距离，小于1公里用m(保留整数)，1~100公里用km(保留一位小数)，大于等于100公里用km(保留整数)
     * @param distance 以公里为单位的距离
     * @return 格式化好的字符串，负数返回空字符串
     */
    public static String formatDistance(double distance){
        // Worked values: 0.5 gives (int)500.0 = "500m", 12.34 gives "12.3km", and 150.7 is
        // truncated to "150km". Negative distances and NaN fail every branch and return "".
        if(distance < 1 && distance >= 0){
            return (int)(distance * 1000) + "m";
        }else if(distance >= 1 && distance < 100){
            return (new DecimalFormat("#.0")).format(distance) + "km";
        }else if(distance >= 100){
            return (int)distance + "km";
        }
        return "";
    }

    /**
     * 复制字符串到剪贴板
     *
     * @param context context
     * @param string  string
     */
    public static void copyToClipboard(Context context, String string) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        assert clipboardManager != null;
        clipboardManager.setText(string);
    }

    /**
     * 将键值对转换成map, key 和value 成对出现 如:toMap("key1","value1","key2","value2")，值为空的键值对会被忽略
     * @param keyAndValues 交替排列的key和value
     * @return 转换后的map
     */
    public static Map<String, String> toMap(String... keyAndValues) {
        Map<String, String> map = new HashMap<>();
        if (keyAndValues.length < 2) {
            return map;

        } else if (keyAndValues.length % 2 == 0) {
            // The loop acts only on even indices, and i + 1 stays in bounds because the length is
            // even. An empty or null value drops its pair, and a repeated key keeps its last
            // value: toMap("a","1","b","") gives {a=1}.
            for (int i = 0; i < keyAndValues.length; i++) {
                if (i % 2 == 0) {
                    if (!TextUtils.isEmpty(keyAndValues[i + 1]))
                        map.put(keyAndValues[i], keyAndValues[i + 1]);
                }
            }
        } else {
            // An odd count is logged and an empty map is returned, so even the well-formed pairs
            // are dropped.
            Log.e("httpManager", "ApiManagerparam ....key...value  error");
            return map;
        }
        return map;
    }
}
