/*
 * Reads and writes typed values in one private SharedPreferences file named by PREF_NAME, and
 * builds named app settings on top of that. putValue and getValue choose the typed editor method
 * or getter from the runtime class of the value passed in. For getValue that value is both the
 * default and the type selector. Writes go through EditorCompat, which calls apply when the Editor
 * has it and commit otherwise. The named helpers build key strings, some with a numeric type
 * suffix, and cast getValue's Object result back to the expected type.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * sharedpreferences 的操作类
 */
public class Prefs {
    /**
     * Every method here uses this name. Changing it starts from an empty store, since old values
     * stay under the previous file name.
     */
    public static final String PREF_NAME = "share_kiki_release";

    // 1.创建保存的方法 putValues
    public static void putValue(Context context, String key, Object values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // A null value writes nothing and leaves any existing entry for the key unchanged; use
        // remove to delete.
        if (values == null) {
            Log.i("ABC", "key:" + key + " is null");
            return;
        }
        //判断数据类型分别保存
        if (values instanceof String) {
            editor.putString(key, (String) values);
        } else if (values instanceof Integer) {
            editor.putInt(key, (Integer) values);
        } else if (values instanceof Boolean) {
            editor.putBoolean(key, (Boolean) values);
        } else if (values instanceof Float) {
            editor.putFloat(key, (Float) values);
        } else if (values instanceof Long) {
            editor.putLong(key, (Long) values);
        } else {
            // Other types, such as Double, are stored as their String.valueOf text, so reading
            // them back needs a String default.
            editor.putString(key, String.valueOf(values));
        }
        EditorCompat.applyEditor(editor);
    }

    //  2.查询数据
    public static Object getValue(Context context, String key, Object values) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            //判断数据的类型从preference中获取
            if (values instanceof String) {
                return sharedPreferences.getString(key, (String) values);
            } else if (values instanceof Integer) {
                return sharedPreferences.getInt(key, (Integer) values);
            } else if (values instanceof Boolean) {
                return sharedPreferences.getBoolean(key, (Boolean) values);
            } else if (values instanceof Float) {
                return sharedPreferences.getFloat(key, (Float) values);
            } else if (values instanceof Long) {
                return sharedPreferences.getLong(key, (Long) values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    //  3.移除某个键值对
    public static void remove(Context context, String key) {
        //    执行删除操作
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    //移除所有
    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
        editor.commit();
    }

    //查询某个key是否存在
    public static boolean contains(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    //返回所有的键值对
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }

    /**
     * 获取发现是否初始化
     */
    public static boolean isFindInitialized(Context context, int type) {
        // The cast unboxes. It relies on getValue returning either the Boolean default or a stored
        // Boolean.
        return (boolean) getValue(context, "initFind" + type, false);
    }

    public static void setFindInitialized(Context context, int type) {
        putValue(context, "initFind" + type, true);
    }

    /**
     * 获取发现界面对应的性别偏好
     *
     * @return null 为都看
     */
    public static Integer getFindBySex(Context context, int type) {
        // Gender defaults to 3 when unset. A stored gender of 1 gives a default preference of 0;
        // any other gender gives 1.
        int currentSex = (int) getValue(context, "gender", 3);

        int findSex;
        if (currentSex == 1) {
            findSex = 0;
        } else {
            findSex = 1;
        }
        // A stored preference wins over the derived default. The value 3 stands for all and comes
        // back as null.
        findSex = (int) getValue(context, "find_by_sex" + type, findSex);

        if (findSex == 3) {
            return null;
        } else {
            return findSex;
        }
    }

    /**
     * @param findSex 为空则表示全部
     */
    public static void setFindBySex(Context context, Integer findSex, int type) {
        // Null is mapped to 3, which getFindBySex turns back into null.
        findSex = findSex == null ? 3 : findSex;
        putValue(context, "find_by_sex" + type, findSex);
    }


    public static boolean isNewQA(Context context) {
        return (boolean) getValue(context, "isNew_QA", true);
    }

    public static void setNewQA(Context context, boolean newQA) {
        putValue(context, "isNew_QA", newQA);
    }

    public static void setSchoolList(Context context, String schoolList) {
        putValue(context, "school_list", schoolList);
    }

    public static String getSchoolList(Context context) {
        // With the empty-string default, an unset key yields an empty string; the concatenation
        // always produces a String.
        return (String) getValue(context, "school_list", "") + "";
    }


    public static boolean isEditBottomPop(Context context) {
        return (boolean) getValue(context, "edit_bottom_pop", true);
    }

    public static void disableEditBottomPop(Context context) {
        putValue(context, "edit_bottom_pop", false);
    }

    public static String getAllUserData(Context context) {
        String allUserData = (String) getValue(context, "user_all_info", "") + "";
        Log.e("getAlluserData", allUserData);
        return allUserData;
    }

    public static boolean is106CleanLogin(Context context) {
        return (boolean) getValue(context, "106_clean_login", false);
    }


    public static void set106CleanLogin(Context context) {
        putValue(context, "106_clean_login", true);
    }

    /**
     * 兼容Android各版本的实现
     */
    private static class EditorCompat {
        private static final Method APPLY_METHOD =
                findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Method method = SharedPreferences.Editor.class.getMethod("apply");
                return method;
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void applyEditor(
                SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException
                    | InvocationTargetException ignored) {
            }
            // Reached when apply is missing or its invocation threw, so the write still happens,
            // synchronously, through commit.
            editor.commit();
        }
    }
}
