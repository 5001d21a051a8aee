/*
 * Allotment/* of the server stand-in (see StandInServer): the seafarer's allotments (seafarer key
 * "Allotments": account, amount, currency, from/to period and the months already "Processed"), the
 * save chain's contract data (seafarer key "Contract") and accrued wages (seafarer key
 * "AccruedWages": monthly component amounts accrued day by day from sign-on to cut-off).
 * A month of an allotment that is not processed is pending (PEN); an allotment whose account is
 * archived is archived; an allotment with a processed month cannot be deleted.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.BankAccountController.first;
import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class AllotmentController implements StandInServer.Controller {
    private final State state;

    AllotmentController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "AllotmentFetchMobile":
            case "AllotmentFetchMobileBSMSwiftCode":
                return page(state.user(body), Integer.parseInt(str(body, "Offset")), Integer.parseInt(str(body, "Rows")));
            case "Allotment":
                return save(first(body, "ControlEntity"), first(body, "Allotment"));
            case "GetAllotmentVesselData":
                return support(contract(state.user(body)), "ID", "TourId", "VesselId", "VesselId", "VesselObjectId", "VesselObjectId");
            case "GetContractProfileID": {
                JsonObject contract = contract(state.user(body));
                if (!str(contract, "VesselId").equals(str(body, "VESSEL_ID"))
                        || !str(contract, "VesselObjectId").equals(str(body, "VESSEL_OBJECT_ID"))) {
                    return error("No contract was found for this vessel");
                }
                return support(contract, "ID", "ContractProfileId", "CompanyId", "CompanyId");
            }
            case "GetApplicationId":
                return support(contract(state.user(body)), "ApplicationId", "ApplicationId");
            case "AccruedWages":
                return accrued(state.user(body), str(body, "OPR_TYPE"), str(body, "Date"));
            default:
                return null;
        }
    }

    /** One page (Offset = page index) of the allotments, newest first, with their monthly rows. */
    private JsonObject page(JsonObject seafarer, int offset, int rows) {
        JsonArray allotments = new JsonArray();
        JsonArray details = new JsonArray();
        JsonArray all = allotments(seafarer);
        for (int i = all.size() - 1 - offset * rows; i >= 0 && i > all.size() - 1 - (offset + 1) * rows; i--) {
            JsonObject allotment = all.get(i).getAsJsonObject();
            JsonObject account = account(seafarer, str(allotment, "BANK_ACCOUNT_ID"));
            JsonObject row = new JsonObject();
            row.addProperty("ID", Integer.parseInt(str(allotment, "ID")));
            row.addProperty("BENEFICIARY_NAME", str(account, "BENEFICIARY_NAME"));
            row.addProperty("BANK_NAME", str(account, "BANK_NAME"));
            row.addProperty("ACCOUNT_NO", str(account, "ACCOUNT_NO").isEmpty() ? str(account, "IBAN") : str(account, "ACCOUNT_NO"));
            row.addProperty("CURRENCY_ID", str(allotment, "CURRENCY_ID"));
            row.addProperty("CODE", currencyCode(str(allotment, "CURRENCY_ID")));
            row.addProperty("AMOUNT", str(allotment, "AMOUNT"));
            row.addProperty("BANK_ACCOUNT_ID", Integer.parseInt(str(allotment, "BANK_ACCOUNT_ID")));
            row.addProperty("FROM_PERIOD", str(allotment, "FROM_PERIOD"));
            row.addProperty("TO_PERIOD", str(allotment, "TO_PERIOD"));
            row.addProperty("ALLOTMENT_TYPE", str(allotment, "ALLOTMENT_TYPE"));
            row.addProperty("IS_ARCHIVE", str(account, "ACTIVE").equals("N") ? "Y" : "N");
            boolean pending = false;
            List<String> months = months(str(allotment, "FROM_PERIOD"), str(allotment, "TO_PERIOD"));
            for (String month : months) {
                JsonObject processed = processed(allotment, month);
                JsonObject detail = new JsonObject();
                detail.addProperty("ALLOTMENT_ID", row.get("ID").getAsInt());
                detail.addProperty("STATUS", processed == null ? "PEN" : str(processed, "STATUS"));
                detail.addProperty("MONTH", format(parse("yyyy-MM", month), "MMMM"));
                detail.addProperty("YEAR", month.substring(0, 4));
                detail.addProperty("TRANSACTION_DATE", str(processed, "TRANSACTION_DATE"));
                details.add(detail);
                pending |= processed == null;
            }
            row.addProperty("PERIOD", display(months.get(0)) + (months.size() > 1 ? " to " + display(months.get(months.size() - 1)) : ""));
            row.addProperty("IS_EDITABLE", pending ? "Y" : "N");
            allotments.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("Allotments", rowsOrNull(allotments));
        reply.add("AllotmentDetails", rowsOrNull(details));
        return reply;
    }

    /** DEL, or (ControlEntity OPR_TYPE "OPR") INS/UPD of one allotment to an approved account of the seafarer. */
    private JsonObject save(JsonObject control, JsonObject record) {
        JsonObject seafarer = state.user(control);
        JsonArray all = allotments(seafarer);
        JsonObject allotment = null;
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "ID").equals(str(record, "ID"))) {
                allotment = e.getAsJsonObject();
            }
        }
        boolean insert = str(record, "OPERATION_TYPE").equals("INS");
        if (!insert && allotment == null) {
            return error("This allotment is not known");
        }
        if (str(control, "OPR_TYPE").equals("DEL")) {
            if (allotment.getAsJsonArray("Processed").size() > 0) {
                return error("Allotment cannot be deleted, since it has been already processed.");
            }
            all.remove(allotment);
            return ok("Allotment deleted");
        }
        JsonObject account = account(seafarer, str(record, "BANK_ACCOUNT_ID"));
        if (!str(account, "APPROVED").equals("APPROVED") || str(account, "ACTIVE").equals("N")) {
            return error("Please choose an approved beneficiary");
        }
        if (!str(contract(seafarer), "ContractProfileId").equals(str(record, "CONTRACT_PROFILE_ID"))) {
            return error("No active contract was found for this allotment");
        }
        double amount;
        try {
            amount = Double.parseDouble(str(record, "AMOUNT"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return error("Please enter an amount above zero");
        }
        String from = period(str(record, "FROM_PERIOD"));
        String to = period(str(record, "TO_PERIOD"));
        if (from == null || to == null || to.compareTo(from) < 0) {
            return error("The to period must not be before the from period");
        }
        BankAccountController.checkOtp(state, seafarer, control);
        if (insert) {
            int id = 0;
            for (JsonElement s : state.list("seafarers")) {
                for (JsonElement e : allotments(s.getAsJsonObject())) {
                    id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "ID")));
                }
            }
            allotment = new JsonObject();
            allotment.addProperty("ID", String.valueOf(id + 1));
            allotment.add("Processed", new JsonArray());
            all.add(allotment);
        }
        allotment.addProperty("BANK_ACCOUNT_ID", str(account, "ID"));
        allotment.addProperty("AMOUNT", String.format(Locale.ROOT, "%.2f", amount));
        allotment.addProperty("CURRENCY_ID", str(record, "CURRENCY_ID"));
        allotment.addProperty("FROM_PERIOD", from);
        allotment.addProperty("TO_PERIOD", to);
        allotment.addProperty("ALLOTMENT_TYPE", str(record, "ALLOTMENT_TYPE"));
        allotment.addProperty("PHI_ALLOTMENT", str(record, "PHI_ALLOTMENT"));
        return ok("Allotment saved");
    }

    /** The components accrued from sign-on to the date (SEL: the cut-off date), at most to the cut-off date. */
    private JsonObject accrued(JsonObject seafarer, String type, String date) {
        JsonObject wages = seafarer.getAsJsonObject("AccruedWages");
        if (wages == null) {
            JsonObject reply = ok("No accrued wages are held for you");
            reply.add("AccruedEntity", JsonNull.INSTANCE);
            return reply;
        }
        Date signOn = parse("dd-MMM-yyyy", str(wages, "SignOn"));
        Date cutOff = parse("dd-MMM-yyyy", str(wages, "CutOff"));
        Date until = type.equals("SEL") ? cutOff : parse("dd-MMM-yyyy", date);
        if (until == null) {
            return error("Please pick a valid date");
        }
        if (until.after(cutOff)) {
            until = cutOff;
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("currency", str(wages, "Currency"));
        entity.addProperty("DefaultDate", type.equals("SEL") ? str(wages, "CutOff") : "");
        entity.addProperty("cutoffdate", format(until, "dd-MMM-yyyy"));
        entity.addProperty("message", "");
        if (until.before(signOn)) {
            for (String key : new String[]{"totalaccruedwageleave", "totalDeduction", "totalEarning", "totalaccruedwage"}) {
                entity.addProperty(key, 0.0);
            }
            entity.add("listItems", JsonNull.INSTANCE);
            JsonObject reply = ok("No wages have accrued before your sign-on on " + str(wages, "SignOn"));
            reply.add("AccruedEntity", entity);
            return reply;
        }
        double months = (Math.round((until.getTime() - signOn.getTime()) / 86400000.0) + 1) / 30.0;
        double earning = 0;
        double deduction = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : wages.getAsJsonArray("Components")) {
            JsonObject component = e.getAsJsonObject();
            double amount = Math.round(component.get("Monthly").getAsDouble() * months * 100) / 100.0;
            boolean isEarning = str(component, "Comp_Type").equals("E");
            earning += isEarning ? amount : 0;
            deduction += isEarning ? 0 : amount;
            JsonObject item = new JsonObject();
            item.addProperty("EmpId", Integer.parseInt(State.empId(seafarer)));
            item.addProperty("Component_id", component.get("Component_id").getAsInt());
            item.addProperty("Component_Name", str(component, "Component_Name"));
            item.addProperty("Comp_Type", str(component, "Comp_Type"));
            item.addProperty("Earning_Amount", isEarning ? amount : 0.0);
            item.addProperty("Deduction_Amount", isEarning ? 0.0 : amount);
            item.addProperty("Accrued_Wage", isEarning ? amount : -amount);
            item.addProperty("WageEarning", isEarning ? amount : 0.0);
            item.addProperty("WageDeduction", isEarning ? 0.0 : amount);
            for (String key : new String[]{"SAEarning", "SADeduction", "LeaveEarning", "LeaveDeduction"}) {
                item.addProperty(key, 0.0);
            }
            item.addProperty("Cut_Off_Date", format(until, "dd-MMM-yyyy"));
            item.addProperty("Currency", str(wages, "Currency"));
            items.add(item);
        }
        entity.addProperty("totalEarning", Math.round(earning * 100) / 100.0);
        entity.addProperty("totalDeduction", Math.round(deduction * 100) / 100.0);
        entity.addProperty("totalaccruedwage", Math.round((earning - deduction) * 100) / 100.0);
        entity.addProperty("totalaccruedwageleave", Math.round(wages.get("LeaveMonthly").getAsDouble() * months * 100) / 100.0);
        entity.add("listItems", items);
        JsonObject reply = ok("Success");
        reply.add("AccruedEntity", entity);
        return reply;
    }

    /** {"AllotmentSupportData":{reply key: contract key, ...}}. */
    private JsonObject support(JsonObject contract, String... keys) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < keys.length; i += 2) {
            data.addProperty(keys[i], str(contract, keys[i + 1]));
        }
        JsonObject reply = ok("Success");
        reply.add("AllotmentSupportData", data);
        return reply;
    }

    private JsonObject contract(JsonObject seafarer) {
        JsonObject contract = seafarer.getAsJsonObject("Contract");
        if (contract == null) {
            throw new StandInServer.Refused(error("No active contract was found"));
        }
        return contract;
    }

    private static JsonArray allotments(JsonObject seafarer) {
        if (!seafarer.has("Allotments")) {
            seafarer.add("Allotments", new JsonArray());
        }
        return seafarer.getAsJsonArray("Allotments");
    }

    private static JsonObject account(JsonObject seafarer, String id) {
        for (JsonElement e : seafarer.getAsJsonArray("BankAccounts")) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject processed(JsonObject allotment, String month) {
        for (JsonElement e : allotment.getAsJsonArray("Processed")) {
            if (str(e.getAsJsonObject(), "PERIOD").equals(month)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String currencyCode(String id) {
        for (JsonElement e : state.seed.getAsJsonObject("master").getAsJsonArray("CUR")) {
            if (str(e.getAsJsonObject(), "Id").equals(id)) {
                return str(e.getAsJsonObject(), "Code");
            }
        }
        return "";
    }

    /** The months yyyy-MM from one period to the other, both included. */
    private static List<String> months(String from, String to) {
        List<String> months = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        month.setTime(parse("yyyy-MM", from));
        for (String m = from; m.compareTo(to) <= 0; m = format(month.getTime(), "yyyy-MM")) {
            months.add(m);
            month.add(Calendar.MONTH, 1);
        }
        return months;
    }

    /** A sent period yyyyMM as yyyy-MM, or null. */
    private static String period(String sent) {
        return sent.matches("\\d{6}") ? sent.substring(0, 4) + "-" + sent.substring(4) : null;
    }

    private static String display(String month) {
        return format(parse("yyyy-MM", month), "MMM yyyy");
    }

    private static Date parse(String pattern, String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }
}
