/*
 * Lets Gson read and write fields declared as IContent, which Gson cannot build on its own because
 * it is an interface. The factory answers only for IContent-assignable types and builds one
 * adapter that holds a delegate adapter per concrete model. When reading, the adapter loads each
 * object into a tree, picks the model from its numeric "type" field and lets that model's delegate
 * parse the tree. When writing, it picks the delegate by the value's class.
 */
package com.valledor.services.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.data.models.Questions;
import com.dratevik.rrhh.uicore.data.models.Raffle;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import java.io.IOException;

// NO BORRAR - ESTA CLASE ES USADA EN LOS GsonRequest
public class ContentTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson to try the next factory, so every type outside IContent is
        // left to the others.
        if (!IContent.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);

        // getDelegateAdapter skips this factory. The models read below without a cast are IContent
        // types, so a plain getAdapter would hand this same adapter back and recurse.
        final TypeAdapter<News> newsAdapter = gson.getDelegateAdapter(this, TypeToken.get(News.class));
        final TypeAdapter<Event> eventsAdapter = gson.getDelegateAdapter(this, TypeToken.get(Event.class));
        final TypeAdapter<Raffle> raffleAdapter = gson.getDelegateAdapter(this, TypeToken.get(Raffle.class));
        final TypeAdapter<Questions> questionsAdapter = gson.getDelegateAdapter(this, TypeToken.get(Questions.class));
        final TypeAdapter<Survey> surveyAdapter = gson.getDelegateAdapter(this, TypeToken.get(Survey.class));
        final TypeAdapter<Post> postAdapter = gson.getDelegateAdapter(this, TypeToken.get(Post.class));
        final TypeAdapter<Trivia> questionHeaderAdapter = gson.getDelegateAdapter(this, TypeToken.get(Trivia.class));

        // nullSafe maps a JSON null to a null item and writes null values as JSON null, so read
        // and write only see real values.
        return (TypeAdapter<T>) new ContentTypeAdapter(
                jsonElementAdapter,
                newsAdapter,
                eventsAdapter,
                raffleAdapter,
                questionsAdapter,
                surveyAdapter,
                postAdapter,
                questionHeaderAdapter
        ).nullSafe();
    }

    /**
     * Holds the delegates chosen once in create, so each read or write only has to dispatch.
     */
    private static class ContentTypeAdapter extends TypeAdapter<IContent> {

        private final TypeAdapter<JsonElement> jsonElementAdapter;
        private final TypeAdapter<News> newsAdapter;
        private final TypeAdapter<Event> eventsAdapter;
        private final TypeAdapter<Raffle> raffleAdapter;
        private final TypeAdapter<Questions> questionsAdapter;
        private final TypeAdapter<Survey> surveyAdapter;
        private final TypeAdapter<Post> postAdapter;
        private final TypeAdapter<Trivia> triviaTypeAdapter;

        ContentTypeAdapter(TypeAdapter<JsonElement> jsonElementAdapter, TypeAdapter<News> newsAdapter, TypeAdapter<Event> eventsAdapter, TypeAdapter<Raffle> raffleAdapter, TypeAdapter<Questions> questionsAdapter, TypeAdapter<Survey> surveyAdapter, TypeAdapter<Post> postAdapter, TypeAdapter<Trivia> triviaTypeAdapter) {
            this.jsonElementAdapter = jsonElementAdapter;
            this.newsAdapter = newsAdapter;
            this.eventsAdapter = eventsAdapter;
            this.raffleAdapter = raffleAdapter;
            this.questionsAdapter = questionsAdapter;
            this.surveyAdapter = surveyAdapter;
            this.postAdapter = postAdapter;
            this.triviaTypeAdapter = triviaTypeAdapter;
        }

        @Override
        public void write(JsonWriter out, IContent value) throws IOException {
            // Branches are tried in order and the first match delegates, casting the value to the
            // class it tested.
            if (value.getClass().isAssignableFrom(News.class)) {
                newsAdapter.write(out, (News) value);
            } else if (value.getClass().isAssignableFrom(Event.class)) {
                eventsAdapter.write(out, (Event) value);
            } else if (value.getClass().isAssignableFrom(Raffle.class)) {
                raffleAdapter.write(out, (Raffle) value);
            } else if (value.getClass().isAssignableFrom(Questions.class)) {
                questionsAdapter.write(out, (Questions) value);
            } else if (value.getClass().isAssignableFrom(Survey.class)) {
                surveyAdapter.write(out, (Survey) value);
            } else if (value.getClass().isAssignableFrom(Post.class)) {
                postAdapter.write(out, (Post) value);
            } else if (value.getClass().isAssignableFrom(Trivia.class)) {
                triviaTypeAdapter.write(out, (Trivia) value);
            }
        }

        @Override
        public IContent read(JsonReader in) throws IOException {
            final IContent content;

            // The whole object is read into a tree first because the model is chosen from a field
            // inside it, which may come after other fields in the stream. getAsJsonObject throws
            // if the element is not an object.
            JsonObject objectJson = jsonElementAdapter.read(in).getAsJsonObject();

            // The "type" field selects the concrete content model
            switch (Integer.parseInt(objectJson.get("type").toString())) {
                // For {"type":4,...} the field's text is "4", so the raffle adapter parses the
                // same tree. The codes map 0 news, 1 event, 2 survey, 4 raffle, 5 questions, 6
                // trivia and 7 post.
                case 0:
                    content = newsAdapter.fromJsonTree(objectJson);
                    break;
                case 1:
                    content = eventsAdapter.fromJsonTree(objectJson);
                    break;
                case 2:
                    content = surveyAdapter.fromJsonTree(objectJson);
                    break;
                case 4:
                    content = raffleAdapter.fromJsonTree(objectJson);
                    break;
                case 5:
                    content = (IContent) questionsAdapter.fromJsonTree(objectJson);
                    break;
                case 6:
                    content = triviaTypeAdapter.fromJsonTree(objectJson);
                    break;
                case 7:
                    content = postAdapter.fromJsonTree(objectJson);
                    break;
                // Any other code, such as 3, yields null for that item.
                default:
                    content = null;
                    break;
            }
            return content;
        }

    }
}
