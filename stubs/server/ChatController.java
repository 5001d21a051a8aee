/*
 * Chat/* of the server stand-in (see StandInServer): the office contacts (common "chatContacts")
 * with the seafarer's unread count from each, and the seafarer's conversations ("Chats"): a page of
 * one conversation (reading it marks the contact's messages read) and sending a message to a contact.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class ChatController implements StandInServer.Controller {
    private final State state;

    ChatController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "FetchContactList":
                return contacts(state.user(body));
            case "FetchChatDetails": {
                JsonObject seafarer = state.user(body);
                JsonObject reply = ok("Success");
                reply.add("chatEntity", rowsOrNull(page(seafarer, str(body, "Id"),
                        Integer.parseInt(str(body, "Offset")), Integer.parseInt(str(body, "Rows")))));
                return reply;
            }
            case "InsertChat":
            case "InsertChatNotification":
                return send(state.user(body), body);
            default:
                return null;
        }
    }

    private JsonObject contacts(JsonObject seafarer) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("chatContacts")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            int unread = 0;
            for (JsonElement m : seafarer.getAsJsonArray("Chats")) {
                JsonObject message = m.getAsJsonObject();
                if (str(message, "From_User_Id").equals(str(row, "ID")) && str(message, "Is_Read").equals("N")) {
                    unread++;
                }
            }
            row.addProperty("UNREAD", String.valueOf(unread));
            rows.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("ContactList", rowsOrNull(rows));
        return reply;
    }

    /** Page (index) of the conversation with the contact, newest message first; the contact's messages become read. */
    private JsonArray page(JsonObject seafarer, String contactId, int index, int size) {
        JsonArray all = new JsonArray();
        JsonArray chats = seafarer.getAsJsonArray("Chats");
        for (int i = chats.size() - 1; i >= 0; i--) {
            JsonObject message = chats.get(i).getAsJsonObject();
            if (str(message, "From_User_Id").equals(contactId) || str(message, "To_User_Id").equals(contactId)) {
                all.add(message);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = index * size; i < Math.min((index + 1) * size, all.size()); i++) {
            rows.add(all.get(i).getAsJsonObject().deepCopy());
            if (str(all.get(i).getAsJsonObject(), "From_User_Id").equals(contactId)) {
                all.get(i).getAsJsonObject().addProperty("Is_Read", "Y");
            }
        }
        return rows;
    }

    /** Keeps the message to contact ToUserId and answers with the first page of that conversation. */
    private JsonObject send(JsonObject seafarer, JsonObject body) {
        String to = str(body, "ToUserId");
        boolean known = false;
        for (JsonElement e : state.list("chatContacts")) {
            known |= str(e.getAsJsonObject(), "ID").equals(to);
        }
        if (!known) {
            return error("Unknown contact");
        }
        JsonArray chats = seafarer.getAsJsonArray("Chats");
        int id = 1;
        for (JsonElement e : chats) {
            id = Math.max(id, e.getAsJsonObject().get("Chat_Id").getAsInt() + 1);
        }
        SimpleDateFormat utc = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject message = new JsonObject();
        message.addProperty("Chat_Id", String.valueOf(id));
        message.addProperty("Chat_Created_On", utc.format(new Date()));
        message.addProperty("Message", str(body, "Message"));
        message.addProperty("From_User_Id", State.empId(seafarer));
        message.addProperty("To_User_Id", to);
        message.addProperty("Username", str(seafarer.getAsJsonObject("Profile"), "Name"));
        message.addProperty("Is_Mobile", "Y");
        message.addProperty("Is_Read", "N");
        chats.add(message);
        JsonObject reply = ok("Success");
        reply.add("chatEntity", page(seafarer, to, 0, 20));
        return reply;
    }
}
