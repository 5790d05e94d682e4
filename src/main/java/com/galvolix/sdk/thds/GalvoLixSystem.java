/*
 * Wraps Android system services for short tips, two-button dialogs, a screen wake lock, the
 * clipboard and vibration. Tips and dialogs are queued on the main looper through the platform's
 * thread helper, so they appear after the call returns; the other methods use their service on the
 * calling thread. The only state is the wake lock: startLock replaces it and releaseLock clears
 * it, so this object holds at most one lock at a time.
 */
package com.galvolix.sdk.thds;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * 系统类: tips, dialogs, the screen lock, the clipboard and vibration.
 */
public class GalvoLixSystem extends GalvoLixThds {

    /**
     * Null before startLock and after releaseLock.
     */
    PowerManager.WakeLock wakeLock;

    public void showTips(String text) {
        galvoLix().thread().runOnMain(msg -> {
            Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
            // Returning true tells the Handler the message was handled.
            return true;
        });
    }

    /**
     * buttons[0] is the negative button and calls listeners[0]; buttons[1] is the positive one
     * and calls listeners[1].
     */
    public void showDialog(String title, String text, String[] buttons, DialogInterface.OnClickListener[] listeners) {
        galvoLix().thread().runOnMain(msg -> {
            // The dialog is built on activity() rather than context() because an AlertDialog needs
            // an activity window; both arrays need at least two entries.
            new AlertDialog.Builder(activity())
                    .setTitle(title)
                    .setMessage(text)
                    .setNegativeButton(buttons[0], listeners[0])
                    .setPositiveButton(buttons[1], listeners[1])
                    .show();
            return true;
        });
    }

    /**
     * Keeps the screen on for ms milliseconds, or until releaseLock for 0.
     *
     * @return "true" while the lock is held
     */
    @SuppressWarnings("deprecation")
    public String startLock(int ms) {
        // Releasing first means a lock from an earlier call is not left held once its reference is
        // replaced.
        releaseLock();
        PowerManager pm = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK is deprecated, which the annotation on this method silences.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "galvolix:lock");
        if (ms > 0) {
            // acquire with a timeout releases by itself: 5000 keeps the screen on for five
            // seconds, after which isHeld turns false.
            wakeLock.acquire(ms);
        } else {
            wakeLock.acquire();
        }
        // Returns "true" or "false" as text.
        return wakeLock.isHeld() + "";
    }

    public void releaseLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared even when a timed lock had already run out.
        wakeLock = null;
    }

    public void setClipBoard(String text) {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public String getClipBoard() {
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // No clip, or an empty one, gives empty text, and so does a first item that is not text.
        if (clip == null || clip.getItemCount() == 0) return "";
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    public void shake(int ms) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }
}
