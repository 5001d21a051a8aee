package helper;

/**
 * One spinner entry read from the local master tables or a server list. toString returns the name,
 * so ArrayAdapters show it.
 */
public class SpinnerObject {
    private int id;
    private String value;
    private String databaseCode;
    private String isRenewalRequired;

    public SpinnerObject(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public SpinnerObject(int id, String value, String databaseCode) {
        this(id, value);
        this.databaseCode = databaseCode;
    }

    public SpinnerObject(int id, String value, String databaseCode, String isRenewalRequired) {
        this(id, value, databaseCode);
        this.isRenewalRequired = isRenewalRequired;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getDatabaseCode() {
        return databaseCode;
    }

    public String getIsRenewalRequired() {
        return isRenewalRequired;
    }

    @Override
    public String toString() {
        return value;
    }
}
