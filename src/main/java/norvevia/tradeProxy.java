/*
 * Declares the native trading methods and loads the native library they need. The constructor
 * loads nothing when no current activity is set. Otherwise it loads the library file from the
 * app's lib directory when that file exists, or by library name otherwise. The native methods can
 * be called only after a constructor call has loaded the library.
 */
package norvevia;

import com.norvevia.account.AppSettings;

import java.io.File;

public class tradeProxy
{
	public native byte[] Deciphering(byte abyte0[], int nSize);
	public native byte[] EncAndDeckit(byte abyte0[], int nSize);
    public native byte[] encodeData(byte abyte0[], int nSize);
    public native int initResource();
    public native byte[] packAndEncrypt(byte abyte0[], int nSize, int vmId);
    public native byte[] packAndEncryptKey(byte abyte0[], int nSize, int vmId);
    public native int releaseResource();
    public native int setPublicKey(byte abyte0[], int nSize, boolean isLoadFile);
    public native byte[] unpackAndDecrypt(byte abyte0[], int nSize);
	public native void setImsgfalg(int msgflag);
    public native boolean verifyKeys(byte abyte0[], int nSize);

    /**
     * 加载引擎
     */
    public tradeProxy() {
    	if (AppSettings.getInstance().currentActivity == null) {
    		return;
    	}
    	// If building the path or the explicit load throws an Exception, loading falls back to the
    	// library name.
    	try {
    		File file = new File("/data/data/" + AppSettings.getInstance().currentActivity.getPackageName()+ "/lib/libXCT220121204.so");
	       	 if (file.exists()) {
	       		System.load("/data/data/" + AppSettings.getInstance().currentActivity.getPackageName() + "/lib/libXCT220121204.so");
	       	 } else {
	       		 System.loadLibrary("XCT220121204");
	       	 }
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		System.loadLibrary("XCT220121204");
    	}
    }
}
