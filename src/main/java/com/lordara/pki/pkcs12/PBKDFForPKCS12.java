package com.lordara.pki.pkcs12;

import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.pkcs.pkcs5.PBEKey;
import com.lordara.provider.pkcs.pkcs5.PBKDF;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PBKDFForPKCS12 extends PBKDF
{
	private int ceilDiv(int num, int denom)
	{
		return (num % denom == 0) ? (num / denom) : (num / denom) + 1;
	}

	public void fillCyclic(byte[] src, byte[] dst, int dstOffset, int len)
	{
		for (int i = dstOffset, j = 0; i < len + dstOffset ; i++)
		{
			dst[i] = src[j++];
			if (j >= src.length) j = 0;
		}
	}

	public byte[] deriveKey(PBEKey passwd, PBEParameterSpec pbeSpec, 
							MessageDigest messageDigest, int size, byte block)
	{
		setSalt(pbeSpec.getSalt());
		setIterationCount(pbeSpec.getIterationCount());
		setDerivedKeyLength(size);
		setPassword(passwd);

		byte[] hashKey = null;		// used to generate our key
		int ib = salt.length;       // bytes of Salt
		int jb = password.length;   // bytes of Password
		// u is the digest length, v the block length in bytes
		int u = 0;
		int v = 0;

		if (messageDigest.getAlgorithm().equals("SHA1"))
		{
			u = 20;
			v = 64;
		}
		else if (messageDigest.getAlgorithm().equals("MD2") ||
				 messageDigest.getAlgorithm().equals("MD5"))
		{
			u = 16;
			v = 64;
		}
		else
		{
			// assume SHA1
			u = 20;
			v = 64;
		}

		int Sn = (ceilDiv(ib, v) * v); 
		int Pn = (ceilDiv(jb, v) * v); 

		// the concatenation of I and P in line 3
		byte[] D = new byte[v + Sn + Pn];

		//this is line one of step A
		// D1 constant
		for (int i = 0; i < v; i++)
		{
		  D[i] = block;
		}

		// The salt and password fill out the remaining lines of step A

		fillCyclic(salt, D, v, Sn);
		fillCyclic(password, D, v + Sn, Pn);

		// step B
		// rounds is the number of times we need to use the bytes to
		// create the hashKey
		int rnds = ceilDiv(derivedKeyLength, u);

		int II = ceilDiv(ib, v) + ceilDiv(jb, v);

		//  ------ add each of the blocks in D (length = v) to the
		//   concatenation of I and P

		byte[] Ij = new byte[v];
		byte[] B  = new byte[v];

		// This Big Integer is used to store (B+1)
		// where B is an unsigned number of v bits

		BigInteger bigB;
		BigInteger bigOne = new BigInteger("1");

		byte[] derivedKey = new byte[derivedKeyLength];

		int length = 0;
		int count  = 0;
		while (count < rnds)
		{
			// Step C
			// this generates the hash key on another round
			// and repeatedly generate the same key.

			byte[] hK = messageDigest.digest(D);

			// set the first iteration of the hashKey.
			for (int i=1; i < iterationCount; i++)
			{
				hK = messageDigest.digest(hK);
			}

			hashKey = hK;

			// Step D

			// we now have the hashKey, whether it has been
			// repeated a set number of times to
			// generate it, or it is just directly from the
			// messageDigest operation

			if (hashKey.length > derivedKeyLength-length)
			{
				System.arraycopy(hashKey, 0, derivedKey, length,
								derivedKeyLength - length);
				length += derivedKeyLength - length;
			}
			else
			{
				System.arraycopy(hashKey, 0, derivedKey, length, hashKey.length);
				length += hashKey.length;
			}

			if ((derivedKeyLength - length) == 0)
				break;

			/*
			 * NOTE WELL: hashKey has  length of "u" bytes!
			 * blocks used in this routine are v bytes long.
			 */

			int srcPos, dstPos; 
			// take the hashKeyand cyclically
			// add each byte into the blocks that paddedSalt and
			// paddedPasswd comprise

			dstPos = 0;
			fillCyclic(hashKey, B, dstPos, v);

			// ------- we take the cylically filled block of B -----

			bigB = new BigInteger(1, B);
			bigB = bigB.add(bigOne);

			// ------------- take each of the ib blocks in I 
			//                and add B+1  to each
			for (int j = 0; j < II; j++)
			{

				srcPos = 64 + j*v;
				System.arraycopy(D, srcPos, Ij, 0, v);
				//  B is unsigned, so we use version that treats as unsigned

				BigInteger bigI = new BigInteger(1, Ij);
				bigI = bigI.add(bigB);
				byte[] temp = bigI.toByteArray();

				//  possibly append zeros to the front if not long enough
				//  possibly take  space up by sign bit   

				dstPos = srcPos;

				if (temp.length > v)
				{
					System.arraycopy(temp, 1,  D, dstPos, v);
				}
				else if (temp.length < v)
				{
					int start = dstPos + v - temp.length;
					System.arraycopy(temp, 0, D, start, temp.length);

					for (int k=0; k < v-temp.length; k++)
					{
						D[dstPos + k] = 0;
					}
				}
				else
				{
				   System.arraycopy(temp, 0, D, dstPos, v);
				}
			}
			count++;
		}
		return derivedKey; 
	}

	public byte[] deriveKey(PBEKey keyMaterial, 
							javax.crypto.spec.PBEParameterSpec pbeSpec, 
							MessageDigest digest, int keyLength, byte b)
	{
		return deriveKey(keyMaterial,
						 (PBEParameterSpec)AutoJCE.convertToJcex(pbeSpec),
						 digest,
						 keyLength,
						 b);
	}

}
