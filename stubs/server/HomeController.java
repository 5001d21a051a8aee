/*
 * Home/* of the server stand-in (see StandInServer): sign-in (password, Google/Facebook, OTP),
 * register, password reset, feature flags, home data, images, reminders, device and app changes,
 * OTPs for saves and the lookups the app loads after sign-in.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static server.StandInServer.denied;
import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class HomeController implements StandInServer.Controller {
    private final State state;

    HomeController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "LoginSeafarerPortal":
                return signIn(checkLogin(body), body);
            case "LoginOTPGeneration":
                return otpGeneration(checkLogin(body), body);
            case "RegenerateLoginOTP":
                return otpGeneration(otpUser(body), body);
            case "LoginWithOTP":
                return loginWithOtp(body);
            case "Register":
                return register(body);
            case "ForgotPassword":
                return forgotPassword(body);
            case "FeatureResult":
                return features(body);
            case "FetchHomeDetails": {
                JsonObject reply = signedInData(state.user(body), ok("Success"));
                reply.add("AdminStructure", rowsOrNull(state.list("adminStructure")));
                return reply;
            }
            case "FetchImage":
                return image(state.user(body), body);
            case "NotificationRemainderList":
                return reminders(state.user(body));
            case "FetchNotificationSettings": {
                state.user(body);
                JsonObject reply = ok("Success");
                reply.add("NotificationSettings", rowsOrNull(state.list("notificationSettings")));
                return reply;
            }
            case "DeviceNotify":
                state.user(body).addProperty("Token_Id", str(body, "Token_Id"));
                return ok("Success");
            case "LogoutSeafarerPortal":
                state.user(body);
                state.sessions.remove(str(body, "DeviceId"));
                return ok("Success");
            case "UpdateAppChanges":
                return appChange(state.user(body), body);
            case "AppUpdateNotification":
                return appUpdate(state.user(body), body);
            case "GenerateOTP":
                state.newOtp(state.user(body));
                return ok("An OTP has been sent to your registered e-mail");
            case "FetchCountryList": {
                state.lookupUser(body);
                JsonObject reply = ok("Success");
                reply.add("CountryEntity", state.list("countries"));
                return reply;
            }
            case "FetchExpenseTypesList":
                return expenseTypes(body);
            case "FetchStateDetails":
                return stateDetails(body);
            default:
                return null;
        }
    }

    /** The seafarer whose credentials the body gives; refuses the login otherwise. */
    private JsonObject checkLogin(JsonObject body) {
        String authType = str(body, "AuthType");
        String password = str(body, "Password");
        if (password.isEmpty()) {
            JsonObject seafarer = state.seafarerBy("Email", str(body, "Username"));
            boolean social = authType.equals("Google") || authType.equals("Facebook");
            if (social && seafarer != null) {
                return seafarer;
            }
            throw new StandInServer.Refused(denied(social ? "No seafarer is known with this e-mail" : "Please enter your password"));
        }
        JsonObject seafarer = state.seafarerBy("Username", str(body, "Username"));
        if (seafarer == null || !password.equals(str(seafarer, "Password"))) {
            throw new StandInServer.Refused(denied("Invalid username or password"));
        }
        return seafarer;
    }

    private JsonObject signIn(JsonObject seafarer, JsonObject body) {
        state.sessions.put(str(body, "DeviceId"), State.empId(seafarer));
        state.pendingOtp.remove(str(body, "DeviceId"));
        seafarer.addProperty("Token_Id", str(body, "Token_Id"));
        return signedInData(seafarer, ok("Success"));
    }

    /** Adds the profile, the DoA and the planned voyages of the seafarer to reply. */
    static JsonObject signedInData(JsonObject seafarer, JsonObject reply) {
        JsonArray profile = new JsonArray();
        profile.add(seafarer.get("Profile"));
        reply.add("ProfileEntity", profile);
        reply.add("DoAEntity", doa(seafarer));
        reply.add("PlanEntity", rowsOrNull(seafarer.getAsJsonArray("Plans")));
        return reply;
    }

    /** The DoAEntity list: null without a DoA. Status repeats the profile Status, since the app stores it there. */
    static JsonElement doa(JsonObject seafarer) {
        if (!seafarer.has("DoA") || seafarer.get("DoA").isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        JsonObject row = seafarer.getAsJsonObject("DoA").deepCopy();
        row.addProperty("Status", str(seafarer.getAsJsonObject("Profile"), "Status"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows;
    }

    private JsonObject otpGeneration(JsonObject seafarer, JsonObject body) {
        state.newOtp(seafarer);
        state.pendingOtp.put(str(body, "DeviceId"), State.empId(seafarer));
        JsonObject entity = new JsonObject();
        entity.addProperty("EmpId", State.empId(seafarer));
        JsonObject reply = ok("An OTP has been sent to your registered e-mail");
        reply.add("LoginOTPGenerationEntity", entity);
        return reply;
    }

    /** The seafarer an OTP step names by Username or EmpId. */
    private JsonObject otpUser(JsonObject body) {
        JsonObject seafarer = str(body, "Username").isEmpty()
                ? state.seafarerById(str(body, "EmpId")) : state.seafarerBy("Username", str(body, "Username"));
        if (seafarer == null) {
            throw new StandInServer.Refused(denied("Invalid username"));
        }
        return seafarer;
    }

    private JsonObject loginWithOtp(JsonObject body) {
        JsonObject seafarer = otpUser(body);
        String key = str(seafarer, "Username").toLowerCase();
        if (str(body, "OTP").isEmpty() || !str(body, "OTP").equals(state.otps.get(key))) {
            return denied("Invalid OTP");
        }
        state.otps.remove(key);
        return signIn(seafarer, body);
    }

    /** Opens a portal account for a seafarer known by the profile e-mail. */
    private JsonObject register(JsonObject body) {
        JsonObject seafarer = state.seafarerBy("Email", str(body, "Username"));
        if (seafarer == null) {
            return error("No seafarer is known with this e-mail");
        }
        if (!str(seafarer, "Username").isEmpty()) {
            return error("This e-mail is already registered");
        }
        if (str(body, "Password").trim().isEmpty()) {
            return error("Please enter a password");
        }
        seafarer.addProperty("Username", str(body, "Username").trim());
        seafarer.addProperty("Password", str(body, "Password"));
        return ok("Registered successfully, you can sign in now");
    }

    /** Mails a reset link; both callers read the message from CommonEntity. */
    private JsonObject forgotPassword(JsonObject body) {
        JsonObject seafarer = state.seafarerBy("Username", str(body, "Username"));
        if (seafarer == null) {
            seafarer = state.seafarerBy("Email", str(body, "Username"));
        }
        JsonObject reply;
        if (seafarer == null || str(seafarer, "Username").isEmpty()) {
            reply = error("No account is registered with this username");
        } else {
            String email = str(seafarer.getAsJsonObject("Profile"), "Email");
            state.mail(email, "Password reset", "Follow the link to set a new password for " + str(seafarer, "Username"));
            reply = ok("A password reset link has been sent to " + email);
        }
        return reply;
    }

    /** The flags that are on; the login screen asks with an empty EmpId/DeviceId. */
    private JsonObject features(JsonObject body) {
        if (!str(body, "EmpId").isEmpty() || !str(body, "DeviceId").isEmpty()) {
            state.user(body);
        }
        JsonArray rows = new JsonArray();
        java.util.Set<String> codes = new java.util.LinkedHashSet<>(state.features);
        if (state.onVessel) {
            for (JsonElement code : state.list("vesselFeatures")) {
                codes.add(code.getAsString());
            }
        }
        for (String code : codes) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(rows.size() + 1));
            row.addProperty("Code", code);
            rows.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("FeatureEntity", rowsOrNull(rows));
        return reply;
    }

    /** The profile photo (DocType PROFILE) or a vessel's picture (DocType VESSEL, DocId = vessel object id). */
    private JsonObject image(JsonObject seafarer, JsonObject body) {
        JsonElement picture = null;
        if (str(body, "DocType").equals("PROFILE")) {
            picture = seafarer.get("Photo");
        } else if (str(body, "DocType").equals("VESSEL")) {
            for (JsonElement vessel : state.list("vessels")) {
                if (str(vessel.getAsJsonObject(), "VesselObjectId").equals(str(body, "DocId"))) {
                    picture = vessel.getAsJsonObject().get("Image");
                }
            }
        }
        JsonArray rows = new JsonArray();
        if (picture != null && !picture.isJsonNull()) {
            rows.add(picture);
        }
        JsonObject reply = ok("Success");
        reply.add("ImageListEntity", rowsOrNull(rows));
        return reply;
    }

    /** Reminders from the DoA, the birthday, the accepted plans and the seeded ones. */
    private JsonObject reminders(JsonObject seafarer) {
        JsonArray rows = new JsonArray();
        JsonElement doa = doa(seafarer);
        if (!doa.isJsonNull()) {
            reminder(rows, "DOA", str(doa.getAsJsonArray().get(0).getAsJsonObject(), "DOADate"));
        }
        reminder(rows, "DOB", str(seafarer.getAsJsonObject("Profile"), "DOB"));
        for (JsonElement plan : seafarer.getAsJsonArray("Plans")) {
            if (str(plan.getAsJsonObject(), "Acceptance").equals("Y")) {
                reminder(rows, "PLAN", str(plan.getAsJsonObject(), "JoinDate"));
            }
        }
        rows.addAll(seafarer.getAsJsonArray("Reminders"));
        JsonObject reply = ok("Success");
        reply.add("ReminderList", rowsOrNull(rows));
        return reply;
    }

    private void reminder(JsonArray rows, String code, String date) {
        for (JsonElement e : state.list("notificationSettings")) {
            JsonObject setting = e.getAsJsonObject();
            if (str(setting, "Code").equals(code) && str(setting, "IsConfigured").equals("Y") && !date.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("Code", code);
                row.addProperty("MessageContent", str(setting, "MessageContent"));
                row.addProperty("DefaultDays", str(setting, "DefaultDays"));
                row.addProperty("Date", date);
                row.addProperty("MsgType", "Reminder");
                rows.add(row);
            }
        }
    }

    private JsonObject appChange(JsonObject seafarer, JsonObject body) {
        String type = str(body, "Type");
        if (type.equals("TOKEN")) {
            seafarer.addProperty("Token_Id", str(body, "Value"));
        } else if (type.equals("VERSION")) {
            seafarer.addProperty("Version", str(body, "Value"));
        } else {
            return error("Unknown change type " + type);
        }
        return ok("Success");
    }

    /** I = the version is current, F = below the minimum (forced), N = an update is recommended. */
    private JsonObject appUpdate(JsonObject seafarer, JsonObject body) {
        JsonObject release = state.seed.getAsJsonObject("appRelease");
        String version = str(body, "Version");
        String status = compare(version, str(release, "Version")) >= 0 ? "I"
                : compare(version, str(release, "MinimumVersion")) < 0 ? "F" : "N";
        JsonObject row = new JsonObject();
        row.addProperty("Title", str(release, "Title"));
        row.addProperty("NotifyStatus", status);
        row.addProperty("AppStoreURL", str(release, "AppStoreURL"));
        row.addProperty("ReleaseNotes", str(release, "ReleaseNotes"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = ok("Success");
        reply.add("AppUpdateNotifications", rows);
        return reply;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** Currencies (the CUR master list, shown by code) and expense categories. */
    private JsonObject expenseTypes(JsonObject body) {
        state.lookupUser(body);
        JsonArray currencies = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonObject("master").getAsJsonArray("CUR")) {
            JsonObject row = new JsonObject();
            row.add("Id", e.getAsJsonObject().get("Id"));
            row.add("Name", e.getAsJsonObject().get("Code"));
            currencies.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("CurrencyEntity", currencies);
        reply.add("CategoryEntity", state.list("expenseCategories"));
        return reply;
    }

    /** The states, of one country when the body names CountryId (the profile screen's local address). */
    private JsonObject stateDetails(JsonObject body) {
        state.user(body);
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("states")) {
            if (str(body, "CountryId").isEmpty() || str(body, "CountryId").equals(str(e.getAsJsonObject(), "Country_Id"))) {
                rows.add(e);
            }
        }
        JsonObject reply = ok("Success");
        reply.add("StateEntity", rowsOrNull(rows));
        return reply;
    }
}
