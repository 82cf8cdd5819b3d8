package com.ralrilor.netlib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.utils.AESUtiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Account values kept through SharedPreferenceUtiles (AES-encrypted) and AcrossProcessesConfig.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountConfigTest {

    /**
     * Each test starts from empty preference and cross-process stores, so values from one test
     * never reach another.
     */
    @Before
    public void setUp() {
        // Init comes first so that the clears below act on this application's stores.
        NetLibApplication.getInstance().init(RuntimeEnvironment.getApplication());
        SharedPreferenceUtiles.getInstance().clearData();
        AcrossProcessesConfig.clearData();
    }

    @Test
    public void accountValuesAreStoredEncryptedAndReadBack() {
        AccountConfig.setUserLoginPassword("s3cret");
        AccountConfig.setUserAccount("ann@example.com");
        AccountConfig.setLogoIn(true);

        assertEquals("s3cret", AccountConfig.getUserLoginPassword());
        assertEquals("ann@example.com", AccountConfig.getUserLoginAddress());
        assertTrue(AccountConfig.getLogoIn());
        // Reads the raw preference under its key to check what is on disk, not what the getter
        // returns.
        String stored = SharedPreferenceUtiles.getInstance().getSharedPreference().getString("user_login_password", "");
        // The stored text must not be the plain password, but must decrypt back to it.
        assertNotEquals("s3cret", stored);
        assertEquals("s3cret", AESUtiles.Decrypt(stored));
    }

    @Test
    public void unsetAndNullValuesReadAsEmpty() {
        assertEquals("", AccountConfig.getUserSn());
        assertFalse(AccountConfig.getLogout());
        // A null value is stored but still reads back as "", not null.
        AccountConfig.setUserSn(null);
        assertEquals("", AccountConfig.getUserSn());
    }

    @Test
    public void pushCountAndTokensAcrossProcesses() {
        // setPushCount adds to the count rather than replacing it, so 1 then 1 gives 2. Passing 0
        // resets it.
        AccountConfig.setPushCount(1);
        AccountConfig.setPushCount(1);
        assertEquals(2, AccountConfig.getPushCount());
        AccountConfig.setPushCount(0);
        assertEquals(0, AccountConfig.getPushCount());

        AccountConfig.setPushToken(new ParameBean("HW", "token-1"));
        assertEquals("token-1", new Gson().fromJson(AccountConfig.getPushToken("HW"), ParameBean.class).getValue());
        // A push type with no token stored reads as "".
        assertEquals("", AccountConfig.getPushToken("XM"));
    }

    @Test
    public void decryptRejectsTextThatIsNotCipherText() {
        // Empty input decrypts to "", while text that is not cipher text gives null.
        assertEquals("", AESUtiles.Decrypt(""));
        assertNull(AESUtiles.Decrypt("not-cipher"));
        // Addresses one character apart must give different cipher texts.
        assertNotEquals(AESUtiles.Encrypt("203.0.113.10"), AESUtiles.Encrypt("203.0.113.11"));
    }
}
