/*
 * Encrypts and decrypts buffers of whole 16-byte blocks with the SM4 block cipher and a 16-byte
 * key, in ECB, CBC, CFB, OFB or CTR mode. A caller first runs one of the init methods, or init
 * with a mode name. Init checks the key and IV, expands the key into 32 round keys in workingKey,
 * and stores the mode, direction and IV. doFinal then hands the data to a per-mode loop that calls
 * sm4Func once per block. sm4Func runs 32 rounds of S-box lookup, rotation and XOR, and the key
 * schedule reuses the same S-box step with a different linear mix and the FK and CK constants.
 * Each doFinal call restarts chaining from the stored IV, so no mode state carries over between
 * calls.
 */
package com.meldenix.channel.algorithm;

/**
 * 支持 ECB、CBC、OFB、CFB、CTR模式，对16的倍数的数据加密/解密，即：分组长度为16个字节
 */
public final class SM4Algorithm {

	/**
	 * Key length, IV length and block length in bytes; doFinal also uses it as the block size, so
	 * every data buffer must be a multiple of 16 bytes.
	 */
	static final int SM4_KEY_SIZE = 16;

	/**
	 * Read only by the CBC and CFB loops. ECB takes its direction from the round-key order, and
	 * OFB and CTR do the same XOR in both directions.
	 */
	private boolean encryption;
	/**
	 * Null until an init method runs; doFinal then falls through to its IllegalStateException.
	 */
	private Mode mode;
	/**
	 * Held as given; the CBC, CFB and OFB loops only reassign a local reference, and CTR clones it
	 * before incrementing, so doFinal never writes into this array.
	 */
	private byte[] iv;

	/**
	 * The 32 round keys, in forward order for encryption or reversed for decryption, as
	 * generateWorkingKey builds them.
	 */
	private int[] workingKey = null;

	/** S盒 */
	static final byte[] Sbox = new byte[256];

	/** 密钥参数固定值 */
	static final int[] CK = new int[32];

	/** 系统参数 */
	static final int[] FK = new int[] { 0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc };

