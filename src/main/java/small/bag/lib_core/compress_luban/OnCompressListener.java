/*
 * Declares callbacks for the start of a compression, its resulting File on success and a Throwable
 * on error.
 */
package small.bag.lib_core.compress_luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
