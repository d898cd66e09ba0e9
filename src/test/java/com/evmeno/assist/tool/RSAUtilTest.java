package com.evmeno.assist.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilTest {
    // the key that MainFragment and InsMarketFragment seal the phone number with
    private static final String APP_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0M4m1nh9VUKd8SdwvRw6SPdj6N0H7f77E7mb5W/6J1n1VI2hn0w2H4NatvatQEC6HwcAhtMFwNQsWfdCOWXqbwwub/ENsA07E8i77TNBHAPgjLt9gw5Qg2oDJYBIlJoc8XN8ifTfEJNzy6rLzt8DNtnClCxUq8XX95yLO+owKXwIDAQAB";

    @Test
    public void sealedPhoneOpensWithThePrivateKeyOnly() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String sealed = RSAUtil.encryptByPublicKey("13800138000",
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));
        assertFalse(sealed.contains("\n"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("13800138000", new String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT)), StandardCharsets.UTF_8));

        // with the app's 1024-bit key: one 128-byte block, padded afresh each time
        String first = RSAUtil.encryptByPublicKey("13800138000", APP_KEY);
        assertEquals(128, Base64.decode(first, Base64.DEFAULT).length);
        assertNotEquals(first, RSAUtil.encryptByPublicKey("13800138000", APP_KEY));
    }
}
