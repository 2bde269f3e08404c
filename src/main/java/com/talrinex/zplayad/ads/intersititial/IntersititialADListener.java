/*
 * Callbacks an interstitial reports to its owner: request, request failure, prepare, show, show
 * failure, click and dismiss; five carry a message.
 */
package com.talrinex.zplayad.ads.intersititial;

public interface IntersititialADListener {
    void onIntersititialClick();

    void onIntersititialDismiss();

    void onIntersititialPrepare(String message);

    void onIntersititialRequest(String message);

    void onIntersititialRequestFailed(String message);

    void onIntersititialShow(String message);

    void onIntersititialShowFailed(String message);
}
