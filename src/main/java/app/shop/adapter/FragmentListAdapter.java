package app.shop.adapter;

import a.k.a.j;
import a.k.a.r;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.List;

@SuppressLint("WrongConstant")
public final class FragmentListAdapter extends r implements Serializable{

    @Override
    public int c() {
        return this.fragments.size();
    }

    public final List<Fragment> fragments;

    public FragmentListAdapter(j fm, List<? extends Fragment> fragments) {
        super(fm, 1);
        // The cast is unchecked. The list is kept as given, so later changes to it change what c()
        // returns.
        this.fragments = (List<Fragment>) fragments;
    }
}
