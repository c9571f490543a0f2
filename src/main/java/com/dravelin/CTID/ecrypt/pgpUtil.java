/*
 * Helpers that run key and device data through FaceLiveDetect.EncData. buildPGPFile opens the
 * files and hands the streams to buildPGPFromStream_jni, which reads exactly length bytes,
 * encrypts them with the user ID bytes as the key argument, and writes the result. EncHardwareInfo
 * encrypts a hardware-info string the same way and returns it Base64-encoded. Also provides a
 * SHA-1 digest, a reader that strips armour lines from key text, and two methods that return fixed
 * values.
 */
package com.dravelin.CTID.ecrypt;

import android.util.Base64;
import android.util.Log;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class pgpUtil {

	private final static String TAG = "FaceSDKTest";
	private static int pgpStatus = 1;
	
	/**
	 * Returns 0 without using any argument.
	 */
	public static int GetLicenseFromService(String iServiceURL, String iSN, String iPassWord, int timeout) 
	{
		return 0;
	}

    public static void buildPGPFile(String publickKeyPath, String correctnessSignPath,
    		String email_userID) {
        Log.e(TAG, "buildPGPFile...");
        buildPGPFile_jni(publickKeyPath, correctnessSignPath, email_userID);
    }
    
    public static void buildPGPFile_jni(String publickKeyPath, String correctnessSignPath,
            String email_userID){
        File f = new File(publickKeyPath);
        // The length is taken from the file before it is opened and is cast to int; it sizes the
        // buffers in buildPGPFromStream_jni.
        int length = (int) f.length();
        
        try{
            FileInputStream publicStream = new FileInputStream(f);
            File outFile = new File(correctnessSignPath);
            // Opens with append set to false, so an existing output file is truncated.
            FileOutputStream outStream = new FileOutputStream(outFile,false);
            
            buildPGPFromStream_jni(publicStream, outStream, length, email_userID);
            
            outStream.close();
            publicStream.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static void buildPGPFromStream(InputStream publicStream, OutputStream outStream,
    		int length, String email_userID) 
    {
    	Log.e(TAG, "buildPGPFromStream...");
        buildPGPFromStream_jni(publicStream, outStream, length, email_userID);
	}
    
    public static void buildPGPFromStream_jni(InputStream publicStream, OutputStream outFile,
            int length, String email_userID) {
        byte[] pubData = new byte[length];
        // The buffer has 976 bytes (256 + 720) beyond the input length to leave room for output
        // growth; for example, a 1000-byte key gets a 1976-byte buffer.
        byte[] enc_raw = new byte[length + 256 + 720];
        int pubLen;

        try {
            // A single read call: if it returns fewer than length bytes, nothing is encrypted or
            // written, and no error is reported.
            pubLen = publicStream.read(pubData);
            if(length == pubLen) 
            {
                Log.e(TAG, "Begin EncData enc_raw Len = " + enc_raw.length);
                // The user ID bytes go into the public_key parameter; getBytes uses the platform
                // default charset.
                int nEncLen = FaceLiveDetect.EncData(pubData, pubData.length, email_userID.getBytes(), enc_raw);
                Log.e(TAG, "After EncData nEncLen=" + nEncLen);
                outFile.write(enc_raw, 0, nEncLen);
                outFile.flush();
            }
        }catch (Throwable e){
            // Every failure, stream errors included, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Returns the 20-byte SHA-1 digest of info.
     */
    public static byte[] getSHA(byte[] info)throws NoSuchAlgorithmException
	{
	     MessageDigest sha = MessageDigest.getInstance("SHA-1");
	     sha.update(info);
	     return sha.digest();
	}
    
    /**
     * Returns null whatever the arguments.
     */
    public static String getSoapData(String soapAction, String methodName, String jsonparam)
	{
		return null;  
	}     
    
	/**
	 * Joins the lines that are not armour lines, adding a carriage return after each. For example,
	 * "-----BEGIN X-----", "abc", "", "def" gives "abc\rdef\r". Read errors and a null stream are
	 * rethrown as plain Exceptions with their own messages.
	 */
	public static String readPublicKeyString(InputStream keyInputStream) throws Exception
    {
        BufferedReader rd;
        StringBuilder strBuilder = new StringBuilder();
        String strLine;
        try{
            rd =  new BufferedReader(new InputStreamReader(keyInputStream));
            while(( strLine = rd.readLine())!= null){
                // skip blank lines and armour lines such as "-----BEGIN ...-----"
                if(!strLine.isEmpty() && strLine.charAt(0) != '-'){
                    strBuilder.append(strLine);
                    strBuilder.append('\r');
                }
            }
        }catch (IOException ex){
            throw new Exception("公钥数据流读取错误");
        }catch (NullPointerException ex){
            throw new Exception("公钥输入流为空");
        }
        return strBuilder.toString();
    }
	public static String EncHardwareInfo(String hardwareInfo, String customerID)
	{
		// Both the buffer size and the length passed use the string's char count, which matches
		// its byte count only for single-byte characters.
		byte[] enc_raw = new byte[hardwareInfo.length() + 256];
        int nEncLen = FaceLiveDetect.EncData(hardwareInfo.getBytes(), hardwareInfo.length(), customerID.getBytes(), enc_raw);
        // A result of zero or less from EncData means failure, and the method returns null.
        if(nEncLen <= 0)
        {
            return null;
        }

        // Copies exactly nEncLen bytes before encoding; Base64.DEFAULT wraps its output with line
        // breaks.
        byte[] ME_pkg = new byte[nEncLen];
        System.arraycopy(enc_raw, 0, ME_pkg, 0, ME_pkg.length);

        String sEncInfo = Base64.encodeToString(ME_pkg, Base64.DEFAULT);

        return sEncInfo;
	}
}