	static {

		// CK supplies one constant per key-schedule round, indexed 0 to 31 in round order.
		CK[0] = 0x00070e15;
		CK[1] = 0x1c232a31;
		CK[2] = 0x383f464d;
		CK[3] = 0x545b6269;
		CK[4] = 0x70777e85;
		CK[5] = 0x8c939aa1;
		CK[6] = 0xa8afb6bd;
		CK[7] = 0xc4cbd2d9;
		CK[8] = 0xe0e7eef5;
		CK[9] = 0xfc030a11;
		CK[10] = 0x181f262d;
		CK[11] = 0x343b4249;
		CK[12] = 0x50575e65;
		CK[13] = 0x6c737a81;
		CK[14] = 0x888f969d;
		CK[15] = 0xa4abb2b9;
		CK[16] = 0xc0c7ced5;
		CK[17] = 0xdce3eaf1;
		CK[18] = 0xf8ff060d;
		CK[19] = 0x141b2229;
		CK[20] = 0x30373e45;
		CK[21] = 0x4c535a61;
		CK[22] = 0x686f767d;
		CK[23] = 0x848b9299;
		CK[24] = 0xa0a7aeb5;
		CK[25] = 0xbcc3cad1;
		CK[26] = 0xd8dfe6ed;
		CK[27] = 0xf4fb0209;
		CK[28] = 0x10171e25;
		CK[29] = 0x2c333a41;
		CK[30] = 0x484f565d;
		CK[31] = 0x646b7279;

		// Sbox is indexed by an unsigned byte value from 0x00 to 0xFF. Its only reader is
		// transformT, which masks each entry with 0xff because the (byte) casts store entries
		// above 0x7F as negative values.
		Sbox[0x00] = (byte) 0xD6;
		Sbox[0x01] = (byte) 0x90;
		Sbox[0x02] = (byte) 0xE9;
		Sbox[0x03] = (byte) 0xFE;
		Sbox[0x04] = (byte) 0xCC;
		Sbox[0x05] = (byte) 0xE1;
		Sbox[0x06] = (byte) 0x3D;
		Sbox[0x07] = (byte) 0xB7;
		Sbox[0x08] = (byte) 0x16;
		Sbox[0x09] = (byte) 0xB6;
		Sbox[0x0A] = (byte) 0x14;
		Sbox[0x0B] = (byte) 0xC2;
		Sbox[0x0C] = (byte) 0x28;
		Sbox[0x0D] = (byte) 0xFB;
		Sbox[0x0E] = (byte) 0x2C;
		Sbox[0x0F] = (byte) 0x05;
		Sbox[0x10] = (byte) 0x2B;
		Sbox[0x11] = (byte) 0x67;
		Sbox[0x12] = (byte) 0x9A;
		Sbox[0x13] = (byte) 0x76;
		Sbox[0x14] = (byte) 0x2A;
		Sbox[0x15] = (byte) 0xBE;
		Sbox[0x16] = (byte) 0x04;
		Sbox[0x17] = (byte) 0xC3;
		Sbox[0x18] = (byte) 0xAA;
		Sbox[0x19] = (byte) 0x44;
		Sbox[0x1A] = (byte) 0x13;
		Sbox[0x1B] = (byte) 0x26;
		Sbox[0x1C] = (byte) 0x49;
		Sbox[0x1D] = (byte) 0x86;
		Sbox[0x1E] = (byte) 0x06;
		Sbox[0x1F] = (byte) 0x99;
		Sbox[0x20] = (byte) 0x9C;
		Sbox[0x21] = (byte) 0x42;
		Sbox[0x22] = (byte) 0x50;
		Sbox[0x23] = (byte) 0xF4;
		Sbox[0x24] = (byte) 0x91;
		Sbox[0x25] = (byte) 0xEF;
		Sbox[0x26] = (byte) 0x98;
		Sbox[0x27] = (byte) 0x7A;
		Sbox[0x28] = (byte) 0x33;
		Sbox[0x29] = (byte) 0x54;
		Sbox[0x2A] = (byte) 0x0B;
		Sbox[0x2B] = (byte) 0x43;
		Sbox[0x2C] = (byte) 0xED;
		Sbox[0x2D] = (byte) 0xCF;
		Sbox[0x2E] = (byte) 0xAC;
		Sbox[0x2F] = (byte) 0x62;
		Sbox[0x30] = (byte) 0xE4;
		Sbox[0x31] = (byte) 0xB3;
		Sbox[0x32] = (byte) 0x1C;
		Sbox[0x33] = (byte) 0xA9;
		Sbox[0x34] = (byte) 0xC9;
		Sbox[0x35] = (byte) 0x08;
		Sbox[0x36] = (byte) 0xE8;
		Sbox[0x37] = (byte) 0x95;
		Sbox[0x38] = (byte) 0x80;
		Sbox[0x39] = (byte) 0xDF;
		Sbox[0x3A] = (byte) 0x94;
		Sbox[0x3B] = (byte) 0xFA;
		Sbox[0x3C] = (byte) 0x75;
		Sbox[0x3D] = (byte) 0x8F;
		Sbox[0x3E] = (byte) 0x3F;
		Sbox[0x3F] = (byte) 0xA6;
		Sbox[0x40] = (byte) 0x47;
		Sbox[0x41] = (byte) 0x07;
		Sbox[0x42] = (byte) 0xA7;
		Sbox[0x43] = (byte) 0xFC;
		Sbox[0x44] = (byte) 0xF3;
		Sbox[0x45] = (byte) 0x73;
		Sbox[0x46] = (byte) 0x17;
		Sbox[0x47] = (byte) 0xBA;
		Sbox[0x48] = (byte) 0x83;
		Sbox[0x49] = (byte) 0x59;
		Sbox[0x4A] = (byte) 0x3C;
		Sbox[0x4B] = (byte) 0x19;
		Sbox[0x4C] = (byte) 0xE6;
		Sbox[0x4D] = (byte) 0x85;
		Sbox[0x4E] = (byte) 0x4F;
		Sbox[0x4F] = (byte) 0xA8;
		Sbox[0x50] = (byte) 0x68;
		Sbox[0x51] = (byte) 0x6B;
		Sbox[0x52] = (byte) 0x81;
		Sbox[0x53] = (byte) 0xB2;
		Sbox[0x54] = (byte) 0x71;
		Sbox[0x55] = (byte) 0x64;
		Sbox[0x56] = (byte) 0xDA;
		Sbox[0x57] = (byte) 0x8B;
		Sbox[0x58] = (byte) 0xF8;
		Sbox[0x59] = (byte) 0xEB;
		Sbox[0x5A] = (byte) 0x0F;
		Sbox[0x5B] = (byte) 0x4B;
		Sbox[0x5C] = (byte) 0x70;
		Sbox[0x5D] = (byte) 0x56;
		Sbox[0x5E] = (byte) 0x9D;
		Sbox[0x5F] = (byte) 0x35;
		Sbox[0x60] = (byte) 0x1E;
		Sbox[0x61] = (byte) 0x24;
		Sbox[0x62] = (byte) 0x0E;
		Sbox[0x63] = (byte) 0x5E;
		Sbox[0x64] = (byte) 0x63;
		Sbox[0x65] = (byte) 0x58;
		Sbox[0x66] = (byte) 0xD1;
		Sbox[0x67] = (byte) 0xA2;
		Sbox[0x68] = (byte) 0x25;
		Sbox[0x69] = (byte) 0x22;
		Sbox[0x6A] = (byte) 0x7C;
		Sbox[0x6B] = (byte) 0x3B;
		Sbox[0x6C] = (byte) 0x01;
		Sbox[0x6D] = (byte) 0x21;
		Sbox[0x6E] = (byte) 0x78;
		Sbox[0x6F] = (byte) 0x87;
		Sbox[0x70] = (byte) 0xD4;
		Sbox[0x71] = (byte) 0x00;
		Sbox[0x72] = (byte) 0x46;
		Sbox[0x73] = (byte) 0x57;
		Sbox[0x74] = (byte) 0x9F;
		Sbox[0x75] = (byte) 0xD3;
		Sbox[0x76] = (byte) 0x27;
		Sbox[0x77] = (byte) 0x52;
		Sbox[0x78] = (byte) 0x4C;
		Sbox[0x79] = (byte) 0x36;
		Sbox[0x7A] = (byte) 0x02;
		Sbox[0x7B] = (byte) 0xE7;
		Sbox[0x7C] = (byte) 0xA0;
		Sbox[0x7D] = (byte) 0xC4;
		Sbox[0x7E] = (byte) 0xC8;
		Sbox[0x7F] = (byte) 0x9E;
		Sbox[0x80] = (byte) 0xEA;
		Sbox[0x81] = (byte) 0xBF;
		Sbox[0x82] = (byte) 0x8A;
		Sbox[0x83] = (byte) 0xD2;
		Sbox[0x84] = (byte) 0x40;
		Sbox[0x85] = (byte) 0xC7;
		Sbox[0x86] = (byte) 0x38;
		Sbox[0x87] = (byte) 0xB5;
		Sbox[0x88] = (byte) 0xA3;
		Sbox[0x89] = (byte) 0xF7;
		Sbox[0x8A] = (byte) 0xF2;
		Sbox[0x8B] = (byte) 0xCE;
		Sbox[0x8C] = (byte) 0xF9;
		Sbox[0x8D] = (byte) 0x61;
		Sbox[0x8E] = (byte) 0x15;
		Sbox[0x8F] = (byte) 0xA1;
		Sbox[0x90] = (byte) 0xE0;
		Sbox[0x91] = (byte) 0xAE;
		Sbox[0x92] = (byte) 0x5D;
		Sbox[0x93] = (byte) 0xA4;
		Sbox[0x94] = (byte) 0x9B;
		Sbox[0x95] = (byte) 0x34;
		Sbox[0x96] = (byte) 0x1A;
		Sbox[0x97] = (byte) 0x55;
		Sbox[0x98] = (byte) 0xAD;
		Sbox[0x99] = (byte) 0x93;
		Sbox[0x9A] = (byte) 0x32;
		Sbox[0x9B] = (byte) 0x30;
		Sbox[0x9C] = (byte) 0xF5;
		Sbox[0x9D] = (byte) 0x8C;
		Sbox[0x9E] = (byte) 0xB1;
		Sbox[0x9F] = (byte) 0xE3;
		Sbox[0xA0] = (byte) 0x1D;
		Sbox[0xA1] = (byte) 0xF6;
		Sbox[0xA2] = (byte) 0xE2;
		Sbox[0xA3] = (byte) 0x2E;
		Sbox[0xA4] = (byte) 0x82;
		Sbox[0xA5] = (byte) 0x66;
		Sbox[0xA6] = (byte) 0xCA;
		Sbox[0xA7] = (byte) 0x60;
		Sbox[0xA8] = (byte) 0xC0;
		Sbox[0xA9] = (byte) 0x29;
		Sbox[0xAA] = (byte) 0x23;
		Sbox[0xAB] = (byte) 0xAB;
		Sbox[0xAC] = (byte) 0x0D;
		Sbox[0xAD] = (byte) 0x53;
		Sbox[0xAE] = (byte) 0x4E;
		Sbox[0xAF] = (byte) 0x6F;
		Sbox[0xB0] = (byte) 0xD5;
		Sbox[0xB1] = (byte) 0xDB;
		Sbox[0xB2] = (byte) 0x37;
		Sbox[0xB3] = (byte) 0x45;
		Sbox[0xB4] = (byte) 0xDE;
		Sbox[0xB5] = (byte) 0xFD;
		Sbox[0xB6] = (byte) 0x8E;
		Sbox[0xB7] = (byte) 0x2F;
		Sbox[0xB8] = (byte) 0x03;
		Sbox[0xB9] = (byte) 0xFF;
		Sbox[0xBA] = (byte) 0x6A;
		Sbox[0xBB] = (byte) 0x72;
		Sbox[0xBC] = (byte) 0x6D;
		Sbox[0xBD] = (byte) 0x6C;
		Sbox[0xBE] = (byte) 0x5B;
		Sbox[0xBF] = (byte) 0x51;
		Sbox[0xC0] = (byte) 0x8D;
		Sbox[0xC1] = (byte) 0x1B;
		Sbox[0xC2] = (byte) 0xAF;
		Sbox[0xC3] = (byte) 0x92;
		Sbox[0xC4] = (byte) 0xBB;
		Sbox[0xC5] = (byte) 0xDD;
		Sbox[0xC6] = (byte) 0xBC;
		Sbox[0xC7] = (byte) 0x7F;
		Sbox[0xC8] = (byte) 0x11;
		Sbox[0xC9] = (byte) 0xD9;
		Sbox[0xCA] = (byte) 0x5C;
		Sbox[0xCB] = (byte) 0x41;
		Sbox[0xCC] = (byte) 0x1F;
		Sbox[0xCD] = (byte) 0x10;
		Sbox[0xCE] = (byte) 0x5A;
		Sbox[0xCF] = (byte) 0xD8;
		Sbox[0xD0] = (byte) 0x0A;
		Sbox[0xD1] = (byte) 0xC1;
		Sbox[0xD2] = (byte) 0x31;
		Sbox[0xD3] = (byte) 0x88;
		Sbox[0xD4] = (byte) 0xA5;
		Sbox[0xD5] = (byte) 0xCD;
		Sbox[0xD6] = (byte) 0x7B;
		Sbox[0xD7] = (byte) 0xBD;
		Sbox[0xD8] = (byte) 0x2D;
		Sbox[0xD9] = (byte) 0x74;
		Sbox[0xDA] = (byte) 0xD0;
		Sbox[0xDB] = (byte) 0x12;
		Sbox[0xDC] = (byte) 0xB8;
		Sbox[0xDD] = (byte) 0xE5;
		Sbox[0xDE] = (byte) 0xB4;
		Sbox[0xDF] = (byte) 0xB0;
		Sbox[0xE0] = (byte) 0x89;
		Sbox[0xE1] = (byte) 0x69;
		Sbox[0xE2] = (byte) 0x97;
		Sbox[0xE3] = (byte) 0x4A;
		Sbox[0xE4] = (byte) 0x0C;
		Sbox[0xE5] = (byte) 0x96;
		Sbox[0xE6] = (byte) 0x77;
		Sbox[0xE7] = (byte) 0x7E;
		Sbox[0xE8] = (byte) 0x65;
		Sbox[0xE9] = (byte) 0xB9;
		Sbox[0xEA] = (byte) 0xF1;
		Sbox[0xEB] = (byte) 0x09;
		Sbox[0xEC] = (byte) 0xC5;
		Sbox[0xED] = (byte) 0x6E;
		Sbox[0xEE] = (byte) 0xC6;
		Sbox[0xEF] = (byte) 0x84;
		Sbox[0xF0] = (byte) 0x18;
		Sbox[0xF1] = (byte) 0xF0;
		Sbox[0xF2] = (byte) 0x7D;
		Sbox[0xF3] = (byte) 0xEC;
		Sbox[0xF4] = (byte) 0x3A;
		Sbox[0xF5] = (byte) 0xDC;
		Sbox[0xF6] = (byte) 0x4D;
		Sbox[0xF7] = (byte) 0x20;
		Sbox[0xF8] = (byte) 0x79;
		Sbox[0xF9] = (byte) 0xEE;
		Sbox[0xFA] = (byte) 0x5F;
		Sbox[0xFB] = (byte) 0x3E;
		Sbox[0xFC] = (byte) 0xD7;
		Sbox[0xFD] = (byte) 0xCB;
		Sbox[0xFE] = (byte) 0x39;
		Sbox[0xFF] = (byte) 0x48;
	}

