/*
 * Relaunches RestartDorretroCoroutine every time the activity resumes, after the superclass's
 * resume work.
 */
package com.renravik.drivers.activity;

public abstract class ScopedActivity extends UpdateAppActivity {
    @Override
    public void onResume() {
        super.onResume();

        RestartDorretroCoroutine.launch(this);
    }
}
