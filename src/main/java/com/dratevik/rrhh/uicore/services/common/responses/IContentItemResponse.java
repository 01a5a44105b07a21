package com.dratevik.rrhh.uicore.services.common.responses;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

/**
 * One content item; read with ContentTypeAdapterFactory, which picks the model by its "type".
 */
public class IContentItemResponse {

    private boolean result;
    private IContent content;

    public boolean getResult() {
        return result;
    }

    public IContent getContent() {
        return content;
    }
}
