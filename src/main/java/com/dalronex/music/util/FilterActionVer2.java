/*
 * The same callback for RecyclerViewAdapterVer1, whose shown list may hold ad views.
 */
package com.dalronex.music.util;

import java.util.List;

/**
 * Told by RecyclerViewAdapterVer1 what its search shows.
 */
public interface FilterActionVer2 {

    void doFilter(int mode);

    void setCurrentListContent(List<Object> listContent);
}
