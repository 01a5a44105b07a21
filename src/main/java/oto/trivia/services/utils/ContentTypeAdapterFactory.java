/*
 * Lets Gson read and write any type assignable to IContent by choosing a concrete class from the
 * JSON "type" field. create returns a wrapping adapter only for IContent types, and null
 * otherwise, so Gson moves on to other factories. When reading, the adapter first loads the whole
 * object as a tree, reads its numeric "type", and for TYPE_TRIVIA (6) converts the tree with
 * Trivia's own adapter. When writing, it hands Trivia values to that same adapter.
 */
package oto.trivia.services.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.io.IOException;

public class ContentTypeAdapterFactory implements TypeAdapterFactory {

    // define constants
    public static final int TYPE_TRIVIA=6;

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the requested type.
        TypeAdapter adapter = null;

        if (IContent.class.isAssignableFrom(type.getRawType())) {
            TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);

            // getDelegateAdapter skips this factory when it looks up an adapter, so if Trivia is
            // itself an IContent, Gson does not loop back into this adapter.
            TypeAdapter<Trivia> triviaAdapter = gson
                    .getDelegateAdapter(this, TypeToken.get(Trivia.class));


            // nullSafe reads a JSON null as a null item and writes a null value as JSON null, so
            // read and write never see null themselves.
            TypeAdapter<IContent> commonReviewResponseTypeAdapter = new ContentTypeAdapter(
                    jsonElementAdapter, triviaAdapter).nullSafe();
            adapter = commonReviewResponseTypeAdapter;
        }

        return adapter;
    }

    private static class ContentTypeAdapter extends TypeAdapter<IContent> {

        private final TypeAdapter<JsonElement> jsonElementAdapter;
        private final TypeAdapter<Trivia> triviaAdapter;

        ContentTypeAdapter(TypeAdapter<JsonElement> jsonElementAdapter,
                           TypeAdapter<Trivia> triviaAdapter) {
            this.jsonElementAdapter = jsonElementAdapter;
            this.triviaAdapter = triviaAdapter;

        }

        @Override
        public void write(JsonWriter out, IContent value) throws IOException {

            // Only a value whose class can take a Trivia is written; any other IContent writes
            // nothing at all.
            if( value.getClass().isAssignableFrom(Trivia.class)){
                triviaAdapter.write(out, (Trivia) value);
            }


        }

        @Override
        public IContent read(JsonReader in) throws IOException {
            JsonElement json = jsonElementAdapter.read(in);
            JsonObject objectJson = json.getAsJsonObject();
            IContent item = null;
            // toString on a numeric element gives the plain number, for example "6". A quoted "6"
            // keeps its quotes and makes parseInt throw, and a missing "type" makes get return
            // null, which then throws.
            switch( Integer.parseInt(objectJson.get("type").toString())){
                case TYPE_TRIVIA:
                    item = triviaAdapter.fromJsonTree(objectJson);
                    break;
            }


            // Any type other than 6 falls through the switch and returns null.
            return item;
        }
    }
}
