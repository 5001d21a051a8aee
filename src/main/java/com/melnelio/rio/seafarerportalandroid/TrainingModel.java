/*
 * Holds one training record as plain mutable fields with a getter and setter for each, with no
 * validation or behaviour of its own.
 */
package com.melnelio.rio.seafarerportalandroid;

public class TrainingModel {
private String Course;
private String Status;
private String Schedule;
private String Venue;
/**
 * A primitive int, so a record whose id was never set reads back as 0 rather than null.
 */
private int TrainingId;
/**
 * The dates are kept as raw strings; nothing here parses or orders them.
 */
private String ToDate;
private String FromDate;
private String Code;
private String Name;

    public TrainingModel() {
    }

    /**
     * Sets only course, status, schedule, venue, code and name; TrainingId stays 0 and both date
     * fields stay null until their setters are called.
     */
    public TrainingModel(String course, String status, String schedule, String venue, String code, String name) {
        Course = course;
        Status = status;
        Schedule = schedule;
        Venue = venue;
        Code = code;
        Name = name;
    }

    public String getCourse() {
        return Course;
    }

    public void setCourse(String course) {
        Course = course;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSchedule() {
        return Schedule;
    }

    public void setSchedule(String schedule) {
        Schedule = schedule;
    }

    public String getVenue() {
        return Venue;
    }

    public void setVenue(String venue) {
        Venue = venue;
    }

    public int getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(int trainingId) {
        TrainingId = trainingId;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
