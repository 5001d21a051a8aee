/*
 * Profile/* of the server stand-in (see StandInServer): the seafarer's profile in the parts the
 * profile screen asks for (details, basic info, addresses, the edit form) and the save of the local
 * address, which the next fetch returns. Each ProfileEntity row takes a key from the seafarer's
 * "Profile" (the sign-in row) or else from "ProfileDetails" (addresses, seniority); "" when neither holds it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.ok;
import static server.State.str;

class ProfileController implements StandInServer.Controller {
    private static final String CONTACT = "Address City Country Permanent_Mobile Permanent_Mobile_code permanent_state_name"
            + " permanent_state_code permanent_phone_1_code permanent_phone_1 permanent_phone_2_code permanent_phone_2";
    private static final String ADDRESS = CONTACT + " Nationality_Id permanent_address_1 permanent_address_2 permanent_address_3"
            + " permanent_country_id permanent_state_id permanent_pin local_address_1 local_address_2 local_address_3 local_address_4"
            + " local_pin local_city local_country_id local_country_name local_state_id local_state_name local_state_code"
            + " local_Mobile_code local_Mobile local_phone_1_code local_phone_1 local_phone_2_code local_phone_2";
    private static final String BASIC = "Id Code Nationality Country Name Current_Rank_Name Email Nationality_Id NationalityCode SEX"
            + " MARITAL_STATUS_ID DOB Airport_Id DOM_Airport_Id BIRTH_PLACE SUR_NAME MIDDLE_NAME FIRST_NAME IS_DIRECT Status";
    /** What UpdateProfileDetails may change. */
    private static final String LOCAL = "local_address_1 local_address_2 local_address_3 local_address_4 local_city local_country_id"
            + " local_country_name local_state_id local_state_name local_Mobile_code local_Mobile local_phone_1_code local_phone_1"
            + " local_phone_2_code local_phone_2";

    private final State state;

    ProfileController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        JsonObject seafarer = state.user(body);
        switch (action) {
            case "FetchProfileDetails":
                return profile(seafarer, "Id Code Name Current_Rank_Name Email Nationality " + CONTACT);
            case "FetchProfileBasicInfo":
                return profile(seafarer, BASIC + (state.features.contains("SF_SENIORITY_DATE_ENABLE")
                        ? " NextSeniorityDate NextSeniorityLabel" : ""));
            case "FetchProfileAddressDetails":
                return profile(seafarer, ADDRESS);
            case "EditProfileDetails":
                return profile(seafarer, "Id Code Name Email Nationality " + ADDRESS);
            case "UpdateProfileDetails":
                return save(seafarer, body);
            default:
                return null;
        }
    }

    private JsonObject profile(JsonObject seafarer, String keys) {
        JsonObject row = new JsonObject();
        for (String key : keys.split(" ")) {
            JsonObject from = seafarer.getAsJsonObject("Profile");
            row.addProperty(key, str(from.has(key) ? from : seafarer.getAsJsonObject("ProfileDetails"), key));
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject reply = ok("Success");
        reply.add("ProfileEntity", rows);
        return reply;
    }

    /** Keeps the local address and phones; the state's code comes from the state list. */
    private JsonObject save(JsonObject seafarer, JsonObject body) {
        if (!seafarer.has("ProfileDetails")) {
            seafarer.add("ProfileDetails", new JsonObject());
        }
        JsonObject details = seafarer.getAsJsonObject("ProfileDetails");
        for (String key : LOCAL.split(" ")) {
            details.addProperty(key, str(body, key));
        }
        details.addProperty("local_state_code", "");
        for (JsonElement e : state.list("states")) {
            if (str(e.getAsJsonObject(), "Id").equals(str(body, "local_state_id"))) {
                details.addProperty("local_state_code", str(e.getAsJsonObject(), "Code"));
            }
        }
        return ok("Profile details saved successfully");
    }
}
