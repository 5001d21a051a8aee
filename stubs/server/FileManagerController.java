/*
 * FileManager/* of the server stand-in (see StandInServer): the seafarer's downloads and payslips
 * (FetchDownloadsDetails) and the files behind them (DownloadDocuments, base64 content as the
 * protocol sends it); the seafarer's documents (FetchMyDocumentsByTypePortal, GetDocByCategory, and
 * UploadPortalDocumentMultipart, which adds (INS), updates, or with Active "N" deletes one); the
 * company's QDMS folders and documents, their files and the seafarer's acknowledgements.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static server.StandInServer.error;
import static server.StandInServer.ok;
import static server.State.rowsOrNull;
import static server.State.str;

class FileManagerController implements StandInServer.Controller {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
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
            case "FetchMyDocumentsByTypePortal":
                return documents(state.user(body));
            case "GetDocByCategory":
                state.user(body);
                return documentMasters(body);
            case "UploadPortalDocumentMultipart":
                return saveDocument(state.user(body), body);
            case "GetQDMSFolderList": {
                state.user(body);
                JsonObject reply = ok("Success");
                reply.add("FolderListEntity", rowsOrNull(state.list("qdmsFolders")));
                return reply;
            }
            case "GetQDMSDocuments":
                return qdmsDocuments(state.user(body));
            case "DownloadQDMSDocumentByID":
                state.user(body);
                return qdmsFile(body);
            case "AcknowledgeQDMSDocumentByID":
                return acknowledge(state.user(body), body);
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

    /** The seafarer's list under key, made empty when the seafarer has none yet. */
    private static JsonArray rows(JsonObject seafarer, String key) {
        if (!seafarer.has(key) || !seafarer.get(key).isJsonArray()) {
            seafarer.add(key, new JsonArray());
        }
        return seafarer.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest numeric value of key among rows. */
    private static String nextId(JsonArray rows, String key) {
        long max = 0;
        for (JsonElement e : rows) {
            String value = str(e.getAsJsonObject(), key);
            max = value.matches("\\d+") ? Math.max(max, Long.parseLong(value)) : max;
        }
        return String.valueOf(max + 1);
    }

    /** The seafarer's documents; IsExpired is "Y" once the expiry date has passed. */
    private JsonObject documents(JsonObject seafarer) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows(seafarer, "Documents")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            boolean expired = false;
            try {
                expired = LocalDate.parse(str(row, "ExpiryDate"), DATE).isBefore(LocalDate.now());
            } catch (DateTimeParseException ignored) {
                // no expiry date: never expires
            }
            row.addProperty("IsExpired", expired ? "Y" : "N");
            list.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("DocumentEntity", rowsOrNull(list));
        return reply;
    }

    /** The documents of category OPR_TYPE and document type CATEGORY_ID. */
    private JsonObject documentMasters(JsonObject body) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("documentMasters")) {
            JsonObject master = e.getAsJsonObject();
            if (str(master, "Category").equals(str(body, "OPR_TYPE")) && str(master, "TypeId").equals(str(body, "CATEGORY_ID"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"Id", "Name", "Code", "IsRenewReq"}) {
                    row.add(key, master.get(key));
                }
                list.add(row);
            }
        }
        JsonObject reply = ok("Success");
        reply.add("MasterList", list);
        return reply;
    }

    /**
     * Active "N" deletes the document Id with its files. Otherwise OperationType INS adds a
     * document and any other updates document Id: its fields, the files DeletedIds names removed
     * and the uploaded files added.
     */
    private JsonObject saveDocument(JsonObject seafarer, JsonObject body) {
        JsonArray documents = rows(seafarer, "Documents");
        boolean insert = str(body, "OperationType").equals("INS");
        boolean delete = str(body, "Active").equals("N");
        JsonObject document = insert ? new JsonObject() : find(documents, "ID", str(body, "Id"));
        JsonObject master = find(state.list("documentMasters"), "Id", str(body, "DocumentId"));
        if (document == null) {
            return error("This document is no longer on record");
        }
        if (master == null && !delete) {
            return error("Please choose a document");
        }
        String id = insert ? nextId(documents, "ID") : str(document, "ID");
        JsonArray attachments = rows(seafarer, "Attachments");
        List<String> deleted = Arrays.asList(str(body, "DeletedIds").split(","));
        boolean hasFiles = false;
        for (int i = attachments.size() - 1; i >= 0; i--) {
            JsonObject file = attachments.get(i).getAsJsonObject();
            if (str(file, "Page").equals("DOCUMENTS") && str(file, "DocumentId").equals(id)) {
                if (delete || deleted.contains(str(file, "ID"))) {
                    attachments.remove(i);
                } else {
                    hasFiles = true;
                }
            }
        }
        if (delete) {
            documents.remove(document);
            return ok("Document deleted successfully");
        }
        for (JsonElement e : body.getAsJsonArray("files")) {
            JsonObject file = new JsonObject();
            file.addProperty("Page", "DOCUMENTS");
            file.addProperty("DocumentId", id);
            file.addProperty("ID", nextId(attachments, "ID"));
            file.add("Name", e.getAsJsonObject().get("FileName"));
            file.add("FileName", e.getAsJsonObject().get("FileName"));
            file.add("FileUrl", e.getAsJsonObject().get("Content"));
            attachments.add(file);
            hasFiles = true;
        }
        JsonObject country = find(state.list("countries"), "Id", str(body, "CountryId"));
        String[][] fields = {{"ID", id}, {"DocId", str(master, "Id")}, {"Doctype", str(body, "DocType")},
                {"DocTypeId", str(master, "TypeId")}, {"Name", str(master, "Name")}, {"DocumentNo", str(body, "DocumentNo")},
                {"Country", str(country, "Name")}, {"CountryId", str(body, "CountryId")}, {"IssueDate", str(body, "IssueDate")},
                {"ExpiryDate", str(body, "ExpiryDate")}, {"IssuePlace", str(body, "IssuePlace")}, {"Remarks", str(body, "Remarks")},
                {"National_Doc", str(body, "NationalDoc")}, {"Attachment", str(body, "Attachment")}, {"Flag", hasFiles ? "Y" : ""},
                {"Attachment_Modified_On", LocalDateTime.now().toString()}};
        for (String[] field : fields) {
            document.addProperty(field[0], field[1]);
        }
        if (insert) {
            String[][] fresh = {{"SortOrder", ""}, {"FileUrl", ""}, {"Verified_By", ""}, {"Verified_By_Date", ""},
                    {"IsDirect", "N"}, {"Is_OnBoard", "N"}};
            for (String[] field : fresh) {
                document.addProperty(field[0], field[1]);
            }
            documents.add(document);
        }
        return ok(insert ? "Document added" : "Document updated");
    }

    /** The company's QDMS documents, each acknowledged or not by this seafarer in its revision. */
    private JsonObject qdmsDocuments(JsonObject seafarer) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("qdmsDocuments")) {
            JsonObject document = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"DocId", "FolderId", "DocName", "DocType", "RevNo", "PublishedDate", "Attachment_Modified_On"}) {
                row.add(key, document.get(key));
            }
            boolean acknowledged = rows(seafarer, "QdmsAcknowledged").contains(new JsonPrimitive(str(document, "DocId") + "/" + str(document, "RevNo")));
            row.addProperty("IsAcknowledge", acknowledged ? "Y" : "N");
            list.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("DocumentList", rowsOrNull(list));
        return reply;
    }

    /** The QDMS document of DocId in revision RevNo, or null when there is no such revision. */
    private JsonObject qdmsDocument(JsonObject body) {
        JsonObject document = find(state.list("qdmsDocuments"), "DocId", str(body, "DocId"));
        return document != null && str(document, "RevNo").equals(str(body, "RevNo")) ? document : null;
    }

    private JsonObject qdmsFile(JsonObject body) {
        JsonObject document = qdmsDocument(body);
        JsonArray list = new JsonArray();
        if (document != null) {
            JsonObject row = new JsonObject();
            row.add("ID", document.get("DocId"));
            row.add("Name", document.get("DocName"));
            row.add("FileName", document.get("FileName"));
            row.add("FileUrl", document.get("Content"));
            row.addProperty("Doctype", "QDMS");
            list.add(row);
        }
        JsonObject reply = ok("Success");
        reply.add("DownloadFilesEntity", rowsOrNull(list));
        return reply;
    }

    private JsonObject acknowledge(JsonObject seafarer, JsonObject body) {
        JsonObject document = qdmsDocument(body);
        if (document == null) {
            return error("This revision of the document is no longer published");
        }
        JsonPrimitive key = new JsonPrimitive(str(document, "DocId") + "/" + str(document, "RevNo"));
        if (!rows(seafarer, "QdmsAcknowledged").contains(key)) {
            rows(seafarer, "QdmsAcknowledged").add(key);
        }
        return ok("Document acknowledged");
    }
}
