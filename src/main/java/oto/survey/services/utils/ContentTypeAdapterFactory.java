/*
 * Lets Gson read and write fields declared as IContent by choosing the concrete model from a
 * numeric "type" field in the JSON. The factory answers only for IContent types and returns null
 * for all others, so Gson falls back to its default adapters. Reading first loads the whole object
 * as a tree, checks "type" and then binds the tree to Survey when the value is 2. Writing sends
 * Survey values to Gson's own Survey adapter.
 */
package oto.survey.services.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.io.IOException;

public class ContentTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * The value of the "type" field that marks a survey object.
     */
    public static final int TYPE_SURVEY = 2;

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Matches IContent and any of its subtypes, Survey included.
        if (IContent.class.isAssignableFrom(type.getRawType())) {
            TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);

            // getDelegateAdapter skips this factory. Without it, asking for the Survey adapter
            // would return this same adapter again and recurse.
            TypeAdapter<Survey> surveyAdapter = gson.getDelegateAdapter(this, TypeToken.get(Survey.class));

            ContentTypeAdapter contentAdapter = new ContentTypeAdapter(jsonElementAdapter, surveyAdapter);

            // nullSafe() reads a JSON null as null and writes null without calling write().
            return (TypeAdapter<T>) contentAdapter.nullSafe();
        }

        return null;
    }


    /**
     * Dispatches by content type, using a JsonElement adapter to buffer each object and a Survey
     * adapter to bind it.
     */
    private static class ContentTypeAdapter extends TypeAdapter<IContent> {
        private final TypeAdapter<JsonElement> jsonElementAdapter;
        private final TypeAdapter<Survey> surveyAdapter;

        ContentTypeAdapter(TypeAdapter<JsonElement> jsonElementAdapter, TypeAdapter<Survey> surveyAdapter) {
            this.jsonElementAdapter = jsonElementAdapter;
            this.surveyAdapter = surveyAdapter;
        }

        @Override
        public void write(JsonWriter out, IContent value) throws IOException {
            // Only Survey instances are serialized; a value of any other class leaves nothing
            // written to out.
            Class<? extends IContent> aClass = value.getClass();
            if (Survey.class.isAssignableFrom(aClass)) {
                surveyAdapter.write(out, (Survey) value);
            }
        }

        @Override
        public IContent read(JsonReader in) throws IOException {
            // Reading the full tree first lets "type" be checked before binding, whatever position
            // the field has in the object; anything that is not a JSON object throws here.
            JsonObject objectJson = jsonElementAdapter.read(in).getAsJsonObject();

            IContent cont;

            // "type" must be present and its toString() must parse as an int. For example, the
            // number 2 selects the Survey branch, and any other number yields null content.
            switch (Integer.parseInt(objectJson.get("type").toString())) {

                case TYPE_SURVEY:
                    cont = surveyAdapter.fromJsonTree(objectJson);
                    break;

                default:
                    cont = null;
                    break;

            }

            return cont;
        }
    }

}
