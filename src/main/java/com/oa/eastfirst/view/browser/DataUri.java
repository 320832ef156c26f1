package com.oa.eastfirst.view.browser;

import android.util.Base64;

import java.net.MalformedURLException;

/** data uri handle object  */
public class DataUri {
    private String mimeType;
    private byte[] data;

    /**
     * Case-sensitive prefix test; a null url throws instead of returning false.
     */
    public static boolean isDataUri(String url) {
        return url.startsWith("data:");
    }

    public DataUri(String url) throws MalformedURLException {
        if (!isDataUri(url)) {
            throw new MalformedURLException("Not a data URI");
        }
        // Search starts after the scheme, so the first comma ends the metadata and later commas
        // stay in the payload.
        int commaLocation = url.indexOf(',', "data:".length());
        if (commaLocation < 0) {
            throw new MalformedURLException("Comma expected in data URI");
        }
        String metadata = url.substring("data:".length(), commaLocation);
        // The payload is the text after the comma, turned into bytes with the platform charset;
        // when the metadata ends with ";base64" those bytes are base64-decoded.
        data = url.substring(commaLocation + 1).getBytes();
        if (metadata.endsWith(";base64")) {
            try {
                data = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                throw new MalformedURLException("Bad base64 in data URI");
            }
        }
        int semicolonLoc = metadata.indexOf(';');
        // Only a semicolon after at least one character splits off the type.
        // "data:image/png;base64," gives "image/png", but "data:;base64," keeps ";base64" as the
        // whole type.
        if (semicolonLoc > 0) {
            mimeType = metadata.substring(0, semicolonLoc);
        } else {
            mimeType = metadata;
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getData() {
        return data;
    }
}
