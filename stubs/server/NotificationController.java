/*
 * Notification/* of the server stand-in (see StandInServer): the seafarer's notifications (a page of
 * them, marking one read, the unread count) and the mails to the office (app support, Innov8,
 * Speak Up), which it keeps in the state's mail list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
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
            case "FetchNotificationDetails":
                return page(state.user(body), body);
            case "UpdateNotification":
                return markRead(state.user(body), str(body, "NotificationId"));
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

    /** One page (Offset = page index, Rows = page size) of the seafarer's notifications. */
    private JsonObject page(JsonObject seafarer, JsonObject body) {
        JsonArray all = seafarer.getAsJsonArray("Notifications");
        int size = Integer.parseInt(str(body, "Rows"));
        int from = Integer.parseInt(str(body, "Offset")) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            rows.add(all.get(i));
        }
        JsonObject reply = ok("Success");
        reply.add("NotificationEntity", rowsOrNull(rows));
        return reply;
    }

    private JsonObject markRead(JsonObject seafarer, String id) {
        for (JsonElement e : seafarer.getAsJsonArray("Notifications")) {
            if (str(e.getAsJsonObject(), "Id").equals(id)) {
                e.getAsJsonObject().addProperty("MSG_READ_STATUS", "Y");
                return ok("Success");
            }
        }
        return error("Notification not found");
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
