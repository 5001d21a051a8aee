/*
 * PSF/* of the server stand-in (see StandInServer): the seafarer's provident fund. GetPSFDetails
 * computes the balances and lists the transactions of a date range, FetchWithdrawalDetails lists
 * the withdrawal requests (latest first), FetchWithdrawalCriteria states the rule and
 * RequestWithdrawal files a request that keeps to it (an approved account, at most the available
 * share of the balance, one open request at a time).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class PSFController implements StandInServer.Controller {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private final State state;

    PSFController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        JsonObject seafarer = state.user(body);
        switch (action) {
            case "GetPSFDetails":
                return details(seafarer, body);
            case "FetchWithdrawalDetails": {
                JsonObject reply = ok("Success");
                reply.add("WithdrawalDetails", rowsOrNull(PaymentController.list(seafarer, "PSFWithdrawals")));
                return reply;
            }
            case "FetchWithdrawalCriteria": {
                JsonObject reply = ok("Success");
                reply.addProperty("Criteria", "You may withdraw up to " + share().movePointRight(2).stripTrailingZeros().toPlainString()
                        + "% of your fund balance, now " + currency(seafarer) + " " + available(seafarer)
                        + ", to an approved bank account. One request is handled at a time.");
                return reply;
            }
            case "RequestWithdrawal":
                return request(seafarer, body);
            default:
                return null;
        }
    }

    /** The share of the balance that may be withdrawn (seed psfWithdrawalShare, e.g. 0.75). */
    private BigDecimal share() {
        return state.seed.get("psfWithdrawalShare").getAsBigDecimal();
    }

    private static String currency(JsonObject seafarer) {
        return str(seafarer, "PSFCurrency");
    }

    private static BigDecimal signed(JsonObject transaction) {
        BigDecimal amount = new BigDecimal(str(transaction, "Amount"));
        return str(transaction, "Type").equals("CREDIT") ? amount : amount.negate();
    }

    private static BigDecimal balance(JsonObject seafarer, LocalDate upTo) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : PaymentController.list(seafarer, "PSFTransactions")) {
            if (upTo == null || !LocalDate.parse(str(e.getAsJsonObject(), "PostingDate"), DATE).isAfter(upTo)) {
                sum = sum.add(signed(e.getAsJsonObject()));
            }
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal available(JsonObject seafarer) {
        return balance(seafarer, null).multiply(share()).setScale(2, RoundingMode.DOWN);
    }

    /** Balances before and at the end of FromDate..ToDate, the transactions in it and the balance now. */
    private JsonObject details(JsonObject seafarer, JsonObject body) {
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(str(body, "FromDate"), DATE);
            to = LocalDate.parse(str(body, "ToDate"), DATE);
        } catch (DateTimeParseException e) {
            return error("Please choose valid dates");
        }
        if (from.isAfter(to)) {
            return error("The from date must not be after the to date");
        }
        BigDecimal running = balance(seafarer, from.minusDays(1));
        JsonArray rows = new JsonArray();
        for (JsonElement e : PaymentController.list(seafarer, "PSFTransactions")) {
            JsonObject t = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(str(t, "PostingDate"), DATE);
            if (!date.isBefore(from) && !date.isAfter(to)) {
                running = running.add(signed(t));
                JsonObject row = t.deepCopy();
                row.addProperty("Balance", running.toPlainString());
                rows.add(row);
            }
        }
        String today = LocalDate.now().format(DATE);
        JsonObject fund = new JsonObject();
        fund.addProperty("OpeningBalance", balance(seafarer, from.minusDays(1)).toPlainString());
        fund.addProperty("ClosingBalance", balance(seafarer, to).toPlainString());
        fund.addProperty("CurrentBalance", balance(seafarer, null).toPlainString());
        fund.addProperty("CurrentBalDate", today);
        fund.addProperty("IsFirstWithdrawal", PaymentController.list(seafarer, "PSFWithdrawals").size() == 0 ? "Y" : "N");
        fund.addProperty("CurrencyCode", currency(seafarer));
        fund.addProperty("Id", State.empId(seafarer));
        JsonObject available = new JsonObject();
        available.addProperty("AvailableBalance", available(seafarer).toPlainString());
        available.addProperty("AvailableAsOnDate", today);
        available.addProperty("Id", State.empId(seafarer));
        JsonObject reply = ok("Success");
        reply.add("PSFFundDetails", rowsOrNull(rows));
        reply.add("PSFFundBalance", fund);
        reply.add("PSFAvailableBalance", available);
        return reply;
    }

    private JsonObject request(JsonObject seafarer, JsonObject body) {
        JsonArray requests = PaymentController.list(seafarer, "PSFWithdrawals");
        for (JsonElement e : requests) {
            String status = str(e.getAsJsonObject(), "Status");
            if (status.equals("PND") || status.equals("ORV")) {
                return error("A withdrawal request is already open");
            }
        }
        boolean approved = false;
        for (JsonElement e : PaymentController.list(seafarer, "BankAccounts")) {
            approved |= str(e.getAsJsonObject(), "ID").equals(str(body, "BankAccountId"))
                    && str(e.getAsJsonObject(), "APPROVED").equals("APPROVED");
        }
        if (!approved) {
            return error("Please select an approved bank account");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(body, "RequestedAmount").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return error("Please enter a valid amount");
        }
        if (amount.signum() <= 0 || amount.compareTo(available(seafarer)) > 0) {
            return error("The amount must be more than 0 and at most the available balance " + available(seafarer));
        }
        JsonObject row = new JsonObject();
        row.addProperty("Id", String.valueOf(requests.size() + 1));
        row.addProperty("RequestedOn", LocalDate.now().format(DATE));
        row.addProperty("RequestedAmount", amount.toPlainString());
        row.addProperty("RemarkToOfc", str(body, "RemarkToOfc"));
        row.addProperty("OfficeRemarks", "");
        row.addProperty("Status", "PND");
        row.addProperty("StatusName", "Pending");
        JsonArray latestFirst = new JsonArray();
        latestFirst.add(row);
        latestFirst.addAll(requests);
        seafarer.add("PSFWithdrawals", latestFirst);
        return ok("Withdrawal request submitted");
    }
}
