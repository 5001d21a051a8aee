/*
 * Plan/* of the server stand-in (see StandInServer): Plan/FetchPlan lists the planned voyages,
 * Plan/AcceptPlan accepts (Y) or declines (N, with a remark) one of them, Plan/FetchTraining lists
 * the trainings, Plan/InsertDOA sets (Operation A) or deletes (Operation D) the seafarer's date of
 * availability.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.str;

class PlanController implements StandInServer.Controller {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private final State state;

    PlanController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "FetchPlan":
                return HomeController.signedInData(state.user(body), ok("Success"));
            case "AcceptPlan":
                return acceptPlan(state.user(body), body);
            case "FetchTraining": {
                JsonObject reply = ok("Success");
                reply.add("TrainingEntity", State.rowsOrNull(state.user(body).getAsJsonArray("Trainings")));
                return reply;
            }
            case "InsertDOA":
                return insertDoa(state.user(body), body);
            default:
                return null;
        }
    }

    /** Records the answer on the seafarer's plan; the next Plan/FetchPlan lists it as Accepted or Declined. */
    private JsonObject acceptPlan(JsonObject seafarer, JsonObject body) {
        String acceptance = str(body, "Acceptance");
        if (acceptance.equals("N") && str(body, "Remark").trim().isEmpty()) {
            return error("Please give a reason for declining the plan");
        }
        for (JsonElement e : seafarer.getAsJsonArray("Plans")) {
            JsonObject plan = e.getAsJsonObject();
            if (str(plan, "PlanId").equals(str(body, "PlanId"))) {
                plan.addProperty("Acceptance", acceptance);
                plan.addProperty("AcceptanceRemarks", str(body, "Remark"));
                return ok(acceptance.equals("Y") ? "Plan accepted" : "Plan declined");
            }
        }
        return error("This plan is no longer planned for you");
    }

    private JsonObject insertDoa(JsonObject seafarer, JsonObject body) {
        JsonObject reply;
        if (str(body, "Operation").equals("D")) {
            if (HomeController.doa(seafarer).isJsonNull()) {
                return error("There is no date of availability to delete");
            }
            seafarer.add("DoA", null);
            reply = ok("Date of availability deleted");
        } else if (str(body, "Operation").equals("A")) {
            LocalDate date;
            try {
                date = LocalDate.parse(str(body, "DOADate"), DATE);
            } catch (DateTimeParseException e) {
                return error("Please choose a valid date of availability");
            }
            if (date.isBefore(LocalDate.now())) {
                return error("The date of availability cannot be in the past");
            }
            JsonObject doa = new JsonObject();
            doa.addProperty("DOAId", State.empId(seafarer));
            doa.addProperty("Day", date.format(DateTimeFormatter.ofPattern("dd", Locale.ENGLISH)));
            doa.addProperty("Month", date.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)));
            doa.addProperty("Year", String.valueOf(date.getYear()));
            doa.addProperty("Remark", str(body, "Remarks"));
            doa.addProperty("DOADate", date.format(DATE));
            seafarer.add("DoA", doa);
            reply = ok("Date of availability saved");
        } else {
            return error("Unknown operation " + str(body, "Operation"));
        }
        reply.add("DoAEntity", HomeController.doa(seafarer));
        return reply;
    }
}
