/*
 * Distinct provider class that keeps the support-library FileProvider's behaviour unchanged.
 */
package com.fenrodor.rxpicker;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
