/*
 * Native ad that can load itself and be chained to another ad.
 */
package com.valtavo.tiger;

public interface INativeAd {
    int SIZE_100=1,SIZE_120=2,SIZE_300=3;
    void load();
    void setNextAd(INativeAd ad);
}
