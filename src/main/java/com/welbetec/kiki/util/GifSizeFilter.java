/*
 * Matisse picker filter for GIF items only. Each GIF is checked against stored width, height and
 * byte-size limits, and an IncapableCause carrying a localized message is returned to block
 * selection, or null to allow it.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.graphics.Point;

import com.welbetec.kiki.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

public class GifSizeFilter extends com.zhihu.matisse.filter.Filter {

    private int maxWidth;
    private int maxHeight;
    /**
     * A limit in bytes. The error message shows it converted to megabytes.
     */
    private int maxSize;

    public GifSizeFilter(int maxWidth, int maxHeight, int maxSizeInBytes) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // A double-brace anonymous HashSet that holds only GIF, so the filter's type constraint
        // covers that single MIME type.
        return new HashSet<MimeType>() {{
            add(MimeType.GIF);
        }};
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // When needFiltering(...) is false the item is accepted without any size check.
        if (!needFiltering(context, item)) {
            return null;
        }
        // Reads the image bounds from the content URI without decoding the full bitmap. x is the
        // width and y is the height.
        Point size = com.zhihu.matisse.internal.utils.PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // Rejects when width is under maxWidth, height under maxHeight, or item.size above maxSize.
        // Returning null means accepted.
        if (size.x < maxWidth || size.y < maxHeight || item.size > maxSize) {
            // The message is formatted with maxWidth and the size limit in MB as a string.
            return new IncapableCause(1, context.getString(R.string.error_gif,
                    maxWidth,
                    String.valueOf(com.zhihu.matisse.internal.utils.PhotoMetadataUtils.getSizeInMB(maxSize))));
        }
        return null;
    }
}
