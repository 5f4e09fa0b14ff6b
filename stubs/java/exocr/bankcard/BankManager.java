// Stand-in for the exocr bank-card recognizer (no package registry serves it; the camera and the
// recognition engine are not rebuilt). No card is ever read: recognize() answers "not detected" on the
// main thread, so the screen asks the user to type the card number.
package exocr.bankcard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BankManager {

    public enum supportOrientations {
        onlyPortrait
    }

    private static BankManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EXBankCardInfo cardInfo = new EXBankCardInfo();

    private BankManager() {
    }

    public static synchronized BankManager getInstance() {
        if (instance == null) {
            instance = new BankManager();
        }
        return instance;
    }

    // The scan screen's settings: with no camera there is no scan screen to show them on.
    public void setView(View view) {
    }

    public void showLogo(boolean show) {
    }

    public void setPackageName(String packageName) {
    }

    public void setRecoSupportOrientation(supportOrientations orientations) {
    }

    public void recognize(final ViewEvent viewEvent, Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewEvent.onBankCardDetected(false);
            }
        });
    }

    public void stopRecognize() {
        handler.removeCallbacksAndMessages(null);
    }

    public EXBankCardInfo getCardInfo() {
        return cardInfo;
    }
}
