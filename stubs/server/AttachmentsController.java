/*
 * Attachments/* of the server stand-in (see StandInServer): AttachmentsList gives the files of one
 * of the seafarer's expense claims (ExpId), base64 content as the protocol sends it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class AttachmentsController implements StandInServer.Controller {
    private final State state;

    AttachmentsController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        if (!action.equals("AttachmentsList")) {
            return null;
        }
        JsonObject claim = PaymentController.expense(state.user(body), str(body, "ExpId"));
        if (claim == null) {
            return error("The expense claim was not found");
        }
        JsonArray files = PaymentController.list(claim, "Files");
        JsonObject reply = ok("Success");
        reply.add("DownloadFilesEntity", rowsOrNull(files));
        return reply;
    }
}
