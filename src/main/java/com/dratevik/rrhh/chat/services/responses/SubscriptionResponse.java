package com.dratevik.rrhh.chat.services.responses;

import com.dratevik.rrhh.chat.data.models.Device;

/**
 * One entry of the push subscriptions list: {"subscription": {"id": 12, "device": {...}}}.
 */
public class SubscriptionResponse {

    private Subscription subscription;

    public Subscription getSubscription() {
        return subscription;
    }

    public static class Subscription {
        private Integer id;
        private Device device;

        public Integer getId() {
            return id;
        }
    }
}
