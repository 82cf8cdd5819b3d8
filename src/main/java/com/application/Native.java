/*
 * Declares the JNI bindings of the library loaded under the name native, covering commands, P2P
 * connection, codec and video frames, audio send and receive, AVI recording, device setup and
 * Wi-Fi provisioning; every method is static and implemented in native code. The static block runs
 * when the class is first initialized, so the library is loaded before any of these methods can
 * run, and a failed load throws UnsatisfiedLinkError at that point.
 */
package com.application;

public class Native {

	static {
		// On Android the name is mapped to libnative.so in the app's native library directory.
		System.loadLibrary("native");
	}

	/**
	 * The three command methods differ in argument and result types: this one takes and returns
	 * strings, CommandByBytes takes a byte array, CommandBytes returns an int.
	 */
	public static native String Command(char cmd, String value, int id,
			int ver);

	public static native String CommandByBytes(char cmd, byte[] value, int id,
			       int ver);

	public static native int CommandBytes(char cmd, String value, int id,
			int ver);

	// P2P
	public static native int InitP2P(String key);// 初始化 P2P

	public static native int GetBytesForFD(String fd, int id, int length);

	public static native int Connect(String fd);// 开始连接摄像头

	public static native int Disconnect(int session);// 停止连接
	public static native int DeInitP2P();// 停止P2P

	/**
	 * Init Codec
	 **/
	public static native long InitCodec();

	/**
	 * Overload of the no-argument InitCodec that adds a ver argument; both return a long.
	 */
	public static native long InitCodec(int ver);

	public static native long SwitchVideoStream(int session, int ver);

	/**
	 * 获取一帧视频
	 */
	public static native int GetVideoFrame(Object videoOut, long videoTime,
			int session);

	/**
	 * 接收一帧音频
	 * 
	 * @return 0: success
	 */
	public static native int AoutBufRecv(Object audio_out, int Length,
			int session);

	/**
	 * 发送音频数据
	 * 
	 * @param srcSample
	 *            原始数据
	 */
	public static native int AoutBufSend(byte[] srcSample, int Length,
			int session);

	/**
	 * Free Codec
	 */
	public static native int FreeCodec(long m);

	/**
	 * 开始录像
	 **/
	public static native int StartAviRecord(String usrName, int save);
	/**
	 * 停止录像
	 */
	public static native int StopAviRecord();

	public static native int ActivateDevice(String devId, String voice,
			String keyCodes);

	public static native int InitMess(String usr, char cmd, String wifi,
			int auth);

	public static native int DeInitMess();

	/**
	 * ver is a boxed Integer here, unlike the int ver of the other methods, so callers can pass
	 * null.
	 */
	public static native String MessHandle(char cmd, String usr, int id,
			Integer ver);

	public static native byte[] GetOneFile(int session, String createFileTimeName, int fileSize);

	public static native int SeekToPos(int session, int position);

	public static native int BaBaiAddUser(String userName, int userNameLen, byte[] userIRCodes, int userIRCodesLen);
	
	/**
	 * Same first three parameters as GetVideoFrame plus a width.
	 */
	public static native int GetVideoFrameSD(Object videoOut, long videoTime, int session, int width);

	/**
	 * Same parameters as AoutBufRecv plus a width; MediaEco calls only AoutBufRecv, passing a
	 * 320-byte direct ByteBuffer as audio_out.
	 */
	public static native int AoutBufRecvSD(Object audio_out, int length, int session, int width);

	public static native int SetSessionId(int id, int session);

	public static native String WifiSetup(String ssid, int auth, String pwd,
			int type, String wifiMac, int Sec);

	public static native int WifiSetupNew(byte[] buffer, int authtype, String hotspotPwd, int bufferSize,
			String phone, int sessionID);

	/** 获取设备SN **/
	public static native String GetDeviceSN();

	/** 获取Wi-Fi所有列表 **/
	public static native String GetWifiLists();

	public static native int Delconnect();

	public static native int GetJaJaCode(String model, int power, int inode, int scanIMEI,
										 int batLowV, int batLowTime, int meshFi, int videoSize,
										 int videoQu, int boxID, int sanosID, int wiFiChip);

	/**
	 * Overload chosen by argument list: this one takes two strings and returns a String, the other
	 * takes a model and eleven ints and returns an int.
	 */
	public static native String GetJaJaCode(String model, String ver);

	public static native int StartVeoRecv();

	public static native int StopVeoRecv();

	public static native int PauseSD(int id);

}
