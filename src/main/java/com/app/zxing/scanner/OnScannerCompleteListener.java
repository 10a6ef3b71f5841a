package com.app.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 扫描结果
 */
public interface OnScannerCompleteListener {

    /**
     * 扫描结果
     *
     * @param result 解析的结果
     * @param barcode 二维码 图片
     */
    void onScannerCallback(Result result, Bitmap barcode);
}
