package com.galmebex.tools.snslogin.lambda;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetPublicKeyHelperTest {

    @Test
    public void requestEncryptedForTheServerKeyDecryptsWithItsPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP);
        String request = "{\"value1\":\"a@b.example\"}";

        JSONObject form = new getPublicKeyHelper(RuntimeEnvironment.getApplication(), "ap-northeast-1:pool")
                .RSA_AES_ENCRYPT(publicKey, request);

        // What the member server does with the form's "key" and "data".
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.decode(form.getString("key"), Base64.NO_PADDING));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] data = aes.doFinal(Base64.decode(form.getString("data"), Base64.NO_PADDING));
        assertEquals(request, new String(data, StandardCharsets.UTF_8));
    }
}
