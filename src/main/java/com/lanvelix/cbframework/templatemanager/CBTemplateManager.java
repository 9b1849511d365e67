/*
 * Maps template URLs to hashed file names in the release directory, reads and decrypts verified
 * templates, and starts template updates. The enum constructor registers a templateupdate task
 * group backed by three threads, and updateTemplate submits TemplateUpdateTask instances to it.
 * getTemplateByUrl checks the file signature and compares its version code with the business
 * version. On a mismatch it records update parameters and marks html menus changed instead of
 * returning content.
 */
package com.lanvelix.cbframework.templatemanager;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.exception.CBException;
import com.lanvelix.cbframework.common.exception.CBInvalidParameterException;
import com.lanvelix.cbframework.common.menu.CBMenuConst;
import com.lanvelix.cbframework.common.security.CB3Des;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CBHash;
import com.lanvelix.cbframework.common.util.CBStreamOperator;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.menu.CBBusinessManger;
import com.lanvelix.cbframework.menu.CBMenuManager;
import com.lanvelix.cbframework.security.CBClientKeyStore;
import com.lanvelix.cbframework.taskexecutor.CBTaskExecuteService;
import com.lanvelix.cbframework.taskexecutor.CBTaskGroup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Executors;

import org.dom4j.Element;

public enum CBTemplateManager implements CBMenuConst {
	INSTANCE;

	/**
	 * Read once when the class initializes and used to decrypt every template body.
	 */
	private static final byte[] encryptKey = CBClientKeyStore.INSTANCE.getEncryptKey("html");

	public static interface TemplateUpdateListener {
		public abstract void onFailed(int retCode);

		public abstract void onProgress(int p);

		public abstract void onStart();

		public abstract void onSuccess();
	}

	private CBTemplateManager() {
		CBTaskExecuteService.addTaskGroup("templateupdate", new CBTaskGroup(Executors.newFixedThreadPool(3)));
	}

	/**
	 * Keeps the path up to the last slash and replaces the file name with the hex hash of its
	 * bytes followed by the html key, e.g. a/b/page becomes a/b/ plus hex(hash("page" + key)); a
	 * URL without a slash is hashed whole, and on an exception the URL as converted so far is
	 * returned.
	 */
	public static String convertTemplateUrl(String url) {
		if (url == null) {
			return url;
		}
		try {
			url = CBBusinessManger.getUniformUrl(url, "html", false);

			int end = url.lastIndexOf("/");
			String header = "";
			if (end != -1) {
				header = url.substring(0, end + 1);
			}
			if (end != -1) {
				url = url.substring(end + 1);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(url.getBytes());
			bos.write(CBClientKeyStore.INSTANCE.getEncryptKey("html"));
			CBStreamOperator.close(bos);
			String name = CBConverter.bytesToHex(CBHash.getHashByBytes(1, bos.toByteArray()));
			url = header + name;
			return url;
		} catch (Exception e) {
			CBLogger.t(e);
		}
		return url;
	}

	public static String getTemplateByUrl(String url) throws CBException {
		if (url == null) {
			throw new CBInvalidParameterException("MPTM001");
		}
		InputStream input = null;
		try {
			String version = CBBusinessManger.getBusinessVersion(url);

			String resourceUrl = convertTemplateUrl(url);

			CBResourceFile resFile = new CBResourceFile(CBConstant.PATH_RELEASE + resourceUrl);
			// Any version difference, older or newer, is treated like a failed signature.
			if ((!resFile.isPass())
					|| (CBVersionCodeUtil.compareVersionCode(resFile.getVersionCode(), version) != 0)) {
				CBBusinessManger.setUpdateParams(resourceUrl, 0, "b");
				// Selects every menu element whose url attribute starts with html|, marks each
				// one, then calls notifyChange once.
				for (Element element : CBMenuManager.getMenusByXPath(
						String.format("//%s[starts-with(@%s,'%s%s')]",
								"menu", "url", "html", "|"))) {
					CBMenuManager.markChange(element);
				}
				CBMenuManager.notifyChange();
				// Fixed texts are returned rather than thrown, so callers always get a string; any
				// exception falls through to the load-failure text.
				return "文件损坏!";
			}
			input = resFile.getData();
			byte[] b = CBStreamOperator.getInputStreamBytes(input);
			return new String(CB3Des.decrypt(b, encryptKey));
		} catch (Exception e) {
		} finally {
			CBStreamOperator.close(input);
		}
		return "页面加载失败!";
	}

	public static void initialization() {
	}

	public static void updateTemplate(String url, String version, TemplateUpdateListener listener) {
		CBLogger.d("更新模板,url=" + url);
		String businessUrl = CBBusinessManger.getUniformUrl(url, "html", true);
		if (businessUrl == null) {
			listener.onFailed(4001);
			return;
		}
		String[] pars;
		// Without a version, stored update parameters must exist; with one, the version is saved
		// and a fresh array flagged r is used, which always passes the check below.
		if (version == null) {
			pars = CBBusinessManger.getUpdateParams(businessUrl);
			if (pars == null) {
				listener.onFailed(4002);
				return;
			}
		} else {
			CBBusinessManger.setBusinessVersion(businessUrl, version);
			pars = new String[] { "i", "r", "", "0" };
		}
		// The flag in pars[1] must be r or f; any other value fails with 4002.
		if ((!"r".equals(pars[1])) && (!"f".equals(pars[1]))) {
			listener.onFailed(4002);
			CBLogger.d("不是需要更新的菜单,updateParams=" + CBBusinessManger.makeUpdateString(pars));
			return;
		}
		// The flag and pars[3] are reset and stored before onStart, so the new parameters are in
		// place before the listener hears of the start.
		pars[1] = "i";
		pars[3] = "0";
		CBBusinessManger.setUpdateParams(url, pars);

		listener.onStart();

		String urlStr = convertTemplateUrl(url);

		// Runs on the templateupdate pool; the task gets the hashed file URL and the business URL.
		CBTaskExecuteService.excute("templateupdate", new TemplateUpdateTask(urlStr, pars, listener, businessUrl));
	}

}
