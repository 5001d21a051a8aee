/*
 * Master/* of the server stand-in (see StandInServer): Master/FetchMaster, whose OPR_TYPE picks the
 * list: VSL_SEL vessels, SEL the seafarer's bank accounts, SELBANK the bank search, ACC_TYP account
 * types, any other code (CUR, RTL, NAT, TYP, a document category...) the seeded master list; and
 * Master/NewsAnnouncement, the common news ("news"): the list (SUB_OPR_TYPE LIST) or one item's HTML (CONTENT).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class MasterController implements StandInServer.Controller {
    private final State state;

    MasterController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        if (action.equals("FetchCurrency")) {
            JsonObject reply = ok("Success");
            reply.addProperty("defaultCurrency", str(state.user(body), "DefaultCurrency"));
            return reply;
        }
        if (action.equals("NewsAnnouncement")) {
            state.user(body);
            return news(str(body, "SUB_OPR_TYPE"), str(body, "ID"));
        }
        if (!action.equals("FetchMaster")) {
            return null;
        }
        String type = str(body, "OPR_TYPE");
        JsonObject reply = ok("Success");
        switch (type) {
            case "VSL_SEL":
                state.lookupUser(body);
                reply.add("VesselList", vessels());
                return reply;
            case "SEL":
                reply.add("BankAccountsList", rowsOrNull(bankAccounts(state.user(body), str(body, "Approved"))));
                return reply;
            case "SELBANK":
                reply.add("BankDetailList", rowsOrNull(banks(state.user(body), str(body, "SUB_OPR_TYPE"), str(body, "SEARCH"))));
                return reply;
            case "ACC_TYP":
                state.user(body);
                reply.add("AccountTypeList", rowsOrNull(state.seed.getAsJsonObject("master").getAsJsonArray(type)));
                return reply;
            default: {
                JsonArray rows = state.seed.getAsJsonObject("master").getAsJsonArray(type);
                reply.add("MasterList", rows == null ? new JsonArray() : rows);
                return reply;
            }
        }
    }

    private JsonObject news(String subType, String id) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("news")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (subType.equals("CONTENT")) {
                if (str(row, "ID").equals(id)) {
                    JsonObject content = new JsonObject();
                    content.add("CONTENT", row.get("CONTENT"));
                    rows.add(content);
                }
            } else {
                row.remove("CONTENT");
                rows.add(row);
            }
        }
        JsonObject reply = ok("Success");
        reply.add(subType.equals("CONTENT") ? "Content" : "NewsAnnouncements", rowsOrNull(rows));
        return reply;
    }

    private JsonArray vessels() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("vessels")) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"VesselId", "VesselObjectId", "VesselName"}) {
                row.add(key, e.getAsJsonObject().get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The seafarer's accounts, all of them or those whose APPROVED equals approved. */
    private JsonArray bankAccounts(JsonObject seafarer, String approved) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seafarer.getAsJsonArray("BankAccounts")) {
            if (approved.isEmpty() || approved.equals(str(e.getAsJsonObject(), "APPROVED"))) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** FAV: the branches the seafarer's accounts use; LIST: branches matching the search text. */
    private JsonArray banks(JsonObject seafarer, String subType, String search) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            boolean take = false;
            if (subType.equals("FAV")) {
                for (JsonElement account : seafarer.getAsJsonArray("BankAccounts")) {
                    take |= str(account.getAsJsonObject(), "BRANCH_ID").equals(str(bank, "BRANCH_ID"));
                }
            } else if (search.trim().length() >= 3) {
                String text = (str(bank, "BANK_NAME") + " " + str(bank, "BRANCH_NAME") + " " + str(bank, "SWIFT_CODE")
                        + " " + str(bank, "CITY")).toLowerCase();
                take = text.contains(search.trim().toLowerCase());
            }
            if (take) {
                rows.add(bank);
            }
        }
        return rows;
    }
}
