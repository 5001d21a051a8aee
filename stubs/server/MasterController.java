/*
 * Master/* of the server stand-in (see StandInServer): Master/FetchMaster, whose OPR_TYPE picks the
 * list: VSL_SEL vessels, SEL the seafarer's bank accounts, SELBANK the bank search, ACC_TYP account
 * types, any other code (CUR, RTL, NAT, TYP, a document category...) the seeded master list;
 * Master/NewsAnnouncement, the common news ("news"): the list (SUB_OPR_TYPE LIST) or one item's HTML (CONTENT).
 * Master/FetchMasterIntermediate (SEL with the intermediary bank's keys, SELBANK) and
 * Master/FetchBankAccountDetails (SEL with the SWIFT form's keys) are the other beneficiary
 * variants' lists; Master/FetchAdminStructureList gives the seeded bank rules by country id.
 * Archived accounts (ACTIVE "N") are in no list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class MasterController implements StandInServer.Controller {
    /** The keys of a bank account row in each variant's list. */
    static final String[] STANDARD = {"ID", "BENEFICIARY_NAME", "BENIFICIARY_ID", "ACCOUNT_NO", "IBAN", "CURRENCY_ID",
            "BANK_BRANCH_MF_ID", "COMPANY_BANK_ID", "SENDERS_BANK_ACCOUNT_ID", "SELF_ACCOUNT", "APPROVED", "BANK_ID",
            "BANK_NAME", "BRANCH_ID", "BRANCH_NAME", "SWIFT_CODE", "ABA_NO", "SORT_CODE", "IFSC_CODE", "COUNTRY_ID",
            "COUNTRY_NAME", "CITY", "ADDRESS", "ACTIVE"};
    static final String[] INTERMEDIARY = {"INTERMEDIATORY_ACCOUNT_NO", "INTERMEDIATORY_BANK_ID", "INTERMEDIATE_BANK_NAME",
            "INTERMEDIATORY_BANK_BRANCH_MF_ID", "INTERMEDIATE_BRANCH_NAME", "CARD_NAME", "CARD_NO", "REMARKS",
            "INTERMEDIATORY_BANK_COUNTRY_ID", "INTERMEDIATORY_BANK_COUNTRY_NAME"};
    static final String[] SWIFT = {"ACCOUNT_TYPE_ID", "ADDRESS_1_UNUSED", "ADDRESS_2_UNUSED", "ADDRESS_3_UNUSED",
            "BANK_NAME_UNUSED", "CARD_NO", "CITY_UNUSED", "RELATION_ID", "VERIFIED_BY_IBAN", "ZIP_CODE"};
    private static final String[] BANK = {"BANK_ID", "BANK_NAME", "BRANCH_ID", "BRANCH_NAME", "SWIFT_CODE", "SORT_CODE",
            "IFSC_CODE", "COUNTRY_ID", "COUNTRY_NAME", "CITY"};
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
        String type = str(body, "OPR_TYPE");
        JsonObject reply = ok("Success");
        if (action.equals("FetchAdminStructureList")) {
            state.user(body);
            reply.add("AdminStructure", rowsOrNull(state.list("bankRules")));
            return reply;
        }
        if (action.equals("FetchBankAccountDetails")) {
            reply.add("SaveBankDetailList", rowsOrNull(bankAccounts(state.user(body), str(body, "Approved"), SWIFT)));
            return reply;
        }
        if (action.equals("FetchMasterIntermediate") && type.equals("SEL")) {
            reply.add("BankAccountsList", rowsOrNull(bankAccounts(state.user(body), str(body, "Approved"), INTERMEDIARY)));
            return reply;
        }
        if (!action.equals("FetchMaster") && !(action.equals("FetchMasterIntermediate") && type.equals("SELBANK"))) {
            return null;
        }
        switch (type) {
            case "VSL_SEL":
                state.lookupUser(body);
                reply.add("VesselList", vessels());
                return reply;
            case "SEL":
                reply.add("BankAccountsList", rowsOrNull(bankAccounts(state.user(body), str(body, "Approved"), new String[0])));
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

    /** The seafarer's active accounts, all or those whose APPROVED equals approved, with the standard and extra keys. */
    private JsonArray bankAccounts(JsonObject seafarer, String approved, String[] extra) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seafarer.getAsJsonArray("BankAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (!str(account, "ACTIVE").equals("N") && (approved.isEmpty() || approved.equals(str(account, "APPROVED")))) {
                rows.add(project(account, STANDARD, extra));
            }
        }
        return rows;
    }

    /** A row of the given keys of the source ("" for a key it lacks). */
    static JsonObject project(JsonObject source, String[]... keys) {
        JsonObject row = new JsonObject();
        for (String[] group : keys) {
            for (String key : group) {
                row.addProperty(key, str(source, key));
            }
        }
        return row;
    }

    /** FAV: the branches the seafarer's accounts use; LIST: branches matching the search text. */
    private JsonArray banks(JsonObject seafarer, String subType, String search) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            boolean take = false;
            if (subType.equals("FAV")) {
                for (JsonElement account : bankAccounts(seafarer, "", new String[0])) {
                    take |= str(account.getAsJsonObject(), "BRANCH_ID").equals(str(bank, "BRANCH_ID"));
                }
            } else if (search.trim().length() >= 3) {
                String text = (str(bank, "BANK_NAME") + " " + str(bank, "BRANCH_NAME") + " " + str(bank, "SWIFT_CODE")
                        + " " + str(bank, "CITY")).toLowerCase();
                take = text.contains(search.trim().toLowerCase());
            }
            if (take) {
                rows.add(project(bank, BANK));
            }
        }
        return rows;
    }
}
