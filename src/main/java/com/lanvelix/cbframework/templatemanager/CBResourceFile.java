/*
 * Reads a signed resource file and splits it into body, version code and trailing RSA signature,
 * then checks the signature against a hash of everything before it. Files named .js, .json, .css
 * or .xml carry the version and signature as Base64 text, optionally followed by a closing mark;
 * other files carry them as raw bytes. After construction, isPass tells whether the decrypted
 * signature equals the computed hash, and getData streams only the body. Any parse or crypto
 * failure is logged and leaves pass false and data null.
 */
package com.lanvelix.cbframework.templatemanager;

import com.lanvelix.cbframework.common.security.CBRSA;
import com.lanvelix.cbframework.common.util.CBArrayUtil;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CBFileOperator;
import com.lanvelix.cbframework.common.util.CBHash;
import com.lanvelix.cbframework.common.util.CBStreamOperator;
import com.lanvelix.cbframework.common.util.CBVersionCodeUtil;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.security.CBClientKeyStore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

public class CBResourceFile {
	private InputStream data;

	private boolean pass = false;

	private byte[] versionCode;

	private String version;

	private String hash;

	private int hashType;

	public CBResourceFile(String fileUrl) {
		this(fileUrl, 1);
	}

	public CBResourceFile(String fileUrl, int hashType) {
		try {
			this.hashType = hashType;
			byte[] b = CBFileOperator.getFileContent(fileUrl);
			String lineMarkStart = null;
			String lineMarkEnd = null;
			String lowerCaseUrl = fileUrl.toLowerCase(Locale.CHINA);
			if (lowerCaseUrl.endsWith(".js")) {
				lineMarkStart = "//";
				lineMarkEnd = "";
			} else if (lowerCaseUrl.endsWith(".json")) {
				lineMarkStart = "/*";
				lineMarkEnd = "*/";
			} else if (lowerCaseUrl.endsWith(".css")) {
				// A .css file whose last two bytes are not 42 then 47 has no closing mark after
				// the signature; otherwise a two-character mark is stripped as well.
				if (42 != b[(b.length - 2)] || 47 != b[(b.length - 1)]) {
					lineMarkStart = "/*";
					lineMarkEnd = "";
				} else {
					lineMarkStart = "/*";
					lineMarkEnd = "*/";
				}
			} else if (lowerCaseUrl.endsWith(".xml")) {
				lineMarkStart = "<!--";
				lineMarkEnd = "-->";
			}

			// Signature size is the RSA modulus length in bytes, e.g. a 1024-bit modulus gives
			// 128.
			int count = CBClientKeyStore.INSTANCE.getPublicKey().getModulus().bitLength() / 8;
			byte[] buf = null;
			byte[] usedBytes = null;
			byte[] descent = null;
			// 文件尾部签名所占的字节数
			int signLength;
			// 签名与版本号之前的正文长度
			int dataLength;
			if (lineMarkStart == null) {
				signLength = count;
				descent = new byte[count];
				// Raw layout read from the end: count signature bytes, then 6 version bytes, then
				// the body.
				System.arraycopy(b, b.length - count, descent, 0, count);
				buf = descent;
				descent = new byte[6];
				this.versionCode = descent;
				dataLength = b.length - (count + descent.length);
				System.arraycopy(b, dataLength, descent, 0, descent.length);
			} else {
				int len = 0;
				if (lineMarkEnd != null) {
					len = lineMarkEnd.length();
				}
				int factor = 0;
				if ((count % 3 == 0)) {
					factor = 0;
				} else {
					factor = 1;
				}
				// Base64 length of count bytes, rounded up to whole 4-character groups: for 128
				// bytes, 128 % 3 is 2, so 4 * (42 + 1) = 172 characters.
				int size = 4 * (count / 3 + factor);
				signLength = size;
				usedBytes = new byte[size];
				System.arraycopy(b, b.length - (len + usedBytes.length), usedBytes, 0, usedBytes.length);
				buf = CBConverter.base64ToBytes(new String(usedBytes));
				// Eight Base64 characters decode to 6 bytes, the same size as the raw version
				// code.
				descent = new byte[8];
				this.versionCode = descent;
				dataLength = b.length - (len + usedBytes.length + descent.length);
				System.arraycopy(b, dataLength, descent, 0, descent.length);

				this.versionCode = CBConverter.base64ToBytes(new String(descent));
			}
			this.version = CBVersionCodeUtil.getVersionString(this.versionCode);

			byte[] deBytes = CBRSA.decrypt(CBClientKeyStore.INSTANCE.getPublicKey(), buf);

			// The hashed region ends where the signature starts, so it covers the body and the
			// version code, and the signature vouches for both.
			int signStart = b.length - (signLength + (lineMarkEnd == null ? 0 : lineMarkEnd.length()));

			this.pass = verifyHash(b, signStart, deBytes);

			// The stream is limited to dataLength bytes of b, so the version and signature never
			// reach callers.
			this.data = new ByteArrayInputStream(b, 0, dataLength);
		} catch (Exception e) {
			CBLogger.d("Parse resource file error: " + fileUrl);
			CBLogger.t(e);
		}
	}

	/**
	 * Stores the hex digest in hash before comparing, so getHash returns it even when verification
	 * fails.
	 */
	private boolean verifyHash(byte[] data, int count, byte[] decrypted) throws Exception {
		ByteArrayInputStream bin = new ByteArrayInputStream(data, 0, count);
		byte[] hash = CBHash.getHashByInputStream(this.hashType, bin);
		this.hash = CBConverter.bytesToHex(hash);
		CBStreamOperator.close(bin);
		return CBArrayUtil.isEqual(hash, decrypted, false);
	}

	public InputStream getData() {
		return this.data;
	}

	public String getHash() {
		return this.hash;
	}

	public String getVersion() {
		return this.version;
	}

	public byte[] getVersionCode() {
		return this.versionCode;
	}

	public boolean isPass() {
		return this.pass;
	}
}
