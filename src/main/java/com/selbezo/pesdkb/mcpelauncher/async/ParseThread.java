/*
 * Reads a script from a Reader, compiles it with Rhino inside a sandboxed Context and hands it to
 * ScriptManager. Input whose first ten characters equal a fixed marker is treated as encrypted: a
 * length-prefixed header is decrypted first, its flags decide whether the file may load and which
 * key to use, then the body is decrypted before compiling. Any other input is compiled as plain
 * text. Failures are caught and exposed through the public error field, and the Context entered in
 * run is always exited in finally.
 */
package com.selbezo.pesdkb.mcpelauncher.async;

import android.util.Log;

import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.mcfloat.util.EncryptUtil;
import com.selbezo.pesdk.security.SandboxClassShutter;
import com.selbezo.pesdk.util.LauncherMiscUtil;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.mojang.minecraftpe.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.observe.ExceptionObserve;

public class ParseThread implements Runnable {
	private Reader in;
	private String sourceName;
	private String fileName;
	/**
	 * Stays null after a successful load and also after every early return below, so callers that
	 * check only this field cannot tell a skipped file from a loaded one.
	 */
	public Exception error = null;
	// 启用新的js解析方式
	private boolean useNewJsParser = false;

	/**
	 * run reads this Reader but never closes it.
	 */
	public ParseThread(Reader in, String sourceName, String fileName) {
		this.in = in;
		this.sourceName = sourceName;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		ByteArrayOutputStream bout = null;
		try {
			if (!useNewJsParser) {
				Context ctx = Context.enter();
				ScriptManager.setupContext(ctx);
				// The exception observer is only installed when debugModeSwitch is on, and it is
				// kept by ScriptManager for every script.
				final boolean debugMode = Utils.getPrefs(0).getBoolean(
						"debugModeSwitch", false);
				if (debugMode) {
					ScriptManager.setExceptionObserve(
							new ExceptionObserve() {
								public void obtainMessage(String message) {
									// JavaScript抛出错误
									if (message != null
											&& MainActivity.currentMainActivity != null) {
										final MainActivity mainActivity = MainActivity.currentMainActivity
												.get();
										if (mainActivity != null)
										mainActivity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												LauncherManager.getInstance()
														.getLauncherExtend()
														.showMsgInGame(
																mainActivity,
																"##" + message);
											}
										});
									}
								}
							});
				}
				// 沙盒模式
				SandboxClassShutter shutter = new SandboxClassShutter();
				// Installed before compiling so the sandbox applies to the compiled script.
				ctx.setClassShutter(shutter);
				// 读取前10个字符，判断是否加密的头文件
				char[] chs = new char[1024];
				StringBuilder sb = new StringBuilder();
				int len;
				// A single read must return exactly ten characters; shorter input returns without
				// compiling and without setting error.
				if (10 != (len = in.read(chs, 0, 10))) {
					return;
				}
				sb.append(chs, 0, len);
				String filedir = sb.toString();
				Script script;
				// 加密文件
				if (filedir.equals("19311931EE")) {
					StringBuilder decodecontent = new StringBuilder();
					// 读后面的两个字符
					char[] headbyte = new char[2];
					len = in.read(headbyte, 0, 2);
					if (len != 2) {
						return;
					}
					// 计算头文件大小
					int headsize = headbyte[0] << 8;
					headsize += headbyte[1];
					// 读文件头
					char[] headbuffer = new char[headsize];
					// One read must fill the whole header; a partial read returns silently.
					len = in.read(headbuffer, 0, headsize);
					if (len != headsize) {
						return;
					}
					// 解密文件头
					byte[] decodeheadbyte = LauncherMiscUtil
							.decryptFileData(new String(headbuffer).getBytes());
					StringBuilder sb2 = new StringBuilder();
					int len2;
					if (decodeheadbyte.length >= 22) {
						// 受限插件必须在加密插件列表中
						if (decodeheadbyte[6] == 1) {
							if (!EncryptUtil.encryptPlugin.contains(fileName)) {
								return;
							}
						}
						// 继续读取
						while (-1 != (len2 = in.read(chs))) {
							sb2.append(chs, 0, len2);
						}
						bout = new ByteArrayOutputStream();
						// 使用文件头中的秘钥
						if (decodeheadbyte[7] != 0) {
							byte[] decodeKey = new byte[16];
							System.arraycopy(decodeheadbyte, 8, decodeKey, 0, 16);
							// A body containing '@' is decrypted segment by segment, e.g. "A@B"
							// decrypts "A" then "B" and concatenates the bytes in order;
							// String.split drops trailing empty segments.
							if (sb2.toString().contains("@")) {
								String[] temp = sb2.toString().split("@");
								for (int i = 0; i < temp.length; i++) {
									byte[] encodebyte = LauncherMiscUtil
											.decryptFileDataUsekey(
													temp[i].getBytes(), decodeKey);
									bout.write(encodebyte);
								}
								decodecontent.append(new String(bout
										.toByteArray()));
							} else {
								byte[] encodebyte = LauncherMiscUtil
										.decryptFileDataUsekey(sb2.toString()
												.getBytes(), decodeKey);
								decodecontent.append(new String(encodebyte));
							}
						} else {
							if (sb2.toString().contains("@")) {
								String[] temp = sb2.toString().split("@");
								for (int i = 0; i < temp.length; i++) {
									byte[] encodebyte = LauncherMiscUtil
											.decryptFileData(temp[i].getBytes());
									bout.write(encodebyte);
								}
								decodecontent.append(new String(bout
										.toByteArray()));
							} else {
								byte[] encodebyte = LauncherMiscUtil
										.decryptFileData(sb2.toString()
												.getBytes());
								decodecontent.append(new String(encodebyte));
							}
						}
					} else {
						return;
					}
					String decodeContent = decodecontent.toString();
					script = ctx.compileString(decodeContent, sourceName, 0,
							null);
				} else {
					// sb already holds the first ten characters, so appending the rest yields the
					// whole source.
					while (-1 != (len = in.read(chs))) {
						sb.append(chs, 0, len);
					}
					script = ctx.compileString(sb.toString(), sourceName, 0,
							null);
				}
				// Runs only after a successful compile on either branch.
				ScriptManager.initJustLoadedScript(ctx, script, sourceName);
			} else {
				Context ctx = Context.enter();
				ScriptManager.setupContext(ctx);
				// 沙盒模式
				SandboxClassShutter shutter = new SandboxClassShutter();
				ctx.setClassShutter(shutter);
				Script script = ctx.compileReader(in, sourceName, 0, null);
				ScriptManager.initJustLoadedScript(ctx, script, sourceName);
			}
		} catch (Exception e) {
			Log.d("Mc/Launcher", "[ParseThread] Fail to load js[" + sourceName
					+ "] by reason : " + e.getMessage());
			e.printStackTrace();
			// Any exception, including read and decrypt failures, is logged and kept here.
			error = e;
		} finally {
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Pairs with Context.enter on both branches, including after early returns.
			Context.exit();
		}
	}

}
