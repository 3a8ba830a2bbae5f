/*
 * Loads a bitmap from the app's assets folder, returning null when the file can't be opened or
 * read.
 */
package com.ELVATOR;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class XBitmap {
    /** 从assets目录中读取指定路径图片，读取失败则返回null */
    public static final Bitmap create(Context context, String fileName) {
        Bitmap result;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(fileName);
            // decodeStream can also return null itself for data it cannot decode.
            result = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
