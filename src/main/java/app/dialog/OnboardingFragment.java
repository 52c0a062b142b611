/*
 * Help pager shown as a dialog fragment. onAttach takes the host activity and falls back to it as
 * the callback, and onCreate records that the help dialog is showing. onStart applies the saved
 * language, wires Next and Skip, and builds a four-page ViewPager of help fragments. Next steps
 * through pages 0 to 3. On the last page, or at any time through Skip, both help flags are
 * cleared, the callback's onComplete runs and the fragment dismisses itself.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.help.BrightnessHelpFragment;
import app.help.CapturePhotoHelpFragment;
import app.help.VolumeHelpFragment;
import app.help.ZoomHelpFragment;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.Callback;
import com.briletia.template.MagnifierController;
import com.briletia.template.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnboardingFragment extends DialogFragment implements View.OnClickListener {

    FragmentActivity activity;
    public View rootView;
    TextView skipText, nextText;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    MagnifierController settings;
    /**
     * First page shown in onStart. Nothing in this class changes it from 0.
     */
    int startPage = 0;

    Callback callback;

    @Override
    public void onStart( ) {
        super.onStart( );
        // Shared prefs are created from the activity only if the controller does not hold them
        // yet. activity is already set because onAttach runs first.
        if(settings.prefs==null)
            settings.prefs= PreferenceManager.getDefaultSharedPreferences(activity);

        String langCode = settings.prefs.getString("language", settings.language);
        Locale locale = new Locale(langCode);
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // The locale is changed on the activity's Resources, so the help pages resolve their
        // strings in the chosen language.
        resources.updateConfiguration(configuration, displayMetrics);


        ( (RelativeLayout) rootView.findViewById( R.id.rel_next ) ).setOnClickListener( this );
        ( (RelativeLayout) rootView.findViewById( R.id.rel_skip ) ).setOnClickListener( this );

        nextText = rootView.findViewById(R.id.txt_next);

        skipText = rootView.findViewById(R.id.txt_skip);

        String lang = settings.prefs.getString("language", settings.language);

        // English keeps the layout's text size. The listed codes shrink Skip and Next to 10 sp so
        // that longer labels fit. Any other code also keeps the layout size.
        switch (lang) {
            case "en":
                break;
            case "in":
            case "ms":
            case "nl":
            case "pt":
            case "el":
            case "de":
            case "ko":
                skipText.setTextSize(10f);
                nextText.setTextSize(10f);
                break;
        }

        List<Fragment> fragments2 = new ArrayList<>();
        fragments2.add(new ZoomHelpFragment());
        fragments2.add(new BrightnessHelpFragment());
        fragments2.add(new CapturePhotoHelpFragment());
        fragments2.add(new VolumeHelpFragment());
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments2);

        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is at least the page count, so all help pages stay alive instead of being
        // rebuilt as the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(startPage);
        // The page listener receives this fragment.
        viewPager.addOnPageChangeListener(new OnboardingPageListener(this));
    }

    /**
     * A callback given here takes priority over the host activity in onAttach.
     */
    public OnboardingFragment(Callback callback){
        this.callback=callback;
    }

    /**
     * Used by the fragment manager when it re-creates the dialog with its activity; the callback
     * is then the host activity (onAttach).
     */
    public OnboardingFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.onboarding_fragment, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes a FragmentActivity host. When no callback was passed, the host must
        // implement Callback or ClassCastException is thrown.
        activity=(FragmentActivity) context;
        if(callback==null)
            callback=(Callback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings=MagnifierController.getInstance();
        // The flag is set to true on creation and cleared in onClick when the user finishes or
        // skips.
        new AppPreferences().setHelpDialogShown(activity,true);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.rel_next:{
                // Each tap advances one page with a smooth scroll. For example, on page 2 a tap
                // moves to page 3, and a tap on page 3 finishes. Any other index is ignored.
                int n=viewPager.getCurrentItem();
                if(n==0)
                    viewPager.setCurrentItem(1,true);
                else if(n==1)
                    viewPager.setCurrentItem(2,true);
                else if(n==2)
                    viewPager.setCurrentItem(3,true);
                else if(n==3){
                    // Finishing from the last page has the same effect as Skip below.
                    new AppPreferences().setHelpDialogShown(activity,false);
                    new AppPreferences().setHelpShown(activity, false);
                    callback.onComplete();
                    dismiss();
                }
            }break;
            case R.id.rel_skip:{
                new AppPreferences().setHelpDialogShown(activity,false);
                new AppPreferences().setHelpShown(activity, false);
                // onComplete runs before dismiss, while the fragment is still attached.
                callback.onComplete();
                dismiss();
            }break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
