/*
 * Holds one of three kinds of PSF data in a single class, and which constructor built it decides
 * the kind. The getters return whatever was set, so callers must know which kind they hold before
 * reading fields. All values, amounts and dates included, are kept as the strings passed in, with
 * no parsing.
 */
package com.melnelio.rio.seafarerportalandroid;

/**
 * One PSF record as PSFDBHelper builds it: a fund transaction, the fund balance or the available
 * balance. Each constructor fills its own kind; the other fields stay null.
 */
public class PSFModel {
    /**
     * Set only by the four-argument transaction constructor.
     */
    private String category, postingDate, amount, type;
    /**
     * Set only by the six-argument fund-balance constructor.
     */
    private String openingBalance, closingBalance, currentBalance, currentBalDate, isFirstWithdrawal, currencyCode;
    /**
     * Set only by the two-argument available-balance constructor.
     */
    private String availableBalance, availableAsOnDate;

    /** A fund transaction (PSFFundDetails). */
    public PSFModel(String category, String postingDate, String amount, String type) {
        this.category = category;
        this.postingDate = postingDate;
        this.amount = amount;
        this.type = type;
    }

    /** The fund balance (PSFFundBalance). */
    public PSFModel(String openingBalance, String closingBalance, String currentBalance, String currentBalDate,
                    String isFirstWithdrawal, String currencyCode) {
        this.openingBalance = openingBalance;
        this.closingBalance = closingBalance;
        this.currentBalance = currentBalance;
        this.currentBalDate = currentBalDate;
        this.isFirstWithdrawal = isFirstWithdrawal;
        this.currencyCode = currencyCode;
    }

    /** The available balance (PSFAvailableBalance). */
    public PSFModel(String availableBalance, String availableAsOnDate) {
        this.availableBalance = availableBalance;
        this.availableAsOnDate = availableAsOnDate;
    }

    public String getCategory() {
        return category;
    }

    public String getPostingDate() {
        return postingDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public String getClosingBalance() {
        return closingBalance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getCurrentBalDate() {
        return currentBalDate;
    }

    public String getIsFirstWithdrawal() {
        return isFirstWithdrawal;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getAvailableAsOnDate() {
        return availableAsOnDate;
    }
}
