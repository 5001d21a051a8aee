/*
 * Plan/* of the server stand-in (see StandInServer): Plan/FetchPlan lists the planned voyages,
 * Plan/InsertDOA sets (Operation A) or deletes (Operation D) the seafarer's date of availability.
 */
package server;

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
            case "InsertDOA":
                return insertDoa(state.user(body), body);
            default:
                return null;
        }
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
