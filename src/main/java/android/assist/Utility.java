/*
 * Collects static Android helpers: native library loading with a fallback path, APK installation,
 * package checks, signature lookup, certificate parsing, MD5 of lowercased text, escaping of SQL
 * LIKE wildcards, and a device identifier. The signature helpers build on getAppSignature, which
 * scans the installed packages and returns the first signature of the matching one. Its byte-array
 * form returns null and its string form returns an empty string when no signature is found.
 * obtainUUID keeps its result in private shared preferences, so later calls return the same value.
 */
package android.assist;

import android.algorithm.MD5;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.framework.AppGlobals;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.UUID;

/**
 * 通用工具类
 */
public final class Utility {
	
	/**
	 * Directory prefix for the loadLibrary fallback; the full path is this directory, then lib,
	 * the name and .so.
	 */
	private static String libDir="/system/lib/";
	
	/**
	 * escapeSqlWilecard puts a backslash before each of these; neither character has a special
	 * meaning in a regular expression, so each can be passed to replaceAll as it stands.
	 */
	public static final String sqlWildcards[] = { "_", "%" };
	
	
	/**
	 * 加载库文件
	 * @param libName    库名称比如libtng.so 库名称为tng
	 * @return  boolean
	 */
	public static boolean loadLibrary(String libName) {
		try {
			System.loadLibrary(libName);
		}catch (UnsatisfiedLinkError err) {
             // For libName tng this builds /system/lib/libtng.so.
             StringBuilder libNameBuilder =	new StringBuilder(libDir).append("lib").append(libName).append(".so");
             try {
				// A path is loaded with load, not loadLibrary.
				System.load(libNameBuilder.toString());
			} catch (Throwable e) {
				// Any failure of the fallback, not only a link error, is reported as false.
				return false;
			}
		}
		return true;
	}
	
