/*
 * Maintains the release resource directory described by the signed resource.json manifest.
 * unpackResource extracts the bundled data.zip asset when its hash differs from the one recorded
 * in preferences. initialization loads and verifies the manifest, falling back to a backup copy.
 * updateResourceManifest syncs the manifest from the server and backs up or restores the release
 * directory by version, and checkResource verifies every listed file against it, so it needs a
 * manifest loaded by one of the earlier calls. Both status fields use -2 while running, 0 on
 * success and 1 on failure, and each result is broadcast through CBMessageCenter.
 */
package com.lanvelix.cbframework.templatemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInitializationException;
import com.lanvelix.cbframework.common.menu.CBMenuConst;
import com.lanvelix.cbframework.common.util.CBAppUtil;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CBFileOperator;
import com.lanvelix.cbframework.common.util.CBHash;
import com.lanvelix.cbframework.common.util.CBJSONFile;
import com.lanvelix.cbframework.common.util.CBStreamOperator;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;
import com.lanvelix.cbframework.common.util.CBXMLFile;
import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.security.CBClientKeyStore;
import com.lanvelix.cbframework.security.CBSessionManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum CBResourceManager implements CBMenuConst {
	INSTANCE;

	private CBResourceFile resourceFile;
	private JSONObject manifest;

	/**
	 * Only an XML file whose signature verifies is rewritten with a DOM hash key derived from
	 * remoteName; a failing file is left as extracted.
	 */
	private static void signXmlFile(String fileName, String remoteName) {
		CBResourceFile file = new CBResourceFile(fileName);
		if (file.isPass()) {
			CBXMLFile xmlFile = new CBXMLFile(fileName, false);
			xmlFile.setDomHashKey(CBClientKeyStore.INSTANCE.getEncryptKey(remoteName));
			xmlFile.store();
		}
	}

	/**
	 * The signature is checked before parsing, so a file that fails verification is never parsed;
	 * a parse error also returns false, which lets initialization retry.
	 */
	private boolean loadResourceManifest() {
		String file = CBConstant.PATH_RELEASE + "resource.json";
		this.resourceFile = new CBResourceFile(file);
		if (!this.resourceFile.isPass()) {
			return false;
		}
		try {
			this.manifest = new CBJSONFile(CBConstant.PATH_RELEASE + "resource.json");
		} catch (JSONException e) {
			CBLogger.t(e);
			return false;
		}
		return true;
	}

	private int manifestUpdateState;
	private int checkState;

	public static void checkResource() {
		try {
			INSTANCE.checkState = -2;
			// KEY and VALUE are parallel arrays: entry i of VALUE is the expected hex hash of file
			// i of KEY; a missing manifest or section throws here and ends in state 1.
			JSONObject obj = INSTANCE.manifest.getJSONObject("FILELIST");
			JSONArray names = obj.getJSONArray("KEY");
			JSONArray codes = obj.getJSONArray("VALUE");
			for (int i = 0; i < names.length(); i++) {
				try {
					CBResourceFile resFile = new CBResourceFile(CBConstant.PATH_RELEASE + names.getString(i));
					resFile.getVersionCode();
					// A file passes only with a valid signature and a hash equal to the manifest
					// entry, so a correctly signed but outdated file is still downloaded.
					if ((resFile.isPass()) && (codes.getString(i).equals(resFile.getHash()))) {
						CBLogger.d("O 验证已通过->" + names.getString(i));
					} else {
						CBLogger.d("X 验证未通过->" + names.getString(i));
						CBCommunicationHelper.fileDownload(names.getString(i), null);
					}
				} catch (Exception e) {
					CBLogger.t(e);
					// An exception for one file aborts the whole loop; the outer catch turns it
					// into state 1, and the remaining files go unchecked.
					throw new CBException("文件验证失败");
				} finally {
					CBStreamOperator.close(null);
				}
			}
			INSTANCE.checkState = 0;
		} catch (Exception e) {
			INSTANCE.checkState = 1;
		}
		CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_RESOURCECHECK, INSTANCE.checkState);
	}

	public static int getResourceCheckState() {
		return INSTANCE.checkState;
	}

	public static int getResourceManifestUpdateState() {
		return INSTANCE.manifestUpdateState;
	}

	public static void initialization() throws CBInitializationException {
		File centerFile = new File(CBConstant.PATH_RELEASE + "resource.json");

		// The backup sits in the same release directory under a name derived from the manifest
		// path and file name.
		File backupFile = new File(CBConstant.PATH_RELEASE
				+ CBClientKeyStore.makeHashString(
						centerFile.getAbsolutePath(),
						"resource.json".getBytes()));
		// Trace: i=0 loads the live manifest; on failure i=1 restores from the backup and loads
		// again; on failure i=2 loads once more, then i=3 throws. If the restore copy fails, i
		// jumps to 2, leaving two loads before the throw.
		int i = 0;
		while (true) {
			// 第二次尝试前先从备份恢复
			if (i == 1) {
				try {
					CBFileOperator.copyFile(backupFile, centerFile);
				} catch (IOException ex) {
					i++;
				}
			}
			if (i > 2) {
				throw new CBInitializationException(INSTANCE.getClass().getName() + "初始化失败!");
			}
			if (INSTANCE.loadResourceManifest()) {
				// A manifest that loaded right after restoring from the backup is not copied back
				// over that same backup.
				if (i != 1) {
					try {
						CBFileOperator.copyFile(centerFile, backupFile);
					} catch (IOException ex) {
						CBLogger.d("备份配置文件失败: " + ex.getMessage());
					}
				}
				return;
			}
			i++;
		}
	}

	public static void unpackResource() throws CBInitializationException {
		String zipHash;
		InputStream zipIn = null;
		try {
			zipIn = CBFileOperator.getFileStream("file:///android_asset/data.zip");
			// Hash type 1 over the whole asset; the hex digest identifies which bundled zip was
			// last extracted.
			zipHash = CBConverter.bytesToHex(CBHash.getHashByInputStream(1, zipIn));
		} catch (CBException exp) {
			throw new CBInitializationException("MPTM006");
		} finally {
			CBStreamOperator.close(zipIn);
		}
		SharedPreferences prefs = CBFramework.getApplication().getSharedPreferences("misc", Context.MODE_PRIVATE);

		// Version name and code are rewritten on every call, whether or not anything is extracted.
		prefs.edit().putString("client_version", CBAppUtil.getAppVersionName()).commit();
		prefs.edit().putInt("client_versioncode", CBAppUtil.getAppVersionCode()).commit();

		if (!prefs.getString("hash_datazip", "").equals(zipHash)) {
			try {
				CBFileOperator.unZip("file:///android_asset/data.zip", CBConstant.PATH_RELEASE);
				signXmlFile(CBConstant.PATH_RELEASE + "menu.xml", "menu.xml");
				signXmlFile(CBConstant.PATH_RELEASE + "business.xml", "business.xml");
				// The hash is saved only after extraction and both XML signings finish, so an
				// interrupted unpack is repeated on the next call.
				prefs.edit().putString("hash_datazip", zipHash).commit();
			} catch (CBException exp) {
				throw new CBInitializationException(exp, "MPTM007");
			}
		}
	}

	public static void updateResourceManifest() {
		try {
			INSTANCE.manifestUpdateState = -2;
			String oldVersion = null;
			if (INSTANCE.manifest != null) {
				oldVersion = INSTANCE.manifest.getString("VERSION");
			}
			// Sync runs only with a network state above 0 and a handshake state of 0; otherwise
			// the state becomes 1, but the local manifest is still reread below.
			if (CBFramework.getCurrentNetworkState() > 0 && CBSessionManager.getHandshakeState() == 0) {
				try {
					CBCommunicationHelper.fileSync("resource.json");
					INSTANCE.manifestUpdateState = 0;
				} catch (Exception e) {
					INSTANCE.manifestUpdateState = 1;
				}
			} else {
				INSTANCE.manifestUpdateState = 1;
			}
			byte[] b = CBFramework.getFileContent("resource.json");
			INSTANCE.manifest = new JSONObject(new String(b));
			// With no manifest loaded before, the new version is compared with itself, giving 0,
			// so only the event is raised.
			if (oldVersion == null) {
				oldVersion = INSTANCE.manifest.getString("VERSION");
			}
			int state = CBVersionCodeUtil.compareVersionCode(INSTANCE.manifest.getString("VERSION"), oldVersion);
			if (state == 0) {
				CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_RESOURCEMANIFESTUPDATE, INSTANCE.manifestUpdateState);
				return;
			}
			if (state > 0) {
				// A newer manifest (compare above 0) first replaces the backup directory with a
				// copy of the release directory.
				CBFileOperator.deleteFile(CBConstant.PATH_BACKUP);
				try {
					CBFileOperator.copyDirectiory(CBConstant.PATH_RELEASE, CBConstant.PATH_BACKUP, false);
				} catch (Exception e) {
					// 复制失败不改变更新状态
				}
			} else if ((state <= 0) && (new File(CBConstant.PATH_BACKUP).exists())) {
				CBFileOperator.deleteFile(CBConstant.PATH_RELEASE);
				try {
					CBFileOperator.copyDirectiory(CBConstant.PATH_BACKUP, CBConstant.PATH_RELEASE, false);
				} catch (Exception e) {
					// 恢复失败时标记更新失败
					CBLogger.t(e);
					INSTANCE.manifestUpdateState = 1;
				}
			}
		} catch (Exception e) {
			INSTANCE.manifestUpdateState = 1;
		}
		CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_RESOURCEMANIFESTUPDATE, INSTANCE.manifestUpdateState);
	}
}
