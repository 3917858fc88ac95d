/*
 * Android fragment base that keeps its host activity, captured in both onAttach overloads so
 * either Android callback path sets it. Its setters are empty, so storing the page name and
 * callback is left to subclasses.
 */
package tv.nornevan.eMedia.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class BaseFragment<VM> extends Fragment {
    public Activity activity;
    protected String pageName;
    protected BaseRequest callback;

    public void restoreState(Bundle savedState) {

    }

    public void setPageName(String pageName) {
    }

    public void setCallback(BaseRequest callback) {
    }

    public void setActive(boolean state) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
