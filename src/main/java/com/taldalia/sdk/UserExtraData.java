package com.taldalia.sdk;

/**
 * Role data the game hands to IUser.submitExtraData. No plugin in the tree reads it.
 */
public class UserExtraData {
}
