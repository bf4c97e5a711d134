package com.cybevex.drnajeeblecture.ui.model;

/** Body of api/user/getUserSubscriptionDetail; the app reads none of its fields. */
public class SubscriptionStatus {
}
