/*
 * Fragment whose view is only the fg_filmlib layout, passed to the Fragment constructor.
 */
package com.quarevex;

import androidx.fragment.app.Fragment;

import app.tianyi.medicine.xy.R;

/** The 分类 tab: the plainest page with its title. */
public class FilmlibFg extends Fragment {

    public FilmlibFg() {
        super(R.layout.fg_filmlib);
    }
}
