/*
 * Fragment whose view is only the fg_rank layout, with no code of its own.
 */
package com.quarevex;

import androidx.fragment.app.Fragment;

import app.tianyi.medicine.xy.R;

/** The 排行 tab: the plainest page with its title. */
public class RankFg extends Fragment {

    public RankFg() {
        super(R.layout.fg_rank);
    }
}
