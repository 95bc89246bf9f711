package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortadex.echossSdkViewLib.StampListView;

/**
 * The stamp tab of ManageActivity: the stamp list page (StampListView) hosted as a fragment, the
 * way StampListActivity hosts it as a screen. ManageActivity forwards touches (onUserInteraction),
 * terms results (loadUrl) and tab switches (cancelRequest).
 */
public class StampListFragment extends BaseFragment {

    /** Quiet time after the last touch before the page is reported idle. */
    private static final long IDLE_TIMEOUT_MS = 60000L;
    /** The page loads this long after the view is created, as in StampListActivity. */
    private static final long LOAD_DELAY_MS = 10L;

    StampListView stampListView;
    private final Handler handler = new Handler();
    private boolean paused = false;

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            if (stampListView != null) {
                stampListView.loadListPage(true);
                stampListView.requestFocus(View.FOCUS_DOWN);
            }
        }
    };

    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            if (stampListView != null) {
                stampListView.onIdle();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout layout = new LinearLayout(getActivity());
        stampListView = new StampListView(getActivity());
        stampListView.setActivity(getActivity());
        layout.addView(stampListView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        stampListView.setClickable(true);
        stampListView.setFocusable(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        stampListView.setDisplayMetrics(metrics);
        handler.postDelayed(loadRunnable, LOAD_DELAY_MS);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        handler.removeCallbacks(idleRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume after a pause shows the page from its start again, as StampListActivity does.
        if (paused && stampListView != null) {
            stampListView.resetPage();
        }
        paused = false;
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        stampListView = null;
        super.onDestroyView();
    }

    /** Runs a script or loads a page in the stamp list's web view. */
    public void loadUrl(String url) {
        if (stampListView != null && stampListView.webView != null) {
            stampListView.webView.loadUrl(url);
        }
    }

    /** Restarts the idle countdown on every touch of the host screen. */
    public void onUserInteraction() {
        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, IDLE_TIMEOUT_MS);
    }

    /** Stops the pending load and the page's loading, and closes its progress dialog. */
    public void cancelRequest() {
        handler.removeCallbacks(loadRunnable);
        handler.removeCallbacks(idleRunnable);
        if (stampListView != null) {
            if (stampListView.webView != null) {
                stampListView.webView.stopLoading();
            }
            if (stampListView.progressDialog != null && stampListView.progressDialog.isShowing()) {
                stampListView.progressDialog.dismiss();
            }
        }
    }
}
