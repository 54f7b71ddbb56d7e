/*
 * Pins down small SDK rules without a server. It covers EncryptionUtils' Base64 line layout and
 * its SHA-1 sign string. It also checks the status taken from a non-JSON reply, the toasts for
 * error codes, and BeanUtl's refusal of a RoleInfo with an unset field. Expected values are
 * rebuilt with the JDK's Base64 and MessageDigest and compared with the SDK's output.
 */
package com.sy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.EncryptionUtils;
import com.sy.sdk.utls.ToastUtls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private static String repeat(char c, int n) {
        // new char[n] holds n NUL chars, and replacing them repeats c, e.g. repeat('a', 3) gives
        // aaa.
        return new String(new char[n]).replace('\0', c);
    }

    /** lines of 76 chars; a final newline only when the input fills its last line (57 bytes) */
    @Test
    public void base64KeepsTheOldEncoderLineLayout() {
        // A MIME encoder with 76-char lines and \n separators, which adds no trailing separator.
        Base64.Encoder mime = Base64.getMimeEncoder(76, "\n".getBytes());
        // 57 bytes encode to exactly 76 chars, one full line, which is the case that gets the
        // extra final newline.
        String full = repeat('a', 57);
        // 60 bytes encode to 80 chars, a full line plus a short one, and no final newline.
        String longer = repeat('b', 60);
        assertEquals("YWJj", EncryptionUtils.encryptBASE64("abc"));
        assertEquals(mime.encodeToString(full.getBytes()) + "\n", EncryptionUtils.encryptBASE64(full));
        assertEquals(mime.encodeToString(longer.getBytes()), EncryptionUtils.encryptBASE64(longer));
        assertEquals(longer, EncryptionUtils.decryptBASE64(EncryptionUtils.encryptBASE64(longer)));
    }

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes())) {
            // Masking with 0xff formats each byte as two lowercase hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** the sign: name=value pairs joined by '&', then the key, without spaces */
    @Test
    public void signJoinsEachPairOnceWithAmpersands() throws Exception {
        TreeMap<String, String> three = new TreeMap<>();
        three.put("b", "2");
        three.put("a", "1");
        // The space in x y shows that spaces are dropped from the signed string.
        three.put("c", "x y");
        // TreeMap orders the keys, so the pairs come as a, b, c whatever the insertion order.
        assertEquals(sha1("a=1&b=2&c=xykey"), EncryptionUtils.getSingTure(three, "key"));
        // A single pair is followed directly by the key, with no ampersand.
        assertEquals(sha1("a=1key"), EncryptionUtils.getSingTure(Collections.singletonMap("a", "1"), "key"));
    }

    @Test
    public void unreadableReplyIsStatusZeroAndItsMessageIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // An HTML body is not JSON, so its status reads as 0, and 0 maps to the generic failure
        // toast.
        int status = BeanUtl.getResultItemByJson("<html>502</html>").getIntValue("status");
        ToastUtls.getInstance().showErrorMessage(activity, status);
        assertEquals("请求失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        // An unknown code is shown inside the toast text.
        ToastUtls.getInstance().showErrorMessage(activity, 4242);
        assertEquals("未知错误(4242)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleInfoWithABlankFieldIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RoleInfo role = new RoleInfo();
        role.setUserNAME("u1");
        role.setRoleNAME("hero");
        role.setServerNAME("s1");
        // roleID is never set, so the check returns true and names that field in the toast.
        assertTrue(BeanUtl.checkObjIsEmpty(activity, role));
        assertEquals("roleID不能为空", ShadowToast.getTextOfLatestToast());
    }
}
