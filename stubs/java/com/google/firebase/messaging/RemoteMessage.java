package com.google.firebase.messaging;

/** Stand-in for Firebase messaging's RemoteMessage, which no registry serves; it carries no data. */
public class RemoteMessage {
}
