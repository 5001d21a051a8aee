/*
 * Feedback/* of the server stand-in (see StandInServer): the seafarer's contract periods
 * ("FeedbackTours"), the common questionnaire ("feedbackQuestions") with the answers given for one
 * contract, and submitting those answers (kept in the tour's "Answers").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class FeedbackController implements StandInServer.Controller {
    private final State state;

    FeedbackController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "FetchContractPeriod": {
                JsonArray rows = new JsonArray();
                for (JsonElement e : state.user(body).getAsJsonArray("FeedbackTours")) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"From_Date", "To_Date", "TourId", "VesselName", "Rank"}) {
                        row.add(key, e.getAsJsonObject().get(key));
                    }
                    rows.add(row);
                }
                JsonObject reply = ok("Success");
                reply.add("ContractPeriodEntity", rowsOrNull(rows));
                return reply;
            }
            case "FetchSavedFeedback": {
                JsonObject tour = tour(state.user(body), str(body, "TourId"));
                return tour == null ? error("Contract not found") : questions(tour);
            }
            case "SubmitFeedback": {
                JsonObject control = body.getAsJsonArray("ControlEntity").get(0).getAsJsonObject();
                JsonObject tour = tour(state.user(control), str(control, "TourId"));
                if (tour == null) {
                    return error("Contract not found");
                }
                tour.add("Answers", body.getAsJsonArray("Feedback"));
                return ok("Success");
            }
            default:
                return null;
        }
    }

    private JsonObject tour(JsonObject seafarer, String tourId) {
        for (JsonElement e : seafarer.getAsJsonArray("FeedbackTours")) {
            if (str(e.getAsJsonObject(), "TourId").equals(tourId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The questionnaire with the tour's answer and comment to each question ("" when unanswered). */
    private JsonObject questions(JsonObject tour) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("feedbackQuestions")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("ANSWER", "");
            row.addProperty("COMMENT", "");
            for (JsonElement a : tour.getAsJsonArray("Answers")) {
                if (str(a.getAsJsonObject(), "QUESTION_ID").equals(str(row, "QUESTION_ID"))) {
                    row.addProperty("ANSWER", str(a.getAsJsonObject(), "ANSWER"));
                    row.addProperty("COMMENT", str(a.getAsJsonObject(), "COMMENT"));
                }
            }
            rows.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("FeedbackDetails", rowsOrNull(rows));
        return reply;
    }
}
