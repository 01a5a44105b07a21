package oto.meeting.ui.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import oto.meeting.data.models.PostMeeting;

/**
 * Gson factory that reads any content a PostMeeting can stand for (IContent, Content) as a
 * PostMeeting.
 */
public class ContentTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!IContent.class.isAssignableFrom(rawType) || !rawType.isAssignableFrom(PostMeeting.class)) {
            return null;
        }
        // getDelegateAdapter skips this factory, so PostMeeting gets Gson's own adapter.
        return (TypeAdapter<T>) gson.getDelegateAdapter(this, TypeToken.get(PostMeeting.class));
    }
}
