package unnamed;

import android.view.View;

import com.jalvovex.app.HomeActivity;

public final class HomeTabClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeTabClickListener(HomeActivity activity, int kind){
        this.kind = kind;
        this.activity = activity;
    }


        @Override // android.view.View.OnClickListener
        public void onClick(View view) {

            // Kinds 0 to 2 select the tab with the same index. Any other kind selects tab 3 and
            // posts NotifyRunnable(0) only while FeedbackBadgeState.posted is false. The flag is set
            // before posting, so repeated clicks post it once.
            switch(this.kind){
                case(0):
                    this.activity.selectTab(0);
                    break;
                case(1):
                    this.activity.selectTab(1);
                    break;
                case(2):
                    this.activity.selectTab(2);
                    break;
                default:
                    if (!FeedbackBadgeState.posted) {
                        FeedbackBadgeState.posted = true;
                        FeedbackBadgeState.handler.post(new NotifyRunnable(0));
                    }
                    this.activity.selectTab(3);
                    break;

            }


        }

}
