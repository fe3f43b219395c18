package vn.com.renvaro.jv.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Adds nothing to the base class. Token updates are sent from onNewToken in
 * RenvaroFirebaseMessagingService.
 */
public class RenvaroFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
