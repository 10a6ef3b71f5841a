// Stand-in for Unity's UnityPlayer (com.unity3d.player); Unity is an engine and is not rebuilt: a plain view.
package com.unity3d.player;

import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows "VR" and carries the members UnityPlayer$11 names.
 */
public class UnityPlayer extends FrameLayout {
    /** The text of the engine's input field. */
    private String inputString = "";

    public UnityPlayer(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("VR");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A task for the engine; a() does the work. */
    abstract class d {
        private d() {
        }

        d(byte unused) {
            this();
        }

        public abstract void a();
    }

    /** Clears the input field. */
    static void access$11500(UnityPlayer player) {
        player.nativeSetInputString("");
    }

    void nativeSetInputString(String text) {
        inputString = text;
    }

    /** Closes the soft keyboard. */
    void nativeSoftInputClosed() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
