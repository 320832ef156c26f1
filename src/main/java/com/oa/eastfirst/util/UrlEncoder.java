/*
 * Percent-encodes a string in form-encoding style: letters, digits and - _ . * are copied, a space
 * becomes +, and every other character goes through an OutputStreamWriter in the chosen charset
 * into a byte buffer. Each byte it produces is written as % plus two uppercase hex digits.
 * encodeUrl uses the default charset, which the blank check in the static block sets to UTF-8. The
 * safeChars table, built once when the class loads, decides which path each character takes.
 */
package com.oa.eastfirst.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class UrlEncoder {

    private static String defaultCharset;
    private static boolean[] safeChars;

    static {
        defaultCharset = "";
        // Covers only codes 0 to 255, which is why the loop checks ch < 256 before indexing.
        safeChars = new boolean[256];
        for (int i = 'a'; i <= 'z'; i++) {
            safeChars[i] = true;
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            safeChars[i] = true;
        }
        for (int i = '0'; i <= '9'; i++) {
            safeChars[i] = true;
        }
        safeChars[' '] = true;
        safeChars['-'] = true;
        safeChars['_'] = true;
        safeChars['.'] = true;
        safeChars['*'] = true;

        if (defaultCharset == null || defaultCharset.trim().length() == 0) {
            defaultCharset = "UTF-8";//such as GB2312, GBK, UTF-8...
        }
    }

    public static String encodeUrl(String url) {
        return encodeUrlWithCharset(url, defaultCharset);
    }

    public static String encodeUrlWithCharset(String url, String charset) {
        StringBuffer encodedUrl = new StringBuffer(url.length());
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(10);
        OutputStreamWriter writer = null;
        try {
            // An unsupported charset falls back to the default one, and the fallback name is kept
            // for later writer resets.
            writer = new OutputStreamWriter(buffer, charset);
        } catch (UnsupportedEncodingException e) {
            charset = defaultCharset;
            try {
                writer = new OutputStreamWriter(buffer, defaultCharset);
            } catch (UnsupportedEncodingException e1) {
            }
        }catch (OutOfMemoryError e) {
        	return url;
        }
        boolean escaped = false;
        boolean changed = false;
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch < 256 && safeChars[ch]) { // safe chars  
                if (ch == ' ') {
                    changed = true;
                    encodedUrl.append('+'); ////转换为+号  
                } else {
                    encodedUrl.append(ch);
                }
                escaped = true;
            } else {//escaped chars  
                // escaped is set after each safe character, so the next unsafe one gets a fresh
                // writer on the same buffer; if that charset fails, the character is skipped.
                if (escaped) { //reset the writer  
                    try {
						writer = new OutputStreamWriter(buffer, charset);
						escaped = false;
					} catch (UnsupportedEncodingException e1) {
						buffer.reset();
						continue;
					}catch (OutOfMemoryError e) {
			        	return "";
			        }
                }
                try {
                    if(writer!=null) writer.write(ch);
                    //surrogate pairs  
                    if (ch >= 0xd800 && ch <= 0xdbff && i + 1 < url.length()) {
                        char low = url.charAt(i + 1);
                        if (low >= 0xdc00 && low <= 0xdfff) {
                            writer.write(low);
                            i++;
                        }
                    }
                    // Flushing pushes the encoded bytes into the buffer so toByteArray sees them,
                    // and the reset afterwards keeps each character's bytes separate.
                    writer.flush();
                } catch (IOException e) {
                    buffer.reset();
                    continue;
                }
                byte[] bytes = buffer.toByteArray();
                for (int j = 0; j < bytes.length; j++) {
                    encodedUrl.append('%');
                    // Masking with 15 after the shift removes sign extension: byte 0xE9 is -23,
                    // -23 >> 4 is -2, and -2 & 15 is 14, giving e, uppercased to E; with the low
                    // nibble 9 the output is %E9.
                    char ch2 = toHexDigit(bytes[j] >> 4 & 15, 16);
                    encodedUrl.append(isAsciiLetter(ch2) ? (char) (ch2 - 32) : ch2);
                    ch2 = toHexDigit(bytes[j] & 15, 16);
                    encodedUrl.append(isAsciiLetter(ch2) ? (char) (ch2 - 32) : ch2);
                }
                buffer.reset();
                changed = true;
            }
        }
        // When nothing was changed, the input comes back as it was.
        return changed ? encodedUrl.toString() : url;
    }

    /**
     * Returns the zero char for out-of-range input; 48 is the code of 0 and 87 is the code of a
     * minus 10, so 10 to 15 map to a to f.
     */
    private static char toHexDigit(int i, int radix) {
        if (i >= radix || i < 0 || radix < 2 || radix > 36) {
            return '\0';
        }
        if (i < 10) {
            return (char) (i + 48);
        } else {
            return (char) (i + 87);
        }
    }

    /**
     * Lets the encoder uppercase hex letters a to f by subtracting 32.
     */
    private static boolean isAsciiLetter(char ch) {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z';
    }
    
}
