package app.shop.adapter;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.Serializable;
import java.util.List;

@SuppressLint("WrongConstant")
public final class FragmentListAdapter extends FragmentPagerAdapter implements Serializable{

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    public final List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, 1);
        // The cast is unchecked. The list is kept as given, so later changes to it change what getCount()
        // returns.
        this.fragments = (List<Fragment>) fragments;
    }
}