	/**
	 * ECB needs no IV. The encryption flag only picks the round-key order, and the encryption
	 * field is left as it was.
	 */
	public void initWithECB(boolean encryption, byte[] key) {
		if (key == null || key.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}
		this.workingKey = generateWorkingKey(encryption, key);
		this.mode = Mode.ECB;

	}

	public void initWithCBC(boolean encryption, byte[] key, byte[] iv) {
		if (key == null || key.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}
		if (iv == null || iv.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}

		this.iv = iv;
		// CBC decryption runs the inverse cipher on each ciphertext block, so the round keys are
		// generated reversed when encryption is false.
		this.workingKey = generateWorkingKey(encryption, key);
		this.mode = Mode.CBC;

		this.encryption = encryption;
	}

	public void initWithOFB(boolean encryption, byte[] key, byte[] iv) {
		if (key == null || key.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}
		if (iv == null || iv.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}
		this.iv = iv;
		// OFB only ever encrypts the IV or the feedback block and XORs the result with the data,
		// so decryption needs the forward round keys too, hence the fixed true.
		this.workingKey = generateWorkingKey(true, key);
		this.mode = Mode.OFB;
		this.encryption = encryption;
	}

	public void initWithCFB(boolean encryption, byte[] key, byte[] iv) {
		if (key == null || key.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}
		if (iv == null || iv.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}

		this.iv = iv;
		// Forward keys in both directions for the same reason as OFB: CFB only encrypts feedback
		// blocks.
		this.workingKey = generateWorkingKey(true, key);
		this.mode = Mode.CFB;
		this.encryption = encryption;
	}

