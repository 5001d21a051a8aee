/*
 * Payment/* of the server stand-in (see StandInServer): the seafarer's expense claims, a page at a
 * time (FetchExpense, FetchExpenseWithApprovedAmount), saved or deleted as JSON with one bill
 * (InsertExpense, OperationType INS/UPD/DEL) or as multipart with any number of files
 * (InsertExpenseV2), and the seafarer's remarks on a payslip (UpdatePayslipRemarks).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class PaymentController implements StandInServer.Controller {
    private final State state;

    PaymentController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "FetchExpense":
                return page(state.user(body), body, false);
            case "FetchExpenseWithApprovedAmount":
                return page(state.user(body), body, true);
            case "InsertExpense": {
                JsonArray files = new JsonArray();
                if (!str(body, "FileName").isEmpty()) {
                    JsonObject file = new JsonObject();
                    file.addProperty("FileName", str(body, "FileName"));
                    file.addProperty("Content", str(body, "FileBlob").replaceAll("\\s", ""));
                    files.add(file);
                }
                return save(state.user(body), body, str(body, "ExpId"), files, files.size() > 0 ? "*" : "");
            }
            case "InsertExpenseV2":
                return save(state.user(body), body, str(body, "ExpenseId"), body.getAsJsonArray("files"), str(body, "DeletedIds"));
            case "UpdatePayslipRemarks":
                return remarks(state.user(body), body);
            default:
                return null;
        }
    }

    /** The seafarer's list under key (created empty for a seafarer who has none yet). */
    static JsonArray list(JsonObject seafarer, String key) {
        if (!seafarer.has(key) || !seafarer.get(key).isJsonArray()) {
            seafarer.add(key, new JsonArray());
        }
        return seafarer.getAsJsonArray(key);
    }

    static JsonObject expense(JsonObject seafarer, String id) {
        for (JsonElement e : list(seafarer, "Expenses")) {
            if (str(e.getAsJsonObject(), "Expense_Id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One page (Offset = page index, Rows = size) of claims, newest first. With approvedAmount the
     * Amount is what was claimed; without it, what was approved (the claimed one as Submitted_Amount).
     */
    private JsonObject page(JsonObject seafarer, JsonObject body, boolean approvedAmount) {
        JsonArray all = list(seafarer, "Expenses");
        int size = Integer.parseInt(str(body, "Rows"));
        int from = Integer.parseInt(str(body, "Offset")) * size;
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1 - from; i >= 0 && rows.size() < size; i--) {
            JsonObject claim = all.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Expense_Id", "VesselId", "VesselObjectId", "ExpenseDescription", "ApprovalRemark",
                    "Submitted_Amount", "ApprovedAmount", "Currency_ID", "Category_Code", "InsedentialDate", "ReimbursedOn", "Approved", "Place"}) {
                row.addProperty(key, str(claim, key));
            }
            row.addProperty("EmpId", State.empId(seafarer));
            row.addProperty("Amount", approvedAmount || str(claim, "ApprovedAmount").isEmpty()
                    ? str(claim, "Submitted_Amount") : str(claim, "ApprovedAmount"));
            row.addProperty("Currency", name(state.seed.getAsJsonObject("master").getAsJsonArray("CUR"), "Id", str(claim, "Currency_ID"), "Code"));
            row.addProperty("Category_ID", name(state.list("expenseCategories"), "Code", str(claim, "Category_Code"), "Id"));
            row.addProperty("Category_Name", name(state.list("expenseCategories"), "Code", str(claim, "Category_Code"), "Name"));
            JsonArray files = list(claim, "Files");
            row.addProperty("FileName", files.size() == 0 ? "" : str(files.get(0).getAsJsonObject(), "FileName"));
            rows.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("ExpenseEntity", rowsOrNull(rows));
        return reply;
    }

    /** The field `field` of the row whose `key` equals value, "" when none. */
    private static String name(JsonArray rows, String key, String value, String field) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return str(e.getAsJsonObject(), field);
            }
        }
        return "";
    }

    /**
     * Adds (INS), changes (UPD) or deletes (DEL) a claim; only a pending claim can be changed or
     * deleted. New files are added to the claim; deleted ("12,15", or "*" for all) are dropped first.
     */
    private JsonObject save(JsonObject seafarer, JsonObject body, String id, JsonArray files, String deleted) {
        JsonArray claims = list(seafarer, "Expenses");
        String operation = str(body, "OperationType");
        JsonObject claim = operation.equals("INS") ? null : expense(seafarer, id);
        if (!operation.equals("INS") && claim == null) {
            return error("The expense claim was not found");
        }
        if (claim != null && !str(claim, "Approved").equals("N")) {
            return error("Only a pending expense claim can be changed");
        }
        if (operation.equals("DEL")) {
            claims.remove(claim);
            body.addProperty("Offset", "0");
            body.addProperty("Rows", "20");
            JsonObject reply = page(seafarer, body, false);
            reply.add("CommonEntity", ok("Expense claim deleted").get("CommonEntity"));
            return reply;
        }
        if (!operation.equals("INS") && !operation.equals("UPD")) {
            return error("Unknown operation " + operation);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(body, "Amount").trim());
        } catch (NumberFormatException e) {
            return error("Please enter a valid amount");
        }
        if (amount.signum() <= 0) {
            return error("Please enter a valid amount");
        }
        if (claim == null) {
            claim = new JsonObject();
            claim.addProperty("Expense_Id", String.valueOf(nextId(claims, "Expense_Id")));
            claim.addProperty("Approved", "N");
            claim.addProperty("ApprovedAmount", "");
            claim.addProperty("ApprovalRemark", "");
            claim.addProperty("ReimbursedOn", "");
            claims.add(claim);
        }
        claim.addProperty("VesselId", str(body, "VesselId"));
        claim.addProperty("VesselObjectId", str(body, "VesselObjectId"));
        claim.addProperty("Category_Code", str(body, "CategoryCode"));
        claim.addProperty("ExpenseDescription", str(body, "Description"));
        claim.addProperty("Submitted_Amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        claim.addProperty("Currency_ID", str(body, "CurrencyId"));
        claim.addProperty("InsedentialDate", str(body, "ExpenseDate"));
        claim.addProperty("Place", str(body, "Place"));
        JsonArray held = list(claim, "Files");
        List<String> gone = Arrays.asList(deleted.split(","));
        for (int i = held.size() - 1; i >= 0; i--) {
            if (gone.contains("*") || gone.contains(str(held.get(i).getAsJsonObject(), "ID"))) {
                held.remove(i);
            }
        }
        int fileId = 1;
        for (JsonElement e : claims) {
            fileId = Math.max(fileId, nextId(list(e.getAsJsonObject(), "Files"), "ID"));
        }
        for (JsonElement e : files) {
            JsonObject file = new JsonObject();
            file.addProperty("ID", fileId++);
            file.addProperty("FileName", str(e.getAsJsonObject(), "FileName"));
            file.addProperty("FileUrl", str(e.getAsJsonObject(), "Content"));
            held.add(file);
        }
        return ok(operation.equals("INS") ? "Expense claim submitted successfully" : "Expense claim updated successfully");
    }

    private static int nextId(JsonArray rows, String key) {
        int id = 1;
        for (JsonElement e : rows) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), key)) + 1);
        }
        return id;
    }

    /** Keeps the remark on the payslip, which then waits for the office's review (Is_Reviewed N). */
    private JsonObject remarks(JsonObject seafarer, JsonObject body) {
        for (JsonElement e : list(seafarer, "Payslips")) {
            JsonObject payslip = e.getAsJsonObject();
            if (str(payslip, "ID").equals(str(body, "Id"))) {
                payslip.addProperty("Remarks", str(body, "Remarks"));
                payslip.addProperty("Is_Reviewed", "N");
                return ok("Remarks saved");
            }
        }
        return error("The payslip was not found");
    }
}
