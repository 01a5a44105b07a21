package oto.survey.services.responses;

/**
 * Reply to the sent answers; the app only needs it to arrive.
 */
public class SurveyResponse {
}
