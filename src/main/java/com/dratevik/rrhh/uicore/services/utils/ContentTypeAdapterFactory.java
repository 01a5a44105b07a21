/*
 * Lets Gson read and write values typed as the IContent interface by choosing a concrete model
 * adapter. create builds one ContentTypeAdapter that holds a delegate adapter per model class. On
 * reading, the whole JSON object is parsed to a tree first so that its numeric type field can pick
 * the delegate. On writing, the value's runtime class picks it. The factory only takes effect once
 * it is registered with a GsonBuilder.
 */
package com.dratevik.rrhh.uicore.services.utils;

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

public class ContentTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so other factories are
        // asked. IContent itself and any class implementing it, such as News, are handled here.
        if (!IContent.class.isAssignableFrom(type.getRawType())) {
            return null;
        }

        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
        // getDelegateAdapter skips this factory during the lookup. Each delegate is therefore
        // Gson's ordinary adapter for that model, not another ContentTypeAdapter, which would
        // recurse without end.
        final TypeAdapter<News> newsAdapter = gson.getDelegateAdapter(this, TypeToken.get(News.class));
        final TypeAdapter<Event> eventsAdapter = gson.getDelegateAdapter(this, TypeToken.get(Event.class));
        final TypeAdapter<Raffle> raffleAdapter = gson.getDelegateAdapter(this, TypeToken.get(Raffle.class));
        final TypeAdapter<Questions> questionsAdapter = gson.getDelegateAdapter(this, TypeToken.get(Questions.class));
        final TypeAdapter<Trivia> triviaAdapter = gson.getDelegateAdapter(this, TypeToken.get(Trivia.class));
        final TypeAdapter<Survey> surveyAdapter = gson.getDelegateAdapter(this, TypeToken.get(Survey.class));
        final TypeAdapter<Post> postAdapter = gson.getDelegateAdapter(this, TypeToken.get(Post.class));

        // nullSafe wraps the adapter so a JSON null reads as null and a null value is written as
        // JSON null before read or write here would touch it.
        return (TypeAdapter<T>) new ContentTypeAdapter(jsonElementAdapter, newsAdapter, eventsAdapter, raffleAdapter, questionsAdapter, triviaAdapter, surveyAdapter, postAdapter).nullSafe();
    }


    private static class ContentTypeAdapter extends TypeAdapter<IContent> {

        private final TypeAdapter<JsonElement> jsonElementAdapter;
        private final TypeAdapter<News> newsAdapter;
        private final TypeAdapter<Event> eventsAdapter;
        private final TypeAdapter<Raffle> raffleAdapter;
        private final TypeAdapter<Questions> questionsAdapter;
        private final TypeAdapter<Trivia> triviaAdapter;
        private final TypeAdapter<Survey> surveyAdapter;
        private final TypeAdapter<Post> postAdapter;

        ContentTypeAdapter(TypeAdapter<JsonElement> jsonElementAdapter, TypeAdapter<News> newsAdapter, TypeAdapter<Event> eventsAdapter, TypeAdapter<Raffle> raffleAdapter, TypeAdapter<Questions> questionsAdapter, TypeAdapter<Trivia> triviaAdapter, TypeAdapter<Survey> surveyAdapter, TypeAdapter<Post> postAdapter) {
            this.jsonElementAdapter = jsonElementAdapter;
            this.newsAdapter = newsAdapter;
            this.eventsAdapter = eventsAdapter;
            this.raffleAdapter = raffleAdapter;
            this.questionsAdapter = questionsAdapter;
            this.triviaAdapter = triviaAdapter;
            this.surveyAdapter = surveyAdapter;
            this.postAdapter = postAdapter;
        }

        @Override
        public void write(JsonWriter out, IContent value) throws IOException {
            // Branches are tried in order and the first match wins. The chosen delegate writes the
            // model's own fields; no extra type field is added here.
            if (value.getClass().isAssignableFrom(News.class)) {
                newsAdapter.write(out, (News) value);
            } else if (value.getClass().isAssignableFrom(Event.class)) {
                eventsAdapter.write(out, (Event) value);
            } else if (value.getClass().isAssignableFrom(Raffle.class)) {
                raffleAdapter.write(out, (Raffle) value);
            } else if (value.getClass().isAssignableFrom(Questions.class)) {
                questionsAdapter.write(out, (Questions) value);
            } else if (value.getClass().isAssignableFrom(Trivia.class)) {
                triviaAdapter.write(out, (Trivia) value);
            } else if (value.getClass().isAssignableFrom(Survey.class)) {
                surveyAdapter.write(out, (Survey) value);
            } else if (value.getClass().isAssignableFrom(Post.class)) {
                postAdapter.write(out, (Post) value);
            }
        }

        @Override
        public IContent read(JsonReader in) throws IOException {
            IContent content = null;
            // The object is read as a tree before an adapter is chosen because the type field may
            // appear anywhere in it. A non-object value makes getAsJsonObject throw
            // IllegalStateException.
            final JsonObject objectJson = jsonElementAdapter.read(in).getAsJsonObject();
            // toString of the JSON number 4 gives "4", which parses to 4 and selects the raffle
            // adapter below. A quoted "4" keeps its quotes and makes parseInt throw
            // NumberFormatException. A missing type field makes toString throw
            // NullPointerException.
            int typeJson = Integer.parseInt(objectJson.get("type").toString());
            // Codes map as 0 news, 1 event, 2 survey, 4 raffle, 5 questions, 6 trivia and 7 post.
            // Code 3, or any other code, matches no case, and read returns null.
            switch (typeJson) {
                case  0:
                    content = newsAdapter.fromJsonTree(objectJson);
                    break;
                case  1:
                    content = eventsAdapter.fromJsonTree(objectJson);
                    break;
                case  2:
                    content = surveyAdapter.fromJsonTree(objectJson);
                    break;
                case  4:
                    content = raffleAdapter.fromJsonTree(objectJson);
                    break;
                case  5:
                    content = (IContent) questionsAdapter.fromJsonTree(objectJson);
                    break;
                case  6:
                    content = triviaAdapter.fromJsonTree(objectJson);
                    break;
                case  7:
                    content = postAdapter.fromJsonTree(objectJson);
                    break;
            }
            return content;
        }
    }

}
