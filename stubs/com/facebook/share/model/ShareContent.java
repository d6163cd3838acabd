// Stand-in for the Facebook SDK's ShareContent: the base of every content a ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
