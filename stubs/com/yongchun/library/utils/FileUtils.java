// Stand-in for ImageSelector's FileUtils (yongchun, not served by any registry here): names a new image file in the app's storage.
package com.yongchun.library.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * A new, not yet created file under the app's external files folder (or its cache folder).
     */
    public static File createCropFile(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getCacheDir();
        }
        File folder = new File(root, "ImageSelector/CropImage");
        folder.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(folder, "ImageSelector_" + timeStamp + ".JPEG");
    }
}
