/*
 * Static string helpers for blank handling and splitting, whole-string regex checks, an
 * 18-character ID check built on isNumber, a size formatter, an escape decoder and two
 * digest-based signers. isTruePassword, isNumberLetter, isNumber and isEmail call String.matches,
 * so a null argument throws; isMobileNo instead catches the exception and returns false. Both
 * signers return an empty string for null or empty input, or when the digest algorithm is
 * unavailable.
 */
package com.ralvero.team.cityexpressforsend.utils;

import org.apache.commons.codec.binary.Hex;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Null and whitespace-only input both become an empty string; anything else comes back
     * trimmed, so "  ab " gives "ab".
     */
    public static String parseEmpty(String str) {
        if (str == null || "".equals(str.trim())) {
            str = "";
        }
        return str.trim();
    }

    /**
     * 分割字符串
     * @param str 需要分割的字符串
     * @param fenge 需要按照什么字符分割
     */
    public static ArrayList<String> getList(String str, String fenge) {
        ArrayList<String> list = new ArrayList<>();
        // A null or blank input yields an empty list, never null.
        if (!isEmpty(str)) {
            // String.split treats the separator as a regular expression and drops trailing empty
            // parts, so "a,b,," split on "," gives [a, b], and a separator such as "." must be
            // escaped.
            String[] parts = str.split(fenge);
            for (int i = 0; i < parts.length; i++) {
                list.add(parts[i]);
            }
        }
        return list;
    }

    /**
     * *判断字符串是否为空，空为true，非空为false
     *
     * @param msg 需要判断的字符串
     * @return 空字符串返回true，非空字符串返回false
     */
    public static boolean isEmpty(String msg) {
        if (msg == null) {
            return true;
        }
        if (msg.trim().length() == 0) {
            return true;
        }
        return false;
    }


    public static Boolean isTruePassword(String password) {
        Boolean isTrue = false;
        String regex = "";
        // matches requires the whole string to fit the pattern; a null password throws
        // NullPointerException.
        if (password.matches(regex)) {
            isTrue = true;
        }
        return isTrue;
    }
    /** 手机号的合法性检查 */
    public static Boolean isMobileNo(String mobileno) {
        Boolean flag = false;
        // Any exception, including the NullPointerException from a null number, is printed and the
        // method returns false.
        try {
            String regex = "";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(mobileno);
            flag = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断是否为字母加数字，返回布尔值
     * */
    public static Boolean isNumberLetter(String str) {
        Boolean isNumberLetter = false;
        String regex = "";
        if (str.matches(regex)) {
            isNumberLetter = true;
        }
        return isNumberLetter;
    }
    /**
     * 判断是否为数字，返回布尔值
     * */
    public static Boolean isNumber(String str){
        Boolean isNumber = false;
        String regex = "";
        if(str.matches(regex)) {
            isNumber = true;
        }
        return isNumber;
    }

    /**
     * 判断是否为邮箱，返回布尔值
     */
    public static Boolean isEmail(String str) {
        Boolean isEmail = false;
        String expr = "";
        if (str.matches(expr)) {
            isEmail = true;
        }
        return isEmail;
    }

    /**
     * 判断是否都是中文，返回布尔值
     */
    public static Boolean isChinese(String str){
        Boolean isChinese = true;
        String regex = "";
        // A null or blank string skips the loop and returns true.
        if(!isEmpty(str)){
            // Each char is tested alone, so a character outside the Basic Multilingual Plane is
            // tested as two surrogate halves.
            for(int i=0;i<str.length();i++){
                if(!str.substring(i, i+1).matches(regex)){
                    isChinese = false;
                }
            }
        }
        return isChinese;
    }
    /**
     * 是否包含中文。返回布尔值
     */
    public static Boolean isContainChinese(String str){
        Boolean isChinese = false;
        String regex = "";
        // Here a null or blank string returns false, the opposite default to isChinese.
        if(!isEmpty(str)){
            for(int i=0;i<str.length();i++){
                if(str.substring(i, i+1).matches(regex)){
                    isChinese = true;
                }
            }
        }
        return isChinese;
    }

    /**
     * 将文件大小转换为带单位的描述
     *
     * @param size 文件大小
     */
    public static String getSizeDesc(long size) {
        String suffix = "";
        // Each step divides by 1024 with a truncating right shift, for at most three steps: 1536
        // gives 1, and 3145728 gives 3072 and then 3.
        if (size >= 1024) {
            suffix = "";
            size >>= 10;
            if (size >= 1024) {
                suffix = "";
                size >>= 10;
                if (size >= 1024) {
                    suffix = "";
                    size >>= 10;
                }
            }
        }
        return String.valueOf(size) + suffix;
    }

    public static boolean isIdentificationNum(String str) {
        boolean isId = false;
        // Requires exactly 18 characters with the first 17 passing isNumber; a null string throws.
        if (str.length() == 18
                && isNumber(str.substring(0, str.length() - 1))) {
            char[] stringToCharArray = str.toCharArray();
            String string = stringToCharArray[stringToCharArray.length - 1]
                    + "";
            if (isNumber(string)) {
                isId = true;
            } else {
                // A last character that fails isNumber is still accepted when it is x or X.
                if (stringToCharArray[stringToCharArray.length - 1] == 'x'
                        || stringToCharArray[stringToCharArray.length - 1] == 'X') {
                    isId = true;
                }
            }
        }
        return isId;
    }

    public static String decodeUnicode(String theString) {
        Charset set = Charset.forName("");
        Matcher m = Pattern.compile("").matcher(theString);
        int start = 0;
        int start2 = 0;
        int count = 0;
        StringBuffer sb = new StringBuffer();
        // Text between matches is copied unchanged, each match is replaced by its decoded text,
        // and the tail after the last match is appended after the loop.
        while (m.find(start)) {
            start2 = m.start();
            if (start2 > start) {
                String seg = theString.substring(start, start2);
                sb.append(seg);
            }
            start = m.end();
            String g1 = m.group(1);
            // Group 1 is parsed as hexadecimal, and non-hex text throws NumberFormatException;
            // only the low 16 bits are kept, in the first two bytes of a four-byte buffer, so
            // 0x4E2D gives {0x4E, 0x2D, 0, 0}.
            int code = Integer.valueOf(g1, 16);
            byte[] bb = new byte[4];
            bb[0] = (byte) ((code >> 8) & 0xFF);
            bb[1] = (byte) (code & 0xFF);
            ByteBuffer bytebuffer = ByteBuffer.wrap(bb);
            // trim strips every character at or below U+0020 from each decoded piece, not only
            // spaces.
            sb.append(String.valueOf(set.decode(bytebuffer)).trim());
        }
        count = theString.length();
        if (count > start) {
            String seg = theString.substring(start, count);
            sb.append(seg);
        }
        return sb.toString();
    }


    // 令牌的签名：交换首位与第16位并替换固定位置字符后取摘要
    public static String getSignToken(String rawToken) {
        String token = "";
        try {
            // Null or empty input returns ""; a non-empty token shorter than 16 characters throws
            // ArrayIndexOutOfBoundsException, which the catch does not handle.
            if (rawToken != null && !"".equals(rawToken)) {
                char[] chars = rawToken.toCharArray();
                // Before digesting, characters 0 and 15 trade places and positions 3, 7 and 10 are
                // overwritten, so tokens that differ only at those three positions sign alike.
                char temp = chars[0];
                chars[0] = chars[15];
                chars[15] = temp;
                chars[3] = 'a';
                chars[7] = 'b';
                chars[10] = 'c';
                rawToken = String.valueOf(chars);
                byte[] bytes = MessageDigest.getInstance("").digest(
                        rawToken.getBytes());
                token = Hex.encodeHexString(bytes);
                // The result is upper-case hex, whereas getSignPwd keeps the lower-case output of
                // Hex.
                token = token.toUpperCase();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return token;
    }

    // 密码加密
    public static String getSignPwd(String password) {
        String token = "";
        try {
            // "SHA" names SHA-1 in the JCA, which gives a 20-byte digest, or 40 hex characters.
            if (password != null && !"".equals(password)) {
                byte[] bytes = MessageDigest.getInstance("SHA").digest(
                        password.getBytes());
                token =  Hex.encodeHexString(bytes);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return token;
    }

}
