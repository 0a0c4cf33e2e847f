package com.base.commonlib.digest;

import java.util.Arrays;

/**
 * 摘要值
 */
public abstract class Digest {

    public final byte[] data;

    /**
     * @param length 该算法摘要的字节数
     */
    public Digest(byte[] data, int length) {
        if (data == null || data.length != length) {
            throw new IllegalArgumentException("digest must be " + length + " bytes");
        }
        this.data = data;
    }

    public abstract String getAlgorithm();

    public byte[] getBytes() {
        return Arrays.copyOf(data, data.length);
    }

    /**
     * 小写十六进制
     */
    @Override
    public String toString() {
        return Hex.toHexString(data);
    }
}