	public void initWithCTR(boolean encryption, byte[] key, byte[] iv) {
		if (key == null || key.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}
		if (iv == null || iv.length != SM4_KEY_SIZE) {
			throw new IllegalArgumentException("the length of the key must be " + SM4_KEY_SIZE + " bytes.");
		}

		this.iv = iv;
		// CTR only encrypts counter blocks, so the forward keys serve both directions.
		this.workingKey = generateWorkingKey(true, key);
		this.mode = Mode.CTR;
		this.encryption = encryption;
	}

	/**
	 * The mode name is matched ignoring case, so "cbc" selects CBC. A null or unknown name reaches
	 * the IllegalArgumentException, and iv is ignored for ECB.
	 */
	public void init(boolean encryption, String mode, byte[] key, byte[] iv) {
		if ("ECB".equalsIgnoreCase(mode)) {
			initWithECB(encryption, key);

		} else if ("CBC".equalsIgnoreCase(mode)) {
			initWithCBC(encryption, key, iv);

		} else if ("CFB".equalsIgnoreCase(mode)) {
			initWithCFB(encryption, key, iv);

		} else if ("OFB".equalsIgnoreCase(mode)) {
			initWithOFB(encryption, key, iv);

		} else if ("CTR".equalsIgnoreCase(mode)) {
			initWithCTR(encryption, key, iv);
		} else {
			throw new IllegalArgumentException("unsupport encrypt/decrypt mode [ " + mode + " ].");
		}
	}

