/*
 * Gson helpers that turn objects into JSON and JSON into lists, maps, typed objects or single
 * values. All of them go through one static Gson field. toJsonWithDateFormat, fromJson and
 * fromJsonWithDateFormat each replace it with a newly built instance, so later calls to toJson,
 * fromJsonList and fromJsonMap use whichever configuration was built last. The reading methods
 * return null for input that StringUtils.isEmpty reports as empty.
 */
package com.welbetec.kiki.util;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.tencent.cos.xml.utils.StringUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class GsonUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Shared, mutable and unsynchronized. Reassigned by three of the methods below.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonUtils() {
    }

    /**
     * 对象转化为Json字符串
     */
    public static String toJson(Object obj) {
        String gsonString = null;
        if (gson != null) {
            // Uses the current shared instance, which may still carry settings from an earlier
            // date-format or fromJson call.
            gsonString = gson.toJson(obj);
        }
        return gsonString;
    }

    /**
     * 对象转化为Json字符串，将Date类型转化为指定的格式
     */
    public static String toJsonWithDateFormat(Object obj, final String dateFormat) {
        String gsonString = null;
        // Registered as a hierarchy adapter, so Date subclasses are also written with dateFormat.
        // The serializer builds a new SimpleDateFormat for each date.
        gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(Date.class,
                        new JsonSerializer<Date>() {
                            @Override
                            public JsonElement serialize(Date src,
                                                         Type typeOfSrc,
                                                         JsonSerializationContext context) {
                                return toJsonElement(src, typeOfSrc, context);
                            }

                            public JsonElement toJsonElement(Date data, Type typeOfSrc, JsonSerializationContext context) {

                                SimpleDateFormat myFormatter = new SimpleDateFormat(dateFormat);
                                String dateStr = myFormatter.format(data);
                                return new JsonPrimitive(dateStr);
                            }
                        })
                .setDateFormat(dateFormat)
                .create();
        if (gson != null) {
            gsonString = gson.toJson(obj);
        }
        return gsonString;
    }

    /**
     * Json字符串转化为List对象
     */
    public static List<?> fromJsonList(String gsonString) {
        List<?> list = null;
        if (!StringUtils.isEmpty(gsonString)) {
            if (gson != null) {
                // Without a concrete element type, Gson builds JSON objects as maps and numbers as
                // Double. Example: "[1,{\"a\":2}]" becomes [1.0, {a=2.0}].
                Type type = new TypeToken<List<?>>() {
                }.getType();
                list = gson.fromJson(gsonString, type);
            }
        }
        return list;
    }

    /**
     * list 带泛型 Json字符串转化为List对象
     */
    public static List<?> fromJsonList(String gsonString, Type type) {
        List<?> list = null;
        if (!StringUtils.isEmpty(gsonString)) {
            if (gson != null) {

                list = gson.fromJson(gsonString, type);
            }
        }
        return list;
    }

    /**
     * 把json字符串转换成Map
     */
    public static Map<?, ?> fromJsonMap(String gsonString) {
        Map<?, ?> map = null;
        if (!StringUtils.isEmpty(gsonString)) {
            if (gson != null) {
                // Keys are strings, and values follow the same untyped rules as fromJsonList.
                Type type = new TypeToken<Map<?, ?>>() {
                }.getType();
                map = gson.fromJson(gsonString, type);
            }
        }
        return map;
    }

    /**
     * 把Json字符串转换成对象
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T clazz = null;
        if (!StringUtils.isEmpty(gsonString)) {

            // Static, transient and volatile fields of cls are skipped both when reading and when
            // writing.
            gson = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.STATIC, Modifier.TRANSIENT, Modifier.VOLATILE)
                    .create();
            if (gson != null) {

                clazz = gson.fromJson(gsonString, cls);
            }
        }
        return clazz;

    }

    /**
     * 把Json字符串转换成对象
     */
    public static <T> T fromJsonWithDateFormat(String gsonString, Class<T> cls,
                                               final String dateFormat) {
        T clazz = null;
        if (!StringUtils.isEmpty(gsonString)) {
            gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.STATIC,
                            Modifier.TRANSIENT, Modifier.VOLATILE)
                    .registerTypeAdapter(Date.class,
                            new JsonDeserializer<Date>() {
                                @Override
                                public Date deserialize(JsonElement json,
                                                        Type typeOfT, JsonDeserializationContext context)
                                        throws JsonParseException {
                                    SimpleDateFormat myFormatter = new SimpleDateFormat(
                                            dateFormat);
                                    Date date = null;
                                    String dateStr = json.getAsString();
                                    try {
                                        // A value that does not match dateFormat is printed and
                                        // becomes null, so the field is left null and no exception
                                        // is thrown.
                                        date = myFormatter.parse(dateStr);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    return date;
                                }
                            })
                    .setDateFormat(dateFormat).create();
            if (gson != null) {

                clazz = gson.fromJson(gsonString, cls);
            }
        }
        return clazz;
    }

    /**
     * 把Json字符串转换成对象 格式为{@value #DATE_PATTERN}
     */
    public static <T> T fromJsonDefault(String gsonString, Class<T> cls) {
        // Dates in the JSON must look like "2020-01-31 08:05:00" to parse. Any other form becomes
        // null.
        return fromJsonWithDateFormat(gsonString, cls, DATE_PATTERN);
    }

    /**
     * 从Json字符串中取出指定key的值
     */
    public static Object getValue(String gsonString, String key) {
        // Parses the whole string as a map and then looks up key. Example: getValue("{\"n\":3}",
        // "n") gives 3.0. A missing key, empty text or an empty object gives null.
        Object obj = null;
        Map<?, ?> map = fromJsonMap(gsonString);
        if (map != null && map.size() > 0) {
            obj = map.get(key);
        }
        return obj;
    }

}
