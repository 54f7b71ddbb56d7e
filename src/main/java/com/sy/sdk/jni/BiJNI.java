/*
 * Copies native libraries that match the device CPU from the app's assets into a SYSDK folder in
 * the app's files directory and loads them with System.load, recording the outcome through
 * BTSDKConstants.setSpeed. The constructor picks the asset names: x86 builds when isEmulator finds
 * x86 in ro.product.cpu.abi, v7 builds when TelephoneUtl.getCPUABI contains "v7", and plain builds
 * otherwise. The names on disk are fixed, so the asset choice only decides which binary ends up
 * under each name. getInstance keeps one shared instance, and speed is a native method bound to
 * the loaded code.
 */
package com.sy.sdk.jni;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.TelephoneUtl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class BiJNI {

	/**
	 * 加载Substrate
	 */
	private void loadSubstrate(Context context ,String path) {

		//文件路径
		File substrateSo = new File(path + "/" + substrateSoName);
		//从 assets 复制到本地
		copyFile(context , substrateSo, substrateSoPath);
		// copyFile returns normally on IOException, so the load is still attempted; a file that
		// was never written makes System.load throw UnsatisfiedLinkError, which is caught here.
		try { 
			System.load(path+"/"+substrateSoName); 
			Log.e("SYJni", "加载"+substrateSoName+"成功 ");
			BTSDKConstants.setSpeed(true); 
		} catch (UnsatisfiedLinkError e) { 
			Log.e("SYJni", "加载"+substrateSoName+"失败 ");
			BTSDKConstants.setSpeed(false); 
			e.printStackTrace();
		}
	}
	

	/**
	 * 加载c2dSo
	 */
	private void loadC2d(Context context,String path){
		//文件路径
		File goc2dSo = new File(path + "/" + btwanc2dSoName);
		Log.e("SYJni", "syc2dSo 的名字是 ："+goc2dSo.getName());
		//从 assets 复制到本地
		copyFile(context , goc2dSo, btwanc2dSoPath);
		try { 
			System.load(path+"/"+btwanc2dSoName);
			BTSDKConstants.setSpeed(true);
			Log.e("SYJni", "加载"+btwanc2dSoName+"成功 ");
		} catch (UnsatisfiedLinkError e) {
			BTSDKConstants.setSpeed(false);
			e.printStackTrace();
			Log.e("SYJni", "加载"+btwanc2dSoName+"失败 ");
		}
	}
	/**
	 * 加载u3dSo
	 */
	private void loadU3d(Context context , String path){
		//文件路径
		File u3dSo = new File(path + "/" + btwanu3dSoName);
		Log.e("SYJni", "syu3dSo 的名字是 ："+u3dSo.getName());
		//从 assets 复制到本地
		copyFile(context , u3dSo, btwanu3dSoPath);
		try {
 			System.load(path+"/"+btwanu3dSoName);
			BTSDKConstants.setSpeed(true);
			Log.e("SYJni", "加载"+btwanu3dSoName+"成功 ");
		} catch (UnsatisfiedLinkError e) {
			BTSDKConstants.setSpeed(false);
			Log.e("SYJni", "加载"+btwanu3dSoName+"失败 ");
			e.printStackTrace();
		}
	}
	
	/**
	 * @param file
	 *            写入的目标文件
	 * @param so
	 *            assets 中 so 文件的名字
	 */
	private void copyFile(Context context,File file, String so) {
		InputStream is = null;
		try {
			// AssetManager 用来访问assets文件夹
			AssetManager assetManager = context.getAssets();
			is = assetManager.open(so);
			// Any IOException from opening the asset or writing the file clears the speed flag and
			// returns without rethrowing.
			FileUtl.inputstreamToFile(is, file);
		} catch (IOException e) {
			BTSDKConstants.setSpeed(false);
			e.printStackTrace();
		}

	}

	/**
	 * type picks which engine library is loaded besides substrate; context supplies both the
	 * assets and the files directory.
	 */
	public BiJNI(int type,Context context) {
		Log.i("SYSDK", "new BiJNI...");
		//是否是模拟器
		isSimulator = isEmulator();
		Log.e("SYJni", isSimulator ? "是模拟器" : "不是模拟器");

		//区分不同的 手机cpu型号进行如下操作
			//如果是模拟器的型号
			if(isSimulator){
				substrateSoPath = "libsubstrate_x86.so";
				btwanc2dSoPath = "libsyc2d_x86.cy.so";
				btwanu3dSoPath = "libsyu3d_x86.cy.so";
			}else{
				//如果是CPU是V7 的型号
				if(TelephoneUtl.getCPUABI().contains("v7")){
					substrateSoPath = "libsubstrate_v7.so";
					btwanc2dSoPath = "libsyc2d_v7.cy.so";
					btwanu3dSoPath = "libsyu3d_v7.cy.so";
				}else{
					//其他型号
					substrateSoPath = "libsubstrate.so";
					btwanc2dSoPath = "libsyc2d.cy.so";
					btwanu3dSoPath = "libsyu3d.cy.so";
				}
			}
		// The on-disk names match the plain asset names, so the load paths do not change with the
		// chosen variant.
		substrateSoName = "libsubstrate.so";
		btwanc2dSoName = "libsyc2d.cy.so";
		btwanu3dSoName = "libsyu3d.cy.so";
		//文件夹在手机存储的路径
		String path = context.getFilesDir().getAbsolutePath() + "/SYSDK";
		
		File sysdkFile = new File(path);
		// The result of mkdirs is not checked; if the folder cannot be made, the copies fail with
		// IOException and the loads then fail.
		if (!sysdkFile.exists()) {
			sysdkFile.mkdirs();
			Log.e("SYJni", "创建 sysdk 文件夹 路径 ： "+path);
		}
		// The substrate library loads first. Each load overwrites the speed flag, so the last load
		// decides its value. A Unity host adds u3d, a Cocos2d host adds c2d, and any other type
		// loads only substrate.
		loadSubstrate(context , path);
		if (BTSDKConstants.UNITY3D == type) {
			loadU3d(context , path);
		} else if (BTSDKConstants.COCOS2D == type) {
			loadC2d(context ,path);
		}
	}

	private static BiJNI instance;
	String substrateSoPath;
	String btwanc2dSoPath;
	String btwanu3dSoPath;

	String substrateSoName;
	String btwanc2dSoName;
	String btwanu3dSoName;

	/**
	 * Set once in the constructor from isEmulator.
	 */
	boolean isSimulator = false;

	/**
	 * Only the first call's type and context take effect. Later arguments are ignored.
	 */
	public static BiJNI getInstance(int type,Context context) {
		if (instance == null) {
			instance = new BiJNI(type,context);
		}
		return instance;
	}

	public static boolean isEmulator() {
		boolean checkProperty = false;
		try {
			// Reads a system property through Build's declared getString(String) by reflection;
			// any exception, including a null value at contains, leaves the result false.
			Method method = Build.class.getDeclaredMethod("getString", new Class[] { String.class });
			method.setAccessible(true);
			String value = (String) method.invoke(new Build(), new Object[] { "ro.product.cpu.abi" });
			checkProperty = value.contains("x86");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checkProperty;
	}

	/**
	 * Only callable once a loaded library provides this method; otherwise the call throws
	 * UnsatisfiedLinkError.
	 */
	public native void speed(int speed);
}
