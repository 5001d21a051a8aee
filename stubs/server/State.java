/*
 * In-memory state of the server stand-in (see StandInServer): the seed data file read at start,
 * the feature flags, the signed-in devices, the OTPs made and the mails "sent". Every answer of the
 * controllers is computed from this state and the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class State {
    final JsonObject seed;
    final Set<String> features = new LinkedHashSet<>();
    /** DeviceId -> EmpId of each signed-in device. */
    final Map<String, String> sessions = new HashMap<>();
    /** DeviceId -> EmpId of devices that have asked for a login OTP but not yet given it. */
    final Map<String, String> pendingOtp = new HashMap<>();
    /** Lower-case username -> the last OTP made for that user. */
    final Map<String, String> otps = new HashMap<>();
    /** Whether the request being answered came to the vessel's base URL (on board) rather than the shore's. */
    boolean onVessel;
    /** Mails the real server would send (To, Subject, Body). */
    final JsonArray mails = new JsonArray();
    private final SecureRandom random = new SecureRandom();

    private State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement code : seed.getAsJsonArray("features")) {
            features.add(code.getAsString());
        }
    }

    static State load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new State(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    /** A seed list (seafarers, countries, vessels...). */
    JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    /** The seafarer whose Username or profile field (Email) equals value, ignoring case, or null. */
    JsonObject seafarerBy(String field, String value) {
        for (JsonElement e : list("seafarers")) {
            JsonObject s = e.getAsJsonObject();
            String v = s.has(field) ? str(s, field) : str(s.getAsJsonObject("Profile"), field);
            if (!value.trim().isEmpty() && value.trim().equalsIgnoreCase(v)) {
                return s;
            }
        }
        return null;
    }

    JsonObject seafarerById(String empId) {
        for (JsonElement e : list("seafarers")) {
            JsonObject s = e.getAsJsonObject();
            if (empId(s).equals(empId.trim())) {
                return s;
            }
        }
        return null;
    }

    static String empId(JsonObject seafarer) {
        return str(seafarer.getAsJsonObject("Profile"), "Id");
    }

    /** The seafarer signed in on the body's EmpId/DeviceId pair; an unknown pair ends the session. */
    JsonObject user(JsonObject body) {
        return user(body, sessions);
    }

    /** As user(body), also for a device that waits for its login OTP (the lookups after the OTP request). */
    JsonObject lookupUser(JsonObject body) {
        return pendingOtp.containsKey(str(body, "DeviceId")) ? user(body, pendingOtp) : user(body, sessions);
    }

    private JsonObject user(JsonObject body, Map<String, String> devices) {
        String empId = devices.get(str(body, "DeviceId"));
        if (empId == null || !empId.equals(str(body, "EmpId"))) {
            throw new StandInServer.Refused(StandInServer.denied("Your session has expired, please sign in again"));
        }
        return seafarerById(empId);
    }

    /** Makes a new OTP for the seafarer, keeps it and mails it. */
    String newOtp(JsonObject seafarer) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(str(seafarer, "Username").toLowerCase(), otp);
        mail(str(seafarer.getAsJsonObject("Profile"), "Email"), "Your one-time password", "Your OTP is " + otp);
        return otp;
    }

    void mail(String to, String subject, String body) {
        JsonObject mail = new JsonObject();
        mail.addProperty("To", to);
        mail.addProperty("Subject", subject);
        mail.addProperty("Body", body);
        mails.add(mail);
    }

    /** A request or seed value as text; "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The rows as the app wants a list: JSON null when there are none. */
    static JsonElement rowsOrNull(JsonArray rows) {
        return rows == null || rows.size() == 0 ? JsonNull.INSTANCE : rows;
    }
}
