/*
 * Turns activity lifecycle callbacks into session and screen-flow events for a Listener. It
 * reports open on a fresh start, foreground and background from a count of started activities,
 * activity and fragment changes, and close. On a fresh start it also records smart-link query
 * parameters from the launching intent as a link event. When input tracking is enabled, it wraps
 * each activity window's callback and keeps a flat list of that window's views, keyed by activity
 * hashCode and rebuilt on every global layout. Pausing sets isChangingConfigurations, which the
 * next creation and the next fragment resume consume.
 */
package com.obsalio;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

class ObsalioLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Receives every session, screen and fragment event; set once in the constructor.
     */
    private Listener listener;
    /**
     * Simple class name of the last resumed activity; preActivityName holds the one before it that
     * had a different name.
     */
    private String currentActivityName;
    private String preActivityName;
    /**
     * Set on each pause; while true, onActivityCreated reports no open and the next fragment
     * resume only clears it.
     */
    private boolean isChangingConfigurations = false;
    /**
     * Last non-empty fragment name list seen before the current one; passed to onActivityChanged,
     * onFragmentChanged and onClose, and reset on each activity creation while screen flow is
     * enabled.
     */
    private List<String> preFragments;
    /**
     * Number of started minus stopped activities; 0 means nothing is visible.
     */
    private int counter = 0;
    /**
     * Window callback wrappers keyed by activity.hashCode(), used on pause to check the focused
     * EditText.
     */
    private SparseArray<ObsalioWindowCallback> windowCallbackList = new SparseArray<>();
    /**
     * Flat list of every descendant view of each activity's decor view, keyed by
     * activity.hashCode().
     */
    private SparseArray<ArrayList<View>> childList = new SparseArray<>();

    public ObsalioLifeCycleManager(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // A fresh open needs no started activity, no configuration change and no saved state; an
        // activity recreated from a saved Bundle does not count as an open.
        if (counter == 0 && !isChangingConfigurations && savedInstanceState == null) {
            listener.onOpen();

            // Get smartlink url
            if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                Uri uri = activity.getIntent().getData();

                // A link is tracked only when nm_fid is present; the other parameters are
                // optional. For example, ?nm_fid=f1&nm_campid=c9 sets campaign id c9 and flow id
                // f1 and leaves name, source and medium unset.
                if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("nm_fid")) {
                    NMLinkTrackEvent smartlinkEvent = new NMLinkTrackEvent();
                    if (uri.getQueryParameterNames().contains("nm_campid")) {
                        smartlinkEvent.setCampaignId(uri.getQueryParameter("nm_campid"));
                    }

                    if (uri.getQueryParameterNames().contains("nm_campname")) {
                        smartlinkEvent.setCampaignName(uri.getQueryParameter("nm_campname"));
                    }

                    if (uri.getQueryParameterNames().contains("nm_source")) {
                        smartlinkEvent.setSource(uri.getQueryParameter("nm_source"));
                    }

                    if (uri.getQueryParameterNames().contains("nm_medium")) {
                        smartlinkEvent.setMedium(uri.getQueryParameter("nm_medium"));
                    }

                    ObsalioDaggerComponent daggerComponent = Obsalio.getObsalioComponent();
                    if (daggerComponent != null) {
                        daggerComponent.stateManager().updateFlowId(uri.getQueryParameter("nm_fid"));
                    }

                    daggerComponent.requestSender().saveEventForNextFetch(smartlinkEvent);
                }
            }
        }

        // Each created activity clears the fragment state. For a FragmentActivity it also
        // registers callbacks on its support fragment manager; false means not recursive, so
        // fragments nested in child managers are not reported.
        if (Obsalio.getObsalioComponent().stateManager().isScreenFlowEnabled()) {
            preFragments = null;
            Obsalio.getObsalioComponent().stateManager().setCurrentFragments(null);

            if (activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentResumed(FragmentManager fm, Fragment f) {
                            super.onFragmentResumed(fm, f);
                            // The first fragment resume after a configuration change only clears
                            // the flag, so a rotated screen reports no change.
                            if (isChangingConfigurations) {
                                isChangingConfigurations = false;
                            } else {
                                // Example: the stored list is [A] and the manager now holds [A,
                                // B]; preFragments becomes [A], [A, B] is stored,
                                // onFragmentChanged fires, and the page name becomes the resumed
                                // fragment's class name. An equal list returns without any event.
                                List<String> fragmentNames = getNamesFromFragmentList(fm.getFragments());

                                if (Obsalio.getObsalioComponent().stateManager().getCurrentFragments() != null) {
                                    if (Obsalio.getObsalioComponent().stateManager().getCurrentFragments().equals(fragmentNames)) {
                                        return;
                                    }
                                    if (!Obsalio.getObsalioComponent().stateManager().getCurrentFragments().isEmpty()) {
                                        preFragments = Obsalio.getObsalioComponent().stateManager().getCurrentFragments();
                                    }
                                }
                                Obsalio.getObsalioComponent().stateManager().setCurrentFragments(fragmentNames);
                                listener.onFragmentChanged(activity, preFragments);
                                Obsalio.getObsalioComponent().stateManager().setCurrentPageName(f.getClass().getSimpleName());
                            }
                        }

                        @Override
                        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                            super.onFragmentDestroyed(fm, f);
                            // Fires for each fragment destroyed while its activity is finishing,
                            // so one finishing activity with two fragments calls it twice.
                            if (f.getActivity().isFinishing()) {
                                listener.onLatestFragmentClosed(activity);
                            }
                        }
                    }, false);
                }
            }
        }

    }

    /**
     * Wraps the window callback once per window so touches can be reported, leaving out the page's
     * excluded items; the layout listener keeps the wrapper's view list current.
     */
    private void startListeningTouchEvents(final Activity activity) {

        if (!Obsalio.getObsalioComponent().stateManager().isInputActionEnabled()) {
            return;
        }

        ArrayList<UiActionItem> excludeList = new ArrayList<>();

        //adding to assigned exclude list for current page
        for (UiActionItem item : Obsalio.getObsalioComponent().stateManager().getExcludedUiAction()) {
            // Pages are matched by the activity's simple class name; an item whose UI item is null
            // or empty excludes the whole page.
            if (item.getUiPage().equals(activity.getClass().getSimpleName())) {
                if (item.getUiItem() != null && !item.getUiItem().equals("")) {
                    excludeList.add(item);
                } else {
                    //whole page is excluded, so no touch events are tracked
                    return;
                }
            }
        }
        // A window that already has its callback is not wrapped again.
        if (activity.getWindow().getCallback() instanceof ObsalioWindowCallback) {
            return;
        }
        ObsalioWindowCallback windowCallback = new ObsalioWindowCallback(activity.getWindow().getCallback(), excludeList);
        windowCallbackList.put(activity.hashCode(), windowCallback);
        activity.getWindow().setCallback(windowCallback);

        // On every layout pass, the view list for this activity is dropped and rebuilt from the
        // decor view, then handed to the wrapper.
        activity.getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearChildList(activity);
                findChildren(activity.getWindow().getDecorView(), activity);
                if (activity.getWindow().getCallback() != null) {
                    ((ObsalioWindowCallback) activity.getWindow().getCallback()).setChildList(childList.get(activity.hashCode()));
                }
            }
        });
    }

    /**
     * Depth-first walk that adds each child after its own descendants and never adds the root; for
     * decor → [G → [x], y] the list is x, G, y. The view passed in must be a ViewGroup, which
     * holds for the decor view and for the recursive calls, since these are guarded by instanceof.
     */
    private void findChildren(final View view, final Activity activity) {
        ViewGroup viewGroup = (ViewGroup) view;
        View child;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                findChildren(child, activity);
            }
            ArrayList<View> list = childList.get(activity.hashCode());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(child);
            childList.put(activity.hashCode(), list);
        }
    }

    /**
     * Needs a child list for the activity; for each EditText it appends the view id's resource
     * entry name and its current text.
     */
    private void checkEditTexts(Activity activity) {
        StringBuilder input = new StringBuilder();
        input.append("Activity Stopped: \n");
        for (View child : childList.get(activity.hashCode())) {
            if (child instanceof EditText) {
                input.append(child.getResources().getResourceEntryName(child.getId()));
                input.append(" :: ");
                input.append(((EditText) child).getText());
                input.append("\n");
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The page name follows the started activity, and onActivityResumed may set it again.
        Obsalio.getObsalioComponent().stateManager().setCurrentPageName(activity.getClass().getSimpleName());
        // Incremented on start and decremented on stop; together with isFinishing it decides when
        // onClose fires. The first started activity brings the app to the foreground.
        counter++;
        if (counter == 1) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resumed activity is the current one and has its touches listened to, the first
        // one as well.
        Obsalio.getObsalioComponent().stateManager().setCurrentActivity(activity);
        startListeningTouchEvents(activity);
        // Re-resuming the same activity returns early, so no change event is sent.
        if (currentActivityName != null) {
            // preActivityName stays null until a second, differently named activity resumes. For
            // example, A then B gives onActivityChanged("A", B, preFragments).
            if (!activity.getClass().getSimpleName().equals(currentActivityName)) {
                preActivityName = currentActivityName;
            } else {
                return;
            }
        }

        currentActivityName = activity.getClass().getSimpleName();
        Obsalio.getObsalioComponent().stateManager().setCurrentPageName(currentActivityName);

        listener.onActivityChanged(preActivityName, activity, preFragments);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Read before the activity is destroyed, so a rotation is known to the next creation and
        // the next fragment resume.
        isChangingConfigurations = activity.isChangingConfigurations();

        if (windowCallbackList != null && windowCallbackList.get(activity.hashCode()) != null) {
            // Lets the wrapper handle the focused EditText before the activity leaves the screen.
            windowCallbackList.get(activity.hashCode()).checkFocusedEditText();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        counter--;
        if (counter == 0) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Close needs no started activity and a finishing activity. Backing out of the last screen
        // stops it, dropping the counter to 0, and then destroys it while finishing, which fires
        // onClose.
        if (counter == 0 && activity.isFinishing()) {
            listener.onClose(preFragments);
        }
        clearChildList(activity);
        clearWindowCallback(activity);
        // The wrapper still installed on the window drops its view list, so it keeps no views of a
        // destroyed activity.
        if (activity.getWindow().getCallback() != null && activity.getWindow().getCallback() instanceof ObsalioWindowCallback) {
            ((ObsalioWindowCallback) activity.getWindow().getCallback()).setChildList(null);
        }
    }

    private void clearChildList(Activity activity) {
        // Only a non-empty entry is removed; an empty list stays until it is overwritten.
        if (childList.get(activity.hashCode()) != null && !childList.get(activity.hashCode()).isEmpty()) {
            childList.remove(activity.hashCode());
        }
    }

    private void clearWindowCallback(Activity activity) {
        if (windowCallbackList.get(activity.hashCode()) != null) {
            windowCallbackList.remove(activity.hashCode());
        }
    }

    /**
     * Events a caller receives; fragment arguments are lists of simple class names and may be
     * null.
     */
    interface Listener {
        void onOpen();

        void onClose(List<String> currentFragment);

        void onForeground();

        void onBackground();

        void onActivityChanged(String preActivityName, Activity newActivity, List<String> preFragment);

        void onFragmentChanged(Activity activity, List<String> preFragment);

        void onLatestFragmentClosed(Activity activity);
    }

    /**
     * The fragment type is chosen from the first element only. A null or empty list returns null,
     * so storing it makes the next resume skip the equality check; a list of another type returns
     * an empty list.
     */
    private List<String> getNamesFromFragmentList(List<?> list) {

        List<String> names = new ArrayList<>();

        if (list != null && !list.isEmpty()) {

            if (list.get(0) instanceof Fragment) {
                List<Fragment> oldFragments = (List<Fragment>) list;
                for (Fragment fragment : oldFragments) {
                    names.add(fragment.getClass().getSimpleName());
                }
            } else if (list.get(0) instanceof android.app.Fragment) {
                List<android.app.Fragment> oldFragments = (List<android.app.Fragment>) list;
                for (android.app.Fragment fragment : oldFragments) {
                    names.add(fragment.getClass().getSimpleName());
                }
            }

            return names;
        } else {
            return null;
        }
    }
}
