/*
 * Keeps an onboarding pager's controls in step with scrolling: each scroll callback stores the
 * current page index in the owning fragment and relabels its next and skip views, while the
 * selection and scroll-state callbacks do nothing.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.magnifier.tool.flashlight.bigglass.R;

class OnboardingPageListener implements ViewPager.OnPageChangeListener {
    final OnboardingFragment fragment;
    OnboardingPageListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fragment.startPage = position;
        // Index 3, the fourth page, shows Done and hides Skip; every other index restores Next and
        // shows Skip.
        if (position == 3) {
            fragment.nextText.setText(fragment.activity.getResources().getString(R.string.done));
            fragment.skipText.setVisibility(View.GONE);
        } else {
            fragment.nextText.setText(fragment.activity.getResources().getString(R.string.next));
            fragment.skipText.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onPageScrollStateChanged(int position) {

    }
}
