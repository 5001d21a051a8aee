/*
 * Sends a JSON request body through Volley but does not parse the reply as JSON. It decodes the
 * raw response bytes with the charset named in the headers and wraps the resulting text in a new
 * JSONObject under the "success" key, with cache headers taken from the response.
 */
package helper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUTF8Request extends JsonRequest<JSONObject>  {

    public JsonUTF8Request(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null request object sends no body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Copies the lower-case content-type header into "Content-Type" so parseCharset can
            // find it; if neither is present, parseCharset falls back to its default charset.
            response.headers.put("Content-Type",response.headers.get("content-type"));
            // A body of ok becomes {"success": "ok"}. The body is stored as is, whatever characters
            // it contains.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            return Response.success(new JSONObject().put("success", jsonString),HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name in the header fails the request with a ParseError.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
