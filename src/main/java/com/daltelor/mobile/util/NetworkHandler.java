/*
 * Builds an HTTP request to the configured servlet for an Operation, sends it, and passes a 200
 * response body with its content type to MultipartHandler. The URL holds the operation code, then
 * the device parameters, then the operation's own params, each URL-encoded. Post data, when
 * present, turns the GET into a POST. The connection, the streams and the response type live in
 * instance fields so that closeConnections can release them, either from the request's finally
 * block or from stopProcessingIfPossible.
 */
package com.daltelor.mobile.util;

import com.daltelor.mobile.MyZenMIDlet;
import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.parser.MultipartHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class NetworkHandler {
    /**
     * Index positions in the two-element array that generateUrl returns and httpRequest reads.
     */
    public static final int POS_STRING_URL = 0;
    public static final int POS_STRING_POST_DATA = 1;
    /**
     * Cleared at the start of each request and set by stopProcessingIfPossible. It is checked
     * after the URL is built, before connecting, and before parsing.
     */
    private boolean stopProcessing = false;
    private HttpConnection httpConn;
    private InputStream inputStream;
    private OutputStream os;
    private Writer writer;
    private String resContentType;

    /**
     * Only one full request, including parsing and cleanup, runs at a time on this instance.
     * stopProcessingIfPossible is not synchronized, so it can still act during that request.
     */
    public synchronized void makeSynchronizedHttpRequestAndProcessResponse(Operation args) throws ConnectionNotFoundException, IOException, Exception {
        makeHttpRequestAndProcessResponse(args);
    }

    public void makeHttpRequestAndProcessResponse(Operation args) throws ConnectionNotFoundException, IOException, Exception {
        // Reset so that a stop left over from an earlier request does not cancel this one. A stop
        // that comes before this line is therefore lost.
        stopProcessing = false;
        try {
            Object[] urlAndData = generateUrl(args);
            if (stopProcessing) {
                return;
            }
            InputStream is = httpRequest(urlAndData);
            if (is != null && !stopProcessing) {
                MultipartHandler mh = new MultipartHandler(is, resContentType);
                mh.process();
            }
        } finally {
            // Runs on success, on a stop and on any exception, so the connection and streams are
            // released on every path.
            closeConnections();
        }
    }

    public void stopProcessingIfPossible() {
        // The flag is set before the resources are closed, so a running request skips any step
        // that checks it.
        stopProcessing = true;
        closeConnections();
    }

    private Object[] generateUrl(Operation args) throws Exception {
        Encoding encoding = new Encoding();
        StringBuffer requestUrl = makeRequestUrl();
        // The servlet URL is used as it is, so it must already end with the query separator that
        // "op=" follows.
        requestUrl.append("op=" + args.getOpFromOpType());
        requestUrl = addDefaultRequestParams(requestUrl);

        Hashtable params = args.params;
        if (params != null) {
            Enumeration enumeration = params.keys();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                Object value = params.get(key);
                String valueStr;
                // Numbers become decimal text; for example, key "id" with Integer 42 appends
                // "&id=42". Params come in Hashtable enumeration order, not insertion order.
                if (value instanceof Long) {
                    valueStr = String.valueOf(((Long) value).longValue());
                } else if (value instanceof Integer) {
                    valueStr = String.valueOf(((Integer) value).intValue());
                } else {
                    valueStr = String.valueOf(value);
                }

                requestUrl.append("&" + encoding.httpEncode(key) + "=" + encoding.httpEncode(valueStr));
            }
        }
        Object[] requestObj = new Object[2];
        requestObj[POS_STRING_URL] = requestUrl.toString();
        // A null here means no body, so the request stays a GET.
        requestObj[POS_STRING_POST_DATA] = args.postData;
        return requestObj;
    }

    private InputStream httpRequest(Object[] urlAndData) throws ConnectionNotFoundException, IOException, MyzenException {
        if (stopProcessing) {
            return null;
        }
        String url = (String) urlAndData[POS_STRING_URL];
        byte[] postData = (byte[]) urlAndData[POS_STRING_POST_DATA];
        // The connection is opened and set to GET first. writePostData may then switch it to POST,
        // which must happen before getResponseCode sends the request.
        establishConnection(url);
        writePostData(httpConn, postData);
        int resCode = httpConn.getResponseCode();
        httpConn.getLength();
        // Saved for MultipartHandler, which gets it together with the body stream.
        resContentType = httpConn.getHeaderField("Content-Type");

        // Only 200 is accepted. Any other code, redirects included, throws RESPONSE_CODE_NOT_OK,
        // and the caller's finally closes the connection.
        if (resCode == HttpConnection.HTTP_OK) {
            inputStream = httpConn.openInputStream();
            return inputStream;
        } else {
            throw new MyzenException("response code not 200 in httpRequest",
                    MyZenExceptionHandler.RESPONSE_CODE_NOT_OK);
        }
    }

    private void establishConnection(String url) throws IOException {
        // establish connection with server
        httpConn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
        httpConn.setRequestProperty("Accept-Language", "");
        // Asks the server to close the connection after this one response.
        httpConn.setRequestProperty("Connection", "close");

        httpConn.setRequestMethod(HttpConnection.GET);
    }

    private void writePostData(HttpConnection httpConn, byte[] postData) throws IOException {
        if (postData != null) {
            // The method and headers must be set before the output stream is opened.
            httpConn.setRequestMethod(HttpConnection.POST);
            String contentLength = String.valueOf(postData.length);

            httpConn.setRequestProperty("Chunk-Length", contentLength);
            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            os = httpConn.openOutputStream();
            try {
                os.write(postData);
            } finally {
                os.close();
            }
            postData = null;
        }
    }

    /**
     * Each resource is closed in its own try block, so a failing close does not stop the rest.
     * Fields are nulled only after a successful close, so a second call skips resources that are
     * already released.
     */
    private void closeConnections() {
        try {
            if (os != null) {
                os.close();
                os = null;
            }
        } catch (Throwable t) {
        }

        try {
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (Throwable t) {
        }

        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Throwable t) {
        }

        try {
            if (httpConn != null) {
                httpConn.close();
                httpConn = null;
            }
        } catch (Exception e) {
        }
    }

    private StringBuffer makeRequestUrl() throws MyzenException {
        // The servlet URL must be set, or JAD_ATTRIBS_MISSING is thrown before anything is sent.
        if (MyZenMIDlet.myZenMIDlet.servletUrl == null) {
            throw new MyzenException("Servlet-Url attrib not found.",
                    MyZenExceptionHandler.JAD_ATTRIBS_MISSING);
        }
        return new StringBuffer(MyZenMIDlet.myZenMIDlet.servletUrl);
    }

    private StringBuffer addDefaultRequestParams(StringBuffer requestBuff) throws IOException, MyzenException {
        if (requestBuff == null) {
            requestBuff = new StringBuffer();
        }
        Encoding encode = new Encoding();
        // All four device values are required. For example, width 240, height 320 and color 0
        // append width and height and then throw DEFAULT_PARAMS_NOT_FOUND, because color must be
        // above zero.
        boolean defaultParamPresent = true;
        if (MyZenMIDlet.myZenMIDlet.width > 0) {
            requestBuff.append("&" + encode.httpEncode(Constants.WIDTH_ID_KEY) + "=" +
                    encode.httpEncode(String.valueOf(MyZenMIDlet.myZenMIDlet.width)));
        } else {
            defaultParamPresent = false;
        }

        if (MyZenMIDlet.myZenMIDlet.height > 0) {
            requestBuff.append("&" + encode.httpEncode(Constants.HEIGHT_ID_KEY) + "=" +
                    encode.httpEncode(String.valueOf(MyZenMIDlet.myZenMIDlet.height)));
        } else {
            defaultParamPresent = false;
        }

        if (MyZenMIDlet.myZenMIDlet.color > 0) {
            requestBuff.append("&" + encode.httpEncode(Constants.COLOR_ID_KEY) + "=" +
                    encode.httpEncode(String.valueOf(MyZenMIDlet.myZenMIDlet.color)));
        } else {
            defaultParamPresent = false;
        }
        if (MyZenMIDlet.myZenMIDlet.phoneModel != null) {
            requestBuff.append("&" + encode.httpEncode(Constants.PHONE_MODEL_KEY) + "=" +
                    encode.httpEncode(MyZenMIDlet.myZenMIDlet.phoneModel));
        } else {
            defaultParamPresent = false;
        }

        if (defaultParamPresent == false) {
            throw new MyzenException("Any of default protocol param not found.",
                    MyZenExceptionHandler.DEFAULT_PARAMS_NOT_FOUND);
        }

        return requestBuff;
    }

    /**
     * Reads up to length bytes in one read call and prints them decoded with the platform's
     * default charset. A negative length fails the array allocation, and the exception is caught
     * and logged.
     */
    public void dumpHttpResponse(InputStream is, long length) {
        try {
            byte[] data = new byte[(int) length];
            is.read(data, 0, (int) length);
            String str = new String(data);
            System.out.println(str);
        } catch (Exception ex) {
            System.out.println("NetworkHandler : dumpHttpResponse");
            ex.printStackTrace();
        }
    }
}
