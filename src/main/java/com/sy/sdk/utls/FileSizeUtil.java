package com.sy.sdk.utls;

/**
 * 文件大小换算
 */
public class FileSizeUtil {

    /**
     * 把字节数换算成sizeType(1:B 2:KB 3:MB 4:GB)单位, 保留两位小数
     */
    public static double FormetFileSize(long size, int sizeType) {
        double value = size / Math.pow(1024, sizeType - 1);
        return Math.round(value * 100) / 100.0;
    }
}
