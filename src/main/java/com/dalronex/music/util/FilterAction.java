/*
 * Callback that ListContentAdapter uses to report a filter run and the entity list it now shows.
 */
package com.dalronex.music.util;

import com.dalronex.music.entity.ContentEntity;

import java.util.ArrayList;

/**
 * Told by ListContentAdapter what its search shows.
 */
public interface FilterAction {

    void doFilter(int mode);

    void setCurrentListContent(ArrayList<ContentEntity> listContent);
}