	/***
	 * 安装apk文件
	 * @param context
	 * @param path  apk的路径
	 */
	public static void installApk(Context context,String path){
		if(context==null||!Assert.notEmpty(path)){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The context may not be an activity, and starting an activity from any other kind of
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 判断packageName是否安装
	 * @param packageName  包的名称
	 * @return  true:已安装,false:未安装
	 */
	public static boolean checkAppInstall(String packageName) {
		boolean bool = false;
		if (Assert.notEmpty(packageName)&&AppGlobals.sAppContext!=null) {
			try {
				 ApplicationInfo applicationInfo=  AppGlobals.sAppContext.getPackageManager()
								.getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
				 // The package name that comes back is also compared, so only an exact match
				 // counts; a missing package makes the lookup throw, which is logged and leaves
				 // the result false.
				 if(applicationInfo!=null&&packageName.equals(applicationInfo.packageName)){
					 return true;
				 }
			} catch (Exception e) {
				Log.d("Utils",e);
			}
		}
		return bool;
	}
	
	/**
	 * 获取某包名的签名数字数组
	 * @param context  上下文对象
	 * @param packageName   包的名称
	 * @return  byte[]
	 */
	public static byte[] getAppSignToByteArray(Context context, String packageName) {
		Signature  signature = getAppSignature(context, packageName);
		return (signature != null)?signature.toByteArray():null;
	}
	
	/**
	 * 根据包的名称获取签名
	 * 
	 * @param context
	 *            上下文对象
	 * @param packageName
	 *            包的名称
	 * @return String
	 */
	public static String getAppSignToCharsString(Context context, String packageName) {
		Signature signature =  getAppSignature(context, packageName);
		return (signature != null)?signature.toCharsString():"";
	}
	
	/**
	 * 根据包的名称获取签名
	 *
	 * @param context
	 *            上下文对象
	 * @param packageName
	 *            包的名称
	 * @return  Signature
	 */
	public static Signature getAppSignature(Context context, String packageName) {
		if (context != null && Assert.notEmpty(packageName)) {
			// Every installed package is fetched with its signatures and scanned in turn; a
			// package with several signatures yields only its first.
			List<PackageInfo> packageInfos = context.getPackageManager()
					.getInstalledPackages(PackageManager.GET_SIGNATURES); // 含有签名的信息
			if (Assert.notEmpty(packageInfos)) {
				for (PackageInfo info : packageInfos) {
					if (info != null &&
							Assert.notEmpty(info.signatures)&&
								packageName.equals(info.packageName)) {
						return info.signatures[0];
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 把签名数组解析成X509证书
	 * @param signature  签名字符数组
	 * @return  X509Certificate
	 */
	public static X509Certificate parseSignature(byte[] signature){
		// Null or empty input returns null without using the factory; bytes that are not a
		// certificate are logged and also give null.
		if (Assert.notEmpty(signature)){
			try {
				CertificateFactory certFactory = CertificateFactory
						.getInstance("X.509");
				X509Certificate cert = (X509Certificate) certFactory
						.generateCertificate(new ByteArrayInputStream(signature));
				return cert;
			} catch (Exception e) {
				Log.e("Utils",e);
			}
		}	
		return null;
		
	}

	 /**
	  * Uses reflection on the hidden PackageParser class: parsePackage and then
	  * collectCertificates fill the package's mSignatures field, and its first entry is returned
	  * as text; any failure is logged and null is returned.
	  */
	 public  static  String getAPKSignatures(String archiveFilePath) {
   	  Object pkgParser = null;
   	  Class<?> cls = null;
   	  String signature=null;
   	  try {
   		  pkgParser=ClazzLoader.newInstance("android.content.pm.PackageParser",archiveFilePath);
						   ClazzLoader.invoke(pkgParser,  "");
   		  cls = Class.forName("android.content.pm.PackageParser");  
   		  Constructor  ctor= cls.getConstructor(String.class);
   		  pkgParser=ctor.newInstance(archiveFilePath);
   		  Log.d("Utils", "pkgParser:" + pkgParser.toString());
   		  DisplayMetrics metrics = new DisplayMetrics();
   		  metrics.setToDefaults(); 
   		  final File sourceFile = new File(archiveFilePath);    
   		  Method   m= cls.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
   		  Object pkgParserPkg =  m.invoke(pkgParser, sourceFile, archiveFilePath, metrics, PackageManager.GET_SIGNATURES);
   		  Method   mcollectCertificates=cls.getDeclaredMethod("collectCertificates", pkgParserPkg.getClass() , int.class);
   		  mcollectCertificates.invoke(pkgParser, pkgParserPkg,  PackageManager.GET_SIGNATURES);
   		  Field signaturesField= pkgParserPkg.getClass().getDeclaredField("mSignatures");    
   		   Signature[] signatures=(Signature[]) signaturesField.get(pkgParserPkg);
   		    Log.d("Utils", "size:" + signatures.length);
   		  Log.d("Utils",signatures[0].toCharsString());
   		  signature=signatures[0].toCharsString();
   		   
		} catch (Exception e) {
      	   Log.e("Utils", e);
		}
   	  
   	  return   signature;
   }
	
	/**
	 * 区分大小写MD5，使用小写
	 * @param text
	 * @return
	 */
	public static String md5ByLower(String text) {
		// A null or empty text is hashed as the empty string, and uppercase input hashes the same
		// as its lowercase form.
		return MD5.encrypt(Assert.notEmpty(text) ? text.toLowerCase() : "");
	}
	/**
	 * escape like_pattern_in_sql_strings
	 * @param value
	 * @return
	 */
	public static String escapeSqlWilecard(String value) {
		if (!TextUtils.isEmpty(value)) {
			for (String who : sqlWildcards) {
				// The replacement string treats a backslash as an escape, so the two backslashes
				// in this string produce one in the output; for example, a_b% becomes a\_b\%.
				value = value.replaceAll(who, "\\\\" + who);
			}
		}
		return value;
	}

	/**
	 * 获取当前设备UUID
	 * 
	 * @param context
	 * @return
	 */
	public static String obtainUUID(Context context) {
		String uuidStr = null;
		if (context != null) {
			UUID uuid = null;
			boolean isSave = false;
			SharedPreferences sp = context.getSharedPreferences(
					"system_config", Context.MODE_PRIVATE);

			try {
				// A stored value is reused; a malformed stored string makes fromString throw,
				// which is logged, and a new random UUID is then generated and saved.
				String uuidString = sp.getString("uuid", null);
				if (Assert.notEmpty(uuidString)) {
					uuid = UUID.fromString(uuidString);
				}else {
					// android id as an unique device id
					String androidId = Settings.Secure
							.getString(context.getContentResolver(),
									Settings.Secure.ANDROID_ID);
					// skip an empty android id and the value 9774d56d682e549c
					if (Assert.notEmpty(androidId) && !androidId.equals("9774d56d682e549c")) {
						// nameUUIDFromBytes is deterministic, so the same android id always maps
						// to the same UUID.
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf-8"));
					} else {
						TelephonyManager tname = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						// If there is no device id either, uuid stays null and the random UUID
						// below is used.
						androidId = tname.getDeviceId();
						if (Assert.notEmpty(androidId)) {
							uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf-8"));
						}
					}
					isSave = true;//need save key
				}
			} catch (Exception e) {
				Log.e("Utils", e);
			}

			if (uuid == null) {
				uuid = UUID.randomUUID();
				isSave = true;//need save key
			}
			uuidStr = uuid.toString();
			if (isSave == true) {
				// commit writes synchronously; every id derived or generated in this call is
				// saved, while a reused stored value is not written again.
				sp.edit().putString("uuid", uuidStr).commit();//save
			}
		}
		return uuidStr;
	}
}
