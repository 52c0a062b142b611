package com.briletia.magnifyingglass;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Does nothing unless isSuccessful() on the task is true. Which tip topic is subscribed, and whether
 * one is also unsubscribed, depends on isUsageTipsSeen. "default_user_all" is subscribed in every case.
 */
class TipsTopicListener implements OnCompleteListener<InstanceIdResult> {
    TipsTopicListener(Magnifying activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> firebaseInstanceIdTask) {
            if(!    firebaseInstanceIdTask.isSuccessful()) {
                return;
            }
            if(activity.appUtils.isUsageTipsSeen(activity)) {
                FirebaseMessaging.getInstance().subscribeToTopic("usage_tips_seen");

                FirebaseMessaging.getInstance().unsubscribeFromTopic("usage_tips_unseen");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("usage_tips_unseen");
            }

        FirebaseMessaging.getInstance().subscribeToTopic("default_user_all");
            InstanceIdResult token = firebaseInstanceIdTask.getResult();
            token.getToken();

    }

    final Magnifying activity;

}
