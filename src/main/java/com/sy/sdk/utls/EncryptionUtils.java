/*
 * Turns strings into Base64, SHA-1 and MD5 text, and builds a request signature by joining map
 * entries, appending a key and hashing the result with SHA-1. Hash bytes become lowercase
 * two-digit hex through byte2hex or an inline loop.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *类说明：密码加密
 */
@SuppressLint("DefaultLocale")
public class EncryptionUtils {
    public static String encryptBASE64(String str) {
        // Same text as sun.misc.BASE64Encoder gave: lines of 76 chars, a final \n only after a full line
        String encoded = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT ends its output with a newline; it is dropped unless the input length is
        // a multiple of 57 bytes. Example: "abc" (3 bytes) encodes to "YWJj" plus a newline, and 3
        // % 57 is not 0, so "YWJj" is returned.
        return str.getBytes().length % 57 == 0 ? encoded : encoded.substring(0, encoded.length() - 1);
    }

    public static String decryptBASE64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // The literal "0" is returned unchanged instead of being decoded as Base64.
        if ("0".equals(str)) {
            return "0";
        }

        byte[] bytekey = Base64.decode(str, Base64.DEFAULT);
        return new String(bytekey);
    }

    public static String encryptToSHA(String info) {
        byte[] digesta = null;

        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return byte2hex(digesta);
    }

    public static String byte2hex(byte[] b) {
        //二行制转字符串
        String hs = "";
        // Masking with 0xFF turns signed bytes into 0..255, and one-digit results get a leading
        // zero, so each byte gives exactly two characters: byte -1 gives "ff", byte 10 gives "0a".
        for (int i = 0; i < b.length; i++) {
            String tmp = java.lang.Integer.toHexString(b[i] & 0XFF);
            if (1 == tmp.length()) {
                hs = hs + "0" + tmp;
            } else {
                hs = hs + tmp;
            }
        }
        return hs;
    }

    /**
     * 签名算法
     * @param map 要签名的参数集合
     * @param key 密钥
     */
    public static String getSingTure(Map<String , String> map ,String key){
        // Entries are joined in the map's own key iteration order, so the signature matches only
        // if the other side uses the same order.
        Set<String> set = map.keySet();
        List<String> list = new ArrayList<String>(set);
        StringBuilder sb= new StringBuilder();
        for(int i = 0 ; i < list.size() ; i ++){
            String name = list.get(i);
            // The first pair gets no leading "&" and every later pair gets one; {a=1, b=2} with
            // key "k" gives "a=1&b=2k". An empty map leaves just the key.
            if(0 == i){
                sb.append(name + "=" + map.get(name));
            }
            if(i < list.size() -1 && i > 0){
                sb.append( "&" + name + "=" + map.get(name));
            }
            if(i == list.size() -1 && i > 0){
                sb.append( "&" + name + "=" + map.get(name));
            }
        }
        String tmp = sb.append(key).toString();
        // All spaces are removed from the joined text, values and key included, before it is
        // hashed.
        tmp = tmp.replaceAll(" ", "");
        return  EncryptionUtils.encryptToSHA(tmp).toLowerCase();
    }

    /**
     * @name getMD5
     * @descrp 加密
     * @param toEncode 加密字符串
     */
     public static  String getMD5(String toEncode) throws NoSuchAlgorithmException {
         MessageDigest md = null;
         try {
             // If MD5 cannot be obtained, an empty string is returned instead of a hash.
             md = MessageDigest.getInstance("MD5");
             md.reset();
         } catch (Exception e) {
             e.printStackTrace();
             return "";
         }

         byte[] bytes = new byte[toEncode.toCharArray().length];
         try {
             bytes = toEncode.getBytes("UTF-8");
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }

         byte[] digest = md.digest(bytes);
         StringBuffer hexString = new StringBuffer();
         for (int i = 0; i < digest.length; i++) {
             int digestInt = digest[i] & 0xff;
             // Values below 16 get a leading zero so each byte of the 16-byte digest gives two
             // characters, making 32 in all.
             if (digestInt < 16) {
                 hexString.append("0");
             }
             hexString.append(Integer.toHexString(digestInt));
         }
         return hexString.toString().toLowerCase();
     }
}