	public byte[] doFinal(byte[] data) {
		byte[] res = null;

		// The length check runs before the mode check. An empty array passes and yields an empty
		// result.
		if (data == null || (data.length % SM4_KEY_SIZE) != 0) {
			throw new IllegalArgumentException("the length of the data must be a multiple of " + SM4_KEY_SIZE + ".");
		}
		if (this.mode == Mode.ECB) {
			res = doFinalWithECB(data);
		} else if (this.mode == Mode.CBC) {
			res = doFinalWithCBC(data);
		} else if (this.mode == Mode.CFB) {
			res = doFinalWithCFB(data);
		} else if (this.mode == Mode.OFB) {
			res = doFinalWithOFB(data);
		} else if (this.mode == Mode.CTR) {
			res = doFinalWithCTR(data);
		} else {
			// Reached when no init method has run, because mode starts as null.
			throw new IllegalStateException("can not support this mode[" + this.mode + "]");
		}

		return res;
	}

	private byte[] doFinalWithECB(byte[] data) {

		byte[] res = new byte[data.length];

		// Blocks are independent: sm4Func reads 16 bytes at offset i of data and writes them at
		// the same offset of res.
		for (int i = 0; i < data.length; i += SM4_KEY_SIZE) {

			sm4Func(this.workingKey, data, i, res, i);
		}

		return res;
	}

