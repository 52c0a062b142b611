package com.briletia.magnifyingglass;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Does nothing unless e() on the task is true. Which tip topic is passed to a, and whether b is
 * also called, depends on isUsageTipsSeen. "default_user_all" is passed to a in every case.
 */
class TipsTopicListener implements b.b.a.b.g.c_2<com.google.firebase.iid.a_2> {
    TipsTopicListener(Magnifying activity) {
        this.activity = activity;
    }

    @Override
    public void a(b.b.a.b.g.h<com.google.firebase.iid.a_2> firebaseInstanceIdTask) {
            if(!    firebaseInstanceIdTask.e()) {
                return;
            }
            if(activity.appUtils.isUsageTipsSeen(activity)) {
                FirebaseMessaging.a().a("usage_tips_seen");

                FirebaseMessaging.a().b("usage_tips_unseen");
            } else {
                FirebaseMessaging.a().a("usage_tips_unseen");
            }

        FirebaseMessaging.a().a("default_user_all");
            com.google.firebase.iid.a_2 token = firebaseInstanceIdTask.b();
            token.a();

    }

    final Magnifying activity;

}
