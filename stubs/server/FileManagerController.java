/*
 * FileManager/* of the server stand-in (see StandInServer): the seafarer's downloads and payslips
 * (FetchDownloadsDetails) and the files behind them (DownloadDocuments, base64 content as the
 * protocol sends it).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class FileManagerController implements StandInServer.Controller {
    private final State state;

    FileManagerController(State state) {
        this.state = state;
    }

    @Override
    public JsonObject answer(String action, JsonObject body) {
        switch (action) {
            case "FetchDownloadsDetails":
                return downloads(state.user(body), body);
            case "DownloadDocuments":
                return files(state.user(body), body);
            default:
                return null;
        }
    }

    /** DOWNLOADS: the seafarer's downloads; PAYSLIP: one page (Offset = page, Rows = size) of payslips by year. */
    private JsonObject downloads(JsonObject seafarer, JsonObject body) {
        JsonObject reply = ok("Success");
        if (str(body, "Doc_Type").equals("PAYSLIP")) {
            List<JsonElement> rows = new ArrayList<>();
            seafarer.getAsJsonArray("Payslips").forEach(rows::add);
            rows.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), "Year")).reversed());
            int size = Integer.parseInt(str(body, "Rows"));
            int from = Integer.parseInt(str(body, "Offset")) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + size, rows.size()); i++) {
                page.add(rows.get(i));
            }
            reply.add("DownloadEntity", rowsOrNull(page));
        } else {
            reply.add("DownloadEntity", rowsOrNull(seafarer.getAsJsonArray("Downloads")));
        }
        return reply;
    }

    /** The files of DocumentId on page PageName: the seafarer's own and the common ones (news). */
    private JsonObject files(JsonObject seafarer, JsonObject body) {
        JsonArray rows = new JsonArray();
        JsonArray all = new JsonArray();
        all.addAll(seafarer.getAsJsonArray("Attachments"));
        all.addAll(state.list("attachments"));
        for (JsonElement e : all) {
            JsonObject file = e.getAsJsonObject();
            if (str(file, "Page").equals(str(body, "PageName")) && str(file, "DocumentId").equals(str(body, "DocumentId"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"ID", "Name", "FileName", "FileUrl"}) {
                    row.addProperty(key, str(file, key));
                }
                row.addProperty("Doctype", str(body, "Doc_Type"));
                rows.add(row);
            }
        }
        JsonObject reply = ok("Success");
        reply.add("DownloadFilesEntity", rowsOrNull(rows));
        return reply;
    }
}
