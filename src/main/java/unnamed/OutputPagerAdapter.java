package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The pages of the output gallery, one per tab of EffectNames. The pages read their files only
 * when made, so a refresh (notifyDataSetChanged after a delete, rename or view change) makes them
 * all again.
 */
public class OutputPagerAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public OutputPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        return EffectNames.createFragment(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return EffectNames.tabTitles.get(position).toString();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
