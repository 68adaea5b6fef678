/*
 * Encrypts and decrypts strings with a password-derived AES key and returns or accepts the result
 * as uppercase hex. Encryption builds a PBE key spec whose 16-byte salt is filled by a
 * reflectively loaded class, derives the key, encrypts, and writes the salt ahead of the
 * ciphertext. Decryption reads that salt back from the first 16 bytes so it derives the same key.
 * Both directions take the IV from b(), and both return null instead of throwing on any failure.
 */
package com.alipay.sdk.m.y;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class c {
   public static String a_5 = "";

   /**
    * Any exception, including a null IV from b() being rejected by IvParameterSpec, makes this
    * return null.
    */
   public static String a(String password, String data) {
      try {
         PBEKeySpec keySpec = a(password);

         byte[] dataBytes = data.getBytes();
         byte[] iv = b();

         SecretKeyFactory factory = SecretKeyFactory.getInstance("");
         byte[] keyRaw = factory.generateSecret(keySpec).getEncoded();
         SecretKeySpec secretKey = new SecretKeySpec(keyRaw, "AES");

         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));

         // Output is the salt followed by the ciphertext, hex-encoded
         byte[] salt = keySpec.getSalt();
         // Sized as the 16 salt bytes plus the cipher's reported output size for the plaintext, so
         // the salt and ciphertext fit in one buffer.
         ByteBuffer buffer = ByteBuffer.allocate(salt.length + cipher.getOutputSize(dataBytes.length));
         buffer.put(salt);
         cipher.doFinal(ByteBuffer.wrap(dataBytes), buffer);

         // Hex-encodes the whole backing array, salt first, which is the layout b(String, String)
         // expects.
         return a(buffer.array());
      } catch (Exception e) {
         return null;
      }
   }

   public static String b(String password, String encData) {
      try {
         PBEKeySpec keySpec = a(password);

         // Two hex characters per byte; with an odd-length input the last character is ignored,
         // e.g. 35 characters decode to 17 bytes.
         byte[] data = new byte[encData.length() / 2];
         for (int i = 0; i < data.length; i++) {
            int j = i * 2;
            data[i] = Integer.valueOf(encData.substring(j, j + 2), 16).byteValue();
         }

         byte[] iv = b();
         byte[] result = null;

         // Input of 16 bytes or fewer holds no ciphertext after the salt, so result stays null and
         // the method throws into the catch and returns null.
         if (data.length > 16) {
            // The first 16 bytes hold the salt
            byte[] salt = new byte[16];
            System.arraycopy(data, 0, salt, 0, salt.length);

            // Same password, 10 iterations and 128-bit key length as a(String), but with the
            // stored salt in place of a newly filled one.
            PBEKeySpec pbeSpec = new PBEKeySpec(keySpec.getPassword(), salt, 10, 128);

            SecretKeyFactory factory = SecretKeyFactory.getInstance("");
            byte[] keyRaw = factory.generateSecret(pbeSpec).getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(keyRaw, "AES");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

            result = cipher.doFinal(data, salt.length, data.length - salt.length);
         }

         if (result != null) {
            String decrypted = new String(result);
            // Decrypted text is returned only if com.alipay.sdk.m.z.a.c accepts it; otherwise the
            // throw below turns it into null.
            if (com.alipay.sdk.m.z.a.c(decrypted)) {
               return decrypted;
            }
         }
         throw new Exception();
      } catch (Exception e) {
         return null;
      }
   }

   // Takes every fourth character of a_5
   public static String a() {
      String key = "";
      // With the "- 1" bound, a 9-character a_5 gives indices 0 and 4 (8 fails), and a
      // 10-character one gives 0, 4 and 8.
      for (int i = 0; i < a_5.length() - 1; i += 4) {
         key += a_5.charAt(i);
      }
      return key;
   }

   /**
    * Null gives an empty string. Each byte becomes two uppercase digits: 0xA5 (-91) shifts to -6,
    * and -6 & 15 is 10 ('A'), then 0xA5 & 15 is 5, so "A5".
    */
   public static String a(byte[] bytes) {
      if (bytes == null) {
         return "";
      }
      StringBuffer sb = new StringBuffer(bytes.length * 2);
      String hex = "0123456789ABCDEF";
      for (int i = 0; i < bytes.length; i++) {
         sb.append(hex.charAt((bytes[i] >> 4) & 15));
         sb.append(hex.charAt(bytes[i] & 15));
      }
      return sb.toString();
   }

   public static PBEKeySpec a(String password) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      String className = new String(a.a(""));

      // The salt is filled in by a reflectively loaded class
      Class<?> saltSource = Class.forName(className);
      // Needs a public no-argument constructor on the loaded class; reflection failures propagate
      // to the caller's catch.
      Object instance = saltSource.newInstance();
      byte[] salt = new byte[16];

      Method fill = saltSource.getMethod("", salt.getClass());
      fill.setAccessible(true);
      fill.invoke(instance, salt);

      // 10 iterations and a 128-bit key length; the salt is whatever the invoked method left in
      // the 16-byte array.
      return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
   }

   public static byte[] b() {
      try {
          StringBuilder ivText = new StringBuilder();
          // Takes the characters at even indices 0 to 46, i.e. 24 characters, and passes them to
          // a.a; any exception is printed and gives null.
          for (int i = 0; i < 48; i += 2) {
              ivText.append("".charAt(i));
          }
          return a.a(ivText.toString());
      } catch (Exception e) {
          e.printStackTrace();
          return null;
      }
   }
}
