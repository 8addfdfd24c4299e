package callback;

import android.content.Intent;

/**
 * Contract between the gesture unlock screen and its presenter.
 */
public class GestureContract {

    public interface View2  {
        void showGestureView() ;
        void showMessage(String message);
        void showPasswordLogin();
        void dismissLoading();
        void showRetry();
        void showUnlockError();
        void finish();
    }

    public interface Presenter {
        void init();
        void handleIntent(Intent intent);

        void reset();

        void onPause();
        void onResume();
        void onStop();
        /**
         * Lifecycle calls are forwarded from the view.
         */
        void onDestroy();


        /**
         * Checks whether an Intent should be handled.
         */
        boolean shouldHandle(Intent intent);

        /**
         * Receives a new Intent delivered while the screen is open.
         */
        void onNewIntent(Intent intent);

    }

}
