/*
 * Gets a key string. It returns the value cached in DefaultPrefs under the AppConstants.keyUrl
 * name; when that is empty, it fetches from that same URL. The response is cut to its first JSON
 * array, and the first element goes through decodeToken and StringCodec.encode. The result is
 * stored for later calls. A failed fetch stores nothing, so the next getKey tries the network
 * again.
 */
package com.oa.eastfirst.weather;

import android.text.TextUtils;

import com.oa.eastfirst.net.HttpUtil;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.songheng.framework.util.StringCodec;

import java.math.BigInteger;

import org.json.JSONArray;
import org.json.JSONException;
import com.oa.eastfirst.util.NetworkHelper;

public class KeyFetcher {

    public String getKey() {
        String token = DefaultPrefs.getString(UiUtils.getContext(),
                AppConstants.keyUrl, null);
        if (TextUtils.isEmpty(token)) {
            // Returns null if the device is offline, the response is null or the array is empty or
            // malformed.
            token = fetchKey(true);
        }

        return token;
    }

    public String fetchKey(boolean isRetry) {
        String tmpString = null;
        if (NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
            HttpUtil.HttpResult response = HttpUtil.get(AppConstants.keyUrl);
            if (response != null) {
                String result = response.getBody();
                String[] endKey = parseStringArray(result);
                if (endKey != null && endKey.length > 0) {
                    tmpString = decodeToken(endKey[0]);
                    DefaultPrefs.putString(UiUtils.getContext(),
                            AppConstants.keyUrl, tmpString);
                }
            }

        }

        return tmpString;
    }

    public String[] parseStringArray(String data) {
        String[] tmpString = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // 截掉数组之后多余的内容
                int index = data.indexOf("]");
                // Cuts the text at the first ']', so ["abc"]xyz becomes ["abc"]. An index of 0 or
                // -1 leaves the data unchanged.
                if(index > 0){
                    data = data.substring(0, index + 1);
                }

                JSONArray jsonArray = new JSONArray(data);
                String[] values = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    values[i] = jsonArray.getString(i);
                }
                tmpString = values;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tmpString;
    }

    // 由13位的keyInfo推算出密钥
    private String decodeToken(String keyInfo) {
        String endKey = null;
        // Only 13-character input is used; anything else gives null. Characters 1 to 8 form an
        // 8-character block, and characters 10 to 12 pick the lengths and the operation.
        if (keyInfo != null && keyInfo.length() == 13) {
            String tmpString0 = keyInfo.substring(1, 9);
            char myArray[] = keyInfo.substring(10).toCharArray();
            // Character code mod 8, raised to at least 3, so a and b fall in 3 to 7. For example,
            // '5' (53) gives 5 and 'A' (65) gives 1, which becomes 3.
            int a = myArray[0] % 8 < 3 ? 3 : myArray[0] % 8;
            int b = myArray[1] % 8 < 3 ? 3 : myArray[1] % 8;

            String s1 = tmpString0.substring(0, a);
            String s2 = "";

            // s2 is the last b characters of the block in reverse order. For example, with b = 3,
            // the block "abcdefgh" gives "hgf".
            for (int i = tmpString0.length() - 1; i >= tmpString0.length() - b; i--){
                s2 += tmpString0.charAt(i);//反向
            }

            //等长
            if (s1.length() > s2.length()) {

                // The shorter string is extended by cycling its own characters. For example, s1 of
                // length 5 with s2 "xyz" makes s2 "xyzxy".
                int len = s1.length() - s2.length();
                char[] ca = s2.toCharArray();
                for (int i = 0; i < len; i++) {
                    s2 += ca[i % ca.length];
                }
            } else if (s2.length() > s1.length()) {

                int len = s2.length() - s1.length();
                char[] ca = s1.toCharArray();
                for (int i = 0; i < len; i++) {
                    s1 += ca[i % ca.length];
                }

            }
            byte[] s1Bytes = s1.getBytes();
            byte[] s2Bytes = s2.getBytes();

            int[] resultInt = new int[s1.length()];
            // The third selector character mod 4 picks sum, absolute difference, AND or XOR per
            // byte. Character codes are non-negative, so default is never reached.
            switch (myArray[2] % 4) {
                case 0:
                    for (int i = 0; i < resultInt.length; i++) {
                        resultInt[i] = s1Bytes[i] + s2Bytes[i];
                    }
                    break;

                case 1:
                    for (int i = 0; i < resultInt.length; i++) {
                        resultInt[i] = Math.abs(s1Bytes[i] - s2Bytes[i]);
                    }
                    break;

                case 2:
                    for (int i = 0; i < resultInt.length; i++) {
                        resultInt[i] = s1Bytes[i] & s2Bytes[i];
                    }
                    break;

                case 3:
                    for (int i = 0; i < resultInt.length; i++) {
                        resultInt[i] = s1Bytes[i] ^ s2Bytes[i];
                    }
                    break;

                default:
                    break;
            }

            String hexString = null;
            for (int n = 0; n < resultInt.length; n++) {
                // Each value becomes two hex digits in order. For example, '0' (0x30) XOR '1'
                // (0x31) = 1 becomes "01".
                String tmp = Integer.toHexString(resultInt[n]);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                if (hexString != null) {
                    tmp = hexString + tmp;
                }
                hexString = tmp;
            }

            // Pads on the right to 16 hex digits, so 3 values (6 digits) get 10 zeros. The result
            // is read as base 16 and rewritten in decimal.
            for (int i = hexString.length(); i < 16; i++) {
                hexString = hexString + "0";// 不足16位时补零
            }

            BigInteger bi = new BigInteger(hexString, 16);
            hexString = bi.toString();

            // A fixed text prefix and the full original 13-character input are wrapped around the
            // decimal number before encoding.
            hexString = "toutiao" + hexString + keyInfo;
            endKey = StringCodec.encode(hexString);
        }

        return endKey;
    }

}
