package com.renravik.drivers.activity;

import launching.Builders;
import app.cardauth.BaseMessage;

public abstract class ScopedActivity extends UpdateAppActivity {
    @Override
    public void onResume() {
        super.onResume();

        // Relaunches the restart coroutine in the lifecycle scope on every resume, so it runs
        // again each time the activity returns to the foreground.
        Builders.launch(BaseMessage.getLifecycleScope(this), null, 0, new RestartDorretroCoroutine(this, null), 3);
    }
}