	private byte[] doFinalWithCBC(byte[] data) {
		byte[] res = new byte[data.length];

		// Local chaining value: it starts at the configured IV and then moves to each ciphertext
		// block.
		byte[] iv = this.iv;

		for (int i = 0; i < data.length; i += SM4_KEY_SIZE) {

			byte[] temp = new byte[SM4_KEY_SIZE];
			System.arraycopy(data, i, temp, 0, SM4_KEY_SIZE);
			byte[] out = new byte[SM4_KEY_SIZE];

			if (this.encryption) {
				// Encryption: C = E(P XOR prev). The fresh out array then becomes prev; it is
				// allocated anew each pass, so keeping a reference to it is enough.
				byte[] input = xorBytes(iv, temp);
				sm4Func(this.workingKey, input, 0, out, 0);
				System.arraycopy(out, 0, res, i, SM4_KEY_SIZE);
				iv = out;

			} else {

				// Decryption: P = D(C) XOR prev. The ciphertext copy temp becomes the next prev,
				// which is why each block is copied out of data first.
				sm4Func(this.workingKey, temp, 0, out, 0);
				System.arraycopy(xorBytes(iv, out), 0, res, i, SM4_KEY_SIZE);
				iv = temp;
			}
		}

		return res;
	}

	private byte[] doFinalWithCFB(byte[] data) {
		byte[] res = new byte[data.length];
		byte[] iv = this.iv;
		for (int i = 0; i < data.length; i += SM4_KEY_SIZE) {
			byte[] temp = new byte[SM4_KEY_SIZE];
			System.arraycopy(data, i, temp, 0, SM4_KEY_SIZE);
			byte[] out = new byte[SM4_KEY_SIZE];

			if (this.encryption) {
				// The keystream E(prev) XOR plaintext gives the ciphertext, which is also the next
				// feedback block.
				sm4Func(this.workingKey, iv, 0, out, 0);
				iv = xorBytes(temp, out);
				System.arraycopy(iv, 0, res, i, SM4_KEY_SIZE);
			} else {

				// Decryption runs the same forward encryption of prev, but the feedback is the
				// incoming ciphertext temp, not the output.
				sm4Func(this.workingKey, iv, 0, out, 0);
				System.arraycopy(xorBytes(temp, out), 0, res, i, SM4_KEY_SIZE);
				iv = temp;

			}

		}

		return res;
	}

	private byte[] doFinalWithOFB(byte[] data) {
		// temp is allocated once and overwritten each block; that works here because OFB never
		// keeps it as feedback.
		byte[] temp = new byte[SM4_KEY_SIZE];
		byte[] res = new byte[data.length];
		byte[] iv = this.iv;
		for (int i = 0; i < data.length; i += SM4_KEY_SIZE) {

			System.arraycopy(data, i, temp, 0, SM4_KEY_SIZE);
			byte[] out = new byte[SM4_KEY_SIZE];

			// The keystream depends only on the key and IV: each E(prev) becomes the next input
			// whatever the data is. That is why one loop serves both directions.
			sm4Func(this.workingKey, iv, 0, out, 0);
			System.arraycopy(xorBytes(temp, out), 0, res, i, SM4_KEY_SIZE);
			iv = out;
		}

		return res;
	}

