package app.main.reader.data.api;

/** Feedback API (POST /api/open/feedback). */
public class FeedbackApi extends BaseReaderApi {
}
