package app.book.reader.http.api;

import app.main.reader.data.api.FeedbackApi;

/** The feedback screen's API object. */
public class FeedbackRepository extends FeedbackApi {
}
