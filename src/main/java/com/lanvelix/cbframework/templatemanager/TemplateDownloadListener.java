/*
 * Tracks the download of one release file for a business and records the outcome in that
 * business's update parameters. Each progress callback becomes a percentage that is stored and
 * passed to the listener. On finish, the file must exist, be at most 2 MB, pass the CBResourceFile
 * check, and either be the business's first version or match its stored version. The shared params
 * array is updated (slot 3 to 100, slot 1 to a status flag) and written back before onSuccess or
 * onFailed(code) is called.
 */
package com.lanvelix.cbframework.templatemanager;

import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;
import com.lanvelix.cbframework.common.util.CBXMLUtil;
import com.lanvelix.cbframework.communication.CBFileDownloadListener;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.menu.CBBusinessManger;
import com.lanvelix.cbframework.menu.CBMenuManager;

import java.io.File;

class TemplateDownloadListener implements CBFileDownloadListener {

	/** 所属Task */
	final TemplateUpdateTask owner;

	/** 业务ID */
	private final String businessId;

	/** 监听器 */
	private final CBTemplateManager.TemplateUpdateListener listener;
	
	/** 进度更新参数数组 */
	private final String params[];
	/** 下载的补丁包文件 */
	private final String releaseFileName;
	
	TemplateDownloadListener(TemplateUpdateTask owner,
			String businessId, CBTemplateManager.TemplateUpdateListener listener, String[] params, String releaseFileName) {
		this.owner = owner;
		this.businessId = businessId;
		this.listener = listener;
		this.params = params;
		this.releaseFileName = releaseFileName;
	}
	
	@Override
	// 服务器返回数据触发
	public void onData(long totalLen, long currentLen) {
		// Multiplies before dividing in long arithmetic, so 512 of 2048 bytes gives 25; a totalLen
		// of 0 throws ArithmeticException.
		int progress = (int) (currentLen * 100 / totalLen);
		// Slot 3 of the update parameters holds the progress text, the same slot onFinish sets to
		// "100".
		CBBusinessManger.setUpdateParams(businessId, 3, String.valueOf(progress));
		listener.onProgress(progress);
	}

	@Override
	// 服务器返回结束触发
	public void onFinish() {
		// Progress is marked complete before validation, so the stored params show 100 whether
		// validation passes or fails.
		params[3] = "100";
		// Stays Integer.MAX_VALUE only if an exception is thrown before any branch assigns a code,
		// and that value then reaches onFailed.
		int errorCode = Integer.MAX_VALUE;
		try {
			//判断是否版本更新
			String originalVersion = CBBusinessManger
					.getBusinessVersion(businessId);
			//判断文件是否存在
			File fpatch = new File(CBConstant.PATH_RELEASE + releaseFileName);
			if (fpatch.exists() && fpatch.isFile()) {
				//判断文件大小是否合适（上限2MB）
				if (fpatch.length() > 2097152L) {
					errorCode = 3002;
				} else {

					// 判断是不是合法文件
					CBResourceFile crf = new CBResourceFile(CBConstant.PATH_RELEASE + releaseFileName);
					if (crf.isPass()) {
						//处理未更新过的得到业务
						if ("".equals(originalVersion)) {
							CBBusinessManger.setBusinessVersion(businessId, crf.getVersion());
							errorCode = 0;
						} else {
							//判断版本号和文件中版本号是否一致
							if (CBVersionCodeUtil.compareVersionCode(
									crf.getVersionCode(), originalVersion) == 0){
								errorCode = 0;
							}else{
								errorCode = 3005;
							}
						}
					} else {
						errorCode = 3004;
					}
				}
			} else {
				errorCode = 3001;
			}
			// Slot 1 is the status flag: "d" for a valid file, "f" for every failure code and for
			// exceptions.
			if (errorCode == 0) {
				//标志位置成已更新
				params[1] = "d";
			} else {
				params[1] = "f";
			}
		}catch (Exception e){
			params[1] = "f";
			CBLogger.t(e);
		}

		// The whole array is written back before the listener is told, so a listener that reads
		// the business state sees the new flag.
		CBBusinessManger.setUpdateParams(businessId, params);
		if(errorCode == 0){
			listener.onSuccess();
		}else{
			listener.onFailed(errorCode);
		}
		// Dumps the full menu tree as formatted XML to the debug log after each finish.
		CBLogger.d(CBXMLUtil.formatXML(CBMenuManager.getRootMenu()));
	}
}
