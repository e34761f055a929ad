/*
 * Converts images and key-value data between the forms the bridge and Android use. Images are
 * decoded from a base64 data URI or a file path. One matrix does scaling and rotation, and the
 * other helpers pass through it. Bundles and fastjson objects are converted both ways.
 */
package com.velrotor.baidumap.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

public class ConvertUtil {
    /**
     * Decodes a "data:image/...;base64," URI or the image file at a path; null when it cannot.
     */
    public static Bitmap convertToBitmap(String image) {
        if (image.startsWith("data:image")) {
            // Only the text after the first comma is decoded, which drops the
            // "data:image/...;base64" header.
            byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return BitmapFactory.decodeFile(image);
    }

    public static Bitmap imageScale(Bitmap bitmap, int width, int height) {
        return imageScaleRotate(bitmap, width, height, 0);
    }

    public static Bitmap imageRotate(Bitmap bitmap, float degrees) {
        // Target size equals source size, so the scale is 1 and only the rotation applies.
        return imageScaleRotate(bitmap, bitmap.getWidth(), bitmap.getHeight(), degrees);
    }

    public static Bitmap imageScaleRotate(Bitmap bitmap, int width, int height, float degrees) {
        Matrix matrix = new Matrix();
        // Scale is applied first, then rotation about the origin; scaling 100×50 to 200×200 gives
        // factors 2.0 and 4.0. createBitmap applies the matrix to the whole source with filtering,
        // and the output size comes from the transformed bounds.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static JSONObject convertBundle(Bundle bundle) {
        JSONObject object = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Nested Bundles become nested objects; all other values are stored unchanged.
            object.put(key, value instanceof Bundle ? convertBundle((Bundle) value) : value);
        }
        return object;
    }

    /**
     * Strings, numbers and booleans are kept; anything else as its text. Null gives an empty
     * Bundle.
     */
    public static Bundle convertToBundle(JSONObject object) {
        Bundle bundle = new Bundle();
        if (object != null) {
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                Object value = entry.getValue();
                // fastjson gives Integer, Long or BigDecimal for parsed numbers.
                // {"n":1,"x":1.5,"s":"a"} gives putInt n, putDouble x and putString s. Other
                // number types fall through to their text, and null values are not stored.
                if (value instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) value);
                } else if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
                    bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) value);
                } else if (value != null) {
                    bundle.putString(entry.getKey(), value.toString());
                }
            }
        }
        return bundle;
    }
}
