/*
 * Feeds the pager three InstructionFragment pages, each built with its index under the "position"
 * key that InstructionFragment reads.
 */
package app.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 產生說明頁的 fragmentInstruction ，支援拖移瀏覽
 */
public final class InstructionPagerAdapter extends FragmentPagerAdapter {

    public InstructionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // initialize fragmentInstruction of specific page
    @Override
    public final Fragment getItem(int position) {
        Fragment fragmentInstruction = new InstructionFragment();
        Bundle args = new Bundle();

        // The key must match the one read in InstructionFragment.onCreateView.
        args.putInt("position", position);
        fragmentInstruction.setArguments(args);

        return fragmentInstruction;
    }

    @Override
    public final int getCount() {
        // Three pages, matching the three cases handled in InstructionFragment and
        // PageChangeListener.
        return 3;
    }
}