	private byte[] doFinalWithCTR(byte[] data) {
		byte[] temp = new byte[SM4_KEY_SIZE];
		byte[] res = new byte[data.length];
		// Cloned because the counter is incremented in place below; without the clone the stored
		// IV would change, and the next doFinal would start from a later counter.
		byte[] iv = this.iv.clone();
		for (int i = 0; i < data.length; i += SM4_KEY_SIZE) {

			System.arraycopy(data, i, temp, 0, SM4_KEY_SIZE);
			byte[] out = new byte[SM4_KEY_SIZE];

			sm4Func(this.workingKey, iv, 0, out, 0);
			System.arraycopy(xorBytes(temp, out), 0, res, i, SM4_KEY_SIZE);
			// Big-endian increment of the 16-byte counter: add one to the last byte and carry left
			// while a byte wraps to 0. For example, a counter ending 0x01, 0xFF becomes one ending
			// 0x02, 0x00; all 0xFF wraps to all zero.
			for (int j = SM4_KEY_SIZE - 1; j >= 0; j--) {
				iv[j]++;
				if (iv[j] != 0)
					break;
			}
		}

		return res;
	}

	/**
	 * Returns a new array. Both inputs must be non-null and of equal length, or an
	 * IllegalArgumentException with no message is thrown; every caller here passes 16-byte arrays.
	 */
	byte[] xorBytes(byte[] temp, byte[] data) {
		if ((temp == null) || (data == null) || temp.length != data.length) {
			throw new IllegalArgumentException();
		}
		byte[] res = new byte[temp.length];
		for (int i = 0; i < temp.length; i++) {
			res[i] = (byte) (temp[i] ^ data[i]);
		}
		return res;
	}

	enum Mode {
		ECB, CBC, OFB, CFB, CTR;
	}

	/** 工具函数 */

	/** 整数--->按字节 */
	private void intToBytes(int val, byte[] to, int offset) {
		// Big-endian: 0x01020304 is written as 01 02 03 04 at offset through offset+3.
		to[offset++] = (byte) (val >>> 24);
		to[offset++] = (byte) (val >>> 16);
		to[offset++] = (byte) (val >>> 8);
		to[offset] = (byte) val;
	}

	/** 按字节--->整数 */
	private int bytesToInt(byte[] from, int offset) {
		// Each byte is masked first, because a signed byte such as 0x80 would otherwise widen to
		// 0xFFFFFF80 and overwrite the higher bytes; 01 02 03 04 gives 0x01020304.
		return ((from[offset++] & 0xff) << 24) | ((from[offset++] & 0xff) << 16) | ((from[offset++] & 0xff) << 8) | ((from[offset] & 0xff));
	}

	/** 循环左移n位 */
	private int leftShift(int val, int n) {
		// 32-bit rotate left. For n=2, 0x80000001 becomes 0x00000006. Callers here only pass n
		// from 2 to 24.
		return (val << n) | (val >>> (32 - n));
	}

	/** 线性变换L */
	private int transformL(int val) {
		// The linear mix used in the encryption and decryption rounds.
		return val ^ leftShift(val, 2) ^ leftShift(val, 10) ^ leftShift(val, 18) ^ leftShift(val, 24);
	}

	/** 密钥扩展时，线性变换L' */
	private int transformLEX(int val) {
		// The lighter linear mix used only in key expansion.
		return val ^ leftShift(val, 13) ^ leftShift(val, 23);
	}

	/** 非线性变换τ（S盒替换） */
	private int transformT(int val) {
		int tRes = 0;
		// Each of the four bytes is substituted on its own and put back at its own position; the &
		// 0xff on the lookup keeps a negative byte from filling the upper bits with ones.
		tRes |= (Sbox[(val >>> 24) & 0xff] & 0xff) << 24;
		tRes |= (Sbox[(val >>> 16) & 0xff] & 0xff) << 16;
		tRes |= (Sbox[(val >>> 8) & 0xff] & 0xff) << 8;
		tRes |= (Sbox[val & 0xff] & 0xff);
		return tRes;
	}

	/** 合成置换T， t_syn=true 表示加解密运算， t_syn=false 表示密钥扩展 */
	private int compSwapT(int val, boolean t_syn) {

		// Both paths share the S-box step; true picks transformL for the rounds and false picks
		// transformLEX for the key schedule.
		return t_syn ? transformL(transformT(val)) : transformLEX(transformT(val));
	}

	/** 轮变换 */
	private int roundF(int x0, int x1, int x2, int x3, int rk) {
		// 轮函数
		return (x0 ^ compSwapT(x1 ^ x2 ^ x3 ^ rk, true));
	}

