/*
 * BankAccount/* of the server stand-in (see StandInServer): the seafarer's beneficiary bank accounts
 * (seafarer key "BankAccounts"). BankAccount/BankAccount (standard form), SaveBankAccountIntermediate
 * (intermediary bank form) and SaveBankAccountDetails (SWIFT form) insert, update, archive or delete
 * one account; an off-board save carries the OTP that Home/GenerateOTP or
 * ValidateIntermediateBankAndOTP made. IbanBeneficiary looks a SWIFT code up in the seeded banks.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.str;

class BankAccountController implements StandInServer.Controller {
    /** Account keys copied from the request as they are. */
    private static final String[] COPIED = {"BENEFICIARY_NAME", "ACCOUNT_NO", "IBAN", "CURRENCY_ID", "SWIFT_CODE",
            "SORT_CODE", "IFSC_CODE", "ABA_NO", "SELF_ACCOUNT", "COUNTRY_ID", "INTERMEDIATORY_ACCOUNT_NO", "CARD_NAME",
            "CARD_NO", "REMARKS", "ACCOUNT_TYPE_ID", "RELATION_ID", "VERIFIED_BY_IBAN", "ZIP_CODE", "BANK_NAME", "CITY",
            "ADDRESS", "BANK_ID", "INTERMEDIATORY_BANK_ID", "INTERMEDIATORY_BANK_BRANCH_MF_ID"};
    private final State state;

    BankAccountController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "IbanBeneficiary":
                return swiftBanks(str(body, "SwiftCode").trim());
            case "BankAccount":
            case "SaveBankAccountIntermediate":
            case "SaveBankAccountDetails":
                return save(first(body, "ControlEntity"), first(body, "BankAccount"));
            case "ValidateIntermediateBankAndOTP": {
                JsonObject seafarer = state.user(first(body, "ControlEntity"));
                JsonObject record = first(body, "BankAccount");
                checkUnique(seafarer, record, find(seafarer, str(record, "ID")));
                state.newOtp(seafarer);
                return ok("An OTP has been sent to your registered e-mail");
            }
            default:
                return null;
        }
    }

    static JsonObject first(JsonObject body, String key) {
        return body.getAsJsonArray(key).get(0).getAsJsonObject();
    }

    /** An OTP in ControlEntity must be the last one made for the seafarer (used up then); on board none is sent. */
    static void checkOtp(State state, JsonObject seafarer, JsonObject control) {
        if (!control.has("OTP")) {
            return;
        }
        String user = str(seafarer, "Username").toLowerCase();
        if (!str(control, "OTP").equals(state.otps.get(user))) {
            throw new StandInServer.Refused(error("The OTP you entered is incorrect"));
        }
        state.otps.remove(user);
    }

    private JsonObject save(JsonObject control, JsonObject record) {
        JsonObject seafarer = state.user(control);
        JsonArray accounts = seafarer.getAsJsonArray("BankAccounts");
        JsonObject account = find(seafarer, str(record, "ID"));
        String operation = str(control, "OPR_TYPE");
        if (!operation.equals("INS") && account == null) {
            return error("This bank account is not known");
        }
        if (operation.equals("DEL")) {
            if (str(account, "APPROVED").equals("APPROVED")) {
                return error("An approved bank account cannot be deleted");
            }
            accounts.remove(account);
            return ok("Bank account deleted");
        }
        String sub = str(control, "SUB_OPR_TYPE");
        if (sub.equals("Archive")) {
            account.addProperty("ACTIVE", "N");
            return ok("Bank account archived");
        }
        if (!sub.equals("Primary")) {
            checkUnique(seafarer, record, account);
        }
        checkOtp(state, seafarer, control);
        if (sub.equals("Primary")) {
            account.addProperty("SELF_ACCOUNT", str(record, "SELF_ACCOUNT"));
        } else {
            if (account == null) {
                account = new JsonObject();
                account.addProperty("ID", String.valueOf(nextId()));
                accounts.add(account);
            }
            fill(account, record);
        }
        if (str(account, "SELF_ACCOUNT").equals("Y")) {
            for (JsonElement other : accounts) {
                if (other != account) {
                    other.getAsJsonObject().addProperty("SELF_ACCOUNT", "N");
                }
            }
        }
        return ok("Bank account saved");
    }

    /** The request's values; bank, branch and country names from the seeded banks and countries. */
    private void fill(JsonObject account, JsonObject record) {
        for (String key : COPIED) {
            account.addProperty(key, str(record, key));
        }
        String family = str(record, "BENIFICIARY_ID");
        account.addProperty("BENIFICIARY_ID", family.isEmpty() ? "0" : family);
        account.addProperty("BANK_BRANCH_MF_ID", str(record, "BANK_BRANCH_MF_ID"));
        account.addProperty("BRANCH_ID", str(record, "BANK_BRANCH_MF_ID"));
        account.addProperty("COMPANY_BANK_ID", "0");
        account.addProperty("SENDERS_BANK_ACCOUNT_ID", "0");
        account.addProperty("APPROVED", "PND");
        account.addProperty("ACTIVE", "Y");
        JsonObject branch = branch(str(record, "BANK_BRANCH_MF_ID"));
        if (branch != null) {
            for (String key : new String[]{"BANK_NAME", "BRANCH_NAME", "CITY", "COUNTRY_ID", "ADDRESS"}) {
                account.addProperty(key, str(branch, key));
            }
        }
        account.addProperty("COUNTRY_NAME", country(str(account, "COUNTRY_ID"), "Name"));
        JsonObject intermediary = branch(str(record, "INTERMEDIATORY_BANK_BRANCH_MF_ID"));
        account.addProperty("INTERMEDIATE_BANK_NAME", str(intermediary, "BANK_NAME"));
        account.addProperty("INTERMEDIATE_BRANCH_NAME", str(intermediary, "BRANCH_NAME"));
        account.addProperty("INTERMEDIATORY_BANK_COUNTRY_ID", str(intermediary, "COUNTRY_ID"));
        account.addProperty("INTERMEDIATORY_BANK_COUNTRY_NAME", str(intermediary, "COUNTRY_NAME"));
    }

    /** Refuses a number that another active account of the seafarer already has. */
    private void checkUnique(JsonObject seafarer, JsonObject record, JsonObject self) {
        for (JsonElement e : seafarer.getAsJsonArray("BankAccounts")) {
            JsonObject other = e.getAsJsonObject();
            boolean same = (!str(record, "ACCOUNT_NO").isEmpty() && str(record, "ACCOUNT_NO").equals(str(other, "ACCOUNT_NO")))
                    || (!str(record, "IBAN").isEmpty() && str(record, "IBAN").equals(str(other, "IBAN")));
            if (other != self && same && !str(other, "ACTIVE").equals("N")) {
                throw new StandInServer.Refused(error("This account number is already registered"));
            }
        }
    }

    /** The seeded banks with this SWIFT code (an 8-letter code names every branch of the bank). */
    private JsonObject swiftBanks(String code) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            String swift = str(bank, "SWIFT_CODE");
            if (code.length() >= 8 && (swift.equalsIgnoreCase(code) || (code.length() == 8 && swift.toUpperCase().startsWith(code.toUpperCase())))) {
                JsonObject row = new JsonObject();
                row.addProperty("BankName", str(bank, "BANK_NAME"));
                row.addProperty("CountryCode", country(str(bank, "COUNTRY_ID"), "Code"));
                row.addProperty("BankCode", str(bank, "ZIP_CODE"));
                row.addProperty("BankCity", str(bank, "CITY"));
                row.addProperty("BankAddress", str(bank, "ADDRESS"));
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return error("No bank is known with this SWIFT code");
        }
        JsonObject reply = ok("Success");
        reply.add("BankEntity", rows);
        return reply;
    }

    private JsonObject find(JsonObject seafarer, String id) {
        for (JsonElement e : seafarer.getAsJsonArray("BankAccounts")) {
            if (!id.isEmpty() && str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject branch(String branchId) {
        for (JsonElement e : state.list("banks")) {
            if (!branchId.isEmpty() && str(e.getAsJsonObject(), "BRANCH_ID").equals(branchId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String country(String id, String key) {
        for (JsonElement e : state.list("countries")) {
            if (str(e.getAsJsonObject(), "Id").equals(id)) {
                return str(e.getAsJsonObject(), key);
            }
        }
        return "";
    }

    private int nextId() {
        int max = 0;
        for (JsonElement s : state.list("seafarers")) {
            JsonArray accounts = s.getAsJsonObject().getAsJsonArray("BankAccounts");
            for (JsonElement e : accounts == null ? new JsonArray() : accounts) {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "ID")));
            }
        }
        return max + 1;
    }
}
