package com.talrinex.zplayad.ads.intersititial;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final IntersititialAd ad;

    CloseClickListener(IntersititialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        this.ad.dialog.cancel();
    }
}
