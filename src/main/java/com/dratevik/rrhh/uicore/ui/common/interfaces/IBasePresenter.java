/*
 * Empty marker that presenter interfaces extend.
 */
package com.dratevik.rrhh.uicore.ui.common.interfaces;

public interface IBasePresenter {
}
