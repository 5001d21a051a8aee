/*
 * Notification/* of the server stand-in (see StandInServer): the unread count and the mails to the
 * office (app support, Innov8, Speak Up), which it keeps in the state's mail list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.str;

class NotificationController implements StandInServer.Controller {
    private final State state;

    NotificationController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "GetNotificationCount":
                return count(state.user(body));
            case "MobileEmailNotification":
                return mail(body);
            default:
                return null;
        }
    }

    private JsonObject count(JsonObject seafarer) {
        int unread = 0;
        for (JsonElement e : seafarer.getAsJsonArray("Notifications")) {
            if (str(e.getAsJsonObject(), "MSG_READ_STATUS").equals("N")) {
                unread++;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("Count", String.valueOf(unread));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = ok("Success");
        reply.add("Notification", rows);
        return reply;
    }

    /** App support (APS) may come from the login screen (EmpId "0"); Innov8 and Speak Up need a session. */
    private JsonObject mail(JsonObject body) {
        String type = str(body, "NotifyType");
        if (!(type.equals("APS") && str(body, "EmpId").equals("0"))) {
            state.user(body);
        }
        if (!type.matches("APS|INV|SPK")) {
            return error("Unknown message type " + type);
        }
        if (str(body, "Subject").trim().isEmpty() || str(body, "MessageBody").trim().isEmpty()) {
            return error("Please enter a subject and a message");
        }
        String support = "";
        for (JsonElement e : state.list("adminStructure")) {
            if (str(e.getAsJsonObject(), "CODE").equals("PS")) {
                support = str(e.getAsJsonObject(), "VALUE");
            }
        }
        String flag = str(body, "Flag").isEmpty() ? "" : " [" + str(body, "Flag") + "]";
        state.mail(support, type + flag + " " + str(body, "EmpCode") + ": " + str(body, "Subject"), str(body, "MessageBody"));
        return ok("Success");
    }
}
