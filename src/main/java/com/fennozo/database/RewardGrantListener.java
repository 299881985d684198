/*
 * Watches three Firestore documents keyed by the user id and forwards their changes to native
 * code. init stores the Firestore instance and a singleton, then attaches one snapshot listener
 * per collection. Each listener reads the document on every change and calls a native method on
 * that singleton. The registrations map, keyed by a prefix plus the user id, lets a repeated init
 * for the same user detach the old listener before adding a new one. Reward amounts are passed on
 * only when non-zero, while the bundle listener passes something on every event that is not an
 * error.
 */
package com.fennozo.database;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

class RewardGrantListener
{
    // db
    private static FirebaseFirestore db;
    /**
     * The native callbacks are instance methods, so the listeners reach them through this object;
     * init sets it before any listener is attached.
     */
    private static RewardGrantListener sInstance = null;
    private native void onDLBGrant(double dlbAmount);
    private native void onTieredAdGrant(double amount, int currentTierIndex);
    private native void onRewardBundleUpdate(String bundleJson);
    private static String TAG = "RewardGrantListener";
    // collections in firestore
    private static String DLB_AD_DATA = "dlb_ad_data";
    private static String PROG_AD_DATA = "prog_ad_data";
    private static String REWARD_BUNDLE_COLLECTION = "reward_bundle_data";

    /**
     * Live listener registrations keyed by strings such as "dlb_" plus the user id; an entry is
     * overwritten when the same key registers again.
     */
    private static Map<String, ListenerRegistration> registrations = new HashMap<>();

    /**
     * Must run before the listeners fire, since they use db and sInstance. Calling it again for
     * the same user replaces the three listeners rather than adding more.
     */
    public static void init(String userId) {
        db = FirebaseFirestore.getInstance();
        sInstance = new RewardGrantListener();

        listen(userId);
    }

    private static void listen(String userId) {
        Log.d(TAG, "Reward::listen" + userId);
        listenForDLBGrant(userId);
        listenForTieredAdGrant(userId);
        // listener for reward bundle
        listenForRewardBundle(userId);
    }

    /**
     * Detaches the Firestore listener stored under key, if there is one; the map entry stays until
     * the caller overwrites it.
     */
    private static void delisten(String key) {
        if (registrations.containsKey(key)) {
            registrations.get(key).remove();
        }
    }

    private static void listenForDLBGrant(String userId) {
        final String listenerKey = "dlb_" + userId;

        // Drops a listener left from an earlier init, so only one is active per user for this
        // collection.
        delisten(listenerKey);

        ListenerRegistration registration = db.collection(DLB_AD_DATA).document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        // A listener error is only logged, and no grant is sent for that event.
                        if (e != null) {
                            Log.e(TAG, "Listen failed: " + e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Log.d(TAG, "Current data: " + snapshot.getData());

                            Map<String, Object> data = snapshot.getData();
                            if (data == null) return;

                            // A missing or non-numeric rewardCoins becomes 0.0, which the check
                            // below treats as no grant; for example, a stored Long 50 becomes 50.0
                            // and is forwarded.
                            double rewardCoins = convertToDouble(data.get("rewardCoins"));
                            // process reward for dlb
                            if (rewardCoins != 0.0d) {
                                RewardGrantListener.sInstance.onDLBGrant(rewardCoins);
                            }
                        } else {
                            Log.d(TAG, "Current data: null");
                        }

                    }
                });

        registrations.put(listenerKey, registration);
    }

    private static void listenForTieredAdGrant(String userId) {
        final String listenerKey = "tiered_" + userId;

        delisten(listenerKey);

        ListenerRegistration registration =  db.collection(PROG_AD_DATA).document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.d(TAG, "Listen failed: " + e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Log.d(TAG, "Current data: " + snapshot.getData());

                            Map<String, Object> data = snapshot.getData();
                            if (data == null) return;

                            double rewardCoins = convertToDouble(data.get("rewardCoins"));

                            // Defaults to tier 0 when the field is absent; the stored value is
                            // read as a Long and narrowed to int for the native call.
                            long currentAdTier = 0;
                            if (data.containsKey("currentAdTier")) {
                                currentAdTier = (long) data.get("currentAdTier");
                            }

                            // process tiered ad reward
                            if (rewardCoins != 0.0d) {
                                RewardGrantListener.sInstance.onTieredAdGrant(rewardCoins,(int)currentAdTier);
                            }
                        } else {
                            Log.d(TAG, "Current data: null");

                        }
                    }
                });

        registrations.put(listenerKey, registration);
    }

    /**
     * Whole numbers arrive as Long and fractional ones as Double, and both become a double. Null,
     * strings and any other type map to 0.0, so callers can read 0.0 as no reward.
     */
    private static double convertToDouble(Object obj) {

        if (obj == null) {
            return 0.0d;
        } else if (obj instanceof Long) {
            return Double.valueOf((long) obj);
        } else if (obj instanceof Double) {
            return (Double) obj;
        } else {
            return 0.0d;
        }
    }

    private static void listenForRewardBundle(String userId) {
        final String listenerKey = "reward_bundle_" + userId;

        delisten(listenerKey);

        ListenerRegistration registration = db.collection(REWARD_BUNDLE_COLLECTION).document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.d(TAG, "Listen failed: " + e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Map<String, Object> data = snapshot.getData();
                            if (data != null) {
                                // Gson serialises the whole document so native code gets every
                                // field; for example, a document holding rewardCoins 5 becomes
                                // {"rewardCoins":5}.
                                String jsonData = new Gson().toJson(data);
                                RewardGrantListener.sInstance.onRewardBundleUpdate(jsonData);
                                return;
                            }
                        }
                        // Reached when the document is missing or has no data, so native code
                        // receives an empty JSON object instead of no call at all.
                        Log.d(TAG, "Current data: null");
                        RewardGrantListener.sInstance.onRewardBundleUpdate("{}");
                    }
                });

        registrations.put(listenerKey, registration);
    }
}
