// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService.java): a data-only
// message has no notification payload.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification mNotification;

    public RemoteMessage(Notification notification) {
        mNotification = notification;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {

        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
