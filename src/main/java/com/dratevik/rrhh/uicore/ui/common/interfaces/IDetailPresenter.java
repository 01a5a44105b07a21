/*
 * A detail screen marks the shown item as read under a content type.
 */
package com.dratevik.rrhh.uicore.ui.common.interfaces;

public interface IDetailPresenter {
    void setRead(String type, Object read);
}
