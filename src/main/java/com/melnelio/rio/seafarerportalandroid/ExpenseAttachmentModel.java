/*
 * Plain mutable holder for one attachment record, with no logic beyond field access. The full
 * constructor fills all seventeen fields, while the four-argument one sets only Id, FileName,
 * FileUrl and Doctype and leaves the rest null. The String fields line up with the
 * DownloadFilesEntity column names in ExpenseContract. ExpenseAttachmentAdapter reads Id, FileUrl
 * and Doctype to draw and act on rows.
 */
package com.melnelio.rio.seafarerportalandroid;

public class ExpenseAttachmentModel {
    /**
     * Boxed, so it can be null; the adapter passes it unchanged to onItemClicked.
     */
    private Integer Id;
    /**
     * Dates, Month and Year are kept as raw strings, and nothing here parses or checks them.
     */
    private String Name, ExpiryDate, Doctype, SortOrder, IssueDate, DocumentNo, Country, Content_Type, FileName, FileUrl, DocCode, Month, Year,
            Attachment_Modified_On, TableType, FileStreamId;

    /**
     * Arguments are stored in declaration order; with this many adjacent String parameters,
     * swapping two still compiles, so callers must match the order exactly.
     */
    public ExpenseAttachmentModel(Integer Id, String Name, String ExpiryDate, String Doctype, String SortOrder, String IssueDate, String DocumentNo,
                                  String Country, String Content_Type, String FileName, String FileUrl, String DocCode, String Month, String Year,
                                  String Attachment_Modified_On, String TableType, String FileStreamId) {

        this.Id = Id;
        this.Name = Name;
        this.ExpiryDate = ExpiryDate;
        this.Doctype = Doctype;
        this.SortOrder = SortOrder;
        this.IssueDate = IssueDate;
        this.DocumentNo = DocumentNo;
        this.Country = Country;
        this.Content_Type = Content_Type;
        this.FileName = FileName;
        this.FileUrl = FileUrl;
        this.DocCode = DocCode;
        this.Month = Month;
        this.Year = Year;
        this.Attachment_Modified_On = Attachment_Modified_On;
        this.TableType = TableType;
        this.FileStreamId = FileStreamId;
    }

    /**
     * Short form: only the fields the adapter needs to draw and delete a row are set, and every
     * other getter returns null.
     */
    public ExpenseAttachmentModel(Integer id, String fileName, String fileUrl, String doctype) {
        this.Id = id;
        this.Doctype = doctype;
        this.FileName = fileName;
        this.FileUrl = fileUrl;


    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    /**
     * The adapter branches on exactly "PDF", "DOC", "EXL" and "IMG" with case-sensitive equals.
     * Other values get a generic icon, and null throws in getView when FileUrl is set.
     */
    public String getDoctype() {
        return Doctype;
    }

    public void setDoctype(String doctype) {
        Doctype = doctype;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getDocumentNo() {
        return DocumentNo;
    }

    public void setDocumentNo(String documentNo) {
        DocumentNo = documentNo;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getContent_Type() {
        return Content_Type;
    }

    public void setContent_Type(String content_Type) {
        Content_Type = content_Type;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    /**
     * For PDF rows the adapter treats this as a local file path, and for IMG rows it hands it to
     * Glide as is; null skips the preview.
     */
    public String getFileUrl() {
        return FileUrl;
    }

    /**
     * Setters change the object in place, so a change shows in the adapter's list the next time
     * that row is drawn.
     */
    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getDocCode() {
        return DocCode;
    }

    public void setDocCode(String docCode) {
        DocCode = docCode;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getAttachment_Modified_On() {
        return Attachment_Modified_On;
    }

    public void setAttachment_Modified_On(String attachment_Modified_On) {
        Attachment_Modified_On = attachment_Modified_On;
    }

    public String getTableType() {
        return TableType;
    }

    public void setTableType(String tableType) {
        TableType = tableType;
    }

    public String getFileStreamId() {
        return FileStreamId;
    }

    public void setFileStreamId(String fileStreamId) {
        FileStreamId = fileStreamId;
    }
}