	// 轮密钥生成算法
	// encoding=true 生成加密轮密钥，encoding=false 生成逆序的解密轮密钥
	protected int[] generateWorkingKey(boolean encoding, byte[] key) {
		// Requires a 16-byte key; the init methods check that before calling.
		int[] rk = new int[32]; // 轮密钥
		int[] mk = new int[4]; // 主密钥
		int[] k = new int[4];
		// The key bytes are read as four big-endian words.
		for (int i = 0; i < 4; i++)
			// 加密密钥MK=(MK0，MK1，MK2，MK3)
			mk[i] = bytesToInt(key, 4 * i);

		// k[]:中间量、FK[]: 系统参数、CK[]: 固定参数
		for (int i = 0; i < 4; i++) // (K0，K1，K2，K3)=(MK0⊕FK0，MK1⊕FK1，MK2⊕FK2，MK3⊕FK3)
			k[i] = mk[i] ^ FK[i];

		// x is a rolling window of four words: each step overwrites the oldest word, so no
		// shifting is needed.
		int x[] = new int[4]; // K0，K1，K2，K3
		for (int i = 0; i < 4; i++)
			x[i] = k[i];

		if (encoding) {
			// 获得32个轮密钥
			for (int i = 0; i < 32; i += 4) {
				// K[i+4] = K[i] XOR T'(K[i+1] ^ K[i+2] ^ K[i+3] ^ CK[i]), written over K[i], which
				// is no longer needed. The new word is round key i.
				rk[i] = (x[0] ^= compSwapT(x[1] ^ x[2] ^ x[3] ^ CK[i], false)); // rk=(x0，x1，x2，x3)
				rk[i + 1] = (x[1] ^= compSwapT(x[2] ^ x[3] ^ x[0] ^ CK[i + 1], false));
				rk[i + 2] = (x[2] ^= compSwapT(x[3] ^ x[0] ^ x[1] ^ CK[i + 2], false));
				rk[i + 3] = (x[3] ^= compSwapT(x[0] ^ x[1] ^ x[2] ^ CK[i + 3], false));
			}
		} else {
			// i runs 31, 27, ..., 3. The words are computed the same way, but round j's key is
			// stored at rk[31-j]: at i=31, CK[0..3] fill rk[31..28], and at i=3, CK[28..31] fill
			// rk[3..0]. This reversed order makes sm4Func decrypt.
			for (int i = 31; i > 0; i -= 4) {
				rk[i] = (x[0] ^= compSwapT(x[1] ^ x[2] ^ x[3] ^ CK[31 - i], false));// rk=(x3，x2，x1，x0)
				rk[i - 1] = (x[1] ^= compSwapT(x[2] ^ x[3] ^ x[0] ^ CK[32 - i], false));
				rk[i - 2] = (x[2] ^= compSwapT(x[3] ^ x[0] ^ x[1] ^ CK[33 - i], false));
				rk[i - 3] = (x[3] ^= compSwapT(x[0] ^ x[1] ^ x[2] ^ CK[34 - i], false));
			}
		}
		return rk;
	}

	// 加密解密核心函数
	protected void sm4Func(int[] workingKey, byte[] in, int inOff, byte[] out, int outOff) {
		// Reads 16 bytes from in, starting at inOff, as four big-endian words; inOff+16 must not
		// exceed in.length.
		int[] x = new int[4];
		for (int i = 0; i < 4; i++)
			x[i] = bytesToInt(in, 4 * i + inOff);

		// 32次迭代算法
		for (int i = 0; i < 32; i += 4) {
			// X[i+4] = X[i] XOR T(X[i+1] ^ X[i+2] ^ X[i+3] ^ rk), written over X[i]. The argument
			// order rotates on each line to match the window.
			x[0] = roundF(x[0], x[1], x[2], x[3], workingKey[i]);
			x[1] = roundF(x[1], x[2], x[3], x[0], workingKey[i + 1]);
			x[2] = roundF(x[2], x[3], x[0], x[1], workingKey[i + 2]);
			x[3] = roundF(x[3], x[0], x[1], x[2], workingKey[i + 3]);
		}

		// The output words are written in reverse order: i=3 goes to outOff and i=0 to outOff+12.
		for (int i = 3; i >= 0; i--)
			intToBytes(x[i], out, (3 - i) * 4 + outOff);
	}

}
