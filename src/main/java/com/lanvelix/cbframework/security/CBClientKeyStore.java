/*
 * Singleton key store that loads an X.509 certificate's RSA public key and a hash of a bundled
 * license resource once, when it is constructed, and then hands these to callers. Encryption keys
 * are derived on request from the stored license hash and an optional label through CBLicenseUtil.
 * Every label variant of getPublicKey returns the same certificate key.
 */
package com.lanvelix.cbframework.security;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.R;
import com.lanvelix.cbframework.common.util.CBConverter;
import com.lanvelix.cbframework.common.util.CBHash;
import com.lanvelix.cbframework.common.util.CBLicenseUtil;
import com.lanvelix.cbframework.common.util.CBStreamOperator;
import com.lanvelix.cbframework.log.CBLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public enum CBClientKeyStore implements CBKeyStore
{
	INSTANCE;

	private byte[] licenseHash;
	private RSAPublicKey publicKey;
	
	private CBClientKeyStore()
	{
		// A failure while reading either resource is only logged, so publicKey, licenseHash or
		// both can stay null, and later key requests then work from null.
		try
		{
			InputStream keystore = null;
			keystore = CBFramework.getApplication().getResources().openRawResource(R.raw.cbframework_cert);
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			Certificate certificate = certificateFactory.generateCertificate(keystore);
			publicKey = (RSAPublicKey)certificate.getPublicKey();
			
			// license hash used to derive the encryption key
			licenseHash = CBHash.getHashByBytes(2, 
							CBStreamOperator.getInputStreamBytes(CBFramework.getApplication().getResources().openRawResource(R.raw.cbframework_license),
									true));
		}
		catch(Exception e)
		{
			CBLogger.t(e);
		}
	}
	
	/**
	 * Hashes the prefix bytes (platform default charset) followed by securitydata with algorithm
	 * code 1 and returns the result as hex; either part may be null and is then skipped, and on
	 * any error the empty string is returned.
	 */
	public static String makeHashString(String prefix, byte[] securitydata)
	{
		String retval = "";
		ByteArrayOutputStream baos = null;
		try
		{
			baos = new ByteArrayOutputStream();
			if(prefix != null)
			{
				baos.write(prefix.getBytes());
			}
			
			if(securitydata != null)
			{
				baos.write(securitydata);
			}
			retval = CBConverter.bytesToHex(CBHash.getHashByBytes(1, baos.toByteArray()));
		}
		catch(Exception e)
		{
			CBLogger.t(e);
		}
		finally
		{
			CBStreamOperator.close(baos);
		}
		
		return retval;
	}
	
	@Override
	public byte[] getEncryptKey()
	{
		return getEncryptKey(null);
	}

	@Override
	public byte[] getEncryptKey(String label)
	{
		return CBLicenseUtil.getKey(licenseHash, label);
	}
	
	@Override
	public RSAPrivateKey getPrivateKey()
	{
		return getPrivateKey(null);
	}

	@Override
	public RSAPrivateKey getPrivateKey(String label)
	{
		return null;
	}
	
	@Override
	public RSAPublicKey getPublicKey()
	{
		return getPublicKey(null);
	}

	@Override
	public RSAPublicKey getPublicKey(String label)
	{
		return publicKey;
	}
}
