/*
 * Beneficiary/* of the server stand-in (see StandInServer): the seafarer's family members on one
 * path, Beneficiary/FetchBeneficiary, whose OPR_TYPE lists (SEL), adds (INS), changes (UPD) or
 * removes (DEL) them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class BeneficiaryController implements StandInServer.Controller {
    private final State state;

    BeneficiaryController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        if (!action.equals("FetchBeneficiary")) {
            return null;
        }
        JsonArray members = state.user(body).getAsJsonArray("FamilyMembers");
        switch (str(body, "OPR_TYPE")) {
            case "SEL": {
                JsonObject reply = ok("Success");
                reply.add("Beneficiary", rowsOrNull(members));
                return reply;
            }
            case "INS": {
                int id = 1;
                for (JsonElement e : members) {
                    id = Math.max(id, e.getAsJsonObject().get("ID").getAsInt() + 1);
                }
                JsonObject member = new JsonObject();
                member.addProperty("ID", id);
                members.add(fill(member, body));
                return ok("Family member details saved successfully");
            }
            case "UPD": {
                JsonObject member = find(members, str(body, "ID"));
                if (member == null) {
                    return error("Family member not found");
                }
                fill(member, body);
                return ok("Family member details saved successfully");
            }
            case "DEL": {
                JsonObject member = find(members, str(body, "ID"));
                if (member == null) {
                    return error("Family member not found");
                }
                members.remove(member);
                return ok("Family member deleted successfully");
            }
            default:
                return null;
        }
    }

    private JsonObject find(JsonArray members, String id) {
        for (JsonElement e : members) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies the person fields of an INS/UPD body onto the member, with the relation's name. */
    private JsonObject fill(JsonObject member, JsonObject body) {
        member.addProperty("SUR_NAME", str(body, "SurName"));
        member.addProperty("FIRST_NAME", str(body, "FirstName"));
        member.addProperty("MIDDLE_NAME", str(body, "MiddleName"));
        member.addProperty("NATIONALITY_ID", str(body, "NationalityId"));
        member.addProperty("RELATION_ID", str(body, "RelationId"));
        String relation = "";
        for (JsonElement e : state.seed.getAsJsonObject("master").getAsJsonArray("RTL")) {
            if (str(e.getAsJsonObject(), "Id").equals(str(body, "RelationId"))) {
                relation = str(e.getAsJsonObject(), "Name");
            }
        }
        member.addProperty("RELATION_NAME", relation);
        member.addProperty("SEX", str(body, "Gender"));
        member.addProperty("DOB", str(body, "DOB"));
        member.addProperty("BIRTH_PLACE", str(body, "BirthPlace"));
        return member;
    }
}
