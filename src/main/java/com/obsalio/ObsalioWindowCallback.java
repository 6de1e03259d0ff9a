/*
 * Wraps a window's existing Window.Callback, forwarding each callback to it unchanged while
 * turning user interaction with a list of tracked views into UI action events. On each touch-up it
 * finds the smallest tracked view under the finger and reports it before forwarding the touch. It
 * also installs listeners on tracked EditText, Spinner and ListView views, chaining any listener
 * that was already set. Every event passes through sendEvent, which encrypts the value when the
 * current page marks the item private and an encrypter exists, stamps the current page and hands
 * it to Obsalio.sendEvent. Views without a resource name, or named in the excluded list, are never
 * reported.
 */
package com.obsalio;

import android.graphics.Rect;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ObsalioWindowCallback implements Window.Callback {

    /**
     * The original callback; every Window.Callback method ends by delegating to it, so the window
     * behaves as before.
     */
    private Window.Callback localCallback;
    /**
     * Views searched on touch-up and wrapped with listeners; replaced wholesale by setChildList.
     */
    private ArrayList<View> childList = new ArrayList<>();
    private List<UiActionItem> currentExcludedUiActions;
    /**
     * The EditText that currently has focus, kept so its text can still be reported by
     * checkFocusedEditText when focus never leaves it.
     */
    private EditText focusedEditText = null;

    ObsalioWindowCallback(Window.Callback callback, List<UiActionItem> currentExcludedUiActions) {
        this.localCallback = callback;
        this.currentExcludedUiActions = currentExcludedUiActions;
        setListeners();
    }

    public void setChildList(ArrayList<View> childList) {
        // The first views to arrive get the edit and selection listeners, once.
        boolean firstChildren = this.childList.isEmpty();
        if (childList == null) {
            this.childList = new ArrayList<>();
        }
        else {
            this.childList = childList;
        }
        if (firstChildren) {
            setListeners();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return localCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return localCallback.dispatchKeyShortcutEvent(event);
    }

    /**
     * The view is looked up before the touch is forwarded, so tracked views have not yet handled
     * this ACTION_UP when their state is read.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                findView(event.getX(), event.getY());
                break;
        }
        return localCallback.dispatchTouchEvent(event);
    }

    /**
     * Matches on the item name only, ignoring page, so an excluded name is skipped on every page.
     */
    private boolean isExcludedAction(String uiItem) {
        for(UiActionItem action : currentExcludedUiActions) {
            if(action.getUiItem().equals(uiItem))
                return true;
        }
        return false;
    }

    /**
     * A private rule applies only on its own page; an empty item name there marks every item on
     * that page private, otherwise only the exact item matches.
     */
    private boolean isPrivateAction(String uiItem) {
        for(UiActionItem action : Obsalio.getObsalioComponent().stateManager().getPrivateUiActions()) {
            String currentPage =  Obsalio.getObsalioComponent().stateManager().getCurrentPageName();
            if(action.getUiPage().equals(currentPage)) {
                if(action.getUiItem().isEmpty() || action.getUiItem().equals(uiItem))
                    return true;
            }
        }
        return false;
    }

    /**
     * Private values are replaced by their encrypted form before sending; with no encrypter set
     * the value goes out as is.
     */
    private void sendEvent(ObsalioEventUIAction uiAction) {
        if(isPrivateAction(uiAction.getItemId())) {
            if( Obsalio.getObsalioComponent().stateManager().getObsalioEncrypter() != null) {
                uiAction.setValue(Obsalio.getObsalioComponent().stateManager().getObsalioEncrypter().encryptValue(uiAction.getValue()));
            }
        }

        uiAction.setPage(Obsalio.getObsalioComponent().stateManager().getCurrentPageName());

        Obsalio.sendEvent(uiAction);
    }


    /**
     * Each wrapper reports the event first and then calls the listener that was set before, so
     * existing app behaviour is kept.
     */
    private void setListeners() {
        for (final View view : childList) {
            final String viewId = getViewResourceName(view);
            if(viewId == null || isExcludedAction(viewId))
                continue;
            if(view instanceof EditText) {
                final EditText editText = (EditText) view;
                final View.OnFocusChangeListener listener = editText.getOnFocusChangeListener();
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, boolean hasFocus) {
                        // Losing focus reports the final text; gaining focus only remembers the
                        // field, so each edit is sent once when the user leaves it.
                        if(!hasFocus) {
                            sendEditTextEvent(editText);
                            focusedEditText = null;
                        } else {
                            focusedEditText = editText;
                        }

                        if (listener != null) {
                            listener.onFocusChange(v, hasFocus);
                        }
                    }
                });
            } else if(view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                final AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                        ObsalioEventUIAction uiAction = new ObsalioEventUIAction();
                        uiAction.setItemId(viewId);
                        uiAction.setActionType(UIActionViewType.Spinner.getCode());

                        // The reported value is the selected item's toString, so the adapter's
                        // item type decides what text is sent.
                        uiAction.setValue(parent.getSelectedItem().toString());
                        sendEvent(uiAction);

                        if (listener != null) {
                            listener.onItemSelected(parent, view, position, id);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        if (listener != null) {
                            listener.onNothingSelected(parent);
                        }
                    }
                });
            } else if(view instanceof ListView) {
                ListView list = (ListView) view;
                final AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                        ObsalioEventUIAction uiAction = new ObsalioEventUIAction();
                        uiAction.setItemId(viewId);
                        uiAction.setActionType(UIActionViewType.ListView.getCode());

                        // Positions are zero-based, so tapping the fourth row sends "3. item".
                        uiAction.setValue(position + ". item");

                        sendEvent(uiAction);

                        if (listener != null) {
                            listener.onItemClick(parent, view, position, id);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the text of a field that still holds focus and clears it, so calling this twice sends
     * at most one event.
     */
    void checkFocusedEditText() {
        if(this.focusedEditText != null) {
            sendEditTextEvent(focusedEditText);
            this.focusedEditText = null;
        }
    }

    /**
     * Reports the field's whole current text; views without a resource name or on the excluded
     * list produce nothing.
     */
    private void sendEditTextEvent(EditText editText) {
        String viewId = getViewResourceName(editText);
        if(viewId != null) {
            if (isExcludedAction(viewId))
                return;
        }
        else
            return;

        String currentPage = Obsalio.getObsalioComponent().stateManager().getCurrentPageName();

        ObsalioEventUIAction uiAction = new ObsalioEventUIAction();
        uiAction.setActionType(UIActionViewType.EditText.getCode());
        uiAction.setItemId(viewId);
        uiAction.setPage(currentPage);

        uiAction.setValue(editText.getText().toString());

        sendEvent(uiAction);
    }

    /**
     * Picks the smallest tracked view whose visible rectangle strictly contains the touch point. A
     * candidate replaces the current pick only when both its width and height are smaller: after a
     * 400x200 layout a 100x50 button wins, but a later 300x20 view does not, since its width is
     * not smaller. The large starting bounds let the first containing view be taken.
     */
    private void findView(Float x, Float y) {
        View focusedView = null;

        int minWidth = 999999;
        int minHeight = 999999;
        for (View view : childList) {
            Rect outRect = new Rect();
            view.getGlobalVisibleRect(outRect);
            if (( outRect.left < x && outRect.right > x )) {
                if( outRect.bottom > y && outRect.top < y ) {
                    if ((view.getWidth() < minWidth) && (view.getHeight() < minHeight)) {
                        focusedView = view;
                        minWidth = view.getWidth();
                        minHeight = view.getHeight();
                    }
                }
            }
        }
        if(focusedView == null)
            return;

        sendClickedViewEvent(focusedView);
    }

    private void sendClickedViewEvent(View focusedView) {
        if (focusedView == null) {
            return;
        }
        else {
            String viewId = getViewResourceName(focusedView);

            if (viewId != null) {
                if (isExcludedAction(viewId))
                    return;
            } else
                return;

            ObsalioEventUIAction uiAction = new ObsalioEventUIAction();
            uiAction.setItemId(viewId);

            // Button is tested before TextView because Button extends TextView, and RadioButton,
            // CheckBox and Switch are all Buttons, so they must be checked inside this branch.
            if (focusedView instanceof Button) {
                if (focusedView instanceof RadioButton) {
                    uiAction.setActionType(UIActionViewType.RadioButton.getCode());
                    uiAction.setValue(String.valueOf(!focusedView.isSelected()));
                } else if (focusedView instanceof CheckBox) {
                    uiAction.setActionType(UIActionViewType.Checkbox.getCode());
                    // The negated state is sent because the touch has not yet reached the view, so
                    // this is the state expected after the click toggles it.
                    uiAction.setValue(String.valueOf(!((CheckBox) focusedView).isChecked()));
                } else if (focusedView instanceof Switch) {
                    uiAction.setActionType(UIActionViewType.Switch.getCode());
                    uiAction.setValue(String.valueOf(!((Switch) focusedView).isChecked()));
                } else {
                    uiAction.setActionType(UIActionViewType.Button.getCode());
                    uiAction.setValue("");
                }
            } else if (focusedView instanceof SeekBar) {
                SeekBar seekBar = (SeekBar) focusedView;
                uiAction.setActionType(UIActionViewType.Slider.getCode());
                // Value is progress over maximum, for example "30/100".
                uiAction.setValue(seekBar.getProgress() + "/" + seekBar.getMax());
            } else if (focusedView instanceof TextView) {
                uiAction.setActionType(UIActionViewType.Text.getCode());
                uiAction.setValue(((TextView) focusedView).getText().toString());
            } else {
                uiAction.setActionType(UIActionViewType.View.getCode());
                uiAction.setValue("");
            }


            sendEvent(uiAction);
        }
    }

    /**
     * Views with no id, or an id not found in resources, throw here and get null, which callers
     * treat as "do not report".
     */
    private String getViewResourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return localCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return localCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return localCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return localCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return localCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return localCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return localCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return localCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        localCallback.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        localCallback.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        localCallback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        localCallback.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        localCallback.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        localCallback.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return localCallback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return localCallback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return localCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return localCallback.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        localCallback.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        localCallback.onActionModeFinished(mode);
    }
}
