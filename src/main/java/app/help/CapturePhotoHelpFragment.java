/*
 * Static help page: onCreateView only inflates the capture layout, passing false so the fragment
 * manager, not the inflater, adds the view to the container.
 */
package app.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.magnifier.tool.flashlight.bigglass.R;

/**
 * The capture-photo page of the first-run help pager (OnboardingFragment).
 */
public class CapturePhotoHelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_capture, container, false);
    }
}
