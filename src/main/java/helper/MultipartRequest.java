/*
 * Builds a Volley POST whose body is multipart form data assembled in an in-memory byte stream.
 * getBody writes one part per text parameter from getParams, then one part per entry from
 * getByteData, then the closing delimiter; getBodyContentType sends the same boundary so the
 * server can split the parts. The response is passed on unchanged with its cache headers parsed,
 * and success and failure go to the listeners given to the constructor.
 */
package helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Fixed once per request instance from the current time in milliseconds, so the Content-Type
     * header and every part delimiter carry the same value.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> mListener;
    private final Response.ErrorListener mErrorListener;
    private final Map<String, String> mHeaders;
    private final String mMimeType;

    private final Map<String, List<File>> mMultipartBody;

    public MultipartRequest(
            String url,
            Map<String, String> headers,
            String mimeType,
            Map<String, List<File>> multiPartBody,
            Response.Listener<NetworkResponse> listener,
            Response.ErrorListener errorListener) {

        super(Method.POST, url, errorListener);

        this.mListener = listener;
        this.mErrorListener = errorListener;
        this.mHeaders = headers;
        this.mMimeType = mimeType;

        this.mMultipartBody = multiPartBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers from Request.getHeaders.
        return (mHeaders == null) ? super.getHeaders() : mHeaders;
    }

    @Override
    public String getBodyContentType() {
        // With mimeType "multipart/form-data" this yields "multipart/form-data;
        // boundary=apiclient-" followed by the millisecond stamp.
        return mMimeType + "; boundary=" + boundary;
    }

    /**
     * Returns null here, so getBody writes no data parts unless a subclass overrides this.
     */
    protected Map<String, List<File>> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // populate text payload
            Map<String, String> params = getParams();
            // Null or empty params skip the text parts; if there is no data either, the body is
            // only the closing delimiter.
            if (params != null && params.size() > 0) {
                textParse(dos, params, getParamsEncoding());
            }

            // populate data byte payload
            Map<String, List<File>> data = getByteData();
            if (data != null && data.size() > 0) {
                dataParse(dos, data);
            }

            // close multipart form data after text and file data
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            return bos.toByteArray();
        } catch (IOException e) {
            // On an IOException the trace is printed and the method falls through to return null,
            // so no body is sent.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes every text parameter as its own form-data part.
     */
    private void textParse(DataOutputStream dataOutputStream, Map<String, String> params, String encoding) throws IOException {
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buildTextPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException uee) {
            // getBytes in buildTextPart raises this when the params encoding is unknown; it is
            // rethrown unchecked with the encoding name.
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

    /**
     * Custom method handle data payload.
     */
    private void dataParse(DataOutputStream dataOutputStream, Map<String, List<File>> data) throws IOException {
        for (Map.Entry<String, List<File>> entry : data.entrySet()) {
            // Each map key becomes one part name, and the whole list for that key goes into that
            // single part.
            buildDataPart(dataOutputStream, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Write string data into header and data output stream.
     */
    private void buildTextPart(DataOutputStream dataOutputStream, String parameterName, String parameterValue) throws IOException {
        // Part layout is delimiter line, Content-Disposition line, blank line, then value plus
        // CRLF; the name and value use getParamsEncoding, while writeBytes keeps only the low byte
        // of each character.
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.write(("Content-Disposition: form-data; name=\"" + parameterName + "\"" + lineEnd).getBytes(getParamsEncoding()));
        dataOutputStream.writeBytes(lineEnd);
        dataOutputStream.write((parameterValue + lineEnd).getBytes(getParamsEncoding()));
    }

    /**
     * Write the file list's text form into header and data output stream.
     */
    private void buildDataPart(DataOutputStream dataOutputStream, String fileName, List<File> fileData) throws IOException {
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + fileName + "\"" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        // Writes the list's toString text, not the bytes of the files, and writeBytes keeps only
        // the low byte of each character.
        dataOutputStream.writeBytes(fileData + lineEnd);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception while parsing cache headers is turned into a ParseError for the error
            // listener.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        mErrorListener.onErrorResponse(error);
    }
}
