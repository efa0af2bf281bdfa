/*
 * LiveData observer for the photo question fragment, with one stream per mode. Mode 0 shows a new
 * photo list in a grid, and the other modes copy an Integer into the fragment's photo count,
 * maximum or minimum.
 */
package com.renravik.drivers.questions;

import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

public final class QuestionLiveDataObserver implements Observer {
    public final int mode;
    public final BelreRioQuestionFragment owner;

    public QuestionLiveDataObserver(BelreRioQuestionFragment belreRioQuestionFragment, int mode) {
        this.mode = mode;
        this.owner = belreRioQuestionFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast to the type that mode expects, a List or an Integer, so the observed
        // stream must emit that type or the cast throws.
        int mode = this.mode;
        BelreRioQuestionFragment belreRioQuestionFragment = this.owner;
        switch (mode) {
            case 0: {
                List list = (List) value;
                belreRioQuestionFragment.photoAdapter.submitList(list);
                Context requireContext = belreRioQuestionFragment.requireContext();
                // A single photo is shown full width, more photos in three columns
                int spanCount = 1;
                // One photo gives one column; zero photos or two or more give three columns.
                if (list.size() != 1) {
                    spanCount = 3;
                }
                // A new layout manager is built and the adapter set again for every list, so the
                // column count follows each change in the number of photos.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext, spanCount);
                belreRioQuestionFragment.binding.questionList.setLayoutManager(gridLayoutManager);
                belreRioQuestionFragment.binding.questionList.setAdapter(belreRioQuestionFragment.photoAdapter);
                return;
            }
            case 1: {
                Integer count = (Integer) value;
                belreRioQuestionFragment.photoCount = count;
                return;
            }
            case 2: {
                Integer count = (Integer) value;
                belreRioQuestionFragment.maxPictures = count;
                return;
            }
            default: {
                Integer count = (Integer) value;
                belreRioQuestionFragment.minPictures = count;
                return;
            }
        }
    }
}
