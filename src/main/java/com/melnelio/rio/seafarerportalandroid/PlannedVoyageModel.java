/*
 * Carries one planned-voyage row. getPlanSQLite fills it through the thirteen-argument
 * constructor, in the order of the table's columns, and the getters and setters expose each field.
 * Fields that no constructor assigns, such as vslImgUrl and VesselImageName, stay null until their
 * setters are called.
 */
package com.melnelio.rio.seafarerportalandroid;

public class PlannedVoyageModel {
    private String Rank;
    private String Manager;
    private String ExpJoinDate;
    private String ExpJoinPort;
    private String Flag;
    private String VesselImagePath;
    private String PlanId;
    private String vslObjId;
    private String VesselName;
    private String VesselType;
    private String acceptance;
    private String acceptanceRemarks;
    /**
     * vslImageName is set by the full constructor, while vslImgUrl is set only through its setter.
     */
    private String vslImageName,vslImgUrl;
    private String isSignONVisible;
    /**
     * Separate from vslImageName despite the similar name; no constructor assigns it, and only
     * setVesselImageName does.
     */
    private String VesselImageName;

    /**
     * Parameters follow the fragment's call order, with rank before flag, while the assignments
     * below run in a different order. Values are stored exactly as given, nulls included.
     */
    public PlannedVoyageModel(String planId, String vslObjId, String vesselName, String vesselType, String rank, String flag, String manager, String exJoinDate, String exJoinPort, String vesselImagePath, String acceptance,String acceptanceRemarks,String vslImageName) {
        this.PlanId = planId;
        this.vslObjId = vslObjId;
        this.VesselName = vesselName;
        this.VesselType = vesselType;
        this.Flag = flag;
        this.Rank = rank;
        this.Manager = manager;
        this.ExpJoinDate = exJoinDate;
        this.ExpJoinPort = exJoinPort;
        this.VesselImagePath = vesselImagePath;
        this.acceptance=acceptance;
        this.acceptanceRemarks=acceptanceRemarks;
        this.vslImageName= vslImageName;
    }
    /**
     * Sets only the two ids; every other field stays null.
     */
    public PlannedVoyageModel(String planId, String vslObjId) {
        this.PlanId = planId;
        this.vslObjId = vslObjId;
    }
    public PlannedVoyageModel() {
    }

    public String getVslImgUrl() {
        return vslImgUrl;
    }

    public void setVslImgUrl(String vslImgUrl) {
        this.vslImgUrl = vslImgUrl;
    }

    public String getVslObjId() {
        return vslObjId;
    }

    public void setVslObjId(String vslObjId) {
        this.vslObjId = vslObjId;
    }

    public String getPlanId() {
        return PlanId;
    }
    public String getIsSignONVisible() {
        return isSignONVisible;
    }
    /**
     * Returns VesselImageName, not the constructor-filled vslImageName; getVslImageName returns
     * the value read from the VesselImageName column.
     */
    public String getVesselImageName() {
        return VesselImageName;
    }
    public void setVesselImageName(String VesselImageName) {
        this.VesselImageName = VesselImageName;
    }
    public String getVesselName() {
        return VesselName;
    }

    public void setVesselName(String vesselName) {
        this.VesselName = vesselName;
    }

    public String getVesselType() {
        return VesselType;
    }

    public void setVesselType(String vesselType) {
        this.VesselType = vesselType;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        this.Flag = flag;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        this.Rank = rank;
    }

    public String getManager() {
        return Manager;
    }

    public void setManager(String manager) {
        this.Manager = manager;
    }

    public String getExpJoinDate() {
        return ExpJoinDate;
    }

    public void setExpJoinDate(String expJoinDate) {
        this.ExpJoinDate = expJoinDate;
    }

    public String getExpJoinPort() {
        return ExpJoinPort;
    }

    public void setExpJoinPort(String expJoinPort) {
        this.ExpJoinPort = expJoinPort;
    }

    /**
     * In the fragment's use, this holds the VesselImageUrl column value.
     */
    public String getVesselImagePath() {
        return VesselImagePath;
    }

    public void setVesselImagePath(String vesselImagePath) {
        this.VesselImagePath = vesselImagePath;
    }

    /**
     * Raw column text; the fragment treats exactly "Y" as accepted when deciding whether to add a
     * reminder.
     */
    public String getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }
    public String getAcceptanceRemarks() {
        return acceptanceRemarks;
    }

    public void setAcceptanceRemarks(String acceptanceRemarks) {
        this.acceptanceRemarks = acceptanceRemarks;
    }
    public String getVslImageName() {
        return vslImageName;
    }

    public void setVslImageName(String vslImageName) {
        this.vslImageName = vslImageName;
    }
}
