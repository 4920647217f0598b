// Stand-in for Matisse's SelectionSpec (not served by any registry here): the options of the selection being made.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    /**
     * Defaults to 0, so no theme is applied; Matisse's reset sets its own Zhihu theme.
     */
    public int themeId;
    public boolean countable;
    public int maxSelectable = 1;
    public List<Filter> filters;
    public boolean originalable;
    public int originalMaxSize = Integer.MAX_VALUE;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        instance.filters = new ArrayList<>();
        return instance;
    }
}
