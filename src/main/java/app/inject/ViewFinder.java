/*
 * Finds views for injection, either inside one root view or in an activity, depending on which
 * constructor built it. The preference fields are public and are set by callers, because neither
 * constructor fills them. When an activity is present it is searched in place of the view.
 */
package app.inject;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

public class ViewFinder {
	public View view;
    public Activity activity;
    public PreferenceGroup preferenceGroup;
    public PreferenceActivity preferenceActivity;
    public ViewFinder(View view) {
        this.view = view;
    }
    public ViewFinder(Activity activity) {
        this.activity = activity;
    }
    /**
     * A positive parent id that resolves narrows the search to that parent's subtree. Otherwise
     * the search falls back to the whole activity or view.
     */
    public View findView(int id,int parent) {
    	View pv = null;
    	if (parent > 0) {
    		pv = null == activity?view.findViewById(parent):activity.findViewById(parent);
		}
    	if (pv != null) {
			return pv.findViewById(id);
		}
    	return null==activity?view.findViewById(id):activity.findViewById(id);
    }
    public View findView(ViewKey viewKey) {
        // The key's value must be an Integer view id, or the cast fails.
        return findView((Integer) viewKey.value,viewKey.parentId);
    }
}
