/*
 * Receives each decoded scan string on the main thread.
 */
package small.bag.model_main.zbarscanner;

/**
 * 描述:  通过扫描获取结果回调
 */
public interface ScanCallback {
    void onScanResult(String result);
}
