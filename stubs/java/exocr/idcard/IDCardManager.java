// Stand-in for the exocr ID-card recognizer (no package registry serves it; the camera and the
// recognition engine are not rebuilt). No card is ever read: each recognition answers with no result on
// the main thread, so the screen asks the user to type the name and number.
package exocr.idcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import exocr.engine.ViewEvent;

public class IDCardManager {

    private static IDCardManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewEvent viewEvent;

    private IDCardManager() {
    }

    public static synchronized IDCardManager getInstance() {
        if (instance == null) {
            instance = new IDCardManager();
        }
        return instance;
    }

    // The scan screen's settings: with no camera there is no scan screen to show them on.
    public void setView(View view) {
    }

    public void setScanMode(int mode) {
    }

    public void recognizeWithSide(ViewEvent viewEvent, Context context, boolean front) {
        this.viewEvent = viewEvent;
        answer();
    }

    public void continueRecognizeWithSide(boolean front) {
        answer();
    }

    public void stopRecognize() {
        handler.removeCallbacksAndMessages(null);
        viewEvent = null;
    }

    private void answer() {
        final ViewEvent event = viewEvent;
        if (event == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                event.onCardDetected(null);
            }
        });
    }
}
