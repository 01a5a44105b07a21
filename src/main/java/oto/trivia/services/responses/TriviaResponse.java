package oto.trivia.services.responses;

/**
 * Reply to the sent answers; resultMessage is the text shown to the user (e.g. the score).
 */
public class TriviaResponse {

    private boolean result;
    private String resultMessage;

    public boolean getResult() {
        return result;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
