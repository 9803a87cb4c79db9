/*
 * Runs byte data through a native transform and exposes the result as a Reader. Helpers read a
 * Reader fully into text and hand it to HYAESEcrypt for CBC or ECB decoding, returning a UTF-8
 * string. Because they take any Reader, the output of scramble can feed them directly. Caught
 * errors are logged under the "HYAESEcrypt" tag instead of thrown, so the caller gets an empty
 * string.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.util.Log;

import com.selbezo.apiutil.HYAESEcrypt;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Scrambler {

	public static native void nativeScramble(ByteBuffer buffer, MpepInfo info);

	public static Reader scramble(byte[] data, MpepInfo info) throws IOException {
		// A direct buffer is allocated because the native method receives it; its capacity equals
		// data.length, so the whole input fits exactly.
		ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
		buffer.put(data);
		// After put the position sits at the end, so rewind moves it back to zero before the
		// native call sees the buffer.
		buffer.rewind();
		nativeScramble(buffer, info);
		// The result is read back at the input's length, data.length bytes taken from the buffer's
		// current position.
		byte[] bytes2 = new byte[data.length];
		buffer.get(bytes2);
		return new StringReader(new String(bytes2, Charset.forName("UTF-8")));
	}


	public static String AesDecodeCBC(Reader sr){
		String strFinal = "";
		try {
			char[] arr =new char[1024];
			StringBuilder buf = new StringBuilder();  
			int len = 0;
			// Reads in 1024-char chunks until read returns -1; an empty Reader gives an empty
			// string that is still passed on to decoding.
			while (-1 != (len = sr.read(arr))) {  
				buf.append(arr,0,len);  
			} 
			String strTmpResult = buf.toString();

			//开始解码
			byte[] finalbyte = HYAESEcrypt.parseHexStr2Byte(strTmpResult); //先转化成字节
			byte[] bDeCodeResult = HYAESEcrypt.decryptCBC(finalbyte);

			strFinal = new String(bDeCodeResult,"UTF-8");//转化成utf-8的字符串
		} catch (NoSuchAlgorithmException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (InvalidKeyException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (IllegalBlockSizeException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (BadPaddingException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (UnsupportedEncodingException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (InvalidAlgorithmParameterException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (NoSuchPaddingException e) {
			Log.d("HYAESEcrypt", e.toString());
		} catch (IOException e){
			Log.d("HYAESEcrypt", e.toString());
		}
		// Still the empty string when any of the caught exceptions occurred.
		return strFinal;
	}

	public static String AesDecodeECB(Reader sr){
		String strFinal = "";
		try {
			char[] arr =new char[1024];
			StringBuilder buf = new StringBuilder();  
			int len = 0;
			while (-1 != (len = sr.read(arr))) {  
				buf.append(arr,0,len);  
			} 
			String strTmpResult = buf.toString();

			//开始解码
			byte[] finalbyte = HYAESEcrypt.parseHexStr2Byte(strTmpResult); //先转化成字节
			byte[] bDeCodeResult = HYAESEcrypt.decryptECB(finalbyte);

			strFinal = new String(bDeCodeResult,"UTF-8");//转化成utf-8的字符串
		}  catch(IOException e) {
		Log.d("HYAESEcrypt", "Ex 11: " + e.toString());
	}
		return strFinal;
	}

	public static boolean bHYEncrypt(Reader sr){
		// Passes the Reader unchanged to HYAESEcrypt.bEncpyt and returns its answer.
		return HYAESEcrypt.bEncpyt(sr);
	}

}
